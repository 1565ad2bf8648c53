/*
 * Maps a picker index to a TextureQuality by ordinal position and stores it through
 * PlayerSettings; any index outside 0 to values().length - 1 is ignored.
 */
package app.settings;

import app.logging.ErrorLogger;
import model.TextureQuality;
import app.playlist.ListPickerFragment;
import app.prefs.PlayerSettings;

public final class TextureQualityListener implements ListPickerFragment.OnIndexSelectedListener {
   @Override
   public final void onIndexSelected(int index) {
      try {
         if (index >= 0 && index < TextureQuality.values().length) {
            PlayerSettings.setTextureQuality(TextureQuality.values()[index]);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
