/*
 * Picker fragment variant whose C0 sets P and then clears PlayerState.resumable, logging any
 * failure.
 */
package app.ui3;

import app.player.PlayerState;

import app.logging.ErrorLogger;

public class ResumableFragment extends VinylPickerFragment {
    @Override
    public final void C0() {
        this.P = true;
        try {
            PlayerState.resumable = false;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
