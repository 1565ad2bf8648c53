/*
 * Static media helpers: expanding playlist files into a CoverPool of Tracks, picking a Renderer by
 * orientation and color scheme, and little-endian byte and zlib stream utilities. Playlist
 * expansion is mutually recursive. readMediaFile picks a link parser from the playlist type and
 * passes the parsed entries to resolveMediaPaths. That method turns each entry into a MediaItem
 * and either calls readMediaFile one level deeper for a nested playlist or asks the MediaResolver
 * registered in ServiceLocator for a Track. deflate and inflateStream each create and end their
 * own Deflater or Inflater, and the byte helpers keep no state between calls.
 */
package app.media;

import app.R;
import app.audio.MediaItem;
import app.audio.MediaResolver;
import app.core.AppUtils;
import app.core.ReferenceUtils;
import app.resolve.ResolvedPackage;
import app.ui.TrackInfo;
import app.util2.MiscUtils;
import app.utils.ToastPosition;
import app.wheel.WheelRenderer;

import parsing.LinkParser;

import linear.BarRenderer;
import linear.LineRenderer;

import circular.WheelBarRenderer;
import circular.WheelLineRenderer;

import app.text.StringFormatter;

import loader.ElementFactory;

import ui.meter.Renderer;

import i4.CoverPool;

import link.parse.FileUriPathExtractor;
import link.parse.PlaylistType;
import link.parse.LocationLinkParser;
import link.parse.NonEmptyLinkFilter;
import link.parse.RefLinkParser;

import app.artwork.ArtworkUris;

import ui.renderer.CompactRenderer;

import app.logging.ErrorLogger;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.model.Track;

import app.display.ColorScheme;
import app.display.Orientation;

import app.locator.ServiceLocator;

public final class MediaUtils implements ElementFactory {
    /**
     * Checks only the first length entries, and the exception message carries the index of the
     * first null found. A length beyond array.length throws ArrayIndexOutOfBoundsException.
     */
    public static void requireNonNullElements(int length, Object[] array) {
        for (int i = 0; i < length; ++i) {
            if (array[i] == null) {
                throw new NullPointerException(StringFormatter.format("at index ", i));
            }
        }
    }

