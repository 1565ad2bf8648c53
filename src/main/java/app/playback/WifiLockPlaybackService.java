/*
 * Creates a full-mode Wi-Fi lock when the service is created. The lock is released, if held, after
 * a successful playTrack and after the engine is released. Each step logs its exceptions instead
 * of throwing, so a missing lock or Wi-Fi service never stops playback.
 */
package app.playback;

import app.assetpack.CommonUtils;
import app.logging.ErrorLogger;
import app.model.Track;
import playback.PlaybackState2;

import android.content.Context;
import android.net.wifi.WifiManager;

public abstract class WifiLockPlaybackService extends NotifyingPlaybackService {
    public WifiManager.WifiLock wifiLock;
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If creation fails the lock is left null, and the null checks below then skip it.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, CommonUtils.prefixName("WiFi.Lock"));
        } catch (Exception ex)
        {
            ErrorLogger.log(ex);
            wifiLock = null;
        }
    }
    @Override
    public final boolean playTrack(Track track, PlaybackState2 newState) {
        try {
            // Returns false both when the parent's playTrack fails and when anything throws.
            if (super.playTrack(track, newState)) {
                if (wifiLock != null) {

                    if (wifiLock != null && wifiLock.isHeld() != false)
                        wifiLock.release();
                }

                return true;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        return false;
    }
    @Override
    public final void releaseEngine(boolean delayEngine) {
        // The engine is released first, and the lock after it.
        super.releaseEngine(delayEngine);

        try {
            if (wifiLock != null && wifiLock.isHeld() != false)
                wifiLock.release();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
