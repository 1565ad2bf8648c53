/*
 * Holds a meter view's level and spectrum state and drives its periodic refresh. onPoint stores
 * raw input levels, and onValues smooths spectrum magnitudes in place. A Handler-posted
 * refreshRunnable converts the inputs to byte levels through applyLevels, invalidates, and reposts
 * itself at an interval derived from the animation quality. startUpdates schedules that loop only
 * when the view is enabled, not paused and not already running, and stopUpdates cancels it;
 * start/stop and onResumed/onPaused flip those flags, and the stopping paths also reset all state.
 * The constructor registers with three listener lists, and dispose removes it from them again.
 */
package app.ui.vumeter;

import math.InterpolationUtils;

import ads.profile.MediaUtils;

import app.events.MeterEvents;
import app.prefs.PlayerSettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.attrs.ReelAttrs;

import java.util.Arrays;

import model.AnimationMode;
import app.meter.MeterType;

import app.display.ColorScheme;

import app.vu.ScalingMode;
import ui.meter.ValueProvider;
import app.vu.VuListener;

import ui.meter.data.ValueSnapshot;

import app.logging.ErrorLogger;

public abstract class VuMeterView extends View implements VuListener, PlayerSettings.AnimationQualityListener, MeterEvents.ValuesCallback, MeterEvents.PointCallback {

    public AnimationMode source;

    public MeterType type;

    public boolean paused, running, enabled;

    /**
     * -127 is the value that pause and stop reset both levels to.
     */
    public byte leftLevel = -127, rightLevel = -127;

    public float leftValue = 0, rightValue = 0;

    /**
     * Volatile so values written by onPoint on another thread are visible to the refresh tick.
     */
    public volatile float inputLeft = 0, inputRight = 0;

    /**
     * There are 32 bins; previousSpectrum keeps the last frame so that drops can be smoothed.
     */
    public final float[] spectrum = new float[32], previousSpectrum = new float[32];

    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (running) {
                    ColorScheme current = PlayerSettings.getColorScheme();
                    // The flag is recomputed on every tick, so a color scheme change reaches the
                    // shared flag without a restart.
                    MeterEvents.fastMode = current == ColorScheme.SpectrumBright || current == ColorScheme.SpectrumDark;
                    applyLevels(VuMeterView.this);
                    invalidate();
                    float rate = MediaUtils.angleFor(source);
                    int ms;
                    // ms is 1000 / rate, truncated: a rate of 30 gives 33 ms, or 66 under a
                    // spectrum scheme. A rate of 0, a negative rate or a rate above 1000 gives ms
                    // of zero or less, and the loop then stops instead of reposting.
                    if (rate != 0)
                        ms = (int)(1e3f / rate);
                    else
                        ms = 0;
                    if (ms > 0) {
                        ColorScheme scheme = PlayerSettings.getColorScheme();
                        if (scheme == ColorScheme.SpectrumBright || scheme == ColorScheme.SpectrumDark)
                            ms *= 2;
                    }
                    if (ms > 0)
                        handler.postDelayed(this, ms);
                    else
                        stopUpdates();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    };