    /**
     * Returns true unconditionally, so isPremium, which delegates here, also always returns true.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isPremium() {
        return isEnabled();
    }

    /**
     * Compresses at level 1, the fastest Deflater setting, into an in-memory zlib stream.
     */
    public static byte[] deflate(final byte[] array) throws IOException {
        final Deflater compress = new Deflater(1);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the stream at the end of this block finishes the deflater and writes the
        // trailer, so toByteArray afterwards sees the complete output.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, compress)) {
            deflaterOutputStream.write(array);
        }
        finally {
            // DeflaterOutputStream does not end a Deflater that was passed in, so end() here frees
            // its native memory, even when write throws.
            compress.end();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Horizontal orientation picks the linear renderers and any other orientation picks the
     * circular ones. Within each, ColorScheme ordinal 1 gives the line renderer, 2 gives the bar
     * renderer, and any other ordinal gives the compact or wheel renderer, so reordering
     * ColorScheme constants changes which renderer is built.
     */
    public static Renderer createProcessor(final Context context, final Orientation orientation, final ColorScheme mode) {
        Renderer renderer;
        if (orientation == Orientation.Horizontal) {
            final int n = mode.ordinal();
            if (n != 1) {
                if (n != 2) {
                    // Only this renderer and the wheel renderer below get their level and time
                    // arrays here, each with two slots, before the context is attached.
                    final CompactRenderer compactRenderer2 = new CompactRenderer();
                    renderer = compactRenderer2;
                    compactRenderer2.levels = new byte[2];
                    compactRenderer2.lastTimes = new long[2];
                    compactRenderer2.lastChangeTimes = new long[2];
                }
                else {
                    renderer = new BarRenderer();
                }
            }
            else {
                renderer = new LineRenderer();
            }
        }
        else {
            final int n2 = mode.ordinal();
            if (n2 != 1) {
                if (n2 != 2) {
                    final WheelRenderer wheelRenderer = new app.wheel.WheelRendererBase();
                    renderer = wheelRenderer;
                    wheelRenderer.levels = new byte[2];
                    wheelRenderer.lastUpdate = new long[2];
                    wheelRenderer.lastChange = new long[2];
                }
                else {
                    renderer = new WheelBarRenderer();
                }
            }
            else {
                renderer = new WheelLineRenderer();
            }
        }
        // Every branch reaches this line, so each renderer has the context attached before it is
        // returned.
        renderer.attachContext(context);
        return renderer;
    }

    public static ArrayList createDefaultItems() {
        final ArrayList<ResolvedPackage> list = new ArrayList<ResolvedPackage>();
        list.add(new ResolvedPackage());
        return list;
    }

    /**
     * Hands the instance, the name "makePathElements" and x to ReflectionCalls.callMethod, and
     * casts whatever it returns to Object[].
     */
    @Override
    public Object[] makePathElements(Object instance, ArrayList x, ArrayList y) {
        return (Object[]) loader.ReflectionCalls.callMethod(instance, "makePathElements", Object[].class, List.class, x);
    }

    /**
     * Returns null for a non-playlist item, for too deep a nesting, for a missing file or after
     * any exception. Otherwise returns the pool built from the playlist's entries.
     */
    public static CoverPool readMediaFile(Context context, MediaItem mediaItem, int nestLevel) {
        try {
            PlaylistType linkType = MiscUtils.getPlaylistType(mediaItem);
            if (linkType == PlaylistType.NONE) {
                return null;
            }
            else if (nestLevel > 3) {
                return null;
            }
            else {
                File file = new File((String) mediaItem.path);
                if (!file.exists()) {
                    // The path is URL-decoded only for the toast text. A path that cannot be
                    // decoded throws, and the catch below logs it and returns null.
                    AppUtils.showToastAt(context, String.format(context.getString(R.string.playlist_not_found),
                            URLDecoder.decode((String) mediaItem.path, "UTF-8")), ToastPosition.Bottom);
                    return null;
                }

                // Relative entries in the playlist are resolved against this directory in
                // resolveMediaPaths.
                String parent = file.getParent();
                LinkParser linkParser = null;
                // The PlaylistType ordinal selects the parser: 1 and 2 share NonEmptyLinkFilter, 3
                // uses FileUriPathExtractor, 4 uses RefLinkParser and 5 uses LocationLinkParser.
                switch(linkType.ordinal()) {
                    case 1:
                    case 2:
                        linkParser = new NonEmptyLinkFilter(15);
                    break;

                    case 3:
                        linkParser = new FileUriPathExtractor(15);
                    break;

                    case 4:
                        linkParser = new RefLinkParser(16);
                    break;

                    case 5:
                        linkParser = new LocationLinkParser(16);
                    break;
                }

                // Any other ordinal leaves the parser null. resolveMediaPaths then gets a null
                // list and returns an empty pool, not null.
                List linkResults = linkParser != null ? linkParser.parse(mediaItem) : null;
                return resolveMediaPaths(context, parent, linkResults, nestLevel);
            }
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return null;
    }

    /**
     * Joins the lyrics label, the artist and the title in a random order, with a null tag becoming
     * an empty token. Because of this, the result always holds exactly two spaces. Null context or
     * tagsInfo throws from the Intrinsics checks.
     */
    public static String shuffleTagsText(Context context, TrackInfo tagsInfo) {
        final String s = "";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tagsInfo, "tagsInfo");
        String lyricsText;
        try {
            lyricsText = context.getString(R.string.bottom_sheet_lyrics);
            Intrinsics.checkNotNullExpressionValue(lyricsText, "context.getString(R.string.bottom_sheet_lyrics)");
            // On an odd millisecond the label is lowercased in the default locale, so repeated
            // calls may differ in case as well as in order.
            if (System.currentTimeMillis() % 2 != 0) {
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                lyricsText = lyricsText.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lyricsText, "this as java.lang.String).toLowerCase(locale)");
            }
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
            lyricsText = "";
        }
        final String tagArtist = tagsInfo.artist;
        String artistText = tagArtist;
        if (tagArtist == null) {
            artistText = s;
        }
        final String tagTitle = tagsInfo.title;
        String titleText = s;
        if (tagTitle != null) {
            titleText = tagTitle;
        }
        final List tokens = Arrays.asList(new String[]{lyricsText, artistText, titleText});
        Intrinsics.checkNotNullExpressionValue(tokens, "asList(this)");
        final Iterable iterable = tokens;
        // Seeding from the clock gives a new order per call. For example, "Lyrics", "A" and "T"
        // can come out as any of six strings, such as "T Lyrics A".
        final Random random = new Random(System.currentTimeMillis());
        final ArrayList tokenList;
        if (iterable instanceof Collection) {
            tokenList = new ArrayList((Collection) iterable);
        }
        else {
            tokenList = new ArrayList();
            CollectionsKt.toCollection(iterable, tokenList);
        }
        Collections.shuffle(tokenList, random);
        return tokenList.get(0).toString() + " " + tokenList.get(1).toString() + " " + tokenList.get(2).toString();
    }

