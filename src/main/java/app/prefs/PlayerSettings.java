package app.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;

import app.actions.Action;
import app.core.PrefsUtils;
import model.AnimationMode;
import app.meter.MeterType;
import model.TextureQuality;
import model.Theme;
import model.TurntableType;
import model.VinylNoiseLevel;
import model.ZoomLevel;

/**
 * Static, lazily cached player settings. prefs must be assigned before any getter, setter or reset
 * runs. Each getter reads its key once, then its Loaded flag makes later calls return the cached
 * field.
 */
public final class PlayerSettings {
  public static boolean platterInertia;
  public static boolean platterInertiaLoaded;
  public static boolean strobingBacklight;
  public static boolean stylusBacklight;
  public static AnimationMode animationQuality;
  public static MeterType turntableModel;
  public static SharedPreferences prefs;
  public static TextureQuality textureQuality;
  public static Theme theme;
  public static TurntableType turntableType;
  public static VinylNoiseLevel vinylNoiseLevel;
  public static ZoomLevel zoomLevel;
  public static boolean randomizeLabels;
  public static boolean randomizeVinyl;
  public static boolean scratchingEnabled;
  public static boolean smoothTonearmMovement;

  public static boolean themeLoaded = false;
  public static boolean turntableLoaded = false;
  public static boolean animationLoaded = false;

  public static final AnimationQualityListeners animationQualityListeners =
    new AnimationQualityListeners();

  public static boolean textureLoaded = false;

  public static final TextureQualityListeners textureQualityListeners =
    new TextureQualityListeners();

  public static boolean turntableTypeLoaded = false;
  public static boolean zoomLoaded = false;
  public static boolean randomizeVinylLoaded = false;
  public static boolean preferOrdinaryVinyl;
  public static boolean preferOrdinaryVinylLoaded = false;
  public static boolean randomizeLabelsLoaded = false;
  public static boolean scratchingLoaded = false;
  public static boolean vinylNoiseLoaded = false;
  public static boolean smoothTonearmLoaded = false;
  public static boolean strobingLoaded = false;

  public static final StrobingListeners strobingListeners =
    new StrobingListeners();

  public static boolean stylusLoaded = false;

  public static final StylusListeners stylusListeners =
    new StylusListeners();

  public static AnimationMode getAnimationQuality() {
    if (!animationLoaded) {
      int mode = prefs.getInt("AnimationQuality", 2);

      // An out-of-range stored ordinal, such as 7 when only 3 constants exist, falls back to 2
      // instead of throwing. The enum therefore needs at least 3 constants.
      if (mode < 0 || mode >= AnimationMode.values().length) {
        mode = 2;
      }

      animationQuality = AnimationMode.values()[mode];

      animationLoaded = true;
    }

    return animationQuality;
  }

  public static boolean isPreferOrdinaryVinyl() {
    if (!preferOrdinaryVinylLoaded) {
      preferOrdinaryVinyl =
        prefs.getBoolean("PreferOrdinaryVinyl", true);

      preferOrdinaryVinylLoaded = true;
    }

    return preferOrdinaryVinyl;
  }

  /**
   * This is the only boolean setting here whose default is false, which matches resetToDefaults.
   */
  public static boolean isRandomizeLabels() {
    if (!randomizeLabelsLoaded) {
      randomizeLabels =
        prefs.getBoolean("RandomizeLabels", false);

      randomizeLabelsLoaded = true;
    }

    return randomizeLabels;
  }

  public static boolean isRandomizeVinyl() {
    if (!randomizeVinylLoaded) {
      randomizeVinyl =
        prefs.getBoolean("RandomizeVinyl", true);

      randomizeVinylLoaded = true;
    }

    return randomizeVinyl;
  }

  public static boolean isSmoothTonearmMovement() {
    if (!smoothTonearmLoaded) {
      smoothTonearmMovement =
        prefs.getBoolean("SmoothTonearmMovement", true);

      smoothTonearmLoaded = true;
    }

    return smoothTonearmMovement;
  }

  public static boolean isStrobingBacklight() {
    if (!strobingLoaded) {
      strobingBacklight =
        prefs.getBoolean("StrobingBacklight", true);

      strobingLoaded = true;
    }

    return strobingBacklight;
  }

  public static boolean isStylusBacklight() {
    if (!stylusLoaded) {
      stylusBacklight =
        prefs.getBoolean("StylusBacklight", true);

      stylusLoaded = true;
    }

    return stylusBacklight;
  }

  public static TextureQuality getTextureQuality() {
    if (!textureLoaded) {
      int mode = prefs.getInt("TextureQuality", 2);

      if (mode < 0 || mode >= TextureQuality.values().length) {
        mode = 2;
      }

      textureQuality = TextureQuality.values()[mode];

      textureLoaded = true;
    }

    return textureQuality;
  }

