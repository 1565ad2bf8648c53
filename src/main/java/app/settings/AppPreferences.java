package app.settings;

import android.content.SharedPreferences;

/**
 * The "AutoSettings" store: state the app saves by itself, such as the last track and position,
 * the launch count and the prompts already shown. prefs is set by AppUtil.initialize. Getters
 * read their key once and then return the cached field; setters write both.
 */
public final class AppPreferences {
    public static SharedPreferences prefs;

    public static int trackPosition;
    public static boolean trackPositionLoaded;
    /** Queue index of the last track, read by its callers from "TrackOrderId" (-1: none). */
    public static int trackOrderId;
    public static boolean trackOrderIdLoaded;
    public static long trackMusicId;
    public static boolean trackMusicIdLoaded;
    public static int launchCount;
    public static boolean launchCountLoaded;

    private AppPreferences() {
    }

    /** Saved position in the last track, in ms; 0 when none was saved. */
    public static int getTrackPosition() {
        if (!trackPositionLoaded) {
            trackPosition = prefs.getInt("TrackPosition", 0);
            trackPositionLoaded = true;
        }
        return trackPosition;
    }

    /** Media id of the last track; -1 when none was saved. */
    public static long getTrackMusicId() {
        if (!trackMusicIdLoaded) {
            trackMusicId = prefs.getLong("TrackMusicId", -1);
            trackMusicIdLoaded = true;
        }
        return trackMusicId;
    }

    public static void setTrackMusicId(long id) {
        trackMusicId = id;
        trackMusicIdLoaded = true;
        prefs.edit().putLong("TrackMusicId", id).apply();
    }

    public static void setTrackOrderId(int id) {
        trackOrderId = id;
        trackOrderIdLoaded = true;
        prefs.edit().putInt("TrackOrderId", id).apply();
    }

    /**
     * Number of app launches, this one included. The first call in a process counts the launch:
     * it adds one to the stored "LaunchCount" and keeps the result for the rest of the process.
     */
    public static int getLaunchCount() {
        if (!launchCountLoaded) {
            launchCount = prefs.getInt("LaunchCount", 0) + 1;
            launchCountLoaded = true;
            prefs.edit().putInt("LaunchCount", launchCount).apply();
        }
        return launchCount;
    }

    public static int getUsageCount() {
        return getLaunchCount();
    }

    public static long savedTrackId() {
        return getTrackMusicId();
    }

    public static long getLastTrackId() {
        return getTrackMusicId();
    }

    public static int savedSeekPosition() {
        return getTrackPosition();
    }
}