    /**
     * Returns an empty pool for a null list. Entries whose resolver is missing or returns null are
     * dropped without notice.
     */
    public static CoverPool resolveMediaPaths(Context context, String rootPath, List paths, int nestLevel) {
        CoverPool coverPool = new CoverPool();
        if (paths != null) {
            for (String keyExtension : (List<String>) paths) {
                MediaItem mediaItem;
                Uri fileUri;

                // Entries starting with "content" are kept as URIs, and their file path is looked
                // up through ArtworkUris.
                if (keyExtension.startsWith("content")) {
                    fileUri = Uri.parse(keyExtension);
                    mediaItem = new MediaItem(0);
                    mediaItem.uri = fileUri;
                    mediaItem.path = ArtworkUris.resolvePath(context, fileUri, true, null);
                }
                else {
                    // Backslash separators are turned into slashes so File can split them. For
                    // example, "Album\01.mp3" with rootPath "/sdcard/Music" resolves to
                    // "/sdcard/Music/Album/01.mp3".
                    keyExtension = keyExtension.replace("\\", "/");
                    // A file: URI (an XSPF location) names its path, absolute as it is.
                    if (keyExtension.startsWith("file:")) keyExtension = Uri.parse(keyExtension).getPath();
                    File pathFile = new File(keyExtension);
                    // With a null rootPath, new File(null, child) is the same as new File(child),
                    // so the relative path stays as it is.
                    if (!pathFile.isAbsolute()) {
                        pathFile = new File(rootPath, keyExtension);
                    }

                    fileUri = Uri.fromFile(pathFile);
                    mediaItem = new MediaItem(fileUri, 0, pathFile.getPath());
                }

                // Nested playlists are expanded recursively
                if (MiscUtils.getPlaylistType(mediaItem) != PlaylistType.NONE) {
                    // The nested read gets nestLevel + 1, which is what lets readMediaFile's depth
                    // limit stop runaway recursion. The playlist entry itself is never added as a
                    // track.
                    CoverPool nestedContent = readMediaFile(context, mediaItem, nestLevel + 1);
                    if (nestedContent != null) {
                        coverPool.addAll(nestedContent);
                    }
                    continue;
                }

                // The resolver is looked up for each entry. Without a registered one, only nested
                // playlists add anything to the pool.
                MediaResolver nestedResolver = (MediaResolver) ServiceLocator.get(MediaResolver.class);
                Track mediaEntry = null;
                if (nestedResolver != null) {
                    mediaEntry = nestedResolver.createItem(context, mediaItem);
                }
                if (mediaEntry != null) {
                    coverPool.add(mediaEntry);
                }
            }
        }
        return coverPool;
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. An early end of stream
     * throws IllegalStateException with the requested length. A length of 0 returns an empty array
     * without reading.
     */
    public static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = in.read(bytes, offset, length - offset);
            if (read < 0) {
                throw new IllegalStateException(StringFormatter.format("Not enough bytes to read: ", length));
            }
            offset += read;
        }
        return bytes;
    }

    /**
     * One 32-bit mixing step: multiply by 0xcc9e2d51, rotate left 15, multiply by 461845907.
     * Products are taken in long and cast to int, which keeps the low 32 bits, the same as int
     * overflow. murmurMix(0) is 0.
     */
    public static int murmurMix(int k1) {
        return (int) (Integer.rotateLeft((int) (0xcc9e2d51L * k1), 15) * 461845907L);
    }

    /**
     * Reads exactly totalBytes of compressed data from in and inflates them into a new bufferSize
     * array, which is returned whole whatever the decompressed length. bufferSize must be at least
     * the decompressed size, or the inflater cannot finish and the method throws.
     */
    public static byte[] inflateStream(FileInputStream in, int totalBytes,
                                       int bufferSize) throws IOException {
        Inflater decompresser = new Inflater();
        try {
            byte[] buffer = new byte[bufferSize];
            byte[] output = new byte[2048];
            int totalBytesRead = 0;
            int outputIndex = 0;

            while (!decompresser.finished() && !decompresser.needsDictionary()
                    && totalBytesRead < totalBytes) {
                // Despite its name, output holds compressed input. Each read is capped at the
                // bytes still due, so for totalBytes 5000 the reads are 2048, 2048 and 904, and
                // nothing past totalBytes is consumed.
                int bytesRead = in.read(output, 0,
                        Math.min(output.length, totalBytes - totalBytesRead));
                if (bytesRead < 0) {
                    throw new IllegalStateException(
                            "Invalid zip data. Stream ended after $totalBytesRead " +
                                    "bytes. Expected " + totalBytes + " bytes");
                }

                // Each chunk is fed to the inflater once, and the decompressed bytes are appended
                // at outputIndex.
                decompresser.setInput(output, 0, bytesRead);
                try {
                    int decompressedByteCount =
                            decompresser.inflate(buffer, outputIndex,
                                    buffer.length - outputIndex);

                    outputIndex += decompressedByteCount;
                    totalBytesRead += bytesRead;

                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }

            // The loop also stops when the inflater finishes or needs a dictionary, so a
            // compressed stream ending before totalBytes lands here and throws.
            if (totalBytesRead != totalBytes) {
                throw new IllegalStateException(
                        "Didn't read enough bytes during decompression." +
                                " expected=" + totalBytes + " actual=" +
                                totalBytesRead);
            }

            // Reached only after exactly totalBytes were read. The data must still form one
            // complete deflate stream.
            if (!decompresser.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }

            return buffer;
        } finally {
            // Releases the Inflater's native memory on every path, including the exceptions thrown
            // above.
            decompresser.end();
        }
    }

    /**
     * Assembles byteCount bytes little-endian. For example, bytes 0x34 then 0x12 give 0x1234 =
     * 4660. byteCount must stay at most 8, because Java masks long shift distances to 6 bits.
     */
    public static long readUnsignedLong(InputStream in, int byteCount)
            throws IOException {
        byte[] buffer = readFully(in, byteCount);

        long result = 0;
        for (int i = 0; i < byteCount; i++) {
            result += ((long) buffer[i] & 0xFF) << (i * 8);
        }
        return result;
    }

    /**
     * Writes the low byteCount bytes of value, least significant first, and drops higher bits. For
     * example, 0x1234 with count 2 writes 0x34 then 0x12.
     */
    public static void writeUnsignedLong(ByteArrayOutputStream out, long value,
                                          int byteCount) throws IOException {
        byte[] buffer = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            long byteValue = (value >> (i * 8)) & 0xFF;
            buffer[i] = (byte) byteValue;
        }
        out.write(buffer);
    }


    /**
     * Only the low 16 bits are kept. For example, 70000 (0x11170) writes 0x70 then 0x11.
     */
    public static void writeShort(ByteArrayOutputStream out, int value)
            throws IOException {
        writeUnsignedLong(out, value, 2);
    }
}
