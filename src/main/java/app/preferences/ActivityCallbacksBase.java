package app.preferences;

import androidx.fragment.app.FragmentActivity;

import app.playlist.MediaDataSource;

import com.syterel.vinylage.Activities.ShowcaseActivity;

/**
 * Activity-level actions the settings screens ask for: restart or recreate the activity, the
 * keep-screen-on flag, and releasing the player's resources. Kept in the ServiceLocator.
 */
public abstract class ActivityCallbacksBase implements MediaDataSource {
    public abstract void restartActivity(FragmentActivity activity);

    public abstract void clearKeepScreenOn();

    public abstract void recreateActivity(FragmentActivity activity);

    public abstract void keepScreenOn(ShowcaseActivity activity);

    public abstract void releaseResources();

    @Override
    public void dispose() {
    }
}
