package app.locator;

import app.model.Track;
import app.player.control.PlaybackCommands;
import app.vinyl.PresetItem;

import java.util.ArrayList;

/**
 * The app's service registry. AppUtil registers one instance of each service at start-up; callers
 * look a service up by any type it implements. Also holds the turntable preset list and the
 * device memory class, which are set once and read from many places.
 */
public final class ServiceLocator {

    /** The registered services, in registration order. */
    public static ArrayList services = new ArrayList();

    /** The built-in turntable presets, set by AppUtil at start-up. */
    public static ArrayList<PresetItem> items;

    /** ActivityManager memory class in MB, or -1 until first read. */
    public static int memoryClass = -1;

    private ServiceLocator() {
    }

    /** Adds a service to the registry. */
    public static void register(Object service) {
        if (services == null) {
            services = new ArrayList();
        }
        services.add(service);
    }

    /** Returns the first registered service that is an instance of {@code type}, or null. */
    public static <T> T get(Class<T> type) {
        ArrayList list = services;
        if (list == null || type == null) {
            return null;
        }
        for (Object service : list) {
            if (service != null && type.isAssignableFrom(service.getClass())) {
                return type.cast(service);
            }
        }
        return null;
    }

    public static <T> T getService(Class<T> type) { return get(type); }

    public static <T> T resolve(Class<T> type) { return get(type); }

    public static <T> T find(Class<T> type) { return get(type); }

    /** Makes {@code track} the current track of the playback service. A null track does nothing. */
    public static void setCurrentTrack(Track track) {
        PlaybackCommands commands = get(PlaybackCommands.class);
        if (commands != null && track != null) {
            commands.onTrackSelected(track);
        }
    }

    public static void browseToPlaylist(Track track) { setCurrentTrack(track); }
}
