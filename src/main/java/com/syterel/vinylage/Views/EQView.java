package com.syterel.vinylage.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.logging.ErrorLogger;

import com.syterel.vinylage.App;

import effects.EqualizerController;

/**
 * The equalizer bands of the effects page: one slider per band of the session's equalizer, set
 * by dragging. Disabled (the equalizer is off) the bands are drawn dimmed and take no touches.
 */
public class EQView extends View {

    /** Told when the bass boost is switched (set by the effects page). */
    public interface OnBassBoostEnabledListener {
    }

    public FragmentManager fragmentManager;
    public OnBassBoostEnabledListener bassBoostListener;
    public boolean bassBoostEnabled;
    /** Band levels in millibels, read from the equalizer by refresh. */
    public short[] levels = new short[0];
    public short minLevel = -1500;
    public short maxLevel = 1500;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fragment manager of the page, for dialogs opened from the bands. */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnBassBoostEnabledListener(OnBassBoostEnabledListener listener) {
        this.bassBoostListener = listener;
    }

    public void setBassBoostEnabled(boolean enabled) {
        this.bassBoostEnabled = enabled;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh(); // switched on, the equalizer may be new on the session that plays: its bands
    }

    /** True when the device offers a bass boost effect. */
    public boolean isBassBoostAvailable() {
        try {
            for (AudioEffect.Descriptor descriptor : AudioEffect.queryEffects()) {
                if (AudioEffect.EFFECT_TYPE_BASS_BOOST.equals(descriptor.type)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return false;
    }

    /** Re-reads the bands from the session's equalizer (none while it does not exist). */
    public void refresh() {
        try {
            Equalizer equalizer = currentEqualizer();
            if (equalizer != null) {
                short[] range = equalizer.getBandLevelRange();
                minLevel = range[0];
                maxLevel = range[1];
                short bands = equalizer.getNumberOfBands();
                levels = new short[bands];
                for (short band = 0; band < bands; band++) {
                    levels[band] = equalizer.getBandLevel(band);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        invalidate();
    }

    public static Equalizer currentEqualizer() {
        EqualizerController controller = App.instance != null ? App.instance.equalizerController : null;
        return controller != null ? controller.equalizer : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = levels.length;
        if (count == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float bandWidth = getWidth() / (float) count;
        float range = Math.max(1, maxLevel - minLevel);
        paint.setStrokeWidth(bandWidth / 4f);
        for (int band = 0; band < count; band++) {
            float x = bandWidth * band + bandWidth / 2f;
            paint.setColor(Color.argb(64, 255, 255, 255));
            canvas.drawLine(x, 0, x, getHeight(), paint);
            float y = getHeight() * (1f - (levels[band] - minLevel) / range);
            paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
            canvas.drawLine(x, getHeight(), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || levels.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int band = (int) (event.getX() / (getWidth() / (float) levels.length));
        if (band >= 0 && band < levels.length) {
            float fraction = 1f - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            short level = (short) (minLevel + fraction * (maxLevel - minLevel));
            levels[band] = level;
            try {
                Equalizer equalizer = currentEqualizer();
                if (equalizer != null) {
                    equalizer.setBandLevel((short) band, level);
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            invalidate();
        }
        return true;
    }
}
