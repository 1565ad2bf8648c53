/*
 * Shows the audio effect screen: a volume view plus four toggles that drive bass boost, equalizer,
 * loudness and volume boost through PlayerSettings, the shared effect controllers and the media
 * service controller. w0 inflates the layout and calls setupViews, which binds the views,
 * registers this fragment for session and playback events and asks the service for its session id;
 * x0 removes those registrations again. Each setter takes a fromService flag: false means a user
 * click, so the value is persisted and applied, while true only updates the widgets. refresh
 * replays the stored settings through the setters with true, and onSession and updateIndicators
 * show which controllers are active.
 */
package app.ui.audio;

import app.core.PrefsUtils;

import listeners.Refreshable;
import listeners.VolumeListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syterel.vinylage.App;
import com.syterel.vinylage.Views.EQView;
import com.syterel.vinylage.Views.VolumeView;

import app.base.BaseFragment;

import app.playback.PlaybackEventSource;

import app.handlers.EventBus;

import visual.Visualizer;

import effects.EqualizerController;
import effects.LoudnessController;

import app.broadcast.ServiceEvents;

import app.locator.ServiceLocator;

import app.player.control.MediaServiceController;

import app.prefs.PlayerSettings;

import app.logging.ErrorLogger;

public class EqualizerFragment extends BaseFragment implements Refreshable, View.OnClickListener, VolumeListener, ServiceEvents.SessionListener, PlaybackEventSource.PlaybackListener {
    /**
     * Turns the shared equalizer controller on, or turns it off and releases it; any exception,
     * including one from a null App instance or controller, is logged and swallowed.
     */
    public static void applyPlayerSettings(boolean toggled) {
        try {
            EqualizerController eqControl = App.instance.equalizerController;
            if (toggled) {
                eqControl.enable();
            } else {
                eqControl.disable();
                eqControl.release();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public ToggleButton bassBoostToggle;
    public EQView eqView;
    public ToggleButton equalizerToggle;
    /**
     * Looked up from ServiceLocator in setupViews and may be null; a null skips the session-id
     * request, and on the user path of setLoudness the resulting exception is caught and logged.
     */
    public MediaServiceController playerService;
    public View rootView;
    public ToggleButton virtualizerToggle;
    public ToggleButton volumeBoostToggle;
    public VolumeView volumeView;
    /**
     * Maximum of STREAM_MUSIC, read once in setupViews and used as the cap when volume boost
     * raises the stream volume.
     */
    public int maxVolume;

    /**
     * Redraws every control from the stored settings without persisting or reapplying anything.
     */
    @Override 
    public final void G0(Bundle event) {
        refresh(false);
    }

    /**
     * SessionListener callback: re-reads the controllers' active flags into the indicators and
     * asks the EQView to refresh; the null check covers a setupViews that failed before binding
     * the EQView.
     */
    @Override 
    public final void onSession() {
        try {
            updateIndicators();
            
            EQView er = this.eqView;
            if (er != null) {
                er.refresh();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Binds each widget by id to a field and sets this fragment as click and volume listener; the
     * setters use those fields without null checks, so this must run before refresh. One catch
     * covers the whole body, so a failure leaves later views unbound and later registrations not
     * made.
     */
    public final void setupViews() {
        try {
            this.playerService = (MediaServiceController) ServiceLocator.get(MediaServiceController.class);
            
            AudioManager am = (AudioManager) c0().getSystemService("audio");
            am.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            
            VolumeView vv = (VolumeView) this.rootView.findViewById(2131297065);
            this.volumeView = vv;
            vv.setVolumeChangedListener(this);
            
            ToggleButton vb = (ToggleButton) this.rootView.findViewById(2131296989);
            this.volumeBoostToggle = vb;
            vb.setOnClickListener(this);
            
            ToggleButton et = (ToggleButton) this.rootView.findViewById(2131296990);
            this.equalizerToggle = et;
            et.setOnClickListener(this);
            
            ToggleButton bt = (ToggleButton) this.rootView.findViewById(2131296987);
            this.bassBoostToggle = bt;
            bt.setOnClickListener(this);
            
            ToggleButton vt = (ToggleButton) this.rootView.findViewById(2131296984);
            this.virtualizerToggle = vt;
            vt.setOnClickListener(this);
            
            EQView er = (EQView) this.rootView.findViewById(2131296530);
            this.eqView = er;
            er.setFragmentManager(c0().getSupportFragmentManager());
            this.eqView.setOnBassBoostEnabledListener(new EqBassBoostListener(this));
            
            // Static shared list in ServiceEvents; this entry is removed again in x0.
            ServiceEvents.sessionListeners.add(this);
            
            MediaServiceController service = this.playerService;
            if (service != null) {
                service.sendAction("GET_SESSION_ID");
            }
            
            // The EventBus from ServiceLocator is held as a PlaybackEventSource so this fragment
            // can join its listeners list, which x0 leaves again.
            PlaybackEventSource bus = (EventBus) ServiceLocator.get(EventBus.class);
            if (bus != null) {
                bus.listeners.add(this);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * On a user click, stores the flag in PlayerSettings and switches the loudness controller,
     * inside its own catch so a controller failure still lets the widgets update. In both cases
     * the virtualizer toggle and the EQView's bass-boost state are set to the same value.
     */
    public final void setBassBoost(boolean enabled, boolean fromService) {
        try {
            if (!fromService) {
                PlayerSettings.setBassBoostEnabled(enabled);
                
                try {
                    App.instance.loudnessController.setEnabled(enabled);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            
            ToggleButton vt = this.virtualizerToggle;
            vt.setChecked(enabled);
            
            EQView er = this.eqView;
            er.setBassBoostEnabled(enabled);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * On a user click, writes the flag to PlayerSettings and the "UseEQ" preference, then enables
     * the equalizer controller, or disables and releases it, through applyPlayerSettings. The
     * widgets updated are the bass-boost toggle and the EQView's enabled state.
     */
    public final void setEqEnabled(boolean enabled, boolean fromService) {
        try {
            if (!fromService) {
                // The value and its loaded flag are set together, like volumeBoost in
                // refresh.
                PlayerSettings.useEq = enabled;
                PlayerSettings.useEqLoaded = true;
                
                SharedPreferences prefs = PlayerSettings.prefs;
                SharedPreferences.Editor editor = prefs.edit();
                
                editor.putBoolean("UseEQ", enabled);
                // apply writes in the background; the in-memory PlayerSettings fields already hold
                // the new value for readers in this process.
                editor.apply();
                
                applyPlayerSettings(enabled);
            }
            
            ToggleButton bt = this.bassBoostToggle;
            bt.setChecked(enabled);
            
            EQView er = this.eqView;
            er.setEnabled(enabled);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override 
    public final void refresh(boolean refreshItems) {
        try {
            VolumeView vv = this.volumeView;
            vv.setVolume(PlayerSettings.getVolume());
            
            if (!PlayerSettings.volumeBoostLoaded) {
                PlayerSettings.volumeBoost = PlayerSettings.prefs.getBoolean("VolumeBoost", false);
                PlayerSettings.volumeBoostLoaded = true;
            }
            
            setVolumeBoost(PlayerSettings.volumeBoost, true);
            setLoudness(PlayerSettings.isLoudnessEnabled(), true);
            setEqEnabled(PlayerSettings.isEqEnabled(), true);
            setBassBoost(PlayerSettings.isBassBoostEnabled(), true);
            updateIndicators();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Shows each indicator layout (VISIBLE, 0) while its controller's active flag is true and
     * hides it otherwise (INVISIBLE, 4, keeping its space); the loudness controller drives the
     * first, the equalizer controller the second. It has no catch, so a failure surfaces in the
     * caller's try block.
     */
    public final void updateIndicators() {
        LoudnessController lc = App.instance.loudnessController;
        boolean lcenabled = lc.active;
        LinearLayout vbi = (LinearLayout) this.rootView.findViewById(2131296661);
        vbi.setVisibility(lcenabled ? 0 : 4);
        
        EqualizerController ec = App.instance.equalizerController;
        boolean ecenabled = ec.active;
        LinearLayout ebi = (LinearLayout) this.rootView.findViewById(2131296664);
        ebi.setVisibility(ecenabled ? 0 : 4);
    }

    /**
     * A user click scales the current music volume by 1.25 up or down, clamps it and truncates to
     * int, then stores the flag in memory and prefs. With max 15: volume 8 on gives 10 and off
     * gives 8 again; volume 7 on gives 8 (8.75 truncated) and off then gives 6 (6.4 truncated);
     * volume 14 on gives 17.5, capped at 15. Unlike the other setters it has no catch, so errors
     * reach the caller.
     */
    public final void setVolumeBoost(boolean enabled, boolean fromService) {
        if (!fromService) {
            double vol;
            
            AudioManager am = (AudioManager) c0().getSystemService("audio");
            
            if (enabled) {
                int vi = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                vol = vi * 1.25;
                double min = Math.min(vol, this.maxVolume);
                // Flag 0 changes the volume without showing the system volume UI.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) min, 0);
            } else {
                int vi = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                vol = vi / 1.25;
                double max = Math.max(vol, 0.0);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) max, 0);
            }
            
            PlayerSettings.volumeBoost = enabled;
            PlayerSettings.volumeBoostLoaded = true;
            PrefsUtils.putBoolean(PlayerSettings.prefs, "VolumeBoost", enabled);
        }
        
        ToggleButton vt = this.volumeBoostToggle;
        vt.setChecked(enabled);
    }

    /**
     * On a user click, tells the service and PlayerSettings, then sets the equalizer toggle to the
     * inverse of enabled and redraws the volume view. onClick sends the inverse of the toggle
     * back, so a checked toggle means loudness off: checked gives setLoudness(false), which leaves
     * it checked.
     */
    public final void setLoudness(boolean enabled, boolean fromService) {
        try {
            if (!fromService) {
                MediaServiceController service = this.playerService;
                service.setLoudness(enabled);
                PlayerSettings.setLoudnessEnabled(enabled);
            }
            
            ToggleButton et = this.equalizerToggle;
            boolean checked = !enabled;
            et.setChecked(checked);
            
            VolumeView vv = this.volumeView;
            vv.invalidate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override 
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case 2131296984:
                    // When the toggle is switched on but the EQView reports bass boost
                    // unavailable, a long toast is shown, yet setBassBoost still runs with the
                    // checked value.
                    if (this.virtualizerToggle.isChecked()) {
                        EQView er = this.eqView;
                        if (!er.isBassBoostAvailable()) {
                            String bbb = App.instance.getApplicationContext().getResources().getString(2131886169);
                            Context context = App.instance.getApplicationContext();
                            Toast.makeText(context, bbb, 1).show();
                        }
                    }
                    
                    ToggleButton vt = this.virtualizerToggle;
                    setBassBoost(vt.isChecked(), false);
                    return;
                case 2131296987:
                    ToggleButton bt = this.bassBoostToggle;
                    setEqEnabled(bt.isChecked(), false);
                    return;
                case 2131296989:
                    ToggleButton vb = this.volumeBoostToggle;
                    boolean vbc = vb.isChecked();
                    setVolumeBoost(vbc, false);
                    return;
                case 2131296990:
                    ToggleButton et = this.equalizerToggle;
                    boolean etc = !et.isChecked();
                    setLoudness(etc, false);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override 
    public final void onSettingsChanged() {
        try {
            VolumeView vv = this.volumeView;
            vv.setVolume(PlayerSettings.getVolume());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override 
    public final View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(2131493080, container, false);
        
        try {
            setupViews();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        
        return this.rootView;
    }

    @Override 
    public final void x0() {
        try {
            ServiceEvents.sessionListeners.remove(this);
            
            PlaybackEventSource bus = (EventBus) ServiceLocator.get(EventBus.class);
            if (bus != null) {
                bus.listeners.remove(this);
            }
            
            Visualizer vv = this.volumeView;
            if (vv != null) {
                try {
                    vv.release();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        
        P = true;
    }
}