    public final Handler handler = new Handler();

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ReelAttrs.styleable, 0, 0);
            try {
                // In the layout editor the type comes from styled attribute 1, with a fallback. At
                // runtime it is read once from the "ActiveVUMeter" preference (default 2) and
                // cached in PlayerSettings for every later view.
                if (isInEditMode()) {
                    int type = a.getInt(1, 0);
                    if (type >= 0 && type < MeterType.values().length)
                        this.type = MeterType.values()[type];
                    else
                        this.type = MeterType.LedADL400;
                } else {
                    if (!PlayerSettings.turntableLoaded) {
                        int type = PlayerSettings.prefs.getInt("ActiveVUMeter", 2);
                        if (type >= 0 && type < MeterType.values().length)
                            PlayerSettings.turntableModel = MeterType.values()[type];
                        else
                            PlayerSettings.turntableModel = MeterType.LedBoombox;
                        PlayerSettings.turntableLoaded = true;
                    }
                    this.type = PlayerSettings.turntableModel;
                }
                // enabled comes from styled attribute 0 and defaults to false; the constructor
                // itself does not schedule the refresh.
                enabled = a.getBoolean(0, false);
                paused = false;
            } finally {
                a.recycle();
            }
            // In edit mode source stays null.
            if (!isInEditMode())
                source = PlayerSettings.getAnimationQuality();
            PlayerSettings.animationQualityListeners.add(this);
            MeterEvents.levelListeners.add(this);
            MeterEvents.playbackListeners.add(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void dispose() {
        // Undoes the constructor's three registrations and cancels any pending refresh.
        try {
            PlayerSettings.animationQualityListeners.remove(this);
            MeterEvents.levelListeners.remove(this);
            MeterEvents.playbackListeners.remove(this);
            stopUpdates();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // region Callbacks
    @Override
    public final void onPaused() {
        // The guard makes repeated pauses no-ops; all state is reset so that a resumed meter
        // starts from rest.
        if (!paused) {
            paused = true;
            stopUpdates();
            leftValue = 0;
            rightValue = 0;
            leftLevel = -127;
            rightLevel = -127;
            inputLeft = 0;
            inputRight = 0;
            Arrays.fill(spectrum, 0);
            Arrays.fill(previousSpectrum, 0);
            invalidate();
        }
    }

    @Override
    public final void onResumed() {
        if (paused) {
            paused = false;
            startUpdates();
        }
    }

    @Override
    public final void onPoint(float levelLeft, float levelRight) {
        // The values are only stored here; they are converted to levels on the next refresh tick.
        this.inputLeft = levelLeft;
        this.inputRight = levelRight;
    }

    @Override
    public final void onValues(float[] magnitudes) {
        // Arrays shorter than the 32 bins are ignored, and only the first 32 entries of longer
        // ones are used.
        if (magnitudes.length < spectrum.length)
            return;
        if (PlayerSettings.isMuted()) {
            Arrays.fill(spectrum, 0);
            Arrays.fill(previousSpectrum, 0);
        } else {
            float gain = PlayerSettings.getGain();
            for (int i = 0; i < spectrum.length; ++i) {
                float level = magnitudes[i] * gain;
                // Rises take effect at once while drops only go halfway: a previous value of 0.8
                // and a new one of 0.2 give 0.5.
                if (level < previousSpectrum[i])
                    level = previousSpectrum[i] - (previousSpectrum[i] - level) / 2.0f; // Smooth falloff
                spectrum[i] = level;
            }
            // The values are saved so the next call's falloff starts from this frame.
            System.arraycopy(spectrum, 0, previousSpectrum, 0, spectrum.length);
        }
    }
    // endregion

    // region Getters / Setters

    public MeterType getType() {
        return type;
    }

    public void setType(MeterType type) {
        this.type = type;
        invalidate();
    }

    public boolean getIsEnabled() {
        return enabled;
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // endregion

    public void setSessionId(int sessionId) {
    }

    @Override
    public abstract void setVUScalingMode(ScalingMode mode);

    public ValueProvider getValueProvider() {
        // The levels here are unscaled; ScalingVuMeterView may apply the gain instead.
        return new ValueSnapshot(leftLevel, rightLevel, spectrum);
    }

    // region Helper methods

    public static void applyLevels(VuMeterView view) {
        byte newLeft, newRight;
        // Muting targets 0 rather than -127, so the levels move toward 0 through smooth.
        if (PlayerSettings.isMuted()) {
            newLeft = 0;
            newRight = 0;
        } else {
            newLeft = levelToByte(view.inputLeft);
            newRight = levelToByte(view.inputRight);
            // levelToByte yields 0..127, and the compound assignment narrows the gain product back
            // to byte.
            newLeft *= PlayerSettings.getGain();
            newRight *= PlayerSettings.getGain();
        }
        // The smoothed float is kept for the next tick, and its truncated byte is what gets drawn.
        view.leftValue = smooth(view.leftValue, (float)newLeft);
        view.rightValue = smooth(view.rightValue, (float)newRight);
        view.leftLevel = (byte)view.leftValue;
        view.rightLevel = (byte)view.rightValue;
    }

    public static float smooth(float current, float next) {
        // Rises use a fixed factor of 0.9. Falls use a factor from 0.2 to 0.4 that grows with
        // current/127, clamped to 0..1, so current 63.5 gives 0.3 and current 127 or more gives
        // 0.4.
        if (next > current)
            return InterpolationUtils.interpolate(next, current, 0.9f, current);
        else {
            float factor = (0.2f + 0.2f * Math.max(0.0f, Math.min(current / 127.0f, 1.0f)));
            return InterpolationUtils.interpolate(next, current, factor, current);
        }
    }

    public static byte levelToByte(float in) {
        // Near-zero and negative input returns 0 directly, which also keeps log10 away from zero
        // and negative arguments.
        if (in <= 0.0001f) return 0;
        // Convert to dB
        float dB = (float)(20 * Math.log10(in));
        // Divide by 24
        dB /= 24;
        // Add 1
        dB++;
        // Range check
        if (dB < 0.01f)
            return 0;
        // The range -24 dB to 0 dB maps to 0..1, and anything below about -23.76 dB already
        // returned 0. Input 0.5 is about -6.02 dB, which gives 0.749 and a byte of 95; input 1
        // gives 127, and louder input is clamped to 127.
        if (dB > 1)
            dB = 1;
        // Scale to byte for return
        return (byte)(dB * 127);
    }

    public final void startUpdates() {
        if (!running && !paused && enabled) {
            // Uses the same interval rule as the refresh tick; the first tick runs one interval
            // after this call.
            float rate = MediaUtils.angleFor(source);
            int ms;
            if (rate != 0)
                ms = (int)(1e3f / rate);
            else
                ms = 0;

            if (ms > 0) {
                ColorScheme scheme = PlayerSettings.getColorScheme();
                if (scheme == ColorScheme.SpectrumBright || scheme == ColorScheme.SpectrumDark)
                    ms *= 2;
            }

            // Without a positive interval, running stays false, so a later call can try again.
            if (ms > 0) {
                running = true;
                // These static flags are shared through MeterEvents and are set when this view
                // begins updating.
                MeterEvents.active = true;
                ColorScheme current = PlayerSettings.getColorScheme();
                MeterEvents.fastMode = current == ColorScheme.SpectrumBright || current == ColorScheme.SpectrumDark;
                handler.postDelayed(refreshRunnable, ms);
            }

        }
    }

    public final void stopUpdates() {
        // The shared flags are reset and the pending runnable removed even if nothing was
        // scheduled.
        running = false;
        handler.removeCallbacks(refreshRunnable);
        MeterEvents.active = false;
        MeterEvents.fastMode = false;
    }

    @Override
    public final void stop() {
        // The guard makes repeated stops no-ops; like onPaused, stop resets all state, but it does
        // so through the enabled flag.
        if (enabled) {
            enabled = false;
            stopUpdates();
            leftValue = 0;
            rightValue = 0;
            leftLevel = -127;
            rightLevel = -127;
            inputLeft = 0;
            inputRight = 0;
            Arrays.fill(spectrum, 0);
            Arrays.fill(previousSpectrum, 0);
            invalidate();
        }
    }

    @Override
    public final void start() {
        // start schedules the refresh only if the view is not paused, since it goes through
        // startUpdates.
        if (!enabled) {
            enabled = true;
            startUpdates();
        }
    }

    @Override
    public final void onAnimationQualityChanged(AnimationMode quality) {
        try {
            // running is captured before stopUpdates clears it, so the loop restarts with the new
            // interval only if it was active.
            boolean updating = running;
            stopUpdates();
            source = quality;
            if (updating)
                startUpdates();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    // endregion

}