  public static Theme getTheme() {
    if (!themeLoaded) {
      // The fallback ordinal 1 requires Theme to have at least 2 constants.
      int mode = prefs.getInt("Theme", 1);

      if (mode < 0 || mode >= Theme.values().length) {
        mode = 1;
      }

      theme = Theme.values()[mode];

      themeLoaded = true;
    }

    // On its first call, this getter also loads the impression theme from AppSettings prefs, so
    // those must be ready too. If nothing is stored, the call writes a derived value.
    if (!settings.AppSettings.impressionThemeLoaded) {
      settings.AppSettings.impressionTheme =
        settings.AppSettings.prefs.getInt("ImpressionTheme", -1);

      settings.AppSettings.impressionThemeLoaded = true;
    }

    // with no stored impression theme, derive it from the player theme
    if (settings.AppSettings.impressionTheme == -1) {
      settings.AppSettings.setImpressionTheme(getThemeResId(theme));
    }

    return theme;
  }

  /**
   * Day and night each map the same five themes, and any other value, including null, gets
   * IvoryPurple's style. When a Theme constant is added, it needs an entry in both branches.
   */
  public static int getThemeResId(Theme theme) {
    // night mode uses its own set of styles
    if (settings.AppSettings.isNightMode()) {
      if (theme == Theme.IvoryPurple) {
        return 2131951952;
      } else if (theme == Theme.GrayLime) {
        return 2131951946;
      } else if (theme == Theme.Teak) {
        return 2131952106;
      } else if (theme == Theme.Walnut) {
        return 2131952499;
      } else if (theme == Theme.Ebony) {
        return 2131951942;
      }

      return 2131951952;
    } else {
      if (theme == Theme.IvoryPurple) {
        return 2131951951;
      } else if (theme == Theme.GrayLime) {
        return 2131951945;
      } else if (theme == Theme.Teak) {
        return 2131952105;
      } else if (theme == Theme.Walnut) {
        return 2131952498;
      } else if (theme == Theme.Ebony) {
        return 2131951941;
      }

      return 2131951951;
    }
  }

  public static VinylNoiseLevel getVinylNoiseLevel() {
    if (!vinylNoiseLoaded) {
      int mode = prefs.getInt("VinylNoiseLevel", 2);

      if (mode < 0 || mode >= VinylNoiseLevel.values().length) {
        mode = 2;
      }

      vinylNoiseLevel = VinylNoiseLevel.values()[mode];

      vinylNoiseLoaded = true;
    }

    return vinylNoiseLevel;
  }

  /**
   * Unlike the style lookup, the title ignores night mode. Calling getTheme here can trigger the
   * impression-theme setup.
   */
  public static int getThemeTitleRes() {
    Theme t = getTheme();

    if (t == Theme.IvoryPurple) {
      return 2131951953;
    } else if (t == Theme.GrayLime) {
      return 2131951947;
    } else if (t == Theme.Teak) {
      return 2131952107;
    } else if (t == Theme.Walnut) {
      return 2131952500;
    } else if (t == Theme.Ebony) {
      return 2131951943;
    }

    return 2131951953;
  }

  public static ZoomLevel getZoomLevel() {
    if (!zoomLoaded) {
      int zoom = prefs.getInt("ZoomLevel", 0);

      // This fallback is the Normal constant rather than an ordinal. The default 0 and
      // resetToDefaults both assume Normal is ordinal 0.
      if (zoom >= 0 && zoom < ZoomLevel.values().length) {
        zoomLevel = ZoomLevel.values()[zoom];
      } else {
        zoomLevel = ZoomLevel.Normal;
      }

      zoomLoaded = true;
    }

    return zoomLevel;
  }

