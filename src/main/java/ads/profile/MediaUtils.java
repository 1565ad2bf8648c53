/*
 * Static helpers grouped with stub SkinMetrics getters. They cover fallback text for blank values,
 * mapping split-APK file names to split names, writing and reading playlist rows in SQLite,
 * locating an embedded metadata table inside a memory-mapped font, and a compact chained hash
 * table. The hash-table helpers share one layout. The bucket table, a byte[], short[] or int[]
 * from newTable, holds 1-based entry indexes with 0 meaning empty. Each entries[i] packs a hash
 * prefix in the bits above mask and the 1-based link to the next entry in the bits under mask.
 */
package ads.profile;

import app.core.ReferenceUtils;

import playlist.PlaylistEntry;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class MediaUtils implements SkinMetrics {

    /**
     * Static field with no initializer, so it is null until something assigns it, and
     * valueOrDefault then returns null.
     */
    public static String unknownText;

    /**
     * Returns value unchanged unless it is null, blank after trimming, or exactly "<unknown>". For
     * example, "  " and "<unknown>" both give unknownText, while " x " is returned with its
     * spaces.
     */
    public static String valueOrDefault(String value) {
        if (value != null && !value.trim().isEmpty() && !value.equals("<unknown>")) {
            return value;
        }
        return unknownText;
    }

    /**
     * Called when a popup, dialog or sheet closes (the original body is lost): drops the entries
     * of the live-screen registry (MiscUtils.activityRefs and fragmentRefs) whose screen the
     * collector has already cleared, so the lists do not keep growing.
     */
    public static void disposeCachedViews() {
        java.util.List[] registries = {app.util2.MiscUtils.activityRefs, app.util2.MiscUtils.fragmentRefs};
        for (java.util.List registry : registries) {
            if (registry != null) {
                // Removes null slots as well as references whose referent is gone; every non-null
                // element is cast to java.lang.ref.Reference.
                registry.removeIf(reference -> reference == null || ((java.lang.ref.Reference) reference).get() == null);
            }
        }
    }

    /**
     * Maps a split APK file name to its split name. "feature-xxhdpi_2.apk" becomes
     * "feature.config.xxhdpi", "feature-master.apk" becomes "feature", and "base-master.apk"
     * becomes "".
     */
    public static String splitNameFromApk(File file) {
        if (!file.getName().endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }
        // Strips ".apk" together with an optional "_digits" tail, so "base-en_3.apk" becomes
        // "base-en".
        String name = file.getName().replaceFirst("(_\\d+)?\\.apk", "");
        if (!name.equals("base-master") && !name.equals("base-main")) {
            if (name.startsWith("base-")) {
                // Replaces every "base-" occurrence, not only the prefix, e.g. "base-xxhdpi"
                // becomes "config.xxhdpi".
                return name.replace("base-", "config.");
            }
            // Each hyphen becomes ".config.", then a trailing master or main config is dropped:
            // "feature-master" becomes "feature.config.master", then "feature".
            return name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
        }
        return "";
    }

    /**
     * Writes one playlist row per call, copying each entry field into its underscored column. The
     * boolean is stored as 1 or 0 and the origin type as its enum ordinal, so reordering that enum
     * changes what stored rows mean.
     */
    public static void insertPlaylistEntry(PlaylistEntry entry, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(entry.id));
        values.put("_music_id", Long.valueOf(entry.musicId));
        values.put("_title", entry.title);
        values.put("_album", entry.album);
        values.put("_artist", entry.artist);
        values.put("_duration", Long.valueOf(entry.duration));
        values.put("_year", Integer.valueOf(entry.year));
        values.put("_play_twice", Integer.valueOf(entry.playTwice ? 1 : 0));
        values.put("_album_order", Integer.valueOf(entry.albumOrder));
        values.put("_file_path", entry.filePath);
        values.put("_origin_type", Integer.valueOf(entry.originType.ordinal()));
        database.insert("playlist", null, values);
    }

    public static void addSuppressed(Throwable throwable, Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        // The identity check keeps a throwable from being added to itself, which
        // Throwable.addSuppressed rejects with IllegalArgumentException.
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    public static void checkNonNegative(String name, long value) {
        // Zero passes. ("count", -3) throws with the message "count (-3) must be >= 0".
        if (value < 0) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        }
    }

    public static void collectFilePaths(SQLiteDatabase database, String table, HashSet paths) {
        // The SQL filter drops NULL paths, the length check below drops empty strings, and
        // duplicates collapse in the set.
        Cursor query = database.query(table, new String[]{"_file_path"}, "_file_path IS NOT NULL", null, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    do {
                        String string = query.getString(0);
                        if (string != null && string.length() > 0) {
                            paths.add(string);
                        }
                    } while (query.moveToNext());
                }
            } catch (Throwable throwable) {
                // Closes the cursor before rethrowing so a failure while reading does not leak it;
                // the normal path closes it below.
                query.close();
                throw throwable;
            }
        }
        if (query != null) {
            query.close();
        }
    }

    public static boolean containsId(i4.ItemList items, long id) {
        // Linear scan that gives false for an empty list. Each element is cast to MediaItem.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            if (((app.render.MediaItem) iterator.next()).getId() == id) {
                return true;
            }
        }
        return false;
    }

    public static Object newTable(int size) {
        // Accepts only powers of two from 2 to 2^30. 6 fails because highestOneBit(6) is 4.
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + size);
        }
        // Picks the narrowest element type for the size: 256 gives byte[256], 512 gives
        // short[512], and 131072 gives int[131072].
        if (size <= 256) {
            return new byte[size];
        }
        if (size <= 65536) {
            return new short[size];
        }
        return new int[size];
    }

    public float getTileWidth() {
        throw null;
    }

    public float getTileHeight() {
        throw null;
    }

    public float getSlotWidth() {
        throw null;
    }

    public float getSlotHeight() {
        throw null;
    }

    public float getRowWidth() {
        throw null;
    }

    public float getRowHeight() {
        throw null;
    }

    public static int maskedReplace(int value, int bits, int mask) {
        // Keeps value's bits outside mask and takes bits' bits inside it, e.g. value 0xF0F, bits
        // 0x005 and mask 0x00F give 0xF05.
        return (value & ~mask) | (bits & mask);
    }

    public static void refreshDelegates() {
        // Does nothing while the flag is off. Otherwise it skips null dereference results and
        // refreshes only delegates whose class implements Refreshable.
        if (settings.FeatureFlags.isEnabled()) {
            Iterator iterator = common.CommonUtils.delegateRefs.iterator();
            while (iterator.hasNext()) {
                delegate.Delegate item = (delegate.Delegate) ReferenceUtils.dereference((SoftReference) iterator.next());
                if (item != null && media.Refreshable.class.isAssignableFrom(item.getClass())) {
                    ((media.Refreshable) item).refresh();
                }
            }
        }
    }

    public static metadata.MetadataTable readMetadata(MappedByteBuffer mappedBuffer) throws IOException {
        // Works on a duplicate so position moves here do not disturb the caller's buffer. Font
        // headers are big-endian.
        ByteBuffer duplicate = mappedBuffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        // Skips the 4-byte version field.
        duplicate.position(duplicate.position() + 4);
        // Unsigned 16-bit table count; more than 100 is treated as unreadable.
        int tableCount = duplicate.getShort() & 65535;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips the remaining 6 header bytes so reading starts at the first 16-byte directory
        // record.
        duplicate.position(duplicate.position() + 6);
        long metaOffset;
        int index = 0;
        // Locate the 'meta' table in the font's table directory
        while (true) {
            if (index >= tableCount) {
                metaOffset = -1;
                break;
            }
            int tag = duplicate.getInt();
            duplicate.position(duplicate.position() + 4);
            // Each record is tag, checksum, offset and length; only the tag and the offset, read
            // as unsigned 32-bit, are kept.
            metaOffset = ((long) duplicate.getInt()) & 4294967295L;
            duplicate.position(duplicate.position() + 4);
            if (1835365473 == tag) {
                break;
            }
            index++;
        }
        if (metaOffset == -1) {
            throw new IOException("Cannot read metadata.");
        }
        // Net effect is an absolute move to metaOffset.
        duplicate.position(duplicate.position() + ((int) (metaOffset - ((long) duplicate.position()))));
        // Skips 12 bytes of the meta table header to reach its data-map count.
        duplicate.position(duplicate.position() + 12);
        long entryCount = ((long) duplicate.getInt()) & 4294967295L;
        for (int entry = 0; ((long) entry) < entryCount; entry++) {
            int tag = duplicate.getInt();
            // Each map holds a tag, an offset relative to the meta table and a length; the length
            // is read and discarded.
            long dataOffset = ((long) duplicate.getInt()) & 4294967295L;
            duplicate.getInt();
            // Only the two accepted tags are used, and the first match returns.
            if (1164798569 != tag && 1701669481 != tag) {
                continue;
            }
            // The map offset is relative to the meta table, e.g. meta at 0x400 with dataOffset
            // 0x20 gives absolute 0x420.
            duplicate.position((int) (dataOffset + metaOffset));
            metadata.MetadataTable table = new metadata.MetadataTable();
            // The payload is little-endian, unlike the font headers, so the byte order switches
            // before it is read.
            duplicate.order(ByteOrder.LITTLE_ENDIAN);
            // Absolute reads leave position alone. If the int at 0x420 is 12, the root is at
            // 0x42C; if the int there is 8, vtableStart is 0x424, whose short is the vtable size.
            int rootOffset = duplicate.getInt(duplicate.position());
            int position = duplicate.position() + rootOffset;
            table.buffer = duplicate;
            table.position = position;
            table.vtableStart = position - duplicate.getInt(position);
            table.vtableSize = ((ByteBuffer) table.buffer).getShort(table.vtableStart);
            return table;
        }
        // Reached when no map carries an accepted tag, including when there are zero maps.
        throw new IOException("Cannot read metadata.");
    }

    // Unlinks the matching entry from its bucket chain; returns its index, or -1 if absent.
    public static int removeFromTable(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = common.CommonUtils.hash(key);
        // With mask 7 and hash 0x2B, the bucket is 3 and the prefix compared against each entry is
        // 0x28.
        int bucket = hash & mask;
        int next = tableGet(bucket, table);
        if (next != 0) {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            int previous = -1;
            while (true) {
                // Links are 1-based so 0 can mean empty; subtracting one gives the entries index.
                next--;
                int entry = entries[next];
                // The prefix compare is a cheap filter before the equals calls, and a null values
                // array matches on key only.
                if ((entry & hashPrefixMask) == hashPrefix && common.CommonUtils.equal(key, keys[next]) && (values == null || common.CommonUtils.equal(value, values[next]))) {
                    int successor = entry & mask;
                    if (previous == -1) {
                        // The match is the chain head, so the bucket points straight at its
                        // successor, and 0 empties the bucket. For example, table[3]=2 and
                        // entries[1]=0x28|5 give table[3]=5 and return 1.
                        tableSet(bucket, successor, table);
                        return next;
                    }
                    // Splices the entry out of the middle: the predecessor's link bits take the
                    // successor while its hash prefix stays.
                    entries[previous] = maskedReplace(entries[previous], successor, mask);
                    return next;
                }
                int successor = entry & mask;
                if (successor == 0) {
                    return -1;
                }
                previous = next;
                next = successor;
            }
        }
        return -1;
    }

    /**
     * Byte and short values are masked to 0xff and 0xffff so links up to 255 or 65535 do not read
     * as negative.
     */
    public static int tableGet(int index, Object table) {
        if (table instanceof byte[]) {
            return ((byte[]) table)[index] & 0xff;
        }
        return table instanceof short[] ? ((short[]) table)[index] & 65535 : ((int[]) table)[index];
    }

    /**
     * Narrowing casts keep the low 8 or 16 bits, which tableGet reads back unsigned. The array
     * must be one that newTable created.
     */
    public static void tableSet(int index, int value, Object table) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) value;
        } else {
            if (table instanceof short[]) {
                ((short[]) table)[index] = (short) value;
                return;
            }
            ((int[]) table)[index] = value;
        }
    }

    /**
     * Gives true when the resolver returns a cursor, which is closed at once, and false when it
     * returns null. SQLiteException and IllegalArgumentException are logged and give false, unless
     * close threw them after queried was already set.
     */
    public static boolean isQueryable(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean queried = false;
        try {
            Cursor query = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
            if (query != null) {
                queried = true;
                query.close();
                return true;
            }
            return false;
        } catch (SQLiteException exception) {
            Object[] args = new Object[0];
            app.logging.ErrorLogger.logger.warn("Query verification failed due to SQLiteException.", args);
        } catch (IllegalArgumentException exception) {
            app.logging.ErrorLogger.logException(exception);
        }
        return queried;
    }

    /**
     * Retries compareAndSet while the field still holds expected by identity, so a spurious
     * failure is retried. Gives false once another value is seen.
     */
    public static boolean casField(AtomicReferenceFieldUpdater updater, Object target, Object expected, Object update) {
        while (true) {
            if (updater.compareAndSet(target, expected, update)) {
                return true;
            }
            Object current = updater.get(target);
            if (current != expected) {
                if (updater.get(target) != expected) {
                    return false;
                }
            }
        }
    }

    /**
     * Depends on AnimationMode declaration order. Ordinal 0 or anything past 4 gives 0.
     */
    public static float angleFor(model.AnimationMode preset) {
        switch (preset.ordinal()) {
            case 1:
                return 18.0f;
            case 2:
                return 22.5f;
            case 3:
                return 30.0f;
            case 4:
                return 36.0f;
            default:
                return 0.0f;
        }
    }

    @Override
    public float getScale() {
        throw null;
    }
}
