/*
 * When the input dialog closes, posts a DialogDismissTask on a Handler to run 250 ms later instead
 * of running it at once.
 */
package app.settings;

import app.logging.ErrorLogger;
import app.playlist.InputDialog;

import android.os.Handler;

public final class DialogDismissListener implements InputDialog.OnDismissListener {
   @Override
   public final void onDismiss() {
      try {
         (new Handler()).postDelayed(new DialogDismissTask(), 250L);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
