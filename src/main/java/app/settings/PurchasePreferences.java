package app.settings;

import android.content.SharedPreferences;

/**
 * Where the purchase state ("PurchasedProduct0": the disable-ads product id) is stored: the
 * "AutoSettings" file of AppPreferences, taken when this class is first used, which is after
 * AppUtil.initialize.
 */
public final class PurchasePreferences {
    public static SharedPreferences preferences = AppPreferences.prefs;

    private PurchasePreferences() {
    }
}
