package cover;

import android.content.BroadcastReceiver;

/**
 * The playback receiver registered for one home-screen widget, and when it was registered.
 */
public final class CoverArtEntry
{
    public long timestamp;
    public BroadcastReceiver receiver;
}
