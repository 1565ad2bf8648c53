/*
 * Finds a bitmap for a Track, Album, Artist, Album2 or Genre item by trying sources in order: a
 * per-size in-memory cache, album art paths known to the Android media store, artwork embedded in
 * an audio file, and an image file in a directory tied to the item. getArtwork is the entry point
 * and delegates to fetchArtwork, which walks those sources and caches any hit. When a
 * media-library track yields nothing, getArtwork retries once with a track refined by
 * MediaResolver. Each source that succeeds records itself on the item through setSource, and a
 * full miss marks the item Absent. The static contextRef and mediaCache must be set before any
 * lookup, and the three non-cache sources run only while FeatureFlags.enabled holds true.
 */
package app.artwork;

import ads.profile.MediaUtils;

import app.artwork2.EmbeddedArtworkDecoder;

import app.audio.MediaResolver;

import app.bitmapcache.ArtworkSize;
import app.bitmapcache.LruBitmapCache;

import app.compat.AndroidUtils;

import app.artwork.ArtworkUris;
import app.config.FeatureFlags;

import app.core.PrefsUtils;
import app.core.ReferenceUtils;

import app.images.ImageFileFilter;
import app.images.ImageFormats;

import imaging.PaintFactory;

import app.logging.ErrorLogger;

import app.media2.MediaQueries;
import app.media2.MediaRepository;

import app.model.Album;
import app.model.AlbumInfo;
import o4.Artist;
import o4.Album2;
import app.model.Genre;
import app.model.Track;

import app.popup2.PopupPredicate;

import app.render.MediaItem;
import app.render.PlayerControls;

import app.selection.ResultPicker;

import app.locator.ServiceLocator;

import app.state.LabelCache;

import app.config.StorageAccess;

import app.support.AppHelper;

import app.media.ArtworkSource;
import app.content.ContentType;
import app.types.SourceType;

