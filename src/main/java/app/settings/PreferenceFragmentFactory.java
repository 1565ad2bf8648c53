/*
 * Creates the settings fragment for a SettingsCategory by its ordinal, so the case order must
 * match the enum's declaration order, and any ordinal outside 0 to 7 yields null. dispose holds no
 * state and does nothing.
 */
package app.settings;

import app.fragments.PreferenceFragmentBase;
import app.model.SettingsCategory;
import app.preferences.PreferenceFragmentProvider;

public final class PreferenceFragmentFactory implements PreferenceFragmentProvider {
   @Override
   public final PreferenceFragmentBase createPreferenceFragment(SettingsCategory category) {
      // For example, ordinal 1 gives GraphicsSettingsFragment and ordinal 4 gives
      // ServiceCodeFragment.
      switch (category.ordinal()) {
         case 0:
            return new SoundSettingsFragment();
         case 1:
            return new GraphicsSettingsFragment();
         case 2:
            return new PlaceholderFragmentF();
         case 3:
            return new PlaceholderFragmentC();
         case 4:
            return new ServiceCodeFragment();
         case 5:
            return new PlaceholderFragmentD();
         case 6:
            return new PlaceholderFragmentE();
         case 7:
            return new PlaceholderFragmentL();
         default:
            return null;
      }
   }

   @Override
   public final void dispose() {
   }
}
