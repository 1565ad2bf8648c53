/*
 * Holds its EqualizerFragment and is handed to the EQView as the bass-boost-enabled listener.
 */
package app.ui.audio;

import com.syterel.vinylage.Views.EQView;

public final class EqBassBoostListener implements EQView.OnBassBoostEnabledListener {
    public final EqualizerFragment fragment;

    public EqBassBoostListener(EqualizerFragment fragment) {
        this.fragment = fragment;
    }
}
