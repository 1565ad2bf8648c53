/*
 * Static helpers used across playback and UI code. They turn packet header bytes into durations
 * and a three-entry frame list, and prefix broadcast action names. They walk the soft-referenced
 * activity and fragment lists in MiscUtils to finish or refresh them, find Tracks in a CoverPool,
 * and move the work database files. They also load MP3 data within a memory limit and report
 * coroutine failures to the thread's uncaught-exception handler. The only shared state is prefix,
 * read by prefixName, stripPrefix and both broadcast methods.
 */
package app.assetpack;

import com.mpatric.mp3agic.Mp3File;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import app.core.AppUtils;
import app.core.PrefsUtils;
import app.core.ReferenceUtils;
import app.playback.PlaybackService;
import app.reel.PlaybackUtils;
import app.util.AppUtil;
import app.util2.MiscUtils;
import ads.profile.MediaUtils;
import async.ExceptionHandler;
import asyncinternal.DiagnosticContextException;
import asyncinternal.ExceptionHandlers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import collect.ArrayUtils;
import collect.MapHolder;
import kotlin.coroutines.CoroutineContext;
import i4.CoverPool;
import kotlin.jvm.internal.Intrinsics;
import app.logging.ErrorLogger;
import app.ui.ActivityHost;
import player.PlayerActivity;
import playback.PlaybackState2;
import app.model.Track;
import ui.BaseActivity;
import listeners.Refreshable;
import work.WorkLogger;
import workimpl.NoBackupDirs;
import workimpl.WorkDbConstants;

