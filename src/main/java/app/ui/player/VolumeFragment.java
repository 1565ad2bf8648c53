/*
 * Keeps a vertical volume slider and a mute button in step with PlayerSettings and sends user
 * changes to MediaServiceController. Saved settings reach the views through
 * syncVolumeFromSettings, which is called from C0, k0 and onSettingsChanged; the last of these
 * arrives through the EventBus listener list that bindViews joins and x0 leaves. Slider moves and
 * mute taps go out through onProgressChanged and applyMuteState, which save the new values and set
 * volumeDirty. l0 uses that flag to refresh EqualizerFragment only when something changed since
 * the last sync.
 */
package app.ui.player;

import app.reel.PlaybackUtils;
import app.assetpack.CommonUtils;
import app.handlers.EventBus;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.playback.PlaybackEventSource;
import app.player.control.MediaServiceController;
import app.prefs.PlayerSettings;
import graphics.BitmapRecycler;
import app.ui.audio.EqualizerFragment;

import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.SeekBars.VerticalSeekBar;

import android.view.View;
import android.widget.SeekBar;

public abstract class VolumeFragment extends PlayerControlsFragment implements SeekBar.OnSeekBarChangeListener, PlaybackEventSource.PlaybackListener {

    public VerticalSeekBar volumeSeekBar;

    public CustomImageButton muteButton;

    /**
     * Set by every saved volume or mute change and cleared by each sync from settings; l0 reads
     * it.
     */
    public boolean volumeDirty = false;

    /*----  BasePlayerFragment  ---------------------------------------------*/

    @Override
    public final void C0() {
        super.C0();

        try {
            syncVolumeFromSettings();
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        try {
            this.volumeSeekBar = (VerticalSeekBar) this.rootView.findViewById(R.id.seek_bar_volume);

            this.muteButton = (CustomImageButton) this.rootView.findViewById(R.id.button_mute);

            if (this.muteButton != null) {
                this.muteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Toggles from the saved state rather than from the icon, so a saved value
                        // of false means this tap mutes.
                        boolean mute = !PlayerSettings.isMuted();
                        VolumeFragment.this.applyMuteState(mute, false);
                    }
                });
            }

            // Joining the bus is what delivers onSettingsChanged; x0 removes the entry again.
            PlaybackEventSource eventBus = ServiceLocator.get(EventBus.class);
            if (eventBus != null) {
                eventBus.listeners.add(this);
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    // With syncUIOnly set, only the seek bar and the mute button are refreshed
    public final void applyMuteState(boolean mute, boolean syncUIOnly) {
        try {
            if (!syncUIOnly) {
                MediaServiceController controller = ServiceLocator.get(MediaServiceController.class);

                if (controller != null) {
                    controller.setVolumeMute(mute);
                }

                PlayerSettings.setMuted(mute);

                this.volumeDirty = true;
            }

            if (this.volumeSeekBar != null) {
                // The slider follows the mute argument while the icon reads the saved flag, so
                // with syncUIOnly the two agree only when the caller passes
                // PlayerSettings.isMuted(), as syncVolumeFromSettings does.
                this.volumeSeekBar.setMimicEnabled(!mute);
                this.volumeSeekBar.invalidate();
            }

            if (this.muteButton != null) {
                boolean muted = PlayerSettings.isMuted();
                int drawable = !muted ? R.attr.ic_volume_on : R.attr.ic_volume_off;
                this.muteButton.setImageDrawable(BitmapRecycler.getThemeDrawable(c0().getTheme(), drawable));
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    public final void syncVolumeFromSettings() {
        try {
            this.volumeDirty = false;
            if (this.volumeSeekBar != null) {
                // The listener is detached while progress is set. Otherwise setProgress would call
                // onProgressChanged, which would write the volume back, unmute and set
                // volumeDirty.
                this.volumeSeekBar.setOnSeekBarChangeListener(null);

                float normalizedVolume = PlayerSettings.getVolume();
                // Example: a saved volume of 0.5 on a bar with max 100 gives progress 50; the cast
                // truncates, so 0.257 gives 25.
                int scaledProgress = (int) (normalizedVolume * this.volumeSeekBar.getMax());
                this.volumeSeekBar.setProgress(scaledProgress);
                this.volumeSeekBar.setOnSeekBarChangeListener(this);
            }

            // Refreshes only the views from the saved mute flag, so nothing is sent to the
            // controller.
            applyMuteState(PlayerSettings.isMuted(), true);
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    /**
     * Volume is applied on each progress change, so the start and end of a touch need no handling.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Only the volume bar is handled. fromUser is not checked, which is why
            // syncVolumeFromSettings detaches this listener first.
            if (seekBar.getId() == R.id.seek_bar_volume) {
                float normalizedVolume = (float) progress / seekBar.getMax();
                // The controller receives the logarithmic value while PlayerSettings keeps the
                // linear one; progress 30 of max 100 saves 0.3.
                float logVolume = PlaybackUtils.logarithmicVolume(normalizedVolume);
                MediaServiceController controller = ServiceLocator.get(MediaServiceController.class);
                if (controller != null) {
                    controller.setVolume(logVolume);
                }

                PlayerSettings.setVolume(normalizedVolume);

                // Moving the slider always unmutes and saves that state as well.
                applyMuteState(false, false);

                this.volumeDirty = true;
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void k0() {
        super.k0();

        try {
            syncVolumeFromSettings();
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public final void onSettingsChanged() {
        try {
            syncVolumeFromSettings();
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public void l0() {
        super.l0();

        try {
            if (this.volumeDirty) {
                CommonUtils.refresh(EqualizerFragment.class, false);
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    @Override
    public void x0() {
        try {
            // Leaves the event bus before super.x0(), matching the add in bindViews.
            PlaybackEventSource eventBus = ServiceLocator.get(EventBus.class);
            if (eventBus != null) {
                eventBus.listeners.remove(this);
            }
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }

        super.x0();
    }
}
