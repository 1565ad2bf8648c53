/*
 * Sets up and tears down the app's process-wide static state, and supplies small static helpers.
 * initialize fills static fields across many classes: the service registry, preference files, the
 * built-in plate and turntable catalogs, the play queue, image caches and a local broadcast
 * receiver. It then starts a background scan. releaseResources later unregisters the receivers,
 * disposes the caches and clears or nulls most of those fields, so the two form a pair with
 * initialize called first. getAllItems reads the plate catalog that initialize stores and merges
 * it with provider tracks, while the remaining helpers cover checks, formatting, signature
 * verification, list and view utilities and reflective framework access.
 */
package app.util;

import app.assetpack.CommonUtils;
import app.common.ElapsedTimeSource;
import app.text.StringFormatter;
import app.lifecycle.LifecycleHooks;
import app.artwork.AlbumArtLoader;
import app.broadcast.ServiceBroadcastReceiver;
import app.broadcast.ServiceEvents;
import app.compat.AndroidUtils;
import app.core.PlateIds;
import app.core.ReferenceUtils;
import app.events.ShuffledCycle;
import app.library.LabelManager;
import app.library.LibraryLoader;
import app.library.LibrarySync;
import app.library.ThemeProvider;
import app.library.TrackResolver;
import app.player.control.MediaServiceController;
import app.prefs.PlayerSettings;
import app.prefs.PrefsState;
import app.render.Disposable;
import app.resolve.BitmapLoader;
import app.resolve.PackageResolver;
import app.resolve.ProviderEntry;
import app.settings.ActivityCallbacks;
import app.settings.PreferenceFragmentFactory;
import app.state.LabelCache;
import app.support.AppHelper;
import app.theme.ItemPicker;
import app.util2.MiscUtils;
import app.media2.MediaStoreRepository;
import ads.profile.MediaUtils;
import notify.media.MediaNotificationBuilder;
import notify.media.NotificationChannelSetup;
import app.handlers.EventBus;
import app.database.Analytics;
import cover.CoverArtCache;
import cover.CoverArtEntry;
import app.vinyl.DrawListener;
import app.vinyl.PresetItem;
import model.ColorMode;
import model.ItemKind;
import app.model.RecordFormat;
import model.RpmSpeed;
import model.TurntableType;
import app.popup.Placement;
import app.playlist.MediaDataSource;
import app.playlist.PlaylistActions;
import app.queue.PlayQueue;
import app.queue.QueueController;
import app.scan.ScanTask;
import app.artwork.ArtworkUris;
import app.locator.ServiceLocator;
import app.filter.ItemFilter;
import app.preferences.ClickHandler;
import app.preferences.TreeClickListener;
import app.settings.AppPreferences;
import app.config.AuthSettings;
import app.config.StorageAccess;
import app.config.UserPrefs;
import app.logging.ErrorLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syterel.vinylage.App;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

/**
 * Instances only act as the elapsed-time clock and the lifecycle hook implementation; every other
 * member is static and works on shared static fields.
 */
public class AppUtil implements ElapsedTimeSource, LifecycleHooks {
    public static long timestamp;

    /**
     * Throws IllegalArgumentException with the given message when condition is false; note that
     * the message comes before the condition.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Rejects negative values with an IllegalArgumentException that has no message; zero passes.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Builds a fresh list with the built-in plates from AndroidUtils.debugItems first, keeping
     * their own index values, then every track of every PackageResolver provider in provider
     * order. The counter also advances for built-ins, so provider tracks get indices that continue
     * after them: with the 33 plates initialize creates, the first provider track gets index 33.
     * If debugItems is null, as after releaseResources, provider tracks are numbered from 0.
     */
    public static ArrayList getAllItems() {
        ArrayList items = new ArrayList();
        int index = 0;
        if (AndroidUtils.debugItems != null) {
            Iterator it = AndroidUtils.debugItems.iterator();
            while (it.hasNext()) {
                items.add((DrawListener) it.next());
                index++;
            }
        }
        for (ProviderEntry providerEntry : PackageResolver.providers) {
            Iterator it2 = providerEntry.tracks.iterator();
            while (it2.hasNext()) {
                DrawListener plate = (DrawListener) it2.next();
                // This mutates the shared track object, so its index changes wherever else that
                // object is referenced.
                plate.index = index;
                items.add(plate);
                index++;
            }
        }
        return items;
    }

