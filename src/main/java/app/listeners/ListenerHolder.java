package app.listeners;

import java.util.ArrayList;

/**
 * A shared list of click listeners (see SongAdapter.clickListeners). The list is untyped: its
 * readers cast it to the list of their listener type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ListenerHolder {
    public final ArrayList listeners = new ArrayList();

    public void add(Object listener) {
        listeners.add(listener);
    }
}
