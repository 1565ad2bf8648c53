/*
 * Click handler bound to one list position of a SongAdapter. On a click it looks up the album at
 * that position in the adapter's current items and passes it to every listener in the adapter's
 * static click listener list.
 */
package app.ui;

import app.listeners.ListenerHolder;
import app.logging.ErrorLogger;
import app.model.Album;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final SongAdapter adapter;

    public ItemClickListener(final SongAdapter parent, final int position) {
        adapter = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<Album> list = adapter.items;

        if (list != null) {
            try {
                // The position is fixed when the listener is made, so if the list has since shrunk
                // the click does nothing instead of throwing.
                if(list.size() <= position) {
                    return;
                }

                ListenerHolder channel = SongAdapter.clickListeners;
                Album album = list.get(position);

                ArrayList<SongAdapter.OnSongClickListener> listeners = (ArrayList<SongAdapter.OnSongClickListener>) channel.listeners;

                if (listeners != null) {
                    // Each listener is called once per click.
                    for (SongAdapter.OnSongClickListener listener : listeners) {
                        listener.onSongSelected(album);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
