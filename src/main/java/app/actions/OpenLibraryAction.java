/*
 * Opens the all-content screen as a player action: the base class's execute runs perform only
 * after its check passes, perform then looks up the current host through CommonUtils, and the
 * screen starts only when that host is an Activity.
 */
package app.actions;

import app.assetpack.CommonUtils;

import app.logging.ErrorLogger;

import app.reel.PlaybackUtils;

import app.ui.ActivityHost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

public final class OpenLibraryAction extends Action {


    public OpenLibraryAction(PlaybackUtils player) {
        super(player);
    }


    @Override
    public void perform(Context c, FragmentManager fm) {
        try {
            ActivityHost activity = CommonUtils.getServiceInstance();
            // A missing host or one that is not an Activity makes this a silent no-op, and any
            // exception is logged instead of reaching the caller.
            if (activity != null)
                if (activity instanceof Activity) performSelectaction((Activity) activity);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void performSelectaction(Activity activity) {


        Intent intent = new Intent(activity,
                com.syterel.vinylage.Activities.ActivityAllContent.class);
        activity.startActivity(intent);
    }

}
