/*
 * Player screen fragment. C0 goes on to the parent only when a host exists and the host's
 * canProceed(71003, true) allows it. The layout comes from a player setting. The previous and next
 * buttons forward to the host's navigator and showNext, and failures in these paths are logged,
 * not thrown.
 */
package app.ui2;

import fragment.BaseFragment;
import app.logging.ErrorLogger;
import app.reel.PlaybackUtils;
import app.core.ReferenceUtils;
import app.prefs.PlayerSettings;

public class BasePlayerFragment extends BaseFragment {
    @Override
    public final void C0() {
        try {
            // getHost is called twice, so the null check covers only the first result.
            if (ReferenceUtils.getHost() != null) {
                if (ReferenceUtils.getHost().canProceed(71003, true))
                {
                    super.C0();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    @Override
    public final String getFragmentName() {
        return BasePlayerFragment.class.getSimpleName();
    }
    @Override
    public final PlaybackUtils createPlaybackUtils() {
        return new PlaybackUtils();
    }
    @Override
    public final int getLayoutResId() {
        // The alternate-layout setting picks between the two layout resources.
        if (PlayerSettings.useAlternateLayout())
            return 2131492953;
        else
            return 2131492954;
    }
    @Override
    public final void onPreviousClicked() {
        try {
            if (ReferenceUtils.getHost() != null)
                ReferenceUtils.getHost().navigator.navigate(1);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
    @Override
    public final void onNextClicked() {
        try {
            if (ReferenceUtils.getHost() != null)
                ReferenceUtils.getHost().showNext();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
