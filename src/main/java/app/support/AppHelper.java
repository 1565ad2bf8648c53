/*
 * Static helpers for a music player covering several areas. They rethrow a failed Outcome, run
 * background work on a lazily built single-thread executor, and pick plural and gender word forms
 * by locale. They also check index and range arguments, delete and look up user playlists in
 * SQLite, and hit-test points against squares, circles and rectangles. External vinyl packs are
 * read from content providers by their authority: a /package row, a /vinyls list and /images
 * blobs. createThemedView builds one of three turntable views around the track of the cached main
 * screen.
 */
package app.support;

import app.assetpack.WorkerThreadFactory;
import app.checks.NullChecks;
import app.compat.DrawableManager;
import app.compat.HintProvider;
import app.core.AppUtils;
import app.database.Analytics;
import app.items.BaseItem;
import app.layer.ShadowLayer;
import app.layer.SleeveLayer;
import i4.CoverPool;
import app.model.Album;
import app.model.Track;
import app.playlist.PlaylistActions;
import app.resolve.ProviderEntry;
import app.result.Outcome;
import app.screen.ScreenBase;
import app.util.TaggedPair;
import app.prefs.PlayerSettings;
import app.share.ShareType;
import provider.ProviderSource;
import app.state.SharedState;
import app.text.Strings;
import app.scene.ViewConfig;
import app.turntable.TurntableCoverStack;
import app.turntable.TurntableDiscLayer;
import app.turntable.TurntableSleeveStack;
import app.util.AppUtil;
import app.util2.MiscUtils;
import app.vinyl.DrawListener;
import model.ColorMode;
import app.model.RecordFormat;
import model.RpmSpeed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Playlist, string, hit-test and vinyl-pack helpers; mode is the value given to the constructor
 * (8 or another value), kept for the instance.
 */
public class AppHelper {

    /**
     * Created on the first getExecutor call and then reused by every caller in the process.
     */
    public static ThreadPoolExecutor executor;
    public final int mode;

    public static SharedState sharedHolder;

    public AppHelper(int i) {
        this.mode = i;
    }

