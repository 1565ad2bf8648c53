/*
 * Provides activity-level callbacks for the settings base class. It can relaunch or recreate an
 * activity, set or clear window flag 128, and release the cached vinyl display. Methods that take
 * an activity use ReferenceUtils.getCurrentActivity() when given null, and do nothing if that is
 * also null. Every method catches any exception and passes it to ErrorLogger, so callers never see
 * a failure.
 */
package app.settings;

import app.assetpack.CommonUtils;
import settings.AppSettings;
import app.core.ReferenceUtils;
import app.logging.ErrorLogger;
import app.util2.MiscUtils;
import app.preferences.ActivityCallbacksBase;
import app.ui.player.VinylDisplay;
import app.screen.ScreenBase;
import app.ui2.PlayerFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;

public final class ActivityCallbacks extends ActivityCallbacksBase {
   @Override
   public final void restartActivity(FragmentActivity activity) {
      try {
         if (activity == null) {
            activity = ReferenceUtils.getCurrentActivity();
         }

         if (activity != null) {
            // Relaunch the same intent as a new task from the application context
            Intent intent = activity.getIntent();
            intent.setFlags(268435456);
            // The current instance is finished first and the same intent is then started from the
            // application context rather than from the finishing activity, which is why the flag
            // set above is needed.
            activity.finish();
            App.instance.getApplicationContext().startActivity(intent);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void clearKeepScreenOn() {
      try {
         Activity activity = ReferenceUtils.getCurrentActivity();
         if (activity == null) {
            return;
         }

         Window window = activity.getWindow();
         // Returns early when bit 128 is not set in the window's current flags, so the window is
         // only changed when that flag is actually present.
         if ((window.getAttributes().flags & 128) == 0) {
            return;
         }

         window.clearFlags(128);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void recreateActivity(FragmentActivity activity) {
      try {
         if (activity == null) {
            activity = ReferenceUtils.getCurrentActivity();
         }

         if (activity != null) {
            activity.recreate();
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void keepScreenOn(ShowcaseActivity activity) {
      try {
         if (activity == null) {
            activity = ReferenceUtils.getCurrentActivity();
         }

         // The flag that clearKeepScreenOn removes is added only while the app setting allows it;
         // with the setting off, the window is left alone.
         if (!AppSettings.isKeepScreenOn() || activity == null) {
            return;
         }

         activity.getWindow().addFlags(128);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void releaseResources() {
      try {
         // A null result means no VinylDisplay is cached, and release is then skipped.
         ScreenBase screen = (VinylDisplay)MiscUtils.findCachedInstance(VinylDisplay.class);
         if (screen != null) {
            screen.release();
         }

         // Runs whether or not a display was found above.
         CommonUtils.refresh(PlayerFragment.class, true);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
