/*
 * Chooses at construction, from whether the device supports player volume, whether meter levels
 * pass through unchanged or are multiplied by the player gain each time a value snapshot is
 * requested.
 */
package app.ui.vumeter;

import app.prefs.PlayerSettings;

import app.vu.ScalingMode;
import ui.meter.ValueProvider;

import ui.meter.data.ValueSnapshot;

import android.content.Context;
import android.util.AttributeSet;

import app.device.DeviceUtils;

public class ScalingVuMeterView extends VuMeterView {

    public ScalingMode scalingMode;

    public ScalingVuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVUScalingMode(DeviceUtils.supportsPlayerVolume(context) ? ScalingMode.PlayerVolumeLevel : ScalingMode.AudioStreamLevel);
    }

    @Override
    public ValueProvider getValueProvider() {
        if (scalingMode == ScalingMode.AudioStreamLevel)
            return super.getValueProvider();
        else {
            float multiplier = PlayerSettings.getGain();
            // Only the two levels are scaled and narrowed to byte; leftLevel 100 with gain 0.5
            // gives 50, and the spectrum passes unchanged.
            return new ValueSnapshot((byte)(leftLevel * multiplier), (byte)(rightLevel * multiplier), spectrum);
        }
    }

    @Override
    public void setVUScalingMode(ScalingMode scalingMode) {
        this.scalingMode = scalingMode;
    }

}