import app.util.TaggedPair;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import java.util.Arrays;
import java.util.Optional;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AlbumArtLoader
{
    /**
     * Read by getArtwork and by getCachedBitmap. getCachedBitmap dereferences it without a null
     * check when it needs the default width, so it must be set before any lookup.
     */
    public static WeakReference<Context> contextRef;

    /**
     * Supplies the context and the position/id-to-path map used by fetchArtFromMediaScanner, which
     * dereferences this field directly, so it must be non-null once the feature flag is on.
     */
    public static LabelCache mediaCache;

    /**
     * One cache per ArtworkSize ordinal 0 to 3, chosen by cacheForSize and keyed by the item's
     * getPosition() value. getCachedBitmap refills the small cache from the medium one and the
     * medium cache from the large one by downscaling.
     */
    public static final LruBitmapCache<Long> smallThumbCache = new LruBitmapCache<>(40);
    public static final LruBitmapCache<Long> mediumThumbCache = new LruBitmapCache<>(30);
    public static final LruBitmapCache<Long> largeThumbCache = new LruBitmapCache<>(2);
    public static final LruBitmapCache<Long> extraThumbCache = new LruBitmapCache<>(4);

    /**
     * Use <code>PlayerControls</code> object to find artwork.
     */
    public static Bitmap getArtwork(PlayerControls control, Size size, ArtworkSize artSize)
    {
        // A cleared or unset weak reference yields no context, and every lookup then returns null.
        Context context = ReferenceUtils.get(AlbumArtLoader.contextRef);

        // An item already marked Absent by an earlier full miss is not searched again until its
        // source changes.
        if (context == null || control == null || control.getSource() == ArtworkSource.Absent)
        {
            return null;
        }

        // The first pass uses the item as given. If it misses with the flag on, fetchArtwork has
        // already marked this object Absent.
        Bitmap bitmap = fetchArtwork(context, control, size, artSize);

        // The retry only happens when the flag is on, because with the flag off fetchArtwork
        // consults nothing but the cache.
        if (bitmap == null && Boolean.TRUE.equals(FeatureFlags.enabled.get()))
        {
            Track fresh = null;

            if (control instanceof Track)
            {
                Track source = (Track) control;

                // Only tracks from the media library are refined. Other source types and non-track
                // items get a single pass.
                if (source.sourceType == SourceType.MediaLibrary)
                {
                    MediaResolver resolver = ServiceLocator.get(MediaResolver.class);

                    if (resolver != null)
                    {
                        // The resolver comes from ServiceLocator and may be absent, in which case
                        // no retry happens.
                        fresh = resolver.refine(source);
                    }
                }
            }

            if (fresh != null)
            {
                // The retry runs on the refined object, so its cache entry and setSource marking
                // apply to that track rather than to the original one.
                bitmap = fetchArtwork(context, fresh, size, artSize);
            }
        }

        return bitmap;
    }

    /**
     * Tries each source in turn and stops at the first non-null bitmap: cache, then media store,
     * then embedded artwork, then a nearby image file. A hit is stored in the cache for artSize,
     * and a miss with the flag on marks the item Absent. The size's width and height pass to the
     * sources unchanged, and each source does its own snapping or defaulting.
     */
    public static Bitmap fetchArtwork(Context context, PlayerControls control, Size size, ArtworkSize artSize)
    {
        // A null cache, from an ordinal outside 0 to 3, disables both the cache read and the cache
        // write below.
        LruBitmapCache<Long> cache = cacheForSize(artSize);
        Bitmap bitmap = getCachedBitmap(cache, control, size.getWidth());
        // Read once, so every step in this call sees the same flag value.
        boolean e = Boolean.TRUE.equals(FeatureFlags.enabled.get());

        // try android media scan
        if (bitmap == null && e)
        {
            bitmap = fetchArtFromMediaScanner(control, size.getWidth(), size.getHeight());
        }

        // try artwork embedded in the audio file
        if (bitmap == null && e)
        {
            bitmap = fetchEmbeddedArtwork(context, control, artSize, size);
        }

        // try an image file in the media's folder
        if (bitmap == null && e)
        {
            bitmap = loadNearestImageFile(context, control, size, artSize);
        }

        if (bitmap != null)
        {
            if (cache != null)
            {
                // The key is read after the lookups, which may have called seekTo on the item, so
                // the entry lands under the position the item reports now.
                Long position = control.getPosition();

                // Locking on the cache makes the check and the put one step. If another thread
                // stored a bitmap for this key first, that bitmap is kept and this one is only
                // returned.
                synchronized (cache)
                {
                    if (cache.bitmaps.get(position) == null)
                    {
                        cache.put(position, bitmap);
                    }
                }
            }
        }
        else if (e)
        {
            // Marking the item Absent makes getArtwork return null at once on later calls for this
            // object.
            control.setSource(ArtworkSource.Absent);
        }

        return bitmap;
    }

    /**
     * Maps ArtworkSize ordinals to caches in declaration order, so reordering the enum constants
     * changes which cache each size uses.
     */
    public static LruBitmapCache<Long> cacheForSize(ArtworkSize artSize)
    {
        switch (artSize.ordinal())
        {
            case 0:
            {
                return smallThumbCache;
            }

            case 1:
            {
                return mediumThumbCache;
            }

            case 2:
            {
                return largeThumbCache;
            }

            case 3:
            {
                return extraThumbCache;
            }
        }

        // Any other ordinal has no cache, and its artwork is fetched fresh on every call.
        return null;
    }

    /**
     * Returns the cached bitmap for the item's position. On a miss in the small or medium cache,
     * it builds one by scaling down the entry from the next larger cache and stores the result.
     * The large and extra caches have no fallback.
     */
    public static Bitmap getCachedBitmap(LruBitmapCache<Long> cache, PlayerControls control, int width)
    {
        // A position of -1 means the item has no usable key, so it is never looked up or derived.
        if (cache == null || control.getPosition() == -1)
        {
            return null;
        }

        Bitmap cachedBitmap = cache.get(control.getPosition());

        if (cachedBitmap != null)
        {
            return cachedBitmap;
        }

        LruBitmapCache<Long> smallCache = smallThumbCache;
        LruBitmapCache<Long> mediumCache = mediumThumbCache;
        LruBitmapCache<Long> largeCache = largeThumbCache;
        Bitmap scalableBitmap = null;

        // scale down from the next larger cache
        if (cache == smallCache)
        {
            // Example: a small-cache miss with width 125 while the medium cache holds the key
            // gives a 125 by 125 copy of the medium bitmap.
            scalableBitmap = mediumCache.get(control.getPosition());
        }
        else if (cache == mediumCache)
        {
            scalableBitmap = largeCache.get(control.getPosition());
        }

        if (scalableBitmap != null)
        {
            // A zero width falls back to the app's dimension resource, the same default used by
            // the other loaders.
            if (width == 0)
            {
                Context context = AlbumArtLoader.contextRef.get();
                width = (int) context.getResources().getDimension(2131165348);
            }

            // The output is always square, width by width, whatever the source bitmap's aspect
            // ratio.
            cachedBitmap = Bitmap.createScaledBitmap(scalableBitmap, width, width, true);
            // Storing the scaled copy means the next request for this size hits directly instead
            // of scaling again.
            cache.put(control.getPosition(), cachedBitmap);
            return cachedBitmap;
        }

        return null;
    }

    /** embedded artwork */
    private static Bitmap fetchEmbeddedArtwork(Context context, PlayerControls control, ArtworkSize artSize, Size size)
    {
        // The pair holds the item (first), a tag 2, and the track whose audio file is read
        // (second). The decode below runs only if a pair is found and its first element has a
        // position other than -1.
        TaggedPair pair = null;

        if (control != null)
        {
            boolean isTrack = control instanceof Track;

            if (isTrack)
            {
                ArrayList<Album> discs = AndroidUtils.discList;
                Track track = (Track) control;

                // A track that already knows its album id is its own source. Otherwise its album
                // name is matched against the in-memory disc list.
                if (track.albumId != -1)
                {
                    pair = new TaggedPair(track, 2, track);
                }
                else if (discs != null && track.album != null)
                {
                    for (Album disc : discs)
                    {
                        if (disc.name != null && disc.name.equals(track.album))
                        {
                            // Writing the matched disc id onto the track means later calls take
                            // the fast branch above.
                            track.albumId = disc.id;
                            pair = new TaggedPair(track, 2, track);
                            break;
                        }
                    }
                }
            }
            else if (control instanceof Album)
            {
                // For an album, AppHelper picks a track of that album from the store.
                pair = AppHelper.findTrack(AndroidUtils.adStore, (Album) control);
            }
            else if (control instanceof Artist)
            {
                ArrayList<Album> discs = AndroidUtils.discList;
                Artist artist = (Artist) control;

                if (discs != null)
                {
                    for (Album disc : discs)
                    {
                        // The first disc by this artist that has a findable track wins. Its id is
                        // written onto the artist, and that track supplies the artwork.
                        if (disc.artist != null && disc.artist.equals(artist.name))
                        {
                            TaggedPair found = AppHelper.findTrack(AndroidUtils.adStore, disc);

                            if (found != null)
                            {
                                artist.albumId = disc.id;
                                Track track = (Track) found.second;
                                pair = new TaggedPair(artist, 2, track);
                                break;
                            }
                        }
                    }
                }
            }

            // The in-memory lookups failed, so the media repository or the media store is asked
            // instead. Album2 and Genre items can only be resolved here.
            if (pair == null)
            {
                MediaRepository repository = ServiceLocator.get(MediaRepository.class);

                if (repository != null)
                {
                    if (!isTrack)
                    {
                        if (control instanceof Album)
                        {
                            Album album = (Album) control;
                            // Each non-track kind queries the songs for its id, or its path for
                            // Album2, and ResultPicker chooses a track paired with the item.
                            pair = ResultPicker.pick(repository.getSongsOf(ContentType.ContentByAlbum, album.id), album);
                        }
                        else if (control instanceof Artist)
                        {
                            Artist artist = (Artist) control;
                            pair = ResultPicker.pick(repository.getSongsOf(ContentType.ContentByArtist, artist.id), artist);
                        }
                        else if (control instanceof Album2)
                        {
                            Album2 folder = (Album2) control;
                            // At most one song is asked for, matched by the Album2 path.
                            pair = ResultPicker.pick(repository.searchSongsLimited(folder.path, 1), folder);
                        }
                        else if (control instanceof Genre)
                        {
                            Genre genre = (Genre) control;
                            pair = ResultPicker.pick(repository.getSongsOf(ContentType.ContentByGenre, genre.id), genre);
                        }
                    }
                    else
                    {
                        // A track with no matched disc is looked up in the media store's album
                        // table by its album name.
                        ContentResolver contentResolver = context.getContentResolver();
                        Track track = (Track) control;

                        if (contentResolver != null)
                        {
                            Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                                    "_id",
                                    "album_art",
                                    "album",
                            }, "album=?", new String[]{
                                    String.valueOf(track.album)
                            }, "album_key");

                            if (cursor != null)
                            {
                                if (cursor.moveToFirst())
                                {
                                    // The first row in album_key order gives the album id, which
                                    // is written onto the track.
                                    track.albumId = cursor.getLong(cursor.getColumnIndex("_id"));
                                    pair = new TaggedPair(track, 2, track);
                                }

                                cursor.close();
                            }
                        }
                    }
                }
            }
        }

        // This guard applies to every pair source, so an item whose position stays -1 gets no
        // embedded artwork.
        if (pair != null && pair.first != null && ((PlayerControls) pair.first).getPosition() != -1)
        {
            int width = size.getWidth();
            int target;

            // Ordinals 0 to 2 have preset widths of 125, 250 and 325. Other sizes target the
            // requested width, which makes the snap below a no-op.
            switch (artSize.ordinal())
            {
                case 0:
                {
                    target = 125;
                    break;
                }

                case 1:
                {
                    target = 250;
                    break;
                }

                case 2:
                {
                    target = 325;
                    break;
                }

                default:
                {
                    target = width;
                    break;
                }
            }

            // snap widths close to the preset size onto the preset size
            double scaleFactor = (double) width;
            double preset = (double) target;

            // Example: a small request at width 140 lies between 100 (0.8 × 125) and 156.25 (1.25
            // × 125), so it decodes at 125. A width of 200 lies outside that range and is kept.
            if (scaleFactor > 0.8d * preset && scaleFactor < preset * 1.25d)
            {
                width = target;
            }

            Bitmap bitmap = null;
            // The decode reads the paired track's audio file, which may differ from the item
            // itself, as for an album or artist.
            Track track = (Track) pair.second;

            if (track != null)
            {
                try
                {
                    // buildUri turns the track's uri into the one the decoder reads, and the
                    // decoder scales to the snapped width.
                    bitmap = EmbeddedArtworkDecoder.decodeEmbeddedArtwork(width, context, ArtworkUris.buildUri(context, track.getUri(), false, null));
                }
                catch (Exception e)
                {
                    // Any decode failure is logged and treated as no artwork, so the chain moves
                    // on to the image-file source.
                    ErrorLogger.log(e);
                    bitmap = null;
                }
            }

            if (bitmap != null)
            {
                // The source is recorded on the requested item, not on the paired track.
                control.setSource(ArtworkSource.EmbeddedResource);
            }

            return bitmap;
        }

        return null;
    }

    /**
     * Looks for an image in a directory tied to the item, prefers the file accepted by
     * PopupPredicate(1), and otherwise takes the first image listed. It decodes the file,
     * subsampling large files, and scales the result to a square.
     */
    private static Bitmap loadNearestImageFile(Context context, PlayerControls control, Size size, ArtworkSize artSize)
    {
        List<String> formats = ImageFormats.formats;

        // Without storage access no directory is read, so this source yields null.
        if (!StorageAccess.isGranted())
        {
            return null;
        }

        // Each kind resolves its directory through ImageFormats. An unknown kind, or a null or
        // empty result, skips the search.
        String baseDir = null;

        if (control instanceof Track)
        {
            baseDir = ImageFormats.findTrackImage(context, (Track) control);
        }
        else if (control instanceof Album)
        {
            baseDir = ImageFormats.findImage(context, (Album) control, ContentType.ContentByAlbum);
        }
        else if (control instanceof Artist)
        {
            baseDir = ImageFormats.findImage(context, (Artist) control, ContentType.ContentByArtist);
        }
        else if (control instanceof Album2)
        {
            // A folder's path is used directly as the directory to search.
            baseDir = ((Album2) control).path;
        }
        else if (control instanceof Genre)
        {
            baseDir = ImageFormats.findImage(context, (Genre) control, ContentType.ContentByGenre);
        }

        if (!TextUtils.isEmpty(baseDir))
        {
            // The directory is listed through ImageFileFilter, so only files that filter accepts
            // are candidates.
            File[] files = new File(baseDir).listFiles(new ImageFileFilter());
            File file = null;

            try
            {
                // If listing fails and returns null, Arrays.stream throws. The catch turns that
                // into no file rather than an error.
                Optional optional = Arrays.stream(files).filter(new PopupPredicate(1)).findFirst();
                file = (File) optional.orElse(null);

                // The first listed image is the fallback when no file passes the predicate. An
                // empty listing leaves file null.
                if (file == null && files.length > 0)
                {
                    file = files[0];
                }
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
                file = null;
            }

            if (file != null)
            {
                int width = size.getWidth();

                // Unlike embedded artwork, the first three sizes force the preset width whatever
                // was requested. Other sizes keep the requested width, or the default dimension
                // when it is zero.
                switch (artSize.ordinal())
                {
                    case 0:
                    {
                        width = 125;
                        break;
                    }

                    case 1:
                    {
                        width = 250;
                        break;
                    }

                    case 2:
                    {
                        width = 325;
                        break;
                    }
                }

                // Only a size outside 0 to 2, requested with width 0, reaches this default.
                if (width == 0)
                {
                    width = (int) context.getResources().getDimension(2131165348);
                }

                // The memory class is fetched once and stored on ServiceLocator, where -1 means
                // not yet known.
                if (ServiceLocator.memoryClass == -1)
                {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ServiceLocator.memoryClass = activityManager.getMemoryClass();
                }

                // files above this size are decoded with subsampling
                int memoryClass = ServiceLocator.memoryClass;
                long high = 100000L;
                long mid = 75000L;
                long big = 50000L;
                long small = 33333L;
                long fileSize = small;

                // Devices with more memory decode larger files in full. The limits are 100,000
                // bytes at a memory class of 256 or more, 75,000 at 192, 50,000 at 128, and 33,333
                // below that.
                if (memoryClass >= 256)
                {
                    fileSize = high;
                }
                else if (memoryClass >= 192)
                {
                    fileSize = mid;
                }
                else if (memoryClass >= 128)
                {
                    fileSize = big;
                }

                Bitmap bitmap = null;

                // Example: at a memory class of 192, an 80,000-byte file exceeds 75,000 and is
                // decoded with scaling, while a 60,000-byte file is decoded at full size.
                if (file.length() > fileSize)
                {
                    bitmap = PaintFactory.decodeScaled(file.getPath(), width, width);
                }
                else
                {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                }

                if (bitmap != null)
                {
                    Bitmap scaleBitmap = bitmap;
                    // Both decode paths end here, so the result is always exactly width by width.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);

                    // createScaledBitmap can return its input when no scaling is needed. The
                    // original is recycled only when a new bitmap replaced it, so the returned
                    // bitmap is never recycled.
                    if (scaleBitmap != bitmap)
                    {
                        scaleBitmap.recycle();
                    }
                }

                if (bitmap != null)
                {
                    // The source is recorded only on success. A failed decode leaves the item's
                    // source unchanged here, and fetchArtwork marks it Absent.
                    control.setSource(ArtworkSource.NearestImageFile);
                }

                return bitmap;
            }
        }

        return null;
    }

    /**
     * Looks up an album art path known to the media store for the item and decodes it.
     */
    private static Bitmap fetchArtFromMediaScanner(PlayerControls control, int width, int height)
    {
        // Uses the media cache's own context reference, not AlbumArtLoader.contextRef. Either can
        // be null independently.
        Context context = ReferenceUtils.get(mediaCache.contextRef);

        if (context == null || control == null)
        {
            return null;
        }

        String path = null;

        // First step: a path stored earlier under this item's position. A position of -1 skips it.
        if (control.getPosition() != -1)
        {
            path = mediaCache.cache.get(control.getPosition());
        }

        // Second step: the in-memory disc list. Only entries with a non-empty art path count, so a
        // name match without art is skipped.
        if (TextUtils.isEmpty(path))
        {
            Album album = null;
            ArrayList<Album> discs = AndroidUtils.discList;

            if (control instanceof Track)
            {
                if (discs != null && ((Track) control).album != null)
                {
                    for (Album disc : discs)
                    {
                        if (disc.name != null && disc.name.equals(((Track) control).album) && !TextUtils.isEmpty(disc.artPath))
                        {
                            album = disc;
                            break;
                        }
                    }
                }
            }
            else if (control instanceof Album)
            {
                if (!TextUtils.isEmpty(((Album) control).artPath))
                {
                    album = (Album) control;
                }
            }
            else if (control instanceof Artist)
            {
                if (discs != null && ((Artist) control).name != null)
                {
                    for (Album disc : discs)
                    {
                        if (disc.artist != null && disc.artist.equals(((Artist) control).name) && !TextUtils.isEmpty(disc.artPath))
                        {
                            album = disc;
                            break;
                        }
                    }
                }
            }

            if (album != null)
            {
                path = album.artPath;

                // The path is stored under the album id, so a later call whose item reports that
                // id as its position finds it in the first step.
                if (album.id != -1 && path != null && !path.trim().isEmpty())
                {
                    mediaCache.cache.put(album.id, path);
                }

                // The item is moved to the album's id, which fetchArtwork reads back as the cache
                // key.
                control.seekTo(album.id);
            }
        }

        // Third step, reached only if both earlier steps left the path empty: ask the media store,
        // with a query shaped to the item's kind. Any row found fills this holder.
        AlbumInfo missingArt = null;

        if (TextUtils.isEmpty(path))
        {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;

            if (contentResolver != null)
            {
                if (control instanceof Track)
                {
                    cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                            "_id",
                            "album_art",
                            "album",
                    }, "album=?", new String[]{
                            String.valueOf(((Track) control).album)
                    }, "album_key");

                    if (cursor != null)
                    {
                        if (cursor.moveToFirst())
                        {
                            missingArt = new AlbumInfo();
                            missingArt.id = cursor.getLong(cursor.getColumnIndex("_id"));
                            missingArt.artPath = cursor.getString(cursor.getColumnIndex("album_art"));
                        }

                        cursor.close();
                    }
                }
                else if (control instanceof Album)
                {
                    // Reaching this branch means the album's artPath was empty in the step above.
                    // This entry therefore carries the id for seekTo but leaves the path empty.
                    missingArt = new AlbumInfo(0);
                    missingArt.id = ((Album) control).id;
                    missingArt.source = ArtworkSource.MediaStore;
                    missingArt.artPath = ((Album) control).artPath;
                }
                else if (control instanceof Artist)
                {
                    // Only albums by this artist with a non-empty album_art are asked for.
                    // MediaQueries.sortOrder wraps the limit clause appended to the sort order.
                    cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                            "_id",
                            "album_art",
                            "album",
                    }, "artist=? AND album_art != \"\" ", new String[]{
                            String.valueOf(((Artist) control).name)
                    }, "album_key" + MediaQueries.sortOrder(" LIMIT 1"));

                    if (cursor != null)
                    {
                        if (cursor.moveToFirst())
                        {
                            missingArt = new AlbumInfo();
                            missingArt.id = cursor.getLong(cursor.getColumnIndex("_id"));
                            missingArt.artPath = cursor.getString(cursor.getColumnIndex("album_art"));
                        }

                        cursor.close();
                    }

                    // When the media store has no such album, the repository's albums for the
                    // artist are scanned for the first one with an art path.
                    if (missingArt == null)
                    {
                        MediaRepository repository = ServiceLocator.get(MediaRepository.class);

                        if (repository != null)
                        {
                            for (MediaItem mi : repository.getAlbums(ContentType.ContentByArtist, ((Artist) control).id))
                            {
                                if (mi instanceof Album)
                                {
                                    Album album = (Album) mi;

                                    if (!TextUtils.isEmpty(album.artPath))
                                    {
                                        missingArt = new AlbumInfo();
                                        missingArt.id = album.id;
                                        missingArt.artPath = album.artPath;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                else if (control instanceof Album2)
                {
                    Uri tableUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                    String[] columns = {
                            "_id",
                            "album_art",
                    };
                    String selection;
                    String[] args;
                    String order;

                    // From Android R on, the albums table is not filtered with a subquery. Album
                    // ids are collected from the media table first and passed as parameters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        ArrayList<Long> ids = new ArrayList<>();

                        // The LIKE pattern wraps the Album2 path in % wildcards, so any music file
                        // whose _data contains the path matches.
                        Cursor aC = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                                "album_id",
                        }, "_data LIKE ? AND is_music != 0 AND album_id IS NOT NULL", new String[]{
                                PrefsUtils.joinLike(new StringBuilder("%"), ((Album2) control).path, "%")
                        }, null);

                        if (aC != null)
                        {
                            if (aC.moveToFirst())
                            {
                                int albumIndex = aC.getColumnIndex("album_id");

                                do
                                {
                                    long albumId = aC.getLong(albumIndex);

                                    // Several files usually share an album, so ids are
                                    // deduplicated before they become parameters.
                                    if (!ids.contains(albumId))
                                    {
                                        ids.add(albumId);
                                    }
                                }
                                while (aC.moveToNext());
                            }

                            aC.close();
                        }

                        args = ids.stream().map(String::valueOf).toArray(String[]::new);
                        // One ? placeholder is generated per id. Example: ids [7, 12] give "_id IN
                        // (?,?)" with args {"7", "12"}.
                        selection = "_id IN (" + String.join(",", java.util.Collections.nCopies(ids.size(), "?")) + ") AND album_art IS NOT NULL";
                        order = "album_key";
                    }
                    else
                    {
                        args = new String[] {PrefsUtils.joinLike(new StringBuilder("%"), ((Album2) control).path, "%")};
                        selection = "_id IN (SELECT album_id FROM audio WHERE _data LIKE ? AND is_music != 0 AND album_id IS NOT NULL) AND album_art IS NOT NULL ";
                        order = "album_key limit 1";

                        // Before R, the subquery runs against the audio table. If the provider
                        // rejects the plain _id column, the selection is retried with _id
                        // qualified by album_info.
                        if (!MediaUtils.isQueryable(contentResolver, tableUri, columns, selection, args, order))
                        {
                            selection = "album_info._id IN (SELECT album_id FROM audio WHERE _data LIKE ? AND is_music != 0 AND album_id IS NOT NULL) AND album_art IS NOT NULL ";
                        }
                    }

                    cursor = contentResolver.query(tableUri, columns, selection, args, order);

                    if (cursor != null)
                    {
                        if (cursor.moveToFirst())
                        {
                            missingArt = new AlbumInfo();
                            missingArt.id = cursor.getLong(cursor.getColumnIndex("_id"));
                            missingArt.artPath = cursor.getString(cursor.getColumnIndex("album_art"));
                        }

                        cursor.close();
                    }
                }
                else if (control instanceof Genre)
                {
                    Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                    String[] columns = new String[] {
                            "_id",
                            "album_art",
                    };
                    String selection;
                    String[] selectionArgs;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        // On R and later, the album ids of the genre's members come from
                        // MediaQueries and are bound as one placeholder each, as in the Album2
                        // branch.
                        ArrayList<Long> ids = MediaQueries.queryGenreMemberIds(contentResolver, ((Genre) control).id, "album_id");
                        selectionArgs = ids.stream().map(String::valueOf).toArray(String[]::new);
                        selection = "_id IN (" + String.join(",", java.util.Collections.nCopies(ids.size(), "?")) + ")";
                    }
                    else
                    {
                        selectionArgs = new String[]{String.valueOf(((Genre) control).id)};
                        selection = "_id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) AND album_art IS NOT NULL ";

                        // The same probe-and-requalify fallback as in the Album2 branch is used
                        // for older providers.
                        if (!MediaUtils.isQueryable(contentResolver, uri, columns, selection, selectionArgs, null))
                        {
                            selection = "album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?) AND album_art IS NOT NULL ";
                        }
                    }

                    cursor = contentResolver.query(uri, columns, selection, selectionArgs, null);

                    if (cursor != null)
                    {
                        if (cursor.moveToFirst())
                        {
                            missingArt = new AlbumInfo();
                            missingArt.id = cursor.getLong(cursor.getColumnIndex("_id"));
                            missingArt.artPath = cursor.getString(cursor.getColumnIndex("album_art"));
                        }

                        cursor.close();
                    }
                }
            }
        }

        if (missingArt != null)
        {
            path = missingArt.artPath;

            // A non-blank path is stored under its album id. The item is then moved to that id,
            // whether or not a path was found.
            if (missingArt.id != -1 && path != null && !path.trim().isEmpty())
            {
                mediaCache.cache.put(missingArt.id, path);
            }
            control.seekTo(missingArt.id);
        }

        // No step produced a path, so there is nothing to decode.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path))
        {
            return null;
        }

        // If either dimension is zero, both become the default dimension, so the output is square.
        if (width == 0 || height == 0)
        {
            width = height = (int) context.getResources().getDimension(2131165348);
        }

        // decodeScaled reduces the decode toward the target size. The exact resize to width by
        // height follows, with the intermediate bitmap recycled only if a new one replaced it.
        Bitmap scaledBitmap = PaintFactory.decodeScaled(path, width, height);
        Bitmap selectedBitmap = null;

        if (scaledBitmap != null)
        {
            selectedBitmap = Bitmap.createScaledBitmap(scaledBitmap, width, height, true);

            if (scaledBitmap != selectedBitmap)
            {
                scaledBitmap.recycle();
            }
        }

        if (selectedBitmap != null)
        {
            // The source is marked MediaStore only when a bitmap was actually produced.
            control.setSource(ArtworkSource.MediaStore);
        }

        return selectedBitmap;
    }
}