    /**
     * Maps the placement's ordinal to one of a fixed set of integer constants, so reordering the
     * enum changes the results. Several ordinals share a value (2 and 9, 3 and 8, 5 and 11).
     * Ordinals 0 and 6, and any ordinal above 11, fall to the default. For example, ordinal 9
     * returns the same constant as ordinal 2.
     */
    public static int getLabelResId(Placement placement) {
        switch (placement.ordinal()) {
            case 1:
                return 2131951632;
            case 2:
                return 2131951635;
            case 3:
                return 2131951642;
            case 4:
                return 2131951641;
            case 5:
                return 2131951644;
            case 7:
                return 2131951637;
            case 8:
                return 2131951642;
            case 9:
                return 2131951635;
            case 10:
                return 2131951639;
            case 11:
                return 2131951644;
            default:
                return 2131951633;
        }
    }

    /**
     * Must run before other code reads the static fields it assigns. It replaces
     * ServiceLocator.services and the MiscUtils reference lists rather than appending to them, so
     * a second call discards everything registered before.
     */
    public static void initialize(Context context) {
        NotificationChannelSetup.createChannel(context);
        String packageName = context.getPackageName();
        // Stores the package name followed by a dot; a package "x.y" gives "x.y.".
        CommonUtils.prefix = StringFormatter.concat(packageName, ".");
        try {
            // Cleanup of the cache directory runs only on API 29 and above; any failure is
            // reported and startup continues.
            if (Build.VERSION.SDK_INT >= 29) {
                ArtworkUris.cleanDirectory(new File(context.getFilesDir() + "/cache"));
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
        ServiceLocator.services = new ArrayList();
        ServiceLocator.register(new MediaServiceController(context));
        ServiceLocator.register(new ThemeProvider());
        ServiceLocator.register(new LibrarySync());
        ServiceLocator.register(new PreferenceFragmentFactory());
        ServiceLocator.register(new ActivityCallbacks());
        ServiceLocator.register(new MediaNotificationBuilder());
        ServiceLocator.register(new TrackResolver());
        ServiceLocator.register(new LibraryLoader());
        // The repository gets its content resolver before it is registered.
        MediaStoreRepository mediaStoreRepository = new MediaStoreRepository();
        mediaStoreRepository.resolver = context.getContentResolver();
        ServiceLocator.register(mediaStoreRepository);
        ServiceLocator.register(new EventBus());
        MiscUtils.activityRefs = new ArrayList();
        MiscUtils.fragmentRefs = new ArrayList();
        // Mode 0 is Context.MODE_PRIVATE.
        AuthSettings.prefs = context.getSharedPreferences("AuthorizationSettings", 0);
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserSettings", 0);
        UserPrefs.prefs = sharedPreferences;
        // Removes a stale "SortingType" entry from UserSettings on every start; apply writes it
        // out asynchronously.
        if (sharedPreferences.contains("SortingType")) {
            UserPrefs.prefs.edit().remove("SortingType").apply();
        }
        // AutoSettings and UserSettings are each opened twice and assigned to two holders. Within
        // a process the platform returns the same SharedPreferences object for a given name, so
        // both holders see the same data.
        AppPreferences.prefs = context.getSharedPreferences("AutoSettings", 0);
        StorageAccess.prefs = context.getSharedPreferences("TroubleshootingSettings", 0);
        PlayerSettings.prefs = context.getSharedPreferences("UserSettings", 0);
        PrefsState.prefs = context.getSharedPreferences("AutoSettings", 0);
        App.instance.getApplicationContext();
        // Builds the built-in plate catalog. Each DrawListener gets a byte id from a running
        // counter: ids 0 to 8 are single-coloured and ids 9 to 32 are multi-coloured, 33 entries
        // in all, so list position equals id. Inserting a plate means shifting every later id as
        // well as PlateIds.firstMultiColored.
        ArrayList plates = new ArrayList();
        ColorMode colorMode = ColorMode.SingleColored;
        RecordFormat recordFormat = RecordFormat.LP12;
        RpmSpeed rpmSpeed = RpmSpeed.Rpm33;
        byte id1 = 1;
        plates.add(new DrawListener((byte) 0, 2131886505, colorMode, recordFormat, rpmSpeed, 2131230996, 2131230997, 2131231041, 0.65f, 0.13f, 2131230998));
        // Each idN local holds the next free id; id1 to id10 are reused below as the turntable
        // ids.
        byte id2 = (byte) (id1 + 1);
        plates.add(new DrawListener(id1, 2131886504, colorMode, RecordFormat.EP10, RpmSpeed.Rpm78, 2131230993, 2131230994, -1, 1.0f, 0.0f, 2131230995));
        byte id3 = (byte) (id2 + 1);
        plates.add(new DrawListener(id2, 2131886517, colorMode, RecordFormat.Single7, RpmSpeed.Rpm45, 2131231062, 2131231063, -1, 1.0f, 0.0f, 2131231064));
        byte id4 = (byte) (id3 + 1);
        plates.add(new DrawListener(id3, 2131886515, colorMode, recordFormat, RpmSpeed.Rpm45, 2131230996, 2131230997, 2131231041, 0.65f, 0.13f, 2131230998));
        byte id5 = (byte) (id4 + 1);
        plates.add(new DrawListener(id4, 2131886508, colorMode, recordFormat, rpmSpeed, 2131231049, 2131231050, 2131231041, 0.65f, 0.13f, 2131231051));
        byte id6 = (byte) (id5 + 1);
        plates.add(new DrawListener(id5, 2131886506, colorMode, recordFormat, rpmSpeed, 2131230999, 2131231050, 2131231041, 0.65f, 0.13f, 2131231000));
        byte id7 = (byte) (id6 + 1);
        plates.add(new DrawListener(id6, 2131886510, colorMode, recordFormat, rpmSpeed, 2131231052, 2131231053, 2131231041, 0.65f, 0.25f, 2131231054));
        byte id8 = (byte) (id7 + 1);
        plates.add(new DrawListener(id7, 2131886511, colorMode, recordFormat, rpmSpeed, 2131231057, 2131231053, 2131231041, 0.65f, 0.25f, 2131231058));
        byte id9 = (byte) (id8 + 1);
        plates.add(new DrawListener(id8, 2131886514, colorMode, recordFormat, rpmSpeed, 2131231059, 2131231060, 2131231041, 0.65f, 0.5f, 2131231061));
        ColorMode colorMode2 = ColorMode.MultiColored;
        // Records 9 as the first multi-coloured id, which equals the number of single-coloured
        // plates before it.
        PlateIds.firstMultiColored = id9;
        byte id10 = (byte) (id9 + 1);
        // The first multi-coloured plate is the picture disc; its flag is set after construction.
        DrawListener drawListener = new DrawListener(id9, 2131886516, colorMode2, RecordFormat.LP12PictureDisc, rpmSpeed, -1, -1, 2131231056, 1.0f, 0.0f, 2131231055);
        drawListener.pictureDisc = true;
        plates.add(drawListener);
        byte id11 = (byte) (id10 + 1);
        plates.add(new DrawListener(id10, 2131886507, colorMode2, recordFormat, rpmSpeed, 2131230996, 2131231003, 2131231041, 0.75f, 0.2f, 2131231004));
        byte id12 = (byte) (id11 + 1);
        plates.add(new DrawListener(id11, 2131886507, colorMode2, recordFormat, rpmSpeed, 2131230996, 2131231001, 2131231041, 0.75f, 0.2f, 2131231002));
        byte id13 = (byte) (id12 + 1);
        plates.add(new DrawListener(id12, 2131886507, colorMode2, recordFormat, rpmSpeed, 2131231059, 2131231005, -1, 1.0f, 1.0f, 2131231006));
        byte id14 = (byte) (id13 + 1);
        plates.add(new DrawListener(id13, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231007, -1, 1.0f, 1.0f, 2131231008));
        byte id15 = (byte) (id14 + 1);
        plates.add(new DrawListener(id14, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231011, 2131231041, 1.0f, 0.4f, 2131231012));
        byte id16 = (byte) (id15 + 1);
        plates.add(new DrawListener(id15, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231013, 2131231041, 1.0f, 0.2f, 2131231014));
        byte id17 = (byte) (id16 + 1);
        plates.add(new DrawListener(id16, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231035, 2131231041, 1.0f, 0.45f, 2131231036));
        byte id18 = (byte) (id17 + 1);
        plates.add(new DrawListener(id17, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231037, 2131231041, 1.0f, 0.6f, 2131231038));
        byte id19 = (byte) (id18 + 1);
        plates.add(new DrawListener(id18, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231039, 2131231041, 1.0f, 0.7f, 2131231040));
        byte id20 = (byte) (id19 + 1);
        plates.add(new DrawListener(id19, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231029, 2131231041, 1.0f, 0.73f, 2131231030));
        byte id21 = (byte) (id20 + 1);
        plates.add(new DrawListener(id20, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231043, 2131231041, 1.0f, 0.7f, 2131231044));
        byte id22 = (byte) (id21 + 1);
        plates.add(new DrawListener(id21, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231045, 2131231041, 1.0f, 0.75f, 2131231046));
        byte id23 = (byte) (id22 + 1);
        plates.add(new DrawListener(id22, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231047, 2131231041, 1.0f, 0.9f, 2131231048));
        byte id24 = (byte) (id23 + 1);
        plates.add(new DrawListener(id23, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231025, 2131231041, 1.0f, 0.8f, 2131231026));
        byte id25 = (byte) (id24 + 1);
        plates.add(new DrawListener(id24, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231027, 2131231041, 1.0f, 0.8f, 2131231028));
        byte id26 = (byte) (id25 + 1);
        plates.add(new DrawListener(id25, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231023, 2131231041, 1.0f, 0.7f, 2131231024));
        byte id27 = (byte) (id26 + 1);
        plates.add(new DrawListener(id26, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231009, -1, 1.0f, 1.0f, 2131231010));
        byte id28 = (byte) (id27 + 1);
        plates.add(new DrawListener(id27, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231021, 2131231041, 1.0f, 0.85f, 2131231022));
        byte id29 = (byte) (id28 + 1);
        plates.add(new DrawListener(id28, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231019, 2131231041, 1.0f, 0.7f, 2131231020));
        byte id30 = (byte) (id29 + 1);
        plates.add(new DrawListener(id29, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231017, 2131231041, 1.0f, 0.45f, 2131231018));
        byte id31 = (byte) (id30 + 1);
        plates.add(new DrawListener(id30, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231015, 2131231041, 1.0f, 0.15f, 2131231016));
        plates.add(new DrawListener(id31, 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231031, 2131231041, 1.0f, 0.6f, 2131231032));
        plates.add(new DrawListener((byte) (id31 + 1), 2131886507, colorMode2, recordFormat, rpmSpeed, -1, 2131231033, 2131231041, 1.0f, 0.45f, 2131231034));
        // The same list object becomes the picker's items, so clearing debugItems in
        // releaseResources also empties the picker's list.
        AndroidUtils.debugItems = plates;
        ItemPicker itemPicker = new ItemPicker();
        AndroidUtils.discPool = itemPicker;
        ArrayList pickerItems = itemPicker.items = AndroidUtils.debugItems;
        // The picker is given the catalog size, which is 33 here.
        itemPicker.selector.select(pickerItems.size());
        LabelManager.loadLabels();
        // Reads a resource string once and keeps it in a static field.
        MediaUtils.unknownText = context.getResources().getString(2131886723);
        App.instance.getApplicationContext();
        // Builds the turntable presets with ids 0 to 10 in list order, reusing the plate counters
        // id1 to id10. Each preset gets a kind, a year and a ratio that is set after construction,
        // and the finished list becomes ServiceLocator.items.
        ArrayList turntables = new ArrayList();
        ItemKind itemKind = ItemKind.Vintage;
        PresetItem presetItem = new PresetItem((byte) 0, 2131886717, 2131886716, TurntableType.TechnicsSL1200MK2, itemKind, 2131886216, 1979, 2131231409);
        presetItem.ratio = 0.48f;
        turntables.add(presetItem);
        PresetItem presetItem2 = new PresetItem(id1, 2131886715, 2131886714, TurntableType.JVC_QLF4, itemKind, 2131886216, 1976, 2131231398);
        presetItem2.ratio = 0.52f;
        turntables.add(presetItem2);
        PresetItem presetItem3 = new PresetItem(id2, 2131886711, 2131886710, TurntableType.SonyPSX2, itemKind, 2131886216, 1977, 2131231373);
        presetItem3.ratio = 0.52f;
        turntables.add(presetItem3);
        PresetItem presetItem4 = new PresetItem(id3, 2131886713, 2131886712, TurntableType.VictorQLA95, itemKind, 2131886216, 1982, 2131231387);
        presetItem4.ratio = 0.57f;
        turntables.add(presetItem4);
        PresetItem presetItem5 = new PresetItem(id4, 2131886701, 2131886700, TurntableType.AudioTechnicaAT727, ItemKind.Portable, 2131886216, 1983, 2131231334);
        presetItem5.ratio = 0.5f;
        turntables.add(presetItem5);
        ItemKind itemKind2 = ItemKind.Modern;
        PresetItem presetItem6 = new PresetItem(id5, 2131886707, 2131886706, TurntableType.VestaxPDX3000, itemKind2, 2131886216, 1999, 2131231362);
        presetItem6.ratio = 0.44f;
        turntables.add(presetItem6);
        PresetItem presetItem7 = new PresetItem(id6, 2131886721, 2131886720, TurntableType.NumarkTTXUSB, itemKind2, 2131886221, 2007, 2131231438);
        presetItem7.ratio = 0.44f;
        turntables.add(presetItem7);
        PresetItem presetItem8 = new PresetItem(id7, 2131886719, 2131886718, TurntableType.StantonT92USB, itemKind2, 2131886221, 2015, 2131231423);
        presetItem8.ratio = 0.44f;
        turntables.add(presetItem8);
        ItemKind itemKind3 = ItemKind.Audiophile;
        PresetItem presetItem9 = new PresetItem(id8, 2131886703, 2131886702, TurntableType.ClearAudioChampionLE, itemKind3, 2131886215, 2006, 2131231338);
        presetItem9.ratio = 0.7f;
        turntables.add(presetItem9);
        PresetItem presetItem10 = new PresetItem(id9, 2131886705, 2131886704, TurntableType.Palmer25, itemKind3, 2131886220, 2007, 2131231347);
        presetItem10.ratio = 0.77f;
        turntables.add(presetItem10);
        PresetItem presetItem11 = new PresetItem(id10, 2131886709, 2131886708, TurntableType.VPI_Prime, itemKind3, 2131886221, 2014, 2131231366);
        presetItem11.ratio = 0.75f;
        turntables.add(presetItem11);
        ServiceLocator.items = turntables;
        // The queue gets its shuffle helper before it is published to PlaylistActions.
        PlayQueue playQueue = new PlayQueue();
        playQueue.shuffle = new ShuffledCycle();
        PlaylistActions.queue = playQueue;
        PlaylistActions.controller = new QueueController(context);
        // The loaders hold the context weakly, so they do not keep it alive; LabelCache wraps its
        // map with Collections.synchronizedMap so it can be shared across threads.
        AlbumArtLoader.contextRef = new WeakReference<>(context);
        LabelCache labelCache = new LabelCache();
        labelCache.contextRef = new WeakReference<>(context);
        labelCache.cache = Collections.synchronizedMap(new HashMap<>());
        AlbumArtLoader.mediaCache = labelCache;
        // The four thumbnail caches are initialised here and disposed in releaseResources. Their
        // fields are never reassigned, so the same objects are reused on the next initialize.
        AlbumArtLoader.smallThumbCache.init();
        AlbumArtLoader.mediumThumbCache.init();
        AlbumArtLoader.largeThumbCache.init();
        AlbumArtLoader.extraThumbCache.init();
        new WeakReference<>(context);
        BitmapLoader.helper = new AppHelper(17);
        BitmapLoader.cache.init();
        // ServiceEvents keeps a soft reference, unlike the weak ones above; releaseResources reads
        // it back to unregister the receiver.
        ServiceEvents.context = new SoftReference<>(context);
        // Subscribes one receiver to six service actions, each name built by
        // CommonUtils.prefixName. Through LocalBroadcastManager it only receives broadcasts sent
        // within this process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CommonUtils.prefixName("broadcasting.SERVICE_STATE"));
        intentFilter.addAction(CommonUtils.prefixName("broadcasting.SERVICE_SESSION_ID"));
        intentFilter.addAction(CommonUtils.prefixName("broadcasting.TRACK_INFO"));
        intentFilter.addAction(CommonUtils.prefixName("broadcasting.TRACK_POSITION"));
        intentFilter.addAction(CommonUtils.prefixName("broadcasting.TRACK_COMPLETED"));
        intentFilter.addAction(CommonUtils.prefixName("broadcasting.FORCE_EXIT"));
        ServiceEvents.receiver = new ServiceBroadcastReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(ServiceEvents.receiver, intentFilter);
        CoverArtCache.contextRef = new WeakReference<>(context);
        // Collects file paths from the playlist and user_playlist tables into one set, so a path
        // present in both appears once. The database is closed in finally even if a read throws.
        // The set is then handed to a ScanTask on a new thread, so initialize returns without
        // waiting. Any failure here is reported and swallowed.
        try {
            Context applicationContext = context.getApplicationContext();
            SQLiteOpenHelper helper = new Analytics(applicationContext);
            HashSet hashSet = new HashSet();
            SQLiteDatabase readableDatabase = helper.getReadableDatabase();
            try {
                MediaUtils.collectFilePaths(readableDatabase, "playlist", hashSet);
                MediaUtils.collectFilePaths(readableDatabase, "user_playlist", hashSet);
            } finally {
                readableDatabase.close();
            }
            new Thread(new ScanTask(applicationContext, 1, hashSet)).start();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Checks that signatureData is a valid SHA1withRSA signature over signedData, under the
     * X.509-encoded RSA public key in base64Key. Null or empty inputs return false. Problems
     * decoding or parsing the key throw: an IllegalArgumentException, or a RuntimeException when
     * RSA is unavailable. Problems with the signature itself, including bad base64 in
     * signatureData, are logged and return false.
     */
    public static boolean verifyPurchase(String productId, String base64Key, String signedData, String signatureData) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signatureData)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Flag 0 is Base64.DEFAULT; a malformed key string makes decode throw
            // IllegalArgumentException, which the outer handler logs and rethrows.
            PublicKey generatePublic = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, 0)));
            try {
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initVerify(generatePublic);
                // getBytes without a charset uses the platform default, which is UTF-8 on Android.
                signature.update(signedData.getBytes());
                if (signature.verify(Base64.decode(signatureData, 0))) {
                    return true;
                }
                Log.e("IABUtil/Security", "Signature verification failed.");
                return false;
            } catch (InvalidKeyException e) {
                Log.e("IABUtil/Security", "Invalid key specification.");
                return false;
            } catch (NoSuchAlgorithmException e) {
                Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
                return false;
            } catch (SignatureException e) {
                Log.e("IABUtil/Security", "Signature exception.");
                return false;
            } catch (IllegalArgumentException e) {
                Log.e("IABUtil/Security", "Base64 decoding failed.");
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (IllegalArgumentException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            throw e;
        }
    }

