/*
 * Sound settings screen that adds a scratching check box and a vinyl-noise-level picker to
 * SoundSettingsFragmentBase. Scratching changes go straight to PlayerSettings and
 * SharedPreferences, while other changes fall through to the base class. The picker hands the
 * chosen level to VinylNoiseLevelListener. v0 binds both preferences after calling super.v0 and
 * then shows the stored scratching state.
 */
package app.settings;

import app.logging.ErrorLogger;
import app.playlist.SingleChoiceListFragment;
import app.preferences.SoundSettingsFragmentBase;
import app.prefs.PlayerSettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.TwoStatePreference;

public class SoundSettingsFragment extends SoundSettingsFragmentBase {
   public CheckBoxPreference scratchingPreference;

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      try {
         // The cast comes before the key check, so a non-Boolean value throws, is logged, and is
         // then passed to the superclass anyway.
         boolean value = (Boolean)newValue;
         String key = preference.getKey();
         if (key.equals("chk_scratching")) {
            PlayerSettings.scratchingEnabled = value;
            // Marking it loaded keeps v0's lazy read from replacing the value just set.
            PlayerSettings.scratchingLoaded = true;
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            editor.putBoolean("Scratching", value);
            editor.apply();
            return true;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

      // Keys other than chk_scratching, and any failure above, are handled by the base class.
      return super.onPreferenceChange(preference, newValue);
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      try {
         String key = preference.getKey();
         if (key.equals("btn_vinyl_noise_level")) {
            preference.getContext();
            // Opens a picker given the current vinyl noise level; any other key returns false.
            SingleChoiceListFragment picker = SingleChoiceListFragment.newInstance(
                    this.f0(),
                    2131886641,
                    2130903046,
                    PlayerSettings.getVinylNoiseLevel(),
                    com.syterel.vinylage.R.attr.pickerDialogIcon
            );
            picker.listener = new VinylNoiseLevelListener();
            picker.show(this.e0(), "chooseVinylNoiseLevel");
            return true;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

      return false;
   }

   @Override
   public final void v0(Bundle bundle) {
      try {
         super.v0(bundle);
         // Separate try blocks mean a failed binding is logged and the state step still runs,
         // though with scratchingPreference null it then throws and is logged too.
         try {
            findPreference("btn_vinyl_noise_level").setOnPreferenceClickListener(this);
            this.scratchingPreference = (CheckBoxPreference)findPreference("chk_scratching");
            this.scratchingPreference.setOnPreferenceChangeListener(this);
         } catch (Exception e) {
            ErrorLogger.log(e);
         }

         try {
            TwoStatePreference preference = this.scratchingPreference;
            // Reads "Scratching" from SharedPreferences only on first use, defaulting to true when
            // absent.
            if (!PlayerSettings.scratchingLoaded) {
               PlayerSettings.scratchingEnabled = PlayerSettings.prefs.getBoolean("Scratching", true);
               PlayerSettings.scratchingLoaded = true;
            }

            preference.setChecked(PlayerSettings.scratchingEnabled);
         } catch (Exception e) {
            ErrorLogger.log(e);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
