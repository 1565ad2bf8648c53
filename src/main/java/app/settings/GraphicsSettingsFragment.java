/*
 * Graphics settings screen that binds four check boxes and two picker buttons and mirrors their
 * state into static fields of PlayerSettings. Check-box changes are written straight to
 * PlayerSettings and SharedPreferences. The two buttons open single-choice pickers whose listeners
 * store the chosen enum. Through bindPreferences, v0 adds the fragment to PlayerSettings' stylus
 * and strobing listener lists, so backlight changes made elsewhere update its check boxes, and x0
 * removes it from both lists again.
 */
package app.settings;

import app.fragments.PreferenceFragmentBase;
import app.logging.ErrorLogger;
import app.util2.MiscUtils;
import app.playlist.SingleChoiceListFragment;
import app.prefs.PlayerSettings;
import app.ui.player.VinylDisplay;
import app.screen.ScreenBase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.TwoStatePreference;

public class GraphicsSettingsFragment extends PreferenceFragmentBase implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, PlayerSettings.StylusBacklightListener, PlayerSettings.StrobingBacklightListener {
   public CheckBoxPreference platterInertiaPreference;
   public CheckBoxPreference smoothTonearmPreference;
   public CheckBoxPreference stylusBacklightPreference;
   public CheckBoxPreference strobingBacklightPreference;

   @Override
   public final int getPreferencesResource() {
      return 2131493083;
   }

