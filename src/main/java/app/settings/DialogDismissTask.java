/*
 * Asks the current ShowcaseActivity, if there is one, to refresh its UI; DialogDismissListener
 * posts it after a dialog closes.
 */
package app.settings;

import app.core.ReferenceUtils;

import com.syterel.vinylage.Activities.ShowcaseActivity;

public final class DialogDismissTask implements Runnable {
   @Override
   public final void run() {
      ShowcaseActivity activity = ReferenceUtils.getCurrentActivity();
      if (activity != null) {
         activity.refreshUi();
      }

   }
}
