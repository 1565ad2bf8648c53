/*
 * Drives a player screen that shows a turntable view and a VU meter. It picks one of several
 * layouts from the rotation, the tablet check, the mirroring and the side setting, then wires the
 * views in bindViews. Playback state, track, position and audio-route callbacks from the base
 * fragment are passed on to the turntable and the meter, and most steps sit behind null checks and
 * a catch that logs to ErrorLogger. When a new track arrives, the disc and label move forward or
 * backward according to seekDirection. The turntable type and the chosen disc and label ids are
 * kept in the static PlayerSettings and PrefsState holders and written to SharedPreferences, and
 * x0 disposes both views and releases their bitmaps before the base teardown runs.
 */
package app.ui.player;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import graphics.BitmapRecycler;
import app.compat.AndroidUtils;
import app.core.ReferenceUtils;
import app.device.DeviceUtils;
import app.locator.ServiceLocator;
import app.host.RotationAware;
import app.library.LabelManager;
import app.logging.ErrorLogger;
import app.model.Track;
import playback.Direction;
import app.playback.DirectionChange;
import playback.PlayState;
import app.playback.Side;
import app.player.control.BackgroundRestriction;
import app.prefs.PlayerSettings;
import app.prefs.PrefsState;
import app.reel.PlaybackUtils;
import playback.PlaybackState2;
import model.DrawContext;
import model.TurntableType;
import app.vinyl.DrawListener;
import app.vinyl.PresetItem;
import app.vinyl.Sleeve;
import app.vu.ScalingMode;
import app.vu.VuListener;

import com.syterel.vinylage.Views.Turntable.TurntableView;