   /**
    * Each check box is found by key and cast. A missing key makes the following
    * setOnPreferenceChangeListener call throw, and binding stops there with only a log entry,
    * leaving later fields null and the fragment unregistered from PlayerSettings.
    */
   public final void bindPreferences() {
      try {
         findPreference("btn_animation_quality").setOnPreferenceClickListener(this);
         findPreference("btn_texture_quality").setOnPreferenceClickListener(this);
         this.smoothTonearmPreference = (CheckBoxPreference)findPreference("chk_smooth_tonearm_animation");
         this.smoothTonearmPreference.setOnPreferenceChangeListener(this);
         this.platterInertiaPreference = (CheckBoxPreference)findPreference("chk_platter_indertia");
         this.platterInertiaPreference.setOnPreferenceChangeListener(this);
         this.stylusBacklightPreference = (CheckBoxPreference)findPreference("chk_stylus_backlight");
         this.stylusBacklightPreference.setOnPreferenceChangeListener(this);
         this.strobingBacklightPreference = (CheckBoxPreference)findPreference("chk_strobing_backlight");
         this.strobingBacklightPreference.setOnPreferenceChangeListener(this);
         // x0 removes this fragment from both lists again.
         PlayerSettings.stylusListeners.add(this);
         PlayerSettings.strobingListeners.add(this);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      try {
         // Every key handled here belongs to a check box, so the value is cast to Boolean first; a
         // non-Boolean value throws, is logged, and the change is rejected with false.
         boolean value = (Boolean)newValue;
         String key = preference.getKey();
         if (key.equals("chk_smooth_tonearm_animation")) {
            PlayerSettings.smoothTonearmMovement = value;
            // Marking the value loaded stops a later lazy read, like the one v0 does for platter
            // inertia, from replacing it with the stored value.
            PlayerSettings.smoothTonearmLoaded = true;
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            editor.putBoolean("SmoothTonearmMovement", value);
            // apply() persists in the background, and returning true lets the check box take the
            // new state.
            editor.apply();
            return true;
         } else if (key.equals("chk_platter_indertia")) {
            PlayerSettings.platterInertia = value;
            PlayerSettings.platterInertiaLoaded = true;
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            editor.putBoolean("PlatterInertia", value);
            editor.apply();
            return true;
         } else if (key.equals("chk_stylus_backlight")) {
            // Backlight changes go through PlayerSettings setters. Any cached VinylDisplay is then
            // invalidated so it redraws, and true is returned whether or not a display exists.
            PlayerSettings.setStylusBacklight(value);
            ScreenBase screen = (VinylDisplay)MiscUtils.findCachedInstance(VinylDisplay.class);
            if (screen != null) {
               screen.invalidate();
               return true;
            } else {
               return true;
            }
         } else if (key.equals("chk_strobing_backlight")) {
            PlayerSettings.setStrobingBacklight(value);
            ScreenBase screen = (VinylDisplay)MiscUtils.findCachedInstance(VinylDisplay.class);
            if (screen != null) {
               screen.invalidate();
               return true;
            } else {
               return true;
            }
         } else {
            // Unknown keys return false, so the check box keeps its old state.
            return false;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         return false;
      }
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      try {
         String key = preference.getKey();
         // Opens a single-choice picker given the current animation quality;
         // AnimationQualityListener handles the chosen index.
         if (key.equals("btn_animation_quality")) {
            preference.getContext();
            SingleChoiceListFragment picker = SingleChoiceListFragment.newInstance(
                this.f0(),
                    2131886545,
                    2130903040,
                    PlayerSettings.getAnimationQuality(),
                    com.syterel.vinylage.R.attr.pickerDialogIcon
            );
            picker.listener = new AnimationQualityListener();
            picker.show(this.e0(), "chooseAnimationQuality");
            return true;
         }

         // The same flow for texture quality, with TextureQualityListener storing the choice.
         if (key.equals("btn_texture_quality")) {
            preference.getContext();
            SingleChoiceListFragment picker = SingleChoiceListFragment.newInstance(
                this.f0(),
                    2131886627,
                    2130903044,
                    PlayerSettings.getTextureQuality(),
                    com.syterel.vinylage.R.attr.pickerDialogIcon
            );
            picker.listener = new TextureQualityListener();
            picker.show(this.e0(), "chooseTextureQuality");
            return true;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

      // Reached for other keys or after a logged exception, telling the framework the click was
      // not handled.
      return false;
   }

   /**
    * Called through PlayerSettings' stylus listener list; the null check covers a call before
    * bindPreferences has set the field.
    */
   @Override
   public final void onStylusBacklightChanged(boolean enabled) {
      try {
         if (this.stylusBacklightPreference != null) {
            this.stylusBacklightPreference.setChecked(enabled);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Calls the superclass, inflates and binds the preferences, then sets each check box from
    * PlayerSettings. Platter inertia is read lazily from "PlatterInertia", defaults to true when
    * absent, and is marked loaded so the read happens once.
    */
   @Override
   public final void v0(Bundle bundle) {
      try {
         super.v0(bundle);
         this.addPreferencesFromResource(2132082705);
         this.bindPreferences();

         try {
            this.smoothTonearmPreference.setChecked(PlayerSettings.isSmoothTonearmMovement());
            TwoStatePreference preference = this.platterInertiaPreference;
            if (!PlayerSettings.platterInertiaLoaded) {
               PlayerSettings.platterInertia = PlayerSettings.prefs.getBoolean("PlatterInertia", true);
               PlayerSettings.platterInertiaLoaded = true;
            }

            preference.setChecked(PlayerSettings.platterInertia);
            this.stylusBacklightPreference.setChecked(PlayerSettings.isStylusBacklight());
            this.strobingBacklightPreference.setChecked(PlayerSettings.isStrobingBacklight());
         } catch (Exception e) {
            ErrorLogger.log(e);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   @Override
   public final void onStrobingBacklightChanged(boolean enabled) {
      try {
         if (this.strobingBacklightPreference != null) {
            this.strobingBacklightPreference.setChecked(enabled);
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   /**
    * Unregisters from both listener lists before calling the superclass; a failed removal is
    * logged and super.x0() still runs.
    */
   @Override
   public final void x0() {
      try {
         PlayerSettings.stylusListeners.remove(this);
         PlayerSettings.strobingListeners.remove(this);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

      super.x0();
   }
}
