package app.prefs;

import android.content.SharedPreferences;

/**
 * Plain static fields with no behavior of their own.
 */
public final class PrefsState {
  public static SharedPreferences prefs;
  /**
   * The "AutoSettings" values of the current plate: savedImpressionTheme holds "VinylLabelId"
   * (flag impressionLoaded), savedTheme holds "VinylDiscId" (flag themeLoaded).
   */
  public static int savedImpressionTheme, savedTheme;
  public static boolean impressionLoaded;
  public static boolean themeLoaded;
}