    /**
     * Lists are read by index in constant time, while other iterables are walked to the end. Both
     * paths throw NoSuchElementException when empty: the list path throws it explicitly, and for
     * other iterables the first next() on an empty iterator throws it under the Iterator contract.
     * A null last element is returned as is.
     */
    public static Object getLast(Iterable iterable) {
        if (!(iterable instanceof List)) {
            Iterator it = iterable.iterator();
            Object obj = null;
            // The do-while calls next before testing hasNext, which is why the empty case throws
            // instead of returning null.
            do {
                obj = it.next();
            } while (it.hasNext());
            return obj;
        }
        List list = (List) iterable;
        if (list.isEmpty()) {
            throw new NoSuchElementException();
        }
        return list.get(list.size() - 1);
    }

    // Replaces each "%s" with the next argument; arguments left over are appended in brackets.
    public static String formatMessage(String template, Object... args) {
        // The first pass rewrites args in place as strings, so the caller's array is changed; a
        // null argument becomes the text "null".
        int length = args.length;
        for (int i = 0; i < length; i++) {
            Object obj = args[i];
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    // A toString that throws is logged at WARNING and replaced by a marker naming
                    // the class, the identity hash and the exception type, so a bad argument never
                    // makes formatting fail.
                    String description = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    logger.log(level, "Exception during lenientFormat for ".concat(description), (Throwable) e);
                    obj = "<" + description + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = obj;
        }
        // The capacity allows 16 characters per argument; it only sizes the initial buffer.
        StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
        int argIndex = 0;
        int start = 0;
        // Each match copies the text before "%s" and then the next argument, and the search
        // resumes two characters later. For example, template "a %s b %s" with args 1, 2, 3 gives
        // "a 1 b 2 [3]". With template "%s %s" and the single arg "x", the loop stops when the
        // args run out and the result is "x %s".
        while (argIndex < args.length) {
            int indexOf = template.indexOf("%s", start);
            if (indexOf == -1) {
                break;
            }
            builder.append(template, start, indexOf);
            builder.append(args[argIndex]);
            argIndex++;
            start = indexOf + 2;
        }
        builder.append(template, start, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Undoes initialize and expects it to have run since the last release. ServiceEvents.context,
     * AlbumArtLoader.mediaCache, the MiscUtils lists and ServiceLocator.services are used without
     * null checks, so calling this before initialize, or twice in a row, throws
     * NullPointerException.
     */
    public static void releaseResources() {
        SparseArray sparseArray;
        Context context = (Context) ReferenceUtils.getReferent(CoverArtCache.contextRef);
        // Cover-art receivers are unregistered only while the weakly held context is still alive;
        // otherwise the entries are left as they are.
        if (context != null && (sparseArray = CoverArtCache.entries) != null) {
            for (int i = 0; i < sparseArray.size(); i++) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(((CoverArtEntry) sparseArray.get(sparseArray.keyAt(i))).receiver);
            }
            sparseArray.clear();
        }
        // The service receiver is unregistered through the soft-referenced context, and the fields
        // are nulled either way.
        Context context2 = (Context) ReferenceUtils.getSoftReferent(ServiceEvents.context);
        if (context2 != null && ServiceEvents.receiver != null) {
            LocalBroadcastManager.getInstance(context2).unregisterReceiver(ServiceEvents.receiver);
        }
        ServiceEvents.receiver = null;
        ServiceEvents.context.clear();
        ServiceEvents.context = null;
        BitmapLoader.cache.dispose();
        // Most of the remaining holders follow one pattern: dispose or clear, then set to null,
        // skipping any that are already null. Later code must therefore tolerate these fields
        // being null until the next initialize.
        if (ServiceLocator.items != null) {
            ServiceLocator.items.clear();
            ServiceLocator.items = null;
        }
        if (LabelManager.labelCache != null) {
            LabelManager.labelCache.dispose();
            LabelManager.labelCache = null;
        }
        if (LabelManager.labels != null) {
            LabelManager.labels.clear();
            LabelManager.labels = null;
        }
        if (AndroidUtils.discPool != null) {
            AndroidUtils.discPool.dispose();
            AndroidUtils.discPool = null;
        }
        if (AndroidUtils.debugItems != null) {
            AndroidUtils.debugItems.clear();
            AndroidUtils.debugItems = null;
        }
        if (PlaylistActions.controller != null) {
            QueueController queueController = PlaylistActions.controller;
            queueController.release();
            PlaylistActions.controller = null;
        }
        if (PlaylistActions.queue != null) {
            PlaylistActions.queue.dispose();
            PlaylistActions.queue = null;
        }
        if (PlaylistActions.playlist != null) {
            PlaylistActions.playlist.clear();
            PlaylistActions.playlist = null;
        }
        if (AndroidUtils.adStore != null) {
            AndroidUtils.adStore.clear();
            AndroidUtils.adStore = null;
        }
        if (AndroidUtils.discList != null) {
            AndroidUtils.discList.clear();
            AndroidUtils.discList = null;
        }
        if (AndroidUtils.pendingItems != null) {
            AndroidUtils.pendingItems.clear();
            AndroidUtils.pendingItems = null;
        }
        if (AndroidUtils.pendingRequests != null) {
            AndroidUtils.pendingRequests.clear();
            AndroidUtils.pendingRequests = null;
        }
        if (AndroidUtils.cachedResults != null) {
            AndroidUtils.cachedResults.clear();
            AndroidUtils.cachedResults = null;
        }
        // These caches are cleared or disposed, but their fields stay set, so initialize can call
        // init on the same objects again.
        AlbumArtLoader.mediaCache.cache.clear();
        AlbumArtLoader.smallThumbCache.dispose();
        AlbumArtLoader.mediumThumbCache.dispose();
        AlbumArtLoader.largeThumbCache.dispose();
        AlbumArtLoader.extraThumbCache.dispose();
        MiscUtils.activityRefs.clear();
        MiscUtils.fragmentRefs.clear();
        // Disposes each registered service, skipping nulls, and then empties the registry.
        Iterator it = ServiceLocator.services.iterator();
        while (it.hasNext()) {
            Disposable item = (MediaDataSource) it.next();
            if (item != null) {
                item.dispose();
            }
        }
        ServiceLocator.services.clear();
    }

    /**
     * Splits values into `groups` consecutive runs, each of size values.length / groups, and
     * returns the mean of each run; leftover trailing values are ignored. For example, 10 values
     * and 3 groups give runs of 3, averaging indices 0-2, 3-5 and 6-8 and dropping index 9. With
     * fewer values than groups the run size is 0 and every result stays 0. groups must be
     * positive: 0 throws ArithmeticException at the division, and a negative count throws
     * NegativeArraySizeException.
     */
    public static float[] averageGroups(float[] values, int groups) {
        float[] averages = new float[groups];
        int length = values.length / groups;
        if (length == 0) {
            return averages;
        }
        int offset = 0;
        for (int group = 0; group < groups; group++) {
            float sum = 0.0f;
            for (int i = 0; i < length; i++) {
                sum += values[offset];
                offset++;
            }
            averages[group] = sum / length;
        }
        return averages;
    }

    /**
     * Input type 0 is InputType.TYPE_NULL, so this returns true whenever the field accepts some
     * kind of input.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    public static boolean lacksHttpScheme(String str) {
        return (str.contains("http:") || str.contains("https:")) ? false : true;
    }

    /**
     * Only the views that are currently children of the list are visited. Clearing each tag after
     * dispose stops a later pass from disposing the same object twice.
     */
    public static void disposeChildTags(AbsListView absListView) {
        if (absListView != null) {
            int childCount = absListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = absListView.getChildAt(i);
                if (childAt != null && childAt.getTag() != null && (childAt.getTag() instanceof Disposable)) {
                    ((Disposable) childAt.getTag()).dispose();
                    childAt.setTag(null);
                }
            }
        }
    }