import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonUtils {
  public static CommonUtils instance;
  /**
   * prefixName prepends this to names such as broadcast actions. stripPrefix throws
   * NullPointerException while it is null, because String.startsWith rejects a null argument.
   */
  public static String prefix;

  // Header bytes followed by two native-order long values in nanoseconds
  public static ArrayList buildFrameList(byte[] dataPrefix) {
    // Bytes 10 and 11 form a little-endian 16-bit count that is scaled by 1e9/48000. For byte 10 =
    // 0x38 and byte 11 = 0x01 the count is 312, giving 312 * 1000000000 / 48000 = 6500000. The
    // array needs at least 12 bytes, otherwise indexing throws ArrayIndexOutOfBoundsException.
    long frameDurationNs = (((dataPrefix[11] & 255) << 8) | (dataPrefix[10] & 255)) * 1000000000L / 48000L;
    ArrayList frames = new ArrayList(3);
    // The caller's array itself goes in first, so later changes to it show in the list; the third
    // entry is always the fixed 80000000.
    frames.add(dataPrefix);
    frames.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(frameDurationNs).array());
    frames.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
    return frames;
  }

  public static String prefixName(String name) {
    return PrefsUtils.joinStrings(new StringBuilder(), prefix, name);
  }

  public static String stripPrefix(String input) {
    // Only a leading prefix is removed, once; with prefix "a." the input "a.x" gives "x" and "b.x"
    // comes back unchanged.
    return input.startsWith(prefix)
      ? input.substring(prefix.length())
      : input;
  }

  public static void finishCaptureActivities() {
    // Entries whose referent comes back null are skipped, and only PlayerActivity or its
    // subclasses are finished. Every live referent is cast to BaseActivity first, so any other
    // type throws ClassCastException.
    Iterator iterator = MiscUtils.activityRefs.iterator();
    while (iterator.hasNext()) {
      Activity activity = (BaseActivity) ReferenceUtils.getReferent((SoftReference) iterator.next());
      if (activity != null &&
        PlayerActivity.class.isAssignableFrom(activity.getClass()))
        activity.finish();
    }
  }

  public static ActivityHost getServiceInstance() {
    return (ActivityHost) MiscUtils.findCachedInstance(ActivityHost.class);
  }

  public static long frameDurationNs(byte header, byte payloadByte) {
    int headerBits = header & 0xFF;
    int frameCount;
    int fslShift;
    int baseDuration;

    // The low two bits pick the frame count: 0 gives 1, 1 or 2 give 2, and 3 takes the count from
    // the low six bits of payloadByte, so 0 to 63 frames.
    int modeCode = headerBits & 3;
    if (modeCode == 0) {
      frameCount = 1;
    } else if (modeCode != 1 && modeCode != 2) {
      frameCount = payloadByte & 0x3F;
    } else {
      frameCount = 2;
    }

    // The top five bits pick a base duration. From 16 up it is 2500 shifted by the low two bits,
    // 12 to 15 give 10000 or 20000 by the lowest bit, and below 12 give 10000, 20000, 40000 or
    // 60000. For header 0x7B, mode 3 and index 15 give 20000, so payloadByte 0x05 yields 5 * 20000
    // = 100000.
    int configIndex = headerBits >> 3;
    int fsIndex = configIndex & 3;

    if (configIndex >= 16) {
      baseDuration = 2500 << fsIndex;
    } else if (configIndex >= 12) {
      fslShift = configIndex & 1;
      baseDuration = 10000 << fslShift;
    } else {
      baseDuration = fsIndex == 3 ? 60000 : 10000 << fsIndex;
    }

    return frameCount * (long) baseDuration;
  }

  public static View findAncestorById(View startView, int targetId) {
    // The start view counts as a match itself. Each recursive call climbs one parent and returns
    // null at the first parent that is not a View, a null parent included.
    if (startView.getId() == targetId){
      return startView;
    }

    ViewParent parent = startView.getParent();

    if (parent instanceof View){
      return findAncestorById((View) parent, targetId);
    }
    else{
      return null;
    }
  }

  /**
   * Each handler in ExceptionHandlers.handlers is tried in turn, and a handler that throws does
   * not stop the loop. Its failure goes straight to the current thread's uncaught-exception
   * handler. After the loop, e itself is always passed to that handler too, even if a handler
   * already dealt with it.
   */
  public static final void handleCoroutineException(CoroutineContext context, Throwable e) {
    Iterator iterator = ExceptionHandlers.handlers.iterator();

    while (iterator.hasNext()) {
      ExceptionHandler handler = (ExceptionHandler) iterator.next();

      try {
        handler.handleException(e);
      } catch (Throwable handlerError) {
        Throwable reported;
        // A handler that rethrows e is reported as e; any other failure is wrapped, with e
        // attached through MediaUtils.addSuppressed.
        if (e == handlerError) {
          reported = e;
        } else {
          reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
          MediaUtils.addSuppressed(reported, e);
        }
        Thread handlerThread = Thread.currentThread();
        handlerThread.getUncaughtExceptionHandler().uncaughtException(handlerThread, reported);
      }
    }

    try {
      // Attaches the coroutine context for diagnostics; anything thrown here is swallowed so the
      // final report below still runs.
      MediaUtils.addSuppressed(e, new DiagnosticContextException(context));
    } catch (Throwable ignored) {}

    Thread thread = Thread.currentThread();
    thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
  }

  /**
   * Linear scan returning the first Track whose id equals id, or null for a null pool or no match;
   * each element is cast to Track.
   */
  public static Track findItemById(long id, CoverPool pool) {
    if (pool != null) {
      Iterator iterator = pool.iterator();

      while (iterator.hasNext()) {
        Track item = (Track) iterator.next();

        if (item.id == id) {
          return item;
        }
      }
    }

    return null;
  }

  /**
   * Linear scan that returns the first Track with this file path. Returns null for a null pool or
   * when nothing matches.
   */
  public static Track findItemById(String path, CoverPool pool) {
    if (pool != null) {
      for (Object item : pool) {
        // A null path matches nothing, so the scan runs to the end and null is returned.
        if (path != null && path.equals(((Track) item).path)) {
          return (Track) item;
        }
      }
    }
    return null;
  }

  /**
   * Runs only on API 23 or later and only when the main database file exists. It then moves that
   * file and its companion files from the database directory into the no-backup directory. Each
   * file is moved with renameTo, and a failed move is logged, never thrown.
   */
  public static final void migrateWorkDatabase(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    File db = context.getDatabasePath("androidx.work.workdb");
    Intrinsics.checkNotNullExpressionValue(db, "context.getDatabasePath(WORK_DATABASE_NAME)");
    int sdk = Build.VERSION.SDK_INT;
    boolean osCompatible = 23 <= sdk;
    if (osCompatible && db.exists()) {
      WorkLogger.get().info(WorkDbConstants.TAG, "Migrating WorkDatabase to the no-backup directory");
      Map migrationMap;
      if (sdk >= 23) {
        File from = context.getDatabasePath("androidx.work.workdb");
        Intrinsics.checkNotNullExpressionValue(from, "context.getDatabasePath(WORK_DATABASE_NAME)");
        File to;
        if (23 > sdk) {
          to = context.getDatabasePath("androidx.work.workdb");
          Intrinsics.checkNotNullExpressionValue(to, "context.getDatabasePath(WORK_DATABASE_NAME)");
        } else {
          to = new File(NoBackupDirs.INSTANCE.getNoBackupFilesDir(context), "androidx.work.workdb");
        }

        String[] suffixes = WorkDbConstants.EXTRA_FILE_SUFFIXES;
        int capacity = ArrayUtils.capacityFor(suffixes.length);
        LinkedHashMap extraFiles = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (String suffix : suffixes) {
          // Each suffix in EXTRA_FILE_SUFFIXES is appended to both paths, so companion files keep
          // their suffix beside the moved database. The LinkedHashMap keeps suffix order, and the
          // main file, put last, is moved after them.
          extraFiles.put(new File(from.getPath() + suffix), new File(to.getPath() + suffix));
        }
        if (extraFiles.isEmpty()) {
          Map single = Collections.singletonMap(from, to);
          Intrinsics.checkNotNullExpressionValue(single, "singletonMap(pair.first, pair.second)");
          migrationMap = single;
        } else {
          LinkedHashMap allFiles = new LinkedHashMap(extraFiles);
          allFiles.put(from, to);
          migrationMap = allFiles;
        }
      } else {
        migrationMap = MapHolder.map;
      }

      // Source files that do not exist are skipped without a log line; a file already at the
      // target is overwritten after a warning.
      for (Object item : migrationMap.entrySet()) {
        Map.Entry entry = (Map.Entry) item;
        File oldFile = (File) entry.getKey();
        File newFile = (File) entry.getValue();

        if (oldFile.exists()) {
          if (newFile.exists()) {
            WorkLogger.get().warning(WorkDbConstants.TAG, "Over-writing contents of " + newFile);
          }

          String message;
          // renameTo reports failure by returning false rather than throwing, so only this log
          // line shows it.
          if (oldFile.renameTo(newFile)) {
            message = "Migrated " + oldFile + "to " + newFile;
          } else {
            message = "Renaming " + oldFile + " to " + newFile + " failed";
          }

          WorkLogger.get().info(WorkDbConstants.TAG, message);
        }
      }
    }
  }

  public static Mp3File loadMp3File(String path) {
    if (path == null) return null;
    try {
      File file = new File(path);

      long fileSize = file.length();
      // Files over a quarter of the maximum heap are skipped: with a 256 MiB heap the limit is
      // 67108864 bytes, so a 70000000-byte file returns null after a warning. File.length returns
      // 0 for a missing file, which passes this check and is left to the Mp3File constructor.
      long limit = Runtime.getRuntime().maxMemory() / 4;

      if (fileSize > limit) {
        ErrorLogger.logger.warn("Skipping mp3agic for large file: %d bytes (limit %d)", new Object[]{fileSize, limit});
        return null;
      }

      return new Mp3File(path);

    } catch (Throwable error) {
      ErrorLogger.logException(error);
      return null;
    }
  }


  public static void refresh(Class fragmentType, boolean flag) {
    // Same as dispatchFlagToInstances with the same arguments.
    dispatchFlagToInstances(fragmentType, flag);
  }

  /**
   * Calls refresh(flag) on every live activity, then on every live fragment, that is an instance
   * of fragmentType and also implements Refreshable; null referents and other types are skipped.
   */
  public static void dispatchFlagToInstances(Class fragmentType, boolean flag) {
    Iterator iterator;
    for (iterator = MiscUtils.activityRefs.iterator(); iterator.hasNext();) {
      BaseActivity activity =
        (BaseActivity) ReferenceUtils.getReferent((SoftReference) iterator.next());

      if (
        activity != null
          && fragmentType.isAssignableFrom(activity.getClass())
          && Refreshable.class.isAssignableFrom(activity.getClass())
      ) {
        ((Refreshable) activity)
          .refresh(flag);
      }
    }

    for (iterator = MiscUtils.fragmentRefs.iterator(); iterator.hasNext();) {
      androidx.fragment.app.Fragment fragment =
        (androidx.fragment.app.Fragment) ReferenceUtils.getReferent((SoftReference) iterator.next());

      if (
        fragment != null
          && fragmentType.isAssignableFrom(fragment.getClass())
          && Refreshable.class.isAssignableFrom(fragment.getClass())
      ) {
        ((Refreshable) fragment)
          .refresh(flag);
      }
    }
  }

  public static void broadcastTrackPosition(PlaybackService playbackService, int bundleIndex) {
    // The action goes through prefixName, so receivers must register the same prefixed action;
    // LocalBroadcastManager keeps the intent inside this process.
    Intent intent = new Intent(prefixName("broadcasting.TRACK_POSITION"));
    intent.putExtra("KEY_TRACK_POSITION",
      bundleIndex);

    LocalBroadcastManager.getInstance(playbackService)
      .sendBroadcast(intent);
  }

  /**
   * Sends the playback state on the prefixed SERVICE_STATE action, through the same in-process
   * path as broadcastTrackPosition.
   */
  public static void broadcastServiceState(PlaybackService playbackService, PlaybackState2 playbackState2) {
    Intent intent = new Intent(prefixName("broadcasting.SERVICE_STATE"));
    intent.putExtra("KEY_SERVICE_STATE",
      playbackState2);

    LocalBroadcastManager.getInstance(playbackService)
      .sendBroadcast(intent);
  }
}
