/*
 * Caches player settings stored in SharedPreferences as static fields, most of them paired with a
 * Loaded flag. A lazy getter reads its key on first use, replaces a missing or out-of-range value
 * with a default, and from then on returns the cached field. Setters update the field, set its
 * flag and apply the value to prefs. The animation, texture, strobing, stylus and color-scheme
 * setters also notify a listener list when the value changes. prefs must be assigned before the
 * first getter or setter runs. resetToDefaults rewrites a fixed group of keys at once, and load
 * fills the cache for the playback service's settings in advance.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;

import app.actions.Action;
import app.core.PrefsUtils;
import app.display.ColorScheme;
import app.locator.ServiceLocator;
import app.model.AutoPlayMode;
import app.playback.NowPlaying;
import app.playback.Side;
import app.reel.PlaybackUtils;
import options.ArtworkMode;
import model.AnimationMode;
import app.meter.MeterType;
import model.TextureQuality;
import model.Theme;
import model.TurntableType;
import model.VinylNoiseLevel;
import model.ZoomLevel;

public final class PlayerSettings extends settings.AppSettings {
  public static boolean platterInertia;
  public static boolean platterInertiaLoaded;
  public static boolean strobingBacklight;
  public static boolean stylusBacklight;
  public static AnimationMode animationQuality;
  public static MeterType turntableModel;
  /**
   * Hides the prefs field inherited from AppSettings; every getter and setter here uses this one,
   * except the impression-theme block in getTheme, which uses the base-class field.
   */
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

  /**
   * A Loaded flag marks its field as current. While it is false, the next getter reads prefs;
   * setters set it to true so that a later getter does not overwrite the new value with a fresh
   * read.
   */
  public static boolean themeLoaded = false;
  public static boolean turntableLoaded = false;
  public static boolean animationLoaded = false;

  /**
   * Shared for the whole process; setAnimationQuality walks this holder's list only when the
   * quality actually changes. The texture, strobing and stylus holders below are used the same way
   * by their setters.
   */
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

  /**
   * Reads the stored ordinal once. A missing key, or a value outside the enum such as -1, becomes
   * ordinal 2. getTextureQuality and getVinylNoiseLevel follow the same pattern.
   */
  public static AnimationMode getAnimationQuality() {
    if (!animationLoaded) {
      int mode = prefs.getInt("AnimationQuality", 2);

      if (mode < 0 || mode >= AnimationMode.values().length) {
        mode = 2;
      }

      animationQuality = AnimationMode.values()[mode];

      animationLoaded = true;
    }

    return animationQuality;
  }

  /**
   * Like the other boolean getters, it reads its key once with a default (true here) and then
   * returns the cached field, so later changes made to prefs without a setter are not seen.
   */
  public static boolean isPreferOrdinaryVinyl() {
    if (!preferOrdinaryVinylLoaded) {
      preferOrdinaryVinyl =
        prefs.getBoolean("PreferOrdinaryVinyl", true);

      preferOrdinaryVinylLoaded = true;
    }

    return preferOrdinaryVinyl;
  }

  /**
   * Defaults to false when the key was never written, unlike the neighbouring vinyl flags.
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

  /** Stores the theme under "Theme": the dialogs take its style, and the activities when created. */
  public static void setTheme(Theme value) {
    theme = value;
    themeLoaded = true;
    SharedPreferences.Editor editor = prefs.edit();
    // Stored as the ordinal, so reordering Theme's constants would map saved choices onto
    // different themes.
    editor.putInt("Theme", value.ordinal());
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // later getInt sees the value even before it is saved.
    editor.apply();
  }

  /**
   * Besides loading the theme (default ordinal 1), this makes sure the shared impression theme is
   * loaded and, while it is still -1, seeds it from this theme's style. As a result, even a plain
   * read can write to AppSettings.
   */
  public static Theme getTheme() {
    if (!themeLoaded) {
      int mode = prefs.getInt("Theme", 1);

      if (mode < 0 || mode >= Theme.values().length) {
        mode = 1;
      }

      theme = Theme.values()[mode];

      themeLoaded = true;
    }

    // This block uses the base class's cache and prefs, so AppSettings.prefs must be set as well
    // as this class's prefs; a missing "ImpressionTheme" key reads as -1.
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
   * Picks a style resource id for the theme from a night set or a day set, chosen by
   * AppSettings.isNightMode. A theme not listed, or null, falls back to the first entry of that
   * set.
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
   * Title resource for the current theme, without a night variant. It goes through getTheme, so it
   * may also seed the impression theme; themes not listed fall back to the first entry.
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

  /**
   * Unlike the other enum getters, an out-of-range value falls back to ZoomLevel.Normal by name
   * rather than to a fixed ordinal; a missing key reads as ordinal 0.
   */
  public static ZoomLevel getZoomLevel() {
    if (!zoomLoaded) {
      int zoom = prefs.getInt("ZoomLevel", 0);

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
   * Writes the defaults to both the cache and prefs, so later getters return them without another
   * read. Animation, texture, strobing and stylus go through their setters and so notify listeners
   * if the value changed; every other field is assigned directly and no listener is told.
   */
  public static void resetToDefaults() {
    setAnimationQuality(AnimationMode.Mid);
    setTextureQuality(TextureQuality.Mid);

    turntableTypeLoaded = true;
    // The cached constant and the 0 written below describe the same default only if
    // TechnicsSL1200MK2 has ordinal 0; the same pairing applies to ZoomLevel.Normal and 0, and to
    // VinylNoiseLevel.Medium and 2.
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
   * Persists and caches before notifying, and notifies only when the value differs from the
   * previous cache. If no getter ran first, oldMode is null, equals returns false, and listeners
   * are told. A null mode throws NullPointerException at ordinal().
   */
  public static void setAnimationQuality(AnimationMode mode) {
    AnimationMode oldMode = animationQuality;
    animationQuality = mode;
    animationLoaded = true;

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("AnimationQuality", animationQuality.ordinal());
    editor.apply();

    if (!animationQuality.equals(oldMode)) {
      // holder is null until a listener is registered.
      ArrayList listeners = (ArrayList) animationQualityListeners.holder;
      if (listeners != null) {
        // Iterates the holder's list directly and passes the new mode, whereas setColorScheme
        // iterates a copy.
        for (AnimationQualityListener l : (ArrayList<AnimationQualityListener>) listeners) {
          l.onAnimationQualityChanged(animationQuality);
        }
      }
    }
  }

  /**
   * Compares against the cached field, which is false before any read. Calling this with true
   * before the first getter therefore notifies listeners even if prefs already held true. Prefs
   * are written before listeners run, so they read the new value.
   */
  public static void setStrobingBacklight(boolean backlight) {
    boolean old = strobingBacklight;
    strobingBacklight = backlight;
    strobingLoaded = true;

    PrefsUtils.putBoolean(
      prefs, "StrobingBacklight", backlight);

    if (backlight != old) {
      ArrayList listeners = (ArrayList) strobingListeners.holder;
      if (listeners != null) {
        for (StrobingBacklightListener l : (ArrayList<StrobingBacklightListener>) listeners) {
          l.onStrobingBacklightChanged(strobingBacklight);
        }
      }
    }
  }

  /**
   * Works like setStrobingBacklight, using the stylus cache, the "StylusBacklight" key and the
   * stylus listener list.
   */
  public static void setStylusBacklight(boolean backlight) {
    boolean old = stylusBacklight;
    stylusBacklight = backlight;
    stylusLoaded = true;

    PrefsUtils.putBoolean(
      prefs, "StylusBacklight", backlight);

    if (backlight != old) {
      ArrayList listeners = (ArrayList) stylusListeners.holder;
      if (listeners != null) {
        for (StylusBacklightListener l : (ArrayList<StylusBacklightListener>) listeners) {
          l.onStylusBacklightChanged(stylusBacklight);
        }
      }
    }
  }

  /**
   * Listeners get no argument; they can call getTextureQuality, which already returns the new
   * value because the cache is updated before they run.
   */
  public static void setTextureQuality(TextureQuality mode) {
    TextureQuality oldMode = textureQuality;
    textureQuality = mode;
    textureLoaded = true;

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("TextureQuality", mode.ordinal());
    editor.apply();

    if (!textureQuality.equals(oldMode)) {
      ArrayList listeners = (ArrayList) textureQualityListeners.holder;
      if (listeners != null) {
        for (TextureQualityListener l : (ArrayList<TextureQualityListener>) listeners) {
          l.onTextureQualityChanged();
        }
      }
    }
  }

  // Members below were added for the callers of the other settings spellings. Keys that the code
  // does not name are this class's own choice; every getter caches like the ones above.

  public static boolean shuffleEnabled;
  public static boolean shuffleLoaded = false;
  public static boolean continuousEnabled;
  public static boolean continuousLoaded = false;
  public static AutoPlayMode autoPlayMode;
  public static boolean autoPlayModeLoaded = false;
  public static boolean duckingEnabled;
  public static boolean duckingLoaded = false;
  public static boolean muted;
  public static boolean mutedLoaded = false;
  public static float volume;
  public static boolean volumeLoaded = false;
  public static boolean volumeBoost;
  public static boolean volumeBoostLoaded = false;
  public static boolean useEq;
  public static boolean useEqLoaded = false;
  public static boolean bassBoostEnabled;
  public static boolean bassBoostLoaded = false;
  public static boolean loudnessEnabled;
  public static boolean loudnessLoaded = false;
  public static ColorScheme colorScheme;
  public static boolean colorSchemeLoaded = false;
  public static boolean showVUMeters;
  public static boolean showVUMetersLoaded = false;
  public static boolean simpleRendering;
  public static boolean simpleRenderingLoaded = false;
  public static boolean coverArtEnabled;
  public static boolean coverArtLoaded = false;
  public static boolean alternateLayout;
  public static boolean alternateLayoutLoaded = false;
  public static boolean alternateMode;
  public static boolean alternateModeLoaded = false;
  public static boolean fullscreenEnabled;
  public static boolean fullscreenLoaded = false;
  public static boolean shortEdges;
  public static boolean shortEdgesLoaded = false;
  public static boolean swipeUpEnabled;
  public static boolean swipeUpLoaded = false;
  public static boolean pageOrderReversed;
  public static boolean pageOrderReversedLoaded = false;
  public static boolean mirrored;
  public static boolean mirroredLoaded = false;
  public static Side side;
  public static boolean sideLoaded = false;
  public static ArtworkMode artworkMode;
  public static boolean artworkModeLoaded = false;
  public static boolean mediaActionsShown;
  public static boolean mediaActionsLoaded = false;
  public static boolean foregroundEnabled;
  public static boolean foregroundLoaded = false;
  public static boolean notificationArtShown;
  public static boolean notificationArtLoaded = false;
  public static boolean notificationKept;
  public static boolean notificationKeptLoaded = false;
  public static boolean optionEnabled;
  public static boolean optionEnabledLoaded = false;
  public static boolean firstOption;
  public static boolean firstOptionLoaded = false;
  public static boolean secondOption;
  public static boolean secondOptionLoaded = false;

  /** Saved playlist id of the playlist picker ("UserPlaylistId", -1 for none); read by callers. */
  public static int userPlaylistId;
  public static boolean userPlaylistIdLoaded = false;

  /** Whether the "new" badge of the vinyl pack list is shown, decided once per process. */
  public static boolean naShow;
  public static boolean naChecked = false;

  /**
   * Only setColorScheme notifies these listeners.
   */
  public static final SettingsListeners settingsListeners = new SettingsListeners();

  /**
   * Reads the settings the playback service uses, so later reads come from the cache.
   */
  public static void load() {
    // Each getter fills its cache only on first use, so calling load again reads nothing new;
    // prefs must already be assigned.
    isShuffleEnabled();
    isContinuousEnabled();
    isDuckingEnabled();
    isMuted();
    getVolume();
    isEqEnabled();
    isBassBoostEnabled();
    isLoudnessEnabled();
    isForegroundEnabled();
    keepNotification();
    artworkMode();
    showMediaActions();
    showAlbumArtInNotification();
    getVinylNoiseLevel();
  }

  public static boolean isShuffleEnabled() {
    if (!shuffleLoaded) {
      shuffleEnabled = prefs.getBoolean("Shuffle", false);
      shuffleLoaded = true;
    }
    return shuffleEnabled;
  }

  public static void setShuffleEnabled(boolean enabled) {
    shuffleEnabled = enabled;
    shuffleLoaded = true;
    PrefsUtils.putBoolean(prefs, "Shuffle", enabled);
  }

  /** Continuous (repeat) play: after the last track the queue starts again. */
  public static boolean isContinuousEnabled() {
    if (!continuousLoaded) {
      continuousEnabled = prefs.getBoolean("Continuous", false);
      continuousLoaded = true;
    }
    return continuousEnabled;
  }

  public static void setContinuousEnabled(boolean enabled) {
    continuousEnabled = enabled;
    continuousLoaded = true;
    PrefsUtils.putBoolean(prefs, "Continuous", enabled);
  }

  /**
   * isShuffle, setShuffle, isRepeatEnabled, isRepeat and setRepeat only forward to the Shuffle and
   * Continuous accessors, so each pair of names shares one key and one cache.
   */
  public static boolean isShuffle() {
    return isShuffleEnabled();
  }

  public static void setShuffle(boolean enabled) {
    setShuffleEnabled(enabled);
  }

  /** The playback service's shuffle flag (its KEY_SHUFFLE extra) starts from this setting. */
  public static boolean isResumeOnNextTrack() {
    return isShuffleEnabled();
  }

  public static boolean isRepeatEnabled() {
    return isContinuousEnabled();
  }

  public static boolean isRepeat() {
    return isContinuousEnabled();
  }

  public static void setRepeat(boolean enabled) {
    setContinuousEnabled(enabled);
  }

  /** What happens when the app opens; the stored ordinal, Disabled by default. */
  public static AutoPlayMode getAutoPlayMode() {
    if (!autoPlayModeLoaded) {
      int mode = prefs.getInt("AutoPlayMode", 0);
      // Out-of-range ordinals also map to 0.
      if (mode < 0 || mode >= AutoPlayMode.values().length) {
        mode = 0;
      }
      autoPlayMode = AutoPlayMode.values()[mode];
      autoPlayModeLoaded = true;
    }
    return autoPlayMode;
  }

  public static boolean isDuckingEnabled() {
    if (!duckingLoaded) {
      duckingEnabled = prefs.getBoolean("Ducking", false);
      duckingLoaded = true;
    }
    return duckingEnabled;
  }

  public static boolean isMuted() {
    if (!mutedLoaded) {
      muted = prefs.getBoolean("Muted", false);
      mutedLoaded = true;
    }
    return muted;
  }

  public static void setMuted(boolean mute) {
    muted = mute;
    mutedLoaded = true;
    PrefsUtils.putBoolean(prefs, "Muted", mute);
  }

  /** The volume slider's linear value, 0..1 (full by default). */
  public static float getVolume() {
    if (!volumeLoaded) {
      volume = prefs.getFloat("Volume", 1.0f);
      volumeLoaded = true;
    }
    return volume;
  }

  /**
   * Stores the value as given under "Volume"; getGain recomputes the gain from it on every call
   * rather than caching it.
   */
  public static void setVolume(float value) {
    volume = value;
    volumeLoaded = true;
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat("Volume", value);
    editor.apply();
  }

  /**
   * The gain the player applies for the stored volume (the logarithmic curve of getVolume). The
   * meters scale the measured levels by it.
   */
  public static float getGain() {
    return PlaybackUtils.logarithmicVolume(getVolume());
  }

  public static boolean isEqEnabled() {
    if (!useEqLoaded) {
      useEq = prefs.getBoolean("UseEQ", false);
      useEqLoaded = true;
    }
    return useEq;
  }

  public static boolean isBassBoostEnabled() {
    if (!bassBoostLoaded) {
      bassBoostEnabled = prefs.getBoolean("BassBoost", false);
      bassBoostLoaded = true;
    }
    return bassBoostEnabled;
  }

  public static void setBassBoostEnabled(boolean enabled) {
    bassBoostEnabled = enabled;
    bassBoostLoaded = true;
    PrefsUtils.putBoolean(prefs, "BassBoost", enabled);
  }

  public static boolean isLoudnessEnabled() {
    if (!loudnessLoaded) {
      loudnessEnabled = prefs.getBoolean("Loudness", false);
      loudnessLoaded = true;
    }
    return loudnessEnabled;
  }

  public static void setLoudnessEnabled(boolean enabled) {
    loudnessEnabled = enabled;
    loudnessLoaded = true;
    PrefsUtils.putBoolean(prefs, "Loudness", enabled);
  }

  /** What the meter panel shows; the stored ordinal, VU meters by default. */
  public static ColorScheme getColorScheme() {
    if (!colorSchemeLoaded) {
      int scheme = prefs.getInt("ColorScheme", 0);
      if (scheme < 0 || scheme >= ColorScheme.values().length) {
        scheme = 0;
      }
      colorScheme = ColorScheme.values()[scheme];
      colorSchemeLoaded = true;
    }
    return colorScheme;
  }

  /**
   * Stores the scheme's ordinal and tells the settings listeners when the value changed.
   */
  public static void setColorScheme(ColorScheme scheme) {
    // Loads the old value through getColorScheme, so the change check compares against the stored
    // scheme even on the first call.
    ColorScheme old = getColorScheme();
    colorScheme = scheme;
    colorSchemeLoaded = true;

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("ColorScheme", scheme.ordinal());
    editor.apply();

    if (scheme != old) {
      ArrayList listeners = (ArrayList) settingsListeners.holder;
      if (listeners != null) {
        // Iterates a copy, so a listener can add or remove listeners inside onSettingsChanged
        // without disturbing the loop.
        for (SettingsListener l : new ArrayList<SettingsListener>(listeners)) {
          l.onSettingsChanged();
        }
      }
    }
  }

  /**
   * Whether the player page shows its meter panel (the optional view); on by default. The
   * options menu toggles it, and the first run may switch it off on short screens.
   */
  public static boolean isOptionalViewShown() {
    if (!showVUMetersLoaded) {
      showVUMeters = prefs.getBoolean("ShowVUMeters", true);
      showVUMetersLoaded = true;
    }
    return showVUMeters;
  }

  public static void setShowVUMeters(boolean show) {
    showVUMeters = show;
    showVUMetersLoaded = true;
    PrefsUtils.putBoolean(prefs, "ShowVUMeters", show);
  }

  /**
   * Alias pair for isOptionalViewShown and setShowVUMeters, sharing the "ShowVUMeters" key and
   * cache.
   */
  public static boolean isThemePickerShown() {
    return isOptionalViewShown();
  }

  public static void setThemePickerShown(boolean shown) {
    setShowVUMeters(shown);
  }

  /** Plain meter drawing, without peak markers. */
  public static boolean isSimpleRendering() {
    if (!simpleRenderingLoaded) {
      simpleRendering = prefs.getBoolean("SimpleRendering", false);
      simpleRenderingLoaded = true;
    }
    return simpleRendering;
  }

  /**
   * Same value as isSimpleRendering; there is no separate key.
   */
  public static boolean hidePeakMarkers() {
    return isSimpleRendering();
  }

  /** Whether the widget shows the album cover. */
  public static boolean isCoverArtEnabled() {
    if (!coverArtLoaded) {
      coverArtEnabled = prefs.getBoolean("CoverArt", true);
      coverArtLoaded = true;
    }
    return coverArtEnabled;
  }

  public static boolean useAlternateLayout() {
    if (!alternateLayoutLoaded) {
      alternateLayout = prefs.getBoolean("AlternateLayout", false);
      alternateLayoutLoaded = true;
    }
    return alternateLayout;
  }

  /** Mode 2 instead of 0 for the main screen's mode switcher. */
  public static boolean isAlternateMode() {
    if (!alternateModeLoaded) {
      alternateMode = prefs.getBoolean("AlternateMode", false);
      alternateModeLoaded = true;
    }
    return alternateMode;
  }

  public static boolean isFullscreenEnabled() {
    if (!fullscreenLoaded) {
      fullscreenEnabled = prefs.getBoolean("Fullscreen", false);
      fullscreenLoaded = true;
    }
    return fullscreenEnabled;
  }

  /** Lay the window out into the display cutout (API 28+). */
  public static boolean useShortEdges() {
    if (!shortEdgesLoaded) {
      shortEdges = prefs.getBoolean("ShortEdges", false);
      shortEdgesLoaded = true;
    }
    return shortEdges;
  }

  /**
   * Popups may use the whole screen only while the app runs fullscreen.
   */
  public static boolean getPopupPosition() {
    return isFullscreenEnabled();
  }

  /**
   * Same value as getPopupPosition, and so as isFullscreenEnabled.
   */
  public static boolean getTooltipGravity() {
    return getPopupPosition();
  }

  /** Whether a swipe up on the player opens the swipe-up sheet. */
  public static boolean isSwipeUpEnabled() {
    if (!swipeUpLoaded) {
      swipeUpEnabled = prefs.getBoolean("SwipeUp", true);
      swipeUpLoaded = true;
    }
    return swipeUpEnabled;
  }

  /** Swaps the visualizer page and the effects page around the player. */
  public static boolean isPageOrderReversed() {
    if (!pageOrderReversedLoaded) {
      pageOrderReversed = prefs.getBoolean("ReversePageOrder", false);
      pageOrderReversedLoaded = true;
    }
    return pageOrderReversed;
  }

  /** Mirrored turntable page layout. */
  public static boolean isMirrored() {
    if (!mirroredLoaded) {
      mirrored = prefs.getBoolean("Mirrored", false);
      mirroredLoaded = true;
    }
    return mirrored;
  }

  /** Side the deck controls sit on; the stored ordinal, Left by default. */
  public static Side getSide() {
    if (!sideLoaded) {
      int value = prefs.getInt("Side", 0);
      if (value < 0 || value >= Side.values().length) {
        value = 0;
      }
      side = Side.values()[value];
      sideLoaded = true;
    }
    return side;
  }

  /** The dialog theme of the registered NowPlaying service, or 0 when none is registered. */
  public static int getDialogTheme() {
    // Looked up through the ServiceLocator on every call; the result is not cached.
    NowPlaying nowPlaying = ServiceLocator.get(NowPlaying.class);
    return nowPlaying != null ? nowPlaying.getDialogStyle() : 0;
  }

  /** Which image the notification shows; the stored ordinal, album covers by default. */
  public static ArtworkMode artworkMode() {
    if (!artworkModeLoaded) {
      int mode = prefs.getInt("ArtworkMode", 0);
      if (mode < 0 || mode >= ArtworkMode.values().length) {
        mode = 0;
      }
      artworkMode = ArtworkMode.values()[mode];
      artworkModeLoaded = true;
    }
    return artworkMode;
  }

  public static boolean showMediaActions() {
    if (!mediaActionsLoaded) {
      mediaActionsShown = prefs.getBoolean("ShowMediaActions", true);
      mediaActionsLoaded = true;
    }
    return mediaActionsShown;
  }

  /** Whether the playback service runs in the foreground with its notification. */
  public static boolean isForegroundEnabled() {
    if (!foregroundLoaded) {
      foregroundEnabled = prefs.getBoolean("Foreground", true);
      foregroundLoaded = true;
    }
    return foregroundEnabled;
  }

  public static boolean showAlbumArtInNotification() {
    if (!notificationArtLoaded) {
      notificationArtShown = prefs.getBoolean("AlbumArtInNotification", true);
      notificationArtLoaded = true;
    }
    return notificationArtShown;
  }

  /** Keep the notification when playback leaves the foreground. */
  public static boolean keepNotification() {
    if (!notificationKeptLoaded) {
      notificationKept = prefs.getBoolean("KeepNotification", true);
      notificationKeptLoaded = true;
    }
    return notificationKept;
  }

  /** The first of three flags the action sheet switches together. */
  public static boolean isEnabled() {
    if (!optionEnabledLoaded) {
      optionEnabled = prefs.getBoolean("OptionEnabled", false);
      optionEnabledLoaded = true;
    }
    return optionEnabled;
  }

  public static void setEnabled(boolean enabled) {
    optionEnabled = enabled;
    optionEnabledLoaded = true;
    PrefsUtils.putBoolean(prefs, "OptionEnabled", enabled);
  }

  public static boolean isFirstOptionOn() {
    if (!firstOptionLoaded) {
      firstOption = prefs.getBoolean("FirstOption", false);
      firstOptionLoaded = true;
    }
    return firstOption;
  }

  public static void setFirstOption(boolean on) {
    firstOption = on;
    firstOptionLoaded = true;
    PrefsUtils.putBoolean(prefs, "FirstOption", on);
  }

  public static boolean isSecondOptionOn() {
    if (!secondOptionLoaded) {
      secondOption = prefs.getBoolean("SecondOption", false);
      secondOptionLoaded = true;
    }
    return secondOption;
  }

  public static void setSecondOption(boolean on) {
    secondOption = on;
    secondOptionLoaded = true;
    PrefsUtils.putBoolean(prefs, "SecondOption", on);
  }

  /**
   * Holds the listener list in holder for the matching setter. The other three holders work the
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

  /**
   * Called by setAnimationQuality with the new mode after it has been cached and stored.
   */
  public interface AnimationQualityListener {
    void onAnimationQualityChanged(AnimationMode mode);
  }

  /**
   * Called with no argument after the new texture quality has been cached and stored.
   */
  public interface TextureQualityListener {
    void onTextureQualityChanged();
  }

  /**
   * Called with the new strobing state after it has been cached and stored.
   */
  public interface StrobingBacklightListener {
    void onStrobingBacklightChanged(boolean state);
  }

  /**
   * Called with the new stylus state after it has been cached and stored.
   */
  public interface StylusBacklightListener {
    void onStylusBacklightChanged(boolean state);
  }

  /** Holds the listeners told by setColorScheme. */
  public static final class SettingsListeners extends Action<SettingsListener> {
    public SettingsListeners() {
      super(0);
    }
  }

  /**
   * Receives no detail of what changed; in this class only setColorScheme calls it.
   */
  public interface SettingsListener {
    void onSettingsChanged();
  }
}