    /**
     * Writes the framework PreferenceManager's private click-listener field by reflection. A
     * non-null listener is wrapped in a dynamic proxy that implements the field's own interface
     * type and forwards calls through ClickHandler, while null clears the field. If the field is
     * missing or inaccessible, the error is reported and nothing changes.
     */
    public static void setTreeClickListener(PreferenceManager preferenceManager, TreeClickListener treeClickListener) {
        try {
            Field declaredField = PreferenceManager.class.getDeclaredField("mOnPreferenceTreeClickListener");
            declaredField.setAccessible(true);
            if (treeClickListener != null) {
                declaredField.set(preferenceManager, Proxy.newProxyInstance(declaredField.getType().getClassLoader(), new Class[]{declaredField.getType()}, new ClickHandler(treeClickListener)));
            } else {
                declaredField.set(preferenceManager, null);
            }
        } catch (Exception e) {
            ErrorLogger.reportWithMessage(e, "Couldn't set PreferenceManager.mOnPreferenceTreeClickListener by reflection");
        }
    }

    /**
     * Visibility 0 is View.VISIBLE. When both buttons are visible, each gets its own paired
     * background. When exactly one is visible, that one gets the single-button background. When
     * neither is visible, nothing changes and any earlier backgrounds stay in place.
     */
    public static void updateButtonBackgrounds(Button button, Button button2) {
        if (button != null && button2 != null && button.getVisibility() == 0 && button2.getVisibility() == 0) {
            button.setBackgroundResource(2131230885);
            button2.setBackgroundResource(2131230887);
            return;
        }
        if (button != null && button.getVisibility() == 0) {
            button.setBackgroundResource(2131230880);
            return;
        }
        if (button2 != null && button2.getVisibility() == 0) {
            button2.setBackgroundResource(2131230880);
        }
    }