public class TurntableFragment extends FadingHintFragment
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Null when the inflated layout has no view with this id; every method except onClick checks
     * for null before using it.
     */
    public TurntableView turntableView;
    /**
     * Cast from a found view, so the view at that id must implement VuListener; it is also the
     * click target that opens the theme menu.
     */
    public VuListener vuMeter;

    @Override
    public final int getLayoutId() {
        FragmentActivity activity = c0();
        // Rotation value 1, or a tablet, chooses between two layouts by mirroring alone; any other
        // rotation on a phone also looks at the side setting.
        if (ReferenceUtils.getRotation(activity) == 1 || PlaybackUtils.isTablet(activity)) {
            if (!PlayerSettings.isMirrored()) {
                // normal
                return 2131492952;
            } else {
                // mirrored
                return 2131492949;
            }
        } else {
            if (!PlayerSettings.isMirrored()) {
                // normal
                if (PlayerSettings.getSide() == Side.Right)
                    return 2131492951;
                else
                    return 2131492950;
            } else {
                // mirrored
                if (PlayerSettings.getSide() == Side.Right) {
                    // Mirrored with the right side reuses the layout of the mirrored case above.
                    return 2131492949;
                } else {
                    // Mirrored with the left side reuses the layout of the non-mirrored case
                    // above, so side swaps the same pair of layouts.
                    return 2131492952;
                }
            }
        }
    }

    @Override
    public final void bindViews() {
        super.bindViews();

        // Any exception stops the remaining lookups and is only logged, so later views such as the
        // meter may stay unbound.
        try {
            turntableView = rootView.findViewById(2131297028);
            if (turntableView != null) {
                // Reads preferences only while the loaded flag is false; after that the static
                // value is used, including one set by setVinylAlbumInfo.
                if (!PlayerSettings.turntableTypeLoaded) {
                    int ordinal = PlayerSettings.prefs.getInt(
                            "TurntableType", 0);

                    // The stored value is an enum ordinal; anything outside 0 to values().length -
                    // 1 falls back to the default, e.g. a stored 99 with fewer constants gives
                    // TechnicsSL1200MK2.
                    if ((ordinal >= 0) && (ordinal < TurntableType.values().length)) {
                        TurntableType value = TurntableType.values()[ordinal];
                        PlayerSettings.turntableType = value;
                    } else {
                        PlayerSettings.turntableType = TurntableType.TechnicsSL1200MK2;
                    }

                    PlayerSettings.turntableTypeLoaded = true;
                }
                TurntableType type = PlayerSettings.turntableType;
                PresetItem selected = null;
                // Takes the first preset whose turntableType matches; if none matches, selected
                // stays null and null is passed to setTurntableInfo.
                for (PresetItem item : ServiceLocator.items) {
                    if (item.turntableType.equals(type)) {
                        selected = item;
                        break;
                    }
                }
                TurntableView view = turntableView;
                view.setTurntableInfo(selected);
                // Zoom comes from PlayerSettings, the same value cycleZoomLevel reads back after
                // changing it.
                turntableView.setZoomLevel(PlayerSettings.getZoomLevel());

                turntableView.setOnClickListener(this);
            }
            vuMeter = (VuListener) rootView.findViewById(2131297066);
            if (vuMeter != null) {
                ((View) vuMeter).setOnClickListener(this);
            }
            View infoPanel = rootView.findViewById(2131296962);
            if (infoPanel != null) {
                infoPanel.setVisibility(8);
            }

            // Sets the background-restriction warning right after binding; onPlaying refreshes it
            // again.
            updateVisibility();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void applyPlaybackState(PlaybackState2 state) {
        try {
            // Stored so that onClick can decide whether a tap requests Stop or Play.
            this.playbackState = state;

            // Waiting is handled like Playing and Stopped like Paused; any other state only
            // updates playbackState.
            if(state == PlaybackState2.Playing ||
                state == PlaybackState2.Waiting) {
                if (turntableView != null) {
                    turntableView.reelState = PlayState.Play;

                    // The continuous animation is started only when the view is not paused.
                    if (!turntableView.paused) {
                        turntableView.startContinuous(true);
                    }
                    if (turntableView != null) {
                        turntableView.drawContext = DrawContext.Switching;
                    }
                }
                if (vuMeter != null)
                    vuMeter.start();
                if(progressBar != null)
                    progressBar.startPlayback();
                setPlayPauseIcon(true, true);
                // When the host implements RotationAware and reports a rotation other than 1,
                // onPlaybackPaused runs right after starting, which pauses the turntable and meter
                // views.
                Object activity = c0();
                if(activity instanceof RotationAware) {
                    RotationAware rotator = (RotationAware)activity;
                    int rotation = rotator.getRotation();
                    boolean landscape = (rotation == 1);
                    if(!landscape) {
                        onPlaybackPaused();
                    }
                }
            }
            else if(state == PlaybackState2.Paused ||
                    state == PlaybackState2.Stopped) {
                if (turntableView != null) {
                    turntableView.reelState = PlayState.Stop;
                    turntableView.pauseReel(true);
                    turntableView.startRunOnce();
                }
                if (vuMeter != null)
                    vuMeter.stop();
                if(progressBar != null)
                    progressBar.stopPlayback();
                setPlayPauseIcon(false, false);
            }
        }
        catch (Exception ex1) {
            ErrorLogger.log(ex1);
        }
    }

    @Override
    public final void setSongInfo(Track item){
        // Compared with seekDirection to decide whether the disc and label move to the next or the
        // previous entry.
        Direction direction = Direction.Forward;

        try {
            // Text, duration and the disc and label change only when the track id differs from the
            // current one, or when there is no current track.
            if ((songInfo == null) || (songInfo.id != item.id)) {
                songInfo = item;
                if (titleView != null) {
                    titleView.setText(item.title);
                }

                if (artistView != null) {
                    artistView.setText(item.artist);
                }

                if (albumView != null) {
                    albumView.setText(item.album);
                }
                if(progressBar != null)
                    progressBar.setDuration(item.duration);
                if (turntableView != null) {
                    turntableView.setMaxTimeLength(item.duration);
                    // The disc and the label each have their own try, so a failure in one skips
                    // neither the other nor updateCover.
                    try {
                        if (turntableView != null) {
                            DrawListener disc = turntableView.getVinylDiscInfo();
                            // Forward picks the next disc; any other seekDirection, including
                            // null, picks the previous one.
                            if (this.seekDirection == direction) {
                                disc = AndroidUtils.getNextDisc(disc);
                            } else {
                                disc = AndroidUtils.getPreviousDisc(disc);
                            }
                            turntableView.setVinylDiscInfo(disc);
                        }
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                    try {
                        if (turntableView != null) {
                            Sleeve label = turntableView.getVinylLabelInfo();
                            if (this.seekDirection == direction) {
                                label = LabelManager.selectNextLabel(label);
                            } else {
                                label = LabelManager.selectPreviousLabel(label);
                            }
                            turntableView.setVinylLabelInfo(label);
                        }
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                }
                updateCover(item);
            }
            // Runs on every call, even when the track id is unchanged.
            if (turntableView != null) {
                turntableView.setSongInfo(item);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void setPosition(int position) {
        // The base call runs first and outside the try, so its exceptions are not caught here; the
        // same holds in onDirectionChanged, onPlaying and onPlaybackPaused.
        super.setPosition(position);
        try {
            if(turntableView != null)
                turntableView.setCurrentTimePosition(position);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void onDirectionChanged(DirectionChange direction) {
        super.onDirectionChanged(direction);
        try {
            if(vuMeter != null)
            {
                // The meter scales by player volume when a Bluetooth headset connects, or when a
                // wired one disconnects while DeviceUtils still reports a headset; every other
                // change scales by stream level.
                if (direction == DirectionChange.BluetoothHeadsetConnected ||
                        (direction == DirectionChange.WiredHeadsetDisconnected
                                && DeviceUtils.isHeadsetConnected(f0()))) {
                    vuMeter.setVUScalingMode(ScalingMode.PlayerVolumeLevel);
                } else {
                    vuMeter.setVUScalingMode(ScalingMode.AudioStreamLevel);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void invalidate() {
        if(turntableView != null)
            turntableView.invalidate();
    }

    public final void updateVisibility() {
        try {
            // Visibility 0 when restricted and 8 otherwise; the panel is written only when its
            // current value differs.
            int visibility = (BackgroundRestriction.isBackgroundRestricted2(f0()) ? 0 : 8);
            View warningPanel = rootView.findViewById(2131296851);
            if (warningPanel != null && warningPanel.getVisibility() != visibility) {
                warningPanel.setVisibility(visibility);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void onPlaying() {
        super.onPlaying();
        try {
            if(turntableView != null)
                turntableView.onResumed();
            if(vuMeter != null)
                vuMeter.onResumed();
            updateVisibility();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void onPlaybackPaused() {
        super.onPlaybackPaused();
        try {
            if(turntableView != null)
                turntableView.onPaused();
            if(vuMeter != null)
                vuMeter.onPaused();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // A missing turntableView throws inside these cases and is only logged.
            switch (view.getId()) {
                // These two ids act only while Playing, requesting Stop; in any other state they
                // do nothing here.
                case 2131296638:
                case 2131296642:
                {
                    if (playbackState == PlaybackState2.Playing) {
                        turntableView.controller.stateHolder.setState((PlayState.Stop));
                    }
                }
                break;
                case 2131296640:
                {
                    // Toggles the reel: Playing requests Stop, and every other state, including
                    // Paused, Waiting and Stopped, requests Play.
                    PlayState state = (playbackState == PlaybackState2.Playing ? PlayState.Stop : PlayState.Play);
                    turntableView.controller.stateHolder.setState(state);
                }
                break;
                case 2131297066:
                {
                    // The menu is refreshed before it is shown, anchored to the meter view with
                    // the gravity from PlayerSettings.
                    updateThemeMenu();
                    View tooltipSource = rootView.findViewById(2131297066);
                    themeMenu.show(tooltipSource, PlayerSettings.getTooltipGravity());
                }
                break;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        // Runs after the switch even when it threw, so the base class handles every click.
        super.onClick(view);
    }

    @Override
    public final void setVinylDiscInfo(DrawListener disc) {
        try {
            if(turntableView != null)
                turntableView.setVinylDiscInfo(disc);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void setVinylLabelInfo(Sleeve label) {
        try {
            if(turntableView != null)
                turntableView.setVinylLabelInfo(label);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        FragmentActivity activity = c0();
        // Registers the root view with BitmapRecycler; x0 detaches and recycles it.
        BitmapRecycler.attach(activity, rootView);
        return view;
    }

    @Override
    public final void x0() {
        try {
            // Both views are disposed before their bitmaps are detached and recycled, and all of
            // this runs before super.x0.
            if (vuMeter != null) {
                vuMeter.dispose();
            }
            if (turntableView != null) {
                turntableView.dispose();
            }
            BitmapRecycler.detach(rootView);
            BitmapRecycler.recycle(rootView);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        super.x0();
    }

    @Override
    public final void cycleZoomLevel() {
        try {
            // The base call changes the zoom setting first; the new level is then read back and
            // given to the view.
            super.cycleZoomLevel();
            if(turntableView != null)
            {
                turntableView.setZoomLevel(PlayerSettings.getZoomLevel());
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final void F0()
    { 
        try {
            // Saves the current disc and label ids to PrefsState and its preferences before
            // super.F0; each is skipped when its info is null.
            if(turntableView != null) {
                DrawListener discInfo = turntableView.getVinylDiscInfo();
                if (discInfo != null) {
                    PrefsState.savedTheme = discInfo.id;
                    // Set together with the cached id, so the static state matches what is being
                    // written.
                    PrefsState.themeLoaded = true;
                    SharedPreferences.Editor editor = PrefsState.prefs.edit();
                    editor.putInt("VinylDiscId", discInfo.id);
                    // apply writes in the background, so the change is visible in memory at once
                    // but may reach storage later.
                    editor.apply();
                }
                Sleeve labelInfo = turntableView.getVinylLabelInfo();
                if (labelInfo != null) {
                    PrefsState.savedImpressionTheme = labelInfo.id;
                    PrefsState.impressionLoaded = true;
                    SharedPreferences.Editor editor = PrefsState.prefs.edit();
                    // the label id is stored truncated to a byte
                    editor.putInt("VinylLabelId", (byte) PrefsState.savedImpressionTheme);
                    editor.apply();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        super.F0();
    }

    @Override
    public final void setVinylAlbumInfo(PresetItem turntable) {
        try {
            // A null turntable throws here and is logged, leaving the settings unchanged.
            TurntableType type = turntable.turntableType;
            PlayerSettings.turntableType = type;
            // Setting the flag makes a later bindViews use this type instead of reading
            // preferences again.
            PlayerSettings.turntableTypeLoaded = true;
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            // Stored as an ordinal, the same form that bindViews reads, so reordering the
            // TurntableType constants changes which type a saved value means.
            editor.putInt("TurntableType", type.ordinal());
            editor.apply();
            if (this.turntableView != null) {
                this.turntableView.setTurntableInfo(turntable);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
