/*
 * Holds a mixed library result as one untyped list in insertion order. Each typed view filters
 * that list by runtime class into a new list, so editing a view leaves items unchanged. Iteration
 * casts every element to MediaItem, so an element that is not one makes next throw
 * ClassCastException.
 */
package i4;

import app.model.Album;
import app.model.Genre;
import app.model.Track;
import app.render.MediaItem;
import o4.Artist;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The result of a library query: tracks, albums, artists or genres in query order, with views
 * that pick one kind out.
 */
public class ItemList implements Iterable<MediaItem> {
    /**
     * Accepts any object, including null; the typed views skip null because isInstance is false
     * for it.
     */
    public final ArrayList<Object> items = new ArrayList<>();

    public void add(Object item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    /** The albums of the result. */
    public ArrayList<Album> getItems() {
        return albumList();
    }

    /** The tracks of the result, as a new pool. */
    public CoverPool getPool() {
        return trackList();
    }

    public CoverPool trackList() {
        // Tracks are added as they are, without renumbering their index fields (unlike
        // CoverPool.fill).
        CoverPool pool = new CoverPool();
        for (Object item : items) {
            if (item instanceof Track) pool.add((Track) item);
        }
        return pool;
    }

    public ArrayList<Album> albumList() {
        return ofType(Album.class);
    }

    public ArrayList<Artist> artistList() {
        return ofType(Artist.class);
    }

    public ArrayList<Genre> genreList() {
        return ofType(Genre.class);
    }

    /**
     * Uses isInstance, so subclasses of the requested type are included.
     */
    private <T> ArrayList<T> ofType(Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (Object item : items) {
            if (type.isInstance(item)) list.add(type.cast(item));
        }
        return list;
    }

    @Override
    public Iterator<MediaItem> iterator() {
        final Iterator<Object> it = items.iterator();
        return new Iterator<MediaItem>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public MediaItem next() {
                return (MediaItem) it.next();
            }

            @Override
            public void remove() {
                // Removing through the iterator also deletes the element from items.
                it.remove();
            }
        };
    }
}