    /**
     * Works in two descending passes. Above end, elements matching the filter are removed; the
     * element at end is neither tested nor removed; indices start to end - 1 are removed
     * unconditionally. Walking downward keeps unvisited indices valid, and running the upper pass
     * first keeps its indices from shifting. For example, [a,b,c,d,e,f] with start 1, end 3 and a
     * filter matching only f removes f, keeps d, then removes c and b, leaving [a,d,e].
     */
    public static void removeMatchingInRange(List list, ItemFilter itemFilter, int start, int end) {
        for (int size = list.size() - 1; size > end; size--) {
            if (itemFilter.apply(list.get(size))) {
                list.remove(size);
            }
        }
        for (int i = end - 1; i >= start; i--) {
            list.remove(i);
        }
    }

    /**
     * Looks up Throwable.addSuppressed reflectively and swallows every failure, so if the method
     * is absent or the call throws, target is simply left unchanged.
     */
    public static void addSuppressedSafely(Throwable target, Throwable suppressed) {
        try {
            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(target, suppressed);
        } catch (Exception ignored) {
        }
    }

    /**
     * Both lifecycle hooks are empty, so this class ignores reset and stop events.
     */
    @Override // app.lifecycle.LifecycleHooks
    public void onReset() {
    }

    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, so it keeps advancing
     * while the device sleeps and is unaffected by changes to the wall clock.
     */
    @Override // app.common.ElapsedTimeSource
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override // app.lifecycle.LifecycleHooks
    public void onStop() {
    }
}
