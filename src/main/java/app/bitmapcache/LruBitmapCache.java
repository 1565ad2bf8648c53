package app.bitmapcache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.render.Disposable;

/**
 * Simple Register class that manage bitmaps organized in a stack list
 *
 * @param <T> key type
 */
public final class LruBitmapCache<T> implements Disposable {

    /**
     * recentKeys is ordered most recently used first and holds each key of bitmaps once, so its
     * tail is always the next entry to evict.
     */
    public final long maxSize;
    public Map<T, Bitmap> bitmaps;
    public List<T> recentKeys;

    /**
     * init() must run before any other method, because the map and the list are created there and
     * not here.
     */
    public LruBitmapCache(int maxSize){
        this.maxSize = maxSize;
    }

    /**
     * Allows cleaning the register
     */
    public final synchronized void clear() {
        recentKeys.clear();
        bitmaps.clear();
    }

    /**
     * Get a bitmap from the register
     *
     * @param key key
     * @return the bitmap or null
     */
    public final synchronized Bitmap get(Long key) {
        Bitmap result =  bitmaps.get(key);
        if ( result != null){
            int index = recentKeys.indexOf(key);
            if ( index != -1) {
                // recently used so bring it to the top
                recentKeys.remove(index);
                // Moving the key to index 0 marks it most recently used, which keeps it away from
                // the eviction end of the list.
                recentKeys.add(0 , (T) key);
            }
        }
        return result;
    }

    /**
     * Initialise the register
     */
    public final synchronized void init() {
        bitmaps = Collections.synchronizedMap(new HashMap<T, Bitmap>());
        recentKeys = Collections.synchronizedList(new LinkedList<T>());
    }

    /**
     * Put a bitmap in the register
     *
     * @param key    key
     * @param bitmap the bitmap
     */
    public final synchronized void put(Long key, Bitmap bitmap) {
        bitmaps.put((T) key, bitmap);
        // A key that is put again is moved rather than added twice, so the list keeps one entry
        // per key.
        int recentIndex = recentKeys.indexOf(key);
        if (recentIndex != -1) {
            recentKeys.remove(recentIndex);
        }
        recentKeys.add(0, (T) key);
        // Each put adds at most one key, so dropping a single tail entry keeps the size within
        // maxSize. With maxSize 2 and keys 1, 2, 3 put in that order, key 1 is evicted.
        if ( bitmaps.size() > maxSize){
            T recent = recentKeys.remove(recentKeys.size() -1);
            bitmaps.remove(recent);
        }
    }

    @Override
    public final synchronized void dispose() {
        recentKeys.clear();
        bitmaps.clear();
    }
}