  /**
   * Restores defaults by setting cached fields and Loaded flags directly, so getters skip prefs
   * afterwards. Only animation, texture, strobing and stylus go through setters and can notify
   * listeners; the rest change silently. The raw ints written must equal the ordinals of the
   * constants assigned: TechnicsSL1200MK2 as 0, Normal as 0, Medium as 2. Otherwise the cached and
   * stored values disagree after a restart. Theme is left untouched.
   */
  public static void resetToDefaults() {
    setAnimationQuality(AnimationMode.Mid);
    setTextureQuality(TextureQuality.Mid);

    turntableTypeLoaded = true;
    turntableType = TurntableType.TechnicsSL1200MK2;

    platterInertiaLoaded = true;
    platterInertia = true;

    SharedPreferences.Editor typeEditor = prefs.edit();
    typeEditor.putInt("TurntableType", 0);
    typeEditor.apply();

    zoomLoaded = true;
    zoomLevel = ZoomLevel.Normal;

    SharedPreferences.Editor zoomEditor = prefs.edit();
    zoomEditor.putInt("ZoomLevel", 0);
    zoomEditor.apply();

    randomizeVinylLoaded = true;
    randomizeVinyl = true;
    PrefsUtils.putBoolean(
      prefs, "RandomizeVinyl", randomizeVinyl);

    preferOrdinaryVinylLoaded = true;
    preferOrdinaryVinyl = true;
    PrefsUtils.putBoolean(
      prefs, "PreferOrdinaryVinyl", preferOrdinaryVinyl);

    randomizeLabelsLoaded = true;
    randomizeLabels = false;
    PrefsUtils.putBoolean(
      prefs, "RandomizeLabels", randomizeLabels);

    scratchingLoaded = true;
    scratchingEnabled = true;
    PrefsUtils.putBoolean(
      prefs, "Scratching", scratchingEnabled);

    vinylNoiseLoaded = true;
    vinylNoiseLevel = VinylNoiseLevel.Medium;

    SharedPreferences.Editor vinylEditor = prefs.edit();
    vinylEditor.putInt(
      "VinylNoiseLevel",
      2);
    vinylEditor.apply();

    smoothTonearmLoaded = true;
    smoothTonearmMovement = true;
    PrefsUtils.putBoolean(
      prefs,
      "SmoothTonearmMovement",
      smoothTonearmMovement);

    SharedPreferences.Editor inertiaEditor = prefs.edit();
    inertiaEditor.putBoolean(
      "PlatterInertia",
      true);
    inertiaEditor.apply();

    setStrobingBacklight(true);
    setStylusBacklight(true);
  }

  /**
   * Stores the ordinal, so reordering AnimationMode changes what saved values mean. mode must be
   * non-null. Before the first load the cached field is null, so the first set always notifies.
   */
  public static void setAnimationQuality(AnimationMode mode) {
    AnimationMode oldMode = animationQuality;
    animationQuality = mode;
    animationLoaded = true;

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("AnimationQuality", animationQuality.ordinal());
    editor.apply();

    if (!animationQuality.equals(oldMode)) {
      // items is null until a listener is registered.
      ArrayList listeners = (ArrayList) animationQualityListeners.items;
      if (listeners != null) {
        for (AnimationQualityListener l : (ArrayList<AnimationQualityListener>) listeners) {
          l.onAnimationQualityChanged(animationQuality);
        }
      }
    }
  }

  /**
   * Writes even when unchanged, but notifies only when the value differs from the cached field.
   */
  public static void setStrobingBacklight(boolean backlight) {
    boolean old = strobingBacklight;
    strobingBacklight = backlight;
    strobingLoaded = true;

    PrefsUtils.putBoolean(
      prefs, "StrobingBacklight", backlight);

    if (backlight != old) {
      ArrayList listeners = (ArrayList) strobingListeners.items;
      if (listeners != null) {
        for (StrobingBacklightListener l : (ArrayList<StrobingBacklightListener>) listeners) {
          l.onStrobingBacklightChanged(strobingBacklight);
        }
      }
    }
  }

  public static void setStylusBacklight(boolean backlight) {
    boolean old = stylusBacklight;
    stylusBacklight = backlight;
    stylusLoaded = true;

    PrefsUtils.putBoolean(
      prefs, "StylusBacklight", backlight);

    if (backlight != old) {
      ArrayList listeners = (ArrayList) stylusListeners.items;
      if (listeners != null) {
        for (StylusBacklightListener l : (ArrayList<StylusBacklightListener>) listeners) {
          l.onStylusBacklightChanged(stylusBacklight);
        }
      }
    }
  }

  /**
   * Listeners get no value and read it back through getTextureQuality.
   */
  public static void setTextureQuality(TextureQuality mode) {
    TextureQuality oldMode = textureQuality;
    textureQuality = mode;
    textureLoaded = true;

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("TextureQuality", mode.ordinal());
    editor.apply();

    if (!textureQuality.equals(oldMode)) {
      ArrayList listeners = (ArrayList) textureQualityListeners.items;
      if (listeners != null) {
        for (TextureQualityListener l : (ArrayList<TextureQualityListener>) listeners) {
          l.onTextureQualityChanged();
        }
      }
    }
  }

  /**
   * Holds the listener list in items for the matching setter. The other three holders work the
   * same way.
   */
  public static final class AnimationQualityListeners extends Action {
    public AnimationQualityListeners() {
      super(0);
    }
  }

  public static final class TextureQualityListeners extends Action {
    public TextureQualityListeners() {
      super(0);
    }
  }

  public static final class StrobingListeners extends Action {
    public StrobingListeners() {
      super(0);
    }
  }

  public static final class StylusListeners extends Action {
    public StylusListeners() {
      super(0);
    }
  }

  public interface AnimationQualityListener {
    void onAnimationQualityChanged(AnimationMode mode);
  }

  public interface TextureQualityListener {
    void onTextureQualityChanged();
  }

  public interface StrobingBacklightListener {
    void onStrobingBacklightChanged(boolean state);
  }

  public interface StylusBacklightListener {
    void onStylusBacklightChanged(boolean state);
  }
}
