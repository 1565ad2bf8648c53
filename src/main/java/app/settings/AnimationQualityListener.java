/*
 * Maps a picker index to an AnimationMode by ordinal position and stores it through
 * PlayerSettings; any index outside 0 to values().length - 1 is ignored.
 */
package app.settings;

import app.logging.ErrorLogger;
import model.AnimationMode;
import app.playlist.ListPickerFragment;
import app.prefs.PlayerSettings;

public final class AnimationQualityListener implements ListPickerFragment.OnIndexSelectedListener {
   @Override
   public final void onIndexSelected(int index) {
      try {
         if (index >= 0 && index < AnimationMode.values().length) {
            PlayerSettings.setAnimationQuality(AnimationMode.values()[index]);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
