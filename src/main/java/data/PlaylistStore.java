package data;

import android.content.Context;

import app.database.Analytics;

/**
 * The name the playlist screens open the app's database by; the same database as Analytics.
 */
public class PlaylistStore extends Analytics
{
    public PlaylistStore(Context context)
    {
        super(context);
    }
}