    /**
     * When obj is an Outcome.Failure, its stored exception is thrown as is, checked or not. Any
     * other object, including null, returns normally. The catch also receives the throw from the
     * line above and passes the same throwable on through sneakyThrow, so no checked exception has
     * to be declared.
     */
    public static final void throwIfFailure(Object obj) {
        try {
            if (obj instanceof Outcome.Failure) {
                throw ((Outcome.Failure) obj).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The pool has one thread and an unbounded queue, so submitted tasks run one at a time in
     * order. allowCoreThreadTimeOut lets that single core thread end after 10 idle seconds; the
     * next task starts a new one.
     */
    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new WorkerThreadFactory(1));
            executor = threadPoolExecutor;
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public void setDeferred(boolean z) {
    }

    /**
     * i is the count, i2 the form for a final 1, i3 the form for 2 to 4, and i4 the rest. Under
     * ru, uk or sr, a tens digit of 1 always picks i4, so 11 to 19 give i4. Otherwise the last
     * digit decides: 21 gives i2, 23 gives i3 and 25 gives i4. Other languages take i2 only for
     * exactly 1, i3 for 2 to 4, and i4 for 0, negatives and 5 or more. With z true the count and a
     * space are put in front, as in "3 " plus the text.
     */
    public static String getPluralString(Context context, int i, int i2, int i3, int i4, boolean z) {
        String language = Locale.getDefault().getLanguage();
        String string = language.equals("ru") || language.equals("uk") || language.equals("sr") ? i % 100 / 10 == 1 ? context.getString(i4) : i % 10 == 1 ? context.getString(i2) : (i % 10 <= 1 || i % 10 >= 5) ? context.getString(i4) : context.getString(i3) : i == 1 ? context.getString(i2) : (i <= 1 || i >= 5) ? context.getString(i4) : context.getString(i3);
        return z ? Integer.toString(i) + " " + string : string;
    }

    /**
     * Passes three fixed string resource ids to getPluralString as the forms for one, few and many
     * tracks.
     */
    public static String getTrackCountString(Context context, int i, boolean z) {
        return getPluralString(context, i, 2131886691, 2131886693, 2131886694, z);
    }

    /**
     * Builds the message for a position outside 0..size. A negative index is reported first, and a
     * negative size throws instead of returning. Otherwise it assumes index is greater than size,
     * which is the only other way checkPositionIndex calls it.
     */
    public static String positionIndexMessage(String desc, int index, int size) {
        if (index < 0) {
            return AppUtil.formatMessage("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException(Strings.concat("negative size: ", size));
        } else {
            return AppUtil.formatMessage("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * The message is formatted only when the check fails, so a passing check costs no string work.
     */
    public static void checkArgument(boolean isValid, String errorMessage, long arg1) {
        if (!isValid) {
            throw new IllegalArgumentException(AppUtil.formatMessage(errorMessage, arg1));
        }
    }

    /**
     * Valid indexes are 0 to size-1. For example, index 3 with size 3 throws "must be less than
     * size (3)". A non-negative index with a negative size always fails the range test and ends in
     * IllegalArgumentException.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            if (index < 0) {
                throw new IndexOutOfBoundsException(AppUtil.formatMessage("%s (%s) must not be negative", "index", index));
            } else if (size < 0) {
                throw new IllegalArgumentException(Strings.concat("negative size: ", size));
            } else {
                throw new IndexOutOfBoundsException(AppUtil.formatMessage("%s (%s) must be less than size (%s)", "index", index, size));
            }
        }
    }

    /**
     * Unlike checkElementIndex, index equal to size passes, so 3 is accepted for size 3 as an end
     * or insertion position.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(positionIndexMessage("index", index, size));
        }
    }

    /**
     * An empty range with start equal to end passes. The message names the first problem in the
     * order start, end, then order. For example, start 2, end 1, size 5 gives "end index (1) must
     * not be less than start index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            StringBuilder sb = new StringBuilder();
            if (start < 0 || start > size) {
                sb.append(positionIndexMessage("start index", start, size));
            } else if (end < 0 || end > size) {
                sb.append(positionIndexMessage("end index", end, size));
            } else {
                sb.append(AppUtil.formatMessage("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
            }
            throw new IndexOutOfBoundsException(sb.toString());
        }
    }

    /**
     * Checks that exception is not null before wrapping it as an Outcome.Failure.
     */
    public static final Outcome.Failure failure(Throwable exception) {
        NullChecks.checkParameter(exception, "exception");
        return new Outcome.Failure(exception);
    }

    /**
     * Both deletes run in one transaction, so the list's entries and its header row are removed
     * together or not at all. created becomes true only after beginTransaction succeeds, so
     * endTransaction is never called without a matching begin. The handle is closed in finally
     * even when a delete throws.
     */
    public static void deletePlaylist(Analytics analytics, int id) {
        SQLiteDatabase db = null;
        boolean created = false;
        try {
            db = analytics.getWritableDatabase();
            db.beginTransaction();
            created = true;
            db.delete("user_playlist", "_list_id=?", new String[]{String.valueOf(id)});
            db.delete("user_playlists", "_id=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } finally {
            if (created) {
                db.endTransaction();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity turns up. It returns null for
     * null input or for a chain that ends in a non-Activity context.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static Drawable loadDrawable(Context context, int id) {
        return DrawableManager.getInstance().getDrawable(context, id);
    }

    /**
     * Chooses between two fixed layout resource ids according to
     * PlayerSettings.useAlternateLayout().
     */
    public static int getLayoutResId() {
        return PlayerSettings.useAlternateLayout() ? 2131493076 : 2131493077;
    }

    /**
     * Scans the pool in iteration order for the first track whose path equals album.trackPath. On
     * a match it resets album.state to album.initialState and returns album and track tagged with
     * 2. It returns null when the pool or the path is null or nothing matches.
     */
    public static TaggedPair findTrack(CoverPool coverPool, Album album) {
        if (coverPool == null || album.trackPath == null) {
            return null;
        }
        Iterator<Track> it = coverPool.iterator();
        while (it.hasNext()) {
            Track song = it.next();
            String str = song.path;
            String str2 = album.trackPath;
            if (str != null && str.equals(str2)) {
                album.state = album.initialState;
                return new TaggedPair(album, 2, song);
            }
        }
        return null;
    }

    /**
     * Returns the _id of the first row whose _name equals name, or -1 when there is no row or the
     * query gives no cursor. The cursor is closed before returning.
     */
    public static int getPlaylistId(SQLiteDatabase db, String name) {
        Cursor cursor = db.query("user_playlists", null, "_name=?", new String[]{name}, null, null, null);
        int id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * size is the half-width and all edges count as inside. Centre (10,10) with size 5 accepts
     * (15,5) but rejects (16,10).
     */
    public static boolean isInSquare(int centerX, int centerY, int size, int pointX, int pointY) {
        return pointX >= centerX - size && pointX <= centerX + size && pointY >= centerY - size && pointY <= centerY + size;
    }

    /**
     * The square test rejects far points cheaply before any multiplication. Squares are taken in
     * long, so large coordinate differences cannot overflow int. With centre (0,0) and radius 5,
     * point (3,4) gives 9+16=25 and is inside; (4,4) passes the square but gives 32 > 25 and is
     * outside.
     */
    public static boolean isInCircle(int centerX, int centerY, int radius, int pointX, int pointY) {
        if (isInSquare(centerX, centerY, radius, pointX, pointY)) {
            long dx = centerX - pointX;
            long dy = centerY - pointY;
            if (dy * dy + dx * dx <= (long) radius * radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rectangle spans x..x+width and y..y+height with both ends inclusive. With x 0 and width
     * 10, pointX 10 still counts as inside.
     */
    public static boolean isInRect(int x, int y, int width, int height, int pointX, int pointY) {
        return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
    }

    /**
     * Accepts an optional leading minus followed by decimal digits. "-12" is true, while "1-2",
     * "-", "" and null are false. Character.digit also accepts non-ASCII decimal digits. There is
     * no length check, so a true result does not mean the value fits in an int.
     */
    public static boolean isNumeric(String s) {
        if (s != null && !s.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                if ((i != 0 || s.charAt(i) != '-') ? Character.digit(s.charAt(i), 10) < 0 : s.length() == 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Under Russian, a message naming an album, artist or genre gets the plural verb form replaced
     * by the masculine singular. A song or folder gets the feminine form. Under Ukrainian only the
     * song and folder nouns change the verb. In any other language, or when no noun matches, the
     * string comes back unchanged.
     */
    public static String localizeAddedText(String string) {
        String language = Locale.getDefault().getLanguage();
        return language.equals("ru") ? (string.contains("альбом ") || string.contains("артист ") || string.contains("жанр ")) ? string.replace("добавлены", "добавлен") : (string.contains("песня ") || string.contains("папка ")) ? string.replace("добавлены", "добавлена") : string : language.equals("uk") ? (string.contains("пісня ") || string.contains("папка ")) ? string.replace("додано", "додана") : string : string;
    }

    /**
     * Does nothing unless there is a connection and no hint is set yet. It then walks up the
     * ancestors of textView and copies the hint of the first HintProvider it finds. The walk stops
     * at the first parent that is not a View, such as the view root.
     */
    public static void setHintFromParent(EditorInfo info, InputConnection inputConnection, TextView textView) {
        if (inputConnection != null && info.hintText == null) {
            for (ViewParent p = textView.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof HintProvider) {
                    info.hintText = ((HintProvider) p).getHint();
                    return;
                }
            }
        }
    }

    /**
     * Reads image coverId from the pack's /images/<id> URI and decodes the blob in its "data"
     * column. It returns null when there is no row or no such column, or when decoding fails. The
     * cursor is closed in both branches.
     */
    public static Bitmap loadCoverImage(Context context, ProviderEntry info, int coverId) {
        Uri uri = Uri.parse("content://" + info.authority + "/images/" + Integer.toString(coverId));
        Bitmap bitmap = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex("data");
            if (index >= 0) {
                byte[] bytes = cursor.getBlob(index);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return bitmap;
    }

    /**
     * Makes two queries against the same authority. The first row of /package fills a
     * ProviderEntry; any missing column leaves that field at its default. Only when that row
     * exists is /vinyls read, with each row becoming a DrawListener. Without a package row the
     * result is null and /vinyls is never queried.
     */
    public static ProviderEntry readPackageInfo(Context context, String authority) {
        ProviderEntry result = null;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/package"), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = new ProviderEntry();
            result.authority = authority;
            int index = cursor.getColumnIndex("protocol_version");
            if (index >= 0) {
                result.protocolVersion = (byte) cursor.getInt(index);
            }
            int index2 = cursor.getColumnIndex("id");
            if (index2 >= 0) {
                result.id = cursor.getInt(index2);
            }
            int index3 = cursor.getColumnIndex("package_name");
            if (index3 >= 0) {
                result.packageName = cursor.getString(index3);
            }
            int index4 = cursor.getColumnIndex("version_name");
            if (index4 >= 0) {
                result.versionName = cursor.getString(index4);
            }
            int index5 = cursor.getColumnIndex("version_code");
            if (index5 >= 0) {
                result.versionCode = cursor.getInt(index5);
            }
            int index6 = cursor.getColumnIndex("app_name");
            if (index6 >= 0) {
                result.appName = cursor.getString(index6);
            }
            cursor.close();
            ArrayList<DrawListener> vinyls = new ArrayList<>();
            cursor = context.getContentResolver().query(Uri.parse("content://" + result.authority + "/vinyls"), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        DrawListener vinyl = new DrawListener();
                        int index7 = cursor.getColumnIndex("id");
                        if (index7 >= 0) {
                            vinyl.id = cursor.getInt(index7);
                        }
                        int index8 = cursor.getColumnIndex("name");
                        if (index8 >= 0) {
                            vinyl.nameRes = cursor.getInt(index8);
                        }
                        // Style, type and speed share one rule. A missing column sets a default,
                        // such as MultiColored, LP12 or Rpm33. A column whose ordinal falls
                        // outside the enum leaves the field as DrawListener initialised it, so a
                        // style of -1 is ignored.
                        int optionIndex = cursor.getColumnIndex("style");
                        if (optionIndex >= 0) {
                            int styleOrdinal = cursor.getInt(optionIndex);
                            if (styleOrdinal >= 0 && styleOrdinal < ColorMode.values().length) {
                                vinyl.colorMode = ColorMode.values()[styleOrdinal];
                            }
                        } else {
                            vinyl.colorMode = ColorMode.MultiColored;
                        }
                        optionIndex = cursor.getColumnIndex("type");
                        if (optionIndex >= 0) {
                            int formatOrdinal = cursor.getInt(optionIndex);
                            if (formatOrdinal >= 0 && formatOrdinal < RecordFormat.values().length) {
                                vinyl.format = RecordFormat.values()[formatOrdinal];
                            }
                        } else {
                            vinyl.format = RecordFormat.LP12;
                        }
                        optionIndex = cursor.getColumnIndex("speed");
                        if (optionIndex >= 0) {
                            int speedOrdinal = cursor.getInt(optionIndex);
                            if (speedOrdinal >= 0 && speedOrdinal < RpmSpeed.values().length) {
                                vinyl.rpmSpeed = RpmSpeed.values()[speedOrdinal];
                            }
                        } else {
                            vinyl.rpmSpeed = RpmSpeed.Rpm33;
                        }
                        int index9 = cursor.getColumnIndex("image_preview");
                        if (index9 >= 0) {
                            vinyl.previewImage = cursor.getInt(index9);
                        }
                        index9 = cursor.getColumnIndex("image_background");
                        if (index9 >= 0) {
                            vinyl.backgroundImage = cursor.getInt(index9);
                        }
                        index9 = cursor.getColumnIndex("image_movable");
                        if (index9 >= 0) {
                            vinyl.movableImage = cursor.getInt(index9);
                        }
                        index9 = cursor.getColumnIndex("image_foreground");
                        if (index9 >= 0) {
                            vinyl.foregroundImage = cursor.getInt(index9);
                        }
                        index9 = cursor.getColumnIndex("shine_factor");
                        if (index9 >= 0) {
                            vinyl.shineFactor = cursor.getFloat(index9);
                        }
                        index9 = cursor.getColumnIndex("reflection_factor");
                        if (index9 >= 0) {
                            vinyl.reflectionFactor = cursor.getFloat(index9);
                        }
                        index9 = cursor.getColumnIndex("is_new");
                        if (index9 >= 0) {
                            vinyl.isNew = cursor.getInt(index9) != 0;
                        }
                        // Each vinyl is tagged with the external source and the package id read
                        // earlier, which ties it back to the provider that supplied it.
                        vinyl.source = ProviderSource.External;
                        vinyl.providerId = result.id;
                        vinyls.add(vinyl);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The list is assigned even when it is empty or the /vinyls query returned no cursor.
            result.tracks = vinyls;
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public boolean isAvailable() {
        return false;
    }

    public void setStub(boolean z) {
    }

    /**
     * The impression theme is read from prefs once, defaulting to -1, and then cached in
     * PlayerSettings for later calls. shareType ordinal 0 builds a cover stack, 1 a disc layer and
     * 2 a sleeve stack; any other ordinal returns null. Each view gets the current track from the
     * cached ScreenBase, or null when none is cached. Every layer gets i and i2 as its size
     * arguments.
     */
    public BaseItem createThemedView(Context context, ShareType shareType, int i, int i2) {
        Track songInfo;
        if (!PlayerSettings.impressionThemeLoaded) {
            PlayerSettings.impressionTheme = PlayerSettings.prefs.getInt("ImpressionTheme", -1);
            PlayerSettings.impressionThemeLoaded = true;
        }
        int theme = PlayerSettings.impressionTheme;
        ViewConfig viewConfig = new ViewConfig(context, theme);
        int ordinal = shareType.ordinal();
        if (ordinal == 0) {
            ScreenBase _main = (ScreenBase) MiscUtils.findCachedInstance(ScreenBase.class);
            if (_main != null) {
                songInfo = _main.getSongInfo();
            } else {
                songInfo = null;
            }
            TurntableCoverStack cover = new TurntableCoverStack(viewConfig, i, i2);
            cover.track = songInfo;
            cover.sleeveLayer = new SleeveLayer(i, i2);
            cover.shadowLayer = new ShadowLayer(i, i2);
            return cover;
        }
        if (ordinal == 1) {
            ScreenBase _main2 = (ScreenBase) MiscUtils.findCachedInstance(ScreenBase.class);
            Track songInfo2 = _main2 != null ? _main2.getSongInfo() : null;
            TurntableDiscLayer disc = new TurntableDiscLayer(viewConfig, i, i2);
            disc.track = songInfo2;
            disc.sleeveLayer = new SleeveLayer(i, i2);
            return disc;
        }
        if (ordinal != 2) {
            return null;
        }
        // The sleeve stack shares the playlist pool held in PlaylistActions itself, not a copy
        // made here.
        CoverPool coverPool2 = PlaylistActions.playlist;
        ScreenBase _main3 = (ScreenBase) MiscUtils.findCachedInstance(ScreenBase.class);
        Track songInfo3 = _main3 != null ? _main3.getSongInfo() : null;
        TurntableSleeveStack sleeveStack = new TurntableSleeveStack(viewConfig, i, i2);
        sleeveStack.tracks = coverPool2;
        sleeveStack.track = songInfo3;
        sleeveStack.sleeveLayer = new SleeveLayer(i, i2);
        sleeveStack.shadowLayer = new ShadowLayer(i, i2);
        return sleeveStack;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown unchanged. The method never returns;
        // its RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
        // path.
        throw (T) thrown;
    }
}
