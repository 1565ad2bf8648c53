/*
 * Stores the picked vinyl noise level by ordinal in PlayerSettings and SharedPreferences. If a
 * MediaServiceController is registered, it then recomputes the noise volume from AppSettings and
 * applies it.
 */
package app.settings;

import settings.AppSettings;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import model.VinylNoiseLevel;
import app.player.control.MediaServiceController;
import app.playlist.ListPickerFragment;
import app.prefs.PlayerSettings;

import android.content.SharedPreferences;

public final class VinylNoiseLevelListener implements ListPickerFragment.OnIndexSelectedListener {
   @Override
   public final void onIndexSelected(int index) {
      try {
         if (index >= 0 && index < VinylNoiseLevel.values().length) {
            // Saved by ordinal, so the stored int depends on the declaration order of
            // VinylNoiseLevel.
            VinylNoiseLevel level = PlayerSettings.vinylNoiseLevel = VinylNoiseLevel.values()[index];
            PlayerSettings.vinylNoiseLoaded = true;
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            editor.putInt("VinylNoiseLevel", level.ordinal());
            editor.apply();
            MediaServiceController controller = (MediaServiceController)ServiceLocator.get(MediaServiceController.class);
            if (controller != null) {
               float volume;
               // With noise disabled the volume is 0 regardless of intensity.
               if (AppSettings.isNoiseDisabled()) {
                  volume = 0.0F;
               } else {
                  // Exponential curve from the noise intensity to a volume, rounded to two decimals
                  volume = (float)Math.exp((double)(AppSettings.getNoiseIntensity() * 2.767F)) * 0.067F - 0.067F;
                  // A scale of 100 rounds to two decimals. Intensity 0 gives 1 * 0.067 - 0.067 =
                  // 0.0. Intensity 0.5 gives about 3.989 * 0.067 - 0.067 = 0.2003, so 0.2.
                  // Intensity 1 gives about 0.999, so 1.0.
                  long scale = (long)Math.pow(10.0D, 2.0D);
                  volume = (float)((double)Math.round((double)volume * (double)scale) / (double)scale);
               }

               controller.setVolume(volume);
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
