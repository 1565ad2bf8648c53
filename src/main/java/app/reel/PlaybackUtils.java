/*
 * Gathers static helpers for a music player: choosing and stepping through tracks in the shared
 * playlist and queue, upgrading the SQLite schema, placing popups, converting WorkManager enums to
 * and from integer codes, exporting M3U playlists, reading raw bytes and stream headers, looking
 * up cursor columns, and building deck views. Playback selection reads and changes the static
 * PlaylistActions.playlist and queue and reports the chosen track through ServiceLocator and the
 * cached PlaylistUpdatedEvent. computePopupGravity picks a Placement that computePopupPosition
 * then turns into coordinates. toWorkState and stateToInt map the same codes in opposite
 * directions.
 */
package app.reel;

import app.core.AppUtils;
import app.core.MediaUtils;
import app.core.ReferenceUtils;

import app.deck.view.MultiSpeedPlatter;
import app.deck.view.SingleSpeedPlatter;
import app.deck.view.CassetteControl;
import app.deck.view.RpmIndicatorItem;
import app.deck.view.TurntableControl;
import app.deck.view.TapeDeckControl;
import app.deck.view.TurntableDrawable;
import app.deck.view.TurntableBitmapBase;
import app.deck.view.VinylItem;
import app.deck.view.CdItem;
import app.deck.view.VinylRecordItem;
import app.deck.view.FullDeckItem;

import app.deck.state.StateHolder;

import app.assetpack.CommonUtils;
import app.assetpack.AssetElement;

import app.audio.MediaItem;
import app.audio.MediaResolver;

import app.util2.MiscUtils;

import ads.profile.ProfileAlpha;
import ads.profile.CdProfile;
import ads.profile.ProfileBeta;
import ads.profile.SingleSpeedProfile;
import ads.profile.MultiSpeedProfile;
import ads.profile.TurntableProfile;
import ads.profile.CassetteProfile;
import ads.profile.TapeDeckProfile;
import ads.profile.DrawableProfile;
import ads.profile.SwitchableProfile;

import app.time.TimeSource;

import app.text.StringFormatter;

import app.factory.ElementFactory;

import app.loader.PathElementFactory;

import app.popup.Placement;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import com.syterel.vinylage.App;

import e1.f_2;

import app.screens.PlaylistUpdatedEvent;

import app.playlist.PlaylistActions;
import i4.CoverPool;
import app.model.Track;
import app.prefs.PlayerSettings;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.storage.PathResolver;
import androidx.media3.common.util.ParsableByteArray;

import app.vinyl.DrawListener;
import app.vinyl.Sleeve;
import model.TurntableType;

import kotlin.NoWhenBranchMatchedException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Instances serve only the three interface methods (now, makePathElements, createInstance);
 * everything else is static.
 */
public final class PlaybackUtils implements TimeSource, PathElementFactory, ElementFactory {
	/**
	 * Nothing happens if no MediaResolver is registered or it yields no track; any exception is
	 * logged, not thrown.
	 */
	public static void playSong(Context context, MediaItem mi) {
		try {
			Track item = null;
			
			MediaResolver mediaRes = (MediaResolver) ServiceLocator.get(MediaResolver.class);
			if (mediaRes != null) item = mediaRes.createItem(context, mi);
			
			if (item != null) {
				// Tracks are matched by id, so playing a song already in the playlist selects that
				// entry instead of adding a duplicate.
				Track foundItem = CommonUtils.findItemById(item.id, PlaylistActions.playlist);
				if (foundItem == null) {
					
					// The controller is reset before the track is added, and listeners are told
					// the playlist changed only after the re-lookup.
					App.controller.reset();
					PlaylistActions.addTrack(item, false);
					
					// look the item up again in the updated queue
					foundItem = CommonUtils.findItemById(item.id, PlaylistActions.playlist);
					CommonUtils.dispatchFlagToInstances(PlaylistUpdatedEvent.class, false);
				}
				
				ServiceLocator.setCurrentTrack(foundItem);
				
				PlaylistUpdatedEvent evt = (PlaylistUpdatedEvent) MiscUtils.findCachedInstance(PlaylistUpdatedEvent.class);
				if (evt != null) evt.onTrackSelected(foundItem);
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}
	
	/**
	 * Replaces the whole playlist with the tracks read from the file and selects the first one; a
	 * null or empty result leaves the playlist untouched.
	 */
	public static void playFromFile(Context context, MediaItem mi) {
		try {
			CoverPool filePlaylist = app.media.MediaUtils.readMediaFile(context, mi, 0);
			if (filePlaylist != null && filePlaylist.size() > 0) {
				App.controller.reset();
				PlaylistActions.setPlaylist(filePlaylist, true);
				
				// The first track is looked up again in PlaylistActions.playlist after
				// setPlaylist, so the selected object is the playlist's own entry.
				Track curTrack = CommonUtils.findItemById(filePlaylist.get(0).id, PlaylistActions.playlist);
				CommonUtils.dispatchFlagToInstances(PlaylistUpdatedEvent.class, false);
				
				ServiceLocator.setCurrentTrack(curTrack);
				
				PlaylistUpdatedEvent evt = (PlaylistUpdatedEvent) MiscUtils.findCachedInstance(PlaylistUpdatedEvent.class);
				if (evt != null) evt.onTrackSelected(curTrack);
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}
	
	/**
	 * Each block is guarded only by oldVersion, so the steps run in order and accumulate: from
	 * version 3, the blocks for 4, 5 and 6 run, and from version 1 all five run; newVersion is
	 * only logged.
	 */
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		ErrorLogger.debug("onUpgrade database ver. " + oldVersion + " >> " + newVersion);
		
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE playlist ADD COLUMN _play_twice INTEGER");
			db.execSQL("ALTER TABLE user_playlist ADD COLUMN _play_twice INTEGER");
		}
		
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE playlist ADD COLUMN _album_order INTEGER");
			db.execSQL("ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER");
		}
		
		if (oldVersion < 4) db.execSQL("""
					CREATE TABLE user_eq_presets (
						_id	INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
						_name	TEXT,\
						_band_count	INTEGER,
						_band_values	TEXT,
						_use_bb	INTEGER,
						_bb_enable	INTEGER,
						_bb_value	INTEGER);""");
		
		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE playlist ADD COLUMN _file_path TEXT");
			db.execSQL("ALTER TABLE playlist ADD COLUMN _origin_type INTEGER");
			
			db.execSQL("ALTER TABLE user_playlist ADD COLUMN _file_path TEXT");
			db.execSQL("ALTER TABLE user_playlist ADD COLUMN _origin_type INTEGER");
		}
		
		if (oldVersion < 6) {
			db.execSQL("""
					CREATE TABLE playback_statistic (
						_timestamp	INTEGER PRIMARY KEY NOT NULL,
						_event_type	INTEGER,\
						_song_music_id	INTEGER,\
						_album_music_id	INTEGER);""");
		}
	}
	
	/**
	 * Offsets the anchor's center by amounts taken from screenSize and contentSize, one formula
	 * per Placement; a placement not listed leaves the point at (0, 0).
	 */
	public static Point computePopupPosition(Placement placement, Rect anchorRect, Point screenSize, Point contentSize) {
		var position = new Point();
		
		switch (placement) {
			case VERTICAL_TOP_LEFT: {
				position.set(anchorRect.centerX(), anchorRect.centerY() - contentSize.x / 2);
				break;
			}
			case VERTICAL_TOP_CENTER: {
				position.set(anchorRect.centerX() - screenSize.x / 2, anchorRect.centerY() - contentSize.x / 2);
				break;
			}
			case VERTICAL_TOP_RIGHT: {
				position.set(anchorRect.centerX() + (contentSize.x / 2 * 2) - screenSize.x, anchorRect.centerY() - contentSize.x / 2);
				break;
			}
			
			case VERTICAL_BOTTOM_LEFT: {
				position.set(anchorRect.centerX(), anchorRect.centerY() - screenSize.y);
				break;
			}
			case VERTICAL_BOTTOM_CENTER: {
				position.set(anchorRect.centerX() - screenSize.x / 2, anchorRect.centerY() - screenSize.y);
				break;
			}
			case VERTICAL_BOTTOM_RIGHT: {
				position.set(
						anchorRect.centerX() + (contentSize.x / 2 * 2) - screenSize.x,
						anchorRect.centerY() - screenSize.y
				);
				break;
			}
			
			case HORIZONTAL_LEFT_TOP: {
				position.set(anchorRect.centerX() - contentSize.x / 2, anchorRect.centerY() - contentSize.x / 2 * 2);
				break;
			}
			case HORIZONTAL_LEFT_CENTER: {
				position.set(anchorRect.centerX() - contentSize.x / 2, anchorRect.centerY() - (screenSize.y / 2));
				break;
			}
			case HORIZONTAL_LEFT_BOTTOM: {
				position.set(anchorRect.centerX() - contentSize.x / 2, anchorRect.centerY() + (contentSize.x / 2 * 2) - screenSize.y);
				break;
			}
			
			case HORIZONTAL_RIGHT_TOP: {
				position.set(anchorRect.centerX() - screenSize.x - contentSize.x / 2, anchorRect.centerY() - contentSize.x / 2 * 2);
				break;
			}
			case HORIZONTAL_RIGHT_CENTER: {
				position.set(anchorRect.centerX() - screenSize.x - contentSize.x / 2, anchorRect.centerY() - (screenSize.y / 2));
				break;
			}
			case HORIZONTAL_RIGHT_BOTTOM: {
				position.set(anchorRect.centerX() - screenSize.x - contentSize.x / 2, anchorRect.centerY() + (contentSize.x / 2 * 2) - screenSize.y);
				break;
			}
		}
		
		// keep the popup at non-negative screen coordinates
		position.set(Math.max(0, position.x), Math.max(0, position.y));
		return position;
	}
	
	/**
	 * startIndex only matters in order mode; in shuffle mode it just has to be other than -1, and
	 * the shuffle's own position decides the next index.
	 */
	public static Track getNextTrack(int startIndex, int retries) {
		int nextIndex = -1;
		AbstractCollection<?> queue = PlaylistActions.queue.items;
		
		if (queue != null && startIndex != -1) {
			int playlistSize = queue.size();
			
			if (playlistSize > 0) {
				if (PlayerSettings.isShuffleEnabled()) {
					// At the end of the shuffle order without repeat, nextIndex stays -1, so
					// getTrackAt returns null and playback has no next track.
					if (PlaylistActions.queue.shuffle.position == PlaylistActions.queue.shuffle.items.size() - 1 && !PlayerSettings.isRepeatEnabled()) nextIndex = -1;
					else nextIndex = PlaylistActions.queue.shuffle.next();
				} else {
					// In order mode, for a 5-track queue at index 4, repeat wraps to 0; without
					// repeat nextIndex stays -1 and null is returned.
					if (startIndex < playlistSize - 1) nextIndex = startIndex + 1;
					else if (PlayerSettings.isRepeatEnabled()) nextIndex = 0;
				}
			}
		}
		
		Track nextItem = getTrackAt(nextIndex);
		if (nextItem != null) {
			if (nextItem.hidden) {
				// skip hidden tracks, with a bounded number of retries
				if (retries < (PlaylistActions.playlist != null ? Math.min(PlaylistActions.playlist.size(), 10) : 10)) {
					nextItem = getNextTrack(nextItem.index, retries + 1);
				} else nextItem = null;
			}
		}
		
		return nextItem;
	}
	
	/**
	 * Mirrors getNextTrack: at the start of the shuffle order or at index 0, repeat wraps to the
	 * end and no repeat yields null.
	 */
	public static Track getPreviousTrack(int startIndex, int retries) {
		int nextIndex = -1;
		AbstractCollection<?> queue = PlaylistActions.queue.items;
		
		if (queue != null && startIndex != -1) {
			int playlistSize = queue.size();
			
			if (playlistSize > 0) {
				if (PlayerSettings.isShuffleEnabled()) {
					if (PlaylistActions.queue.shuffle.position == 0 && !PlayerSettings.isRepeatEnabled()) nextIndex = -1;
					else nextIndex = PlaylistActions.queue.shuffle.previous();
				} else {
					// For a 5-track queue at index 0 with repeat on, the previous index is 4.
					if (startIndex != 0) nextIndex = startIndex - 1;
					else if (PlayerSettings.isRepeatEnabled()) nextIndex = playlistSize - 1;
				}
			}
		}
		
		Track nextItem = getTrackAt(nextIndex);
		if (nextItem != null) {
			if (nextItem.hidden) {
				// skip hidden tracks, with a bounded number of retries
				if (retries < (PlaylistActions.playlist != null ? Math.min(PlaylistActions.playlist.size(), 10) : 10)) {
					nextItem = getPreviousTrack(nextItem.index, retries + 1);
				} else nextItem = null;
			}
		}
		
		return nextItem;
	}
	
	/**
	 * Returns null for a null playlist or an index outside 0..size-1, so the navigation methods
	 * can pass -1 to mean "no track".
	 */
	public static Track getTrackAt(int index) {
		Track item = null;
		
		CoverPool playlist = PlaylistActions.playlist;
		if (playlist != null && index >= 0 && index < playlist.size()) item = playlist.get(index);
		
		return item;
	}
	
	/**
	 * Codes 0 and 1 map to EXPONENTIAL and LINEAR; any other code throws IllegalArgumentException.
	 */
	public static final BackoffPolicy toBackoffPolicy(int id) {
		switch (id) {
			case 0 -> {
				return BackoffPolicy.EXPONENTIAL;
			}
			case 1 -> {
				return BackoffPolicy.LINEAR;
			}
			default -> throw new IllegalArgumentException(MediaUtils.wrap(id, "Could not convert ", " to BackoffPolicy"));
		}
	}
	
	/**
	 * Codes 0 to 5 follow the declaration order of WorkInfo.State, the same numbers stateToInt
	 * produces, so the two methods round-trip.
	 */
	public static final WorkInfo.State toWorkState(int id) {
		switch (id) {
			case 0 -> {
				return WorkInfo.State.ENQUEUED;
			}
			case 1 -> {
				return WorkInfo.State.RUNNING;
			}
			case 2 -> {
				return WorkInfo.State.SUCCEEDED;
			}
			case 3 -> {
				return WorkInfo.State.FAILED;
			}
			case 4 -> {
				return WorkInfo.State.BLOCKED;
			}
			case 5 -> {
				return WorkInfo.State.CANCELLED;
			}
			default -> throw new IllegalArgumentException(MediaUtils.wrap(id, "Could not convert ", " to State"));
		}
	}
	
	public static final OutOfQuotaPolicy toOutOfQuotaPolicy(int id) {
		switch (id) {
			case 0 -> {
				return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
			}
			case 1 -> {
				return OutOfQuotaPolicy.DROP_WORK_REQUEST;
			}
			default -> throw new IllegalArgumentException(MediaUtils.wrap(id, "Could not convert ", " to OutOfQuotaPolicy"));
		}
	}
	
	/**
	 * Code 5 is accepted only on API 30 or later; on older devices it throws like any unknown
	 * code.
	 */
	public static final NetworkType toNetworkType(int id) {
		switch (id) {
			case 0 -> {
				return NetworkType.NOT_REQUIRED;
			}
			case 1 -> {
				return NetworkType.CONNECTED;
			}
			case 2 -> {
				return NetworkType.UNMETERED;
			}
			case 3 -> {
				return NetworkType.NOT_ROAMING;
			}
			case 4 -> {
				return NetworkType.METERED;
			}
		}
		
		if (Build.VERSION.SDK_INT >= 30 && id == 5) {
			return NetworkType.TEMPORARILY_UNMETERED;
		} else {
			throw new IllegalArgumentException(MediaUtils.wrap(id, "Could not convert ", " to NetworkType"));
		}
	}
	
	/**
	 * Wall-clock milliseconds since the epoch, not a monotonic clock.
	 */
	@Override
	public long now() {
        return System.currentTimeMillis();
    }
	
	/**
	 * Expects an int count followed by that many pairs of a UTF string and a boolean; an empty
	 * array yields an empty set without opening a stream.
	 */
	public static final LinkedHashSet<Constraints.ContentUriTrigger> deserializeUriSet(byte[] bytes) {
		var set = new LinkedHashSet<Constraints.ContentUriTrigger>();
		if (bytes.length != 0) {
			var input = new ByteArrayInputStream(bytes);
			try {
				ObjectInputStream inputStream = new ObjectInputStream(input);
				try {
					int count = inputStream.readInt();
					
					for (int i = 0; i < count; i++) {
						Uri uri = Uri.parse(inputStream.readUTF());
						boolean isExact = inputStream.readBoolean();
						// The LinkedHashSet keeps the written order, and equal triggers collapse
						// into one entry.
						set.add(new Constraints.ContentUriTrigger(uri, isExact));
					}
				} catch (Throwable throwable) {
					AppUtils.closeFinally(inputStream, throwable);
					throw throwable;
				}
				
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable throwable) {
				AppUtils.closeFinally(input, throwable);
				throw throwable;
			}
			
			try {
				input.close();
			} catch (IOException e) {
				// sneakyThrow lets the checked IOException from close leave this method without a
				// throws clause.
				throw sneakyThrow(e);
			}
		}
		
		return set;
	}
	
	/**
	 * Null or empty input becomes "playlist"; " My:List " becomes "My_List.m3u8", since trimming
	 * happens before the reserved characters are replaced.
	 */
	public static String toPlaylistFileName(String rawName) {
		String name = TextUtils.isEmpty(rawName) ? "playlist" : rawName.trim();
		// Remove filesystem-unsafe characters
		name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
		return StringFormatter.join(name, ".m3u8");
	}
	
	/**
	 * Writes "#EXTM3U", then one EXTINF line and one path line per exported track, with CRLF
	 * endings, and returns the count written; out is only flushed, so the caller closes it.
	 */
	public static int writePlaylistM3u(Context context, CoverPool items, OutputStream out) {
		int exported = 0;
		BufferedWriter writer = null;
		final String musicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
				.getAbsolutePath();
		
		try {
			// A null collection returns 0 before anything, even the header, is written.
			if (items == null) return 0;
			
			writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
			writer.write("#EXTM3U");
			writer.write("\r\n");
			
			// Iterates over a copy, so changes to items made elsewhere during the export do not
			// affect this loop.
			for (Track track : new ArrayList<>(items)) {
				if (track == null) continue;
				
				// Resolve the local file path for this track
				String filePath = PathResolver.resolvePath(context, track);
				if (TextUtils.isEmpty(filePath)) {
					ErrorLogger.logger.warn("Playlist export: skipping track with no resolvable path: %s", track);
					continue;
				}
				
				// #EXTINF: duration in seconds + display name
				writer.write("#EXTINF:");
				long durationMs = track.duration;
				// 215400 ms rounds to 215 s and 215600 ms to 216 s; a zero or negative duration is
				// written as -1.
				long durationSec = durationMs > 0 ? Math.round(durationMs / 1000.0) : -1;
				writer.write(String.valueOf(durationSec));
				writer.write(",");
				
				String title = track.title;
				String artist = track.artist;
				String display;
				// Both names give "title - artist"; with only one present, that name alone is
				// written.
				if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
					display = title + " - " + artist;
				} else if (!TextUtils.isEmpty(artist)) {
					display = artist;
				} else if (!TextUtils.isEmpty(title)) {
					display = title;
				} else {
					display = "";
				}
				writer.write(display);
				writer.write("\r\n");
				
				
				// A path such as "<Music>/Rock/a.mp3" is written as "Rock/a.mp3"; paths outside
				// the Music directory stay absolute.
				if (!TextUtils.isEmpty(musicRoot) && !TextUtils.isEmpty(filePath)) {
					String normRoot = musicRoot.endsWith("/") ? musicRoot : musicRoot + "/";
					if (filePath.startsWith(normRoot)) {
						filePath = filePath.substring(normRoot.length());
					}
				}
				
				// Write the file path, relative to the music folder when it lies inside it
				writer.write(filePath);
				writer.write("\r\n");
				
				exported++;
			}
			
			writer.flush();
		} catch (Exception e) {
			// Do not throw; return the number of tracks written so far
			ErrorLogger.error(e);
			// Whatever was already buffered is flushed, so the returned count matches the entries
			// written before the failure.
			if (writer != null) {
				try {
					writer.flush();
				} catch (IOException flushError) {
					ErrorLogger.error(flushError);
				}
			}
		}
		
		return exported;
	}
	
	/**
	 * Maps 0..1 onto an exponential curve: 0 gives 0, 0.5 gives about 0.20, 1 gives about 0.999;
	 * the clamp keeps inputs outside 0..1 within 0..1.
	 */
	public static float logarithmicVolume(float f) {
		float result = (float) Math.exp(2.767f * f) * 0.067f - 0.067f;
		return Math.max(Math.min(result, 1), 0);
	}
	
	/**
	 * Portrait splits the width into quarters: at width 1080, centerX up to 270 is LEFT, below 810
	 * is CENTER, otherwise RIGHT, and the top or bottom half picks TOP or BOTTOM.
	 */
	public static Placement computePopupGravity(Rect anchorRect, Point screenSize, int orientation, int segments) {
		Placement placement;
		boolean isOnLeft = anchorRect.centerX() < screenSize.x / 2;
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			boolean isOnTop = anchorRect.centerY() < screenSize.y / 2;
			if (anchorRect.centerX() <= screenSize.x / 4) {
				placement = isOnTop ? Placement.VERTICAL_TOP_LEFT : Placement.VERTICAL_BOTTOM_LEFT;
			} else if (anchorRect.centerX() < screenSize.x * 3 / 4) {
				placement = isOnTop ? Placement.VERTICAL_TOP_CENTER : Placement.VERTICAL_BOTTOM_CENTER;
			} else {
				placement = isOnTop ? Placement.VERTICAL_TOP_RIGHT : Placement.VERTICAL_BOTTOM_RIGHT;
			}
		} else {
			// In landscape, fewer than 3 segments always centers vertically; otherwise at height
			// 1080, centerY up to 360 is TOP and 720 or more is BOTTOM.
			if (segments < 3) {
				placement = isOnLeft ? Placement.HORIZONTAL_LEFT_CENTER : Placement.HORIZONTAL_RIGHT_CENTER;
			} else if (anchorRect.centerY() <= screenSize.y / 3) {
				placement = isOnLeft ? Placement.HORIZONTAL_LEFT_TOP : Placement.HORIZONTAL_RIGHT_TOP;
			} else if (anchorRect.centerY() >= screenSize.y * 2 / 3) {
				placement = isOnLeft ? Placement.HORIZONTAL_LEFT_BOTTOM : Placement.HORIZONTAL_RIGHT_BOTTOM;
			} else {
				placement = isOnLeft ? Placement.HORIZONTAL_LEFT_CENTER : Placement.HORIZONTAL_RIGHT_CENTER;
			}
		}
		
		return placement;
	}
	
	/**
	 * Counts each 0xFF 0x00 pair followed by a byte with its top three bits set or by 0x00; {FF,
	 * 00, E1} counts 1, {FF, 00, 40} counts 0.
	 */
	public static int countFrameSyncs(byte[] bytes) {
		int c = 0;
		
		// The loop stops two bytes early so bytes[i + 2] stays in range; arrays shorter than 3
		// skip it.
		for (int i = 0; i < bytes.length - 2; i++) {
			if (bytes[i] == (byte) 0xFF && bytes[i + 1] == (byte) 0x00) {
				if (((bytes[i + 2] & (byte) 0xE0) == (byte) 0xE0) || bytes[i + 2] == (byte) 0x00) c++;
			}
		}
		
		// a trailing 0xFF 0x00 pair is counted as well
		if (bytes.length > 1 && bytes[bytes.length - 2] == (byte) 0xFF && bytes[bytes.length - 1] == (byte) 0x00) {
			c++;
		}
		
		return c;
	}
	
	/**
	 * length 0 returns an empty array without touching bytes; a negative length throws
	 * NegativeArraySizeException when the array is allocated.
	 */
	public static byte[] copyBytes(byte[] bytes, int offset, int length) {
		byte[] outBuf = new byte[length];
		if (length > 0) System.arraycopy(bytes, offset, outBuf, 0, length);
		
		return outBuf;
	}
	
	/**
	 * Bit 0 is the lowest bit: for 0x05, bits 0 and 2 are set.
	 */
	public static boolean isBitSet(byte by, int bit) {
		return (by & (1 << bit)) != 0;
	}
	
	public static String decodeLatin1(byte[] data, int offset, int length) {
		try {
			// ISO-8859-1 maps each byte to exactly one char, so the string length always equals
			// length.
			return length < 1 ? "" : new String(data, offset, length, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	// Each byte contributes only its lower 7 bits
	public static int bytesToSynchsafeInt(byte b1, byte b2, byte b3, byte b4) {
		// Places the 7-bit groups at shifts 21, 14, 7 and 0: bytes 00 00 02 01 give 2 * 128 + 1 =
		// 257.
		return (shiftUnsigned((byte) (0x7F & b3), -7)) + (byte) (0x7F & b4)
				+ (shiftUnsigned((byte) (0x7F & b2), -14))
				+ (shiftUnsigned((byte) (0x7F & b1), -21));
	}
	
	/**
	 * Big-endian, each byte read unsigned: 00 00 01 02 gives 258, and FF FF FF FF gives -1 once
	 * bit 31 is set.
	 */
	public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
		return (b4 & UNSIGNED_FF) +
				(shiftUnsigned(b3, -8)) +
				(shiftUnsigned(b2, -16)) +
				(shiftUnsigned(b1, -24));
	}
	
	/**
	 * A negative adder shifts left and a positive one shifts right, after masking to 0..255:
	 * (byte) 0x80 with -8 gives 32768.
	 */
	public static int shiftUnsigned(byte b, int adder) {
		int result = b & UNSIGNED_FF;
		
		if (adder < 0) result <<= -adder;
		else if (adder > 0) result >>= adder;
		
		return result;
	}
	
	private static final int UNSIGNED_FF = 0xFF;
	
	// Returns -9223372036854775807 when the packet carries no matching timestamp
	public static long readPtsTimestamp(ParsableByteArray timestamps, int startOffset, int index) {
		// Needs at least 5 bytes: the 4-byte header plus the length byte read below.
		timestamps.setPosition(startOffset);
		if (timestamps.bytesLeft() < 5) {
			return -9223372036854775807L;
		}
		int header = timestamps.readInt();
		// Rejects the header when bit 0x800000 is set, then compares the 13-bit field in bits
		// 8..20 with index.
		if ((0x800000 & header) != 0) {
			return -9223372036854775807L;
		}
		if ((0x1fff00 & header) >> 8 != index) {
			return -9223372036854775807L;
		}
		// Requires flag 0x20, a length byte of at least 7, seven more bytes, and bit 0x10 in the
		// flags byte; the && chain stops at the first failing test, so the stream may be partly
		// advanced on return.
		if ((header & 0x20) != 0 && timestamps.readUnsignedByte() >= 7 && timestamps.bytesLeft() >= 7 && (timestamps.readUnsignedByte() & 0x10) == 16) {
			byte[] bytes = new byte[6];
			timestamps.readBytes(bytes, 0, 6);
			// Builds a 33-bit value from the next six bytes: 32 bits from bytes 0..3 shifted left
			// by one, plus the top bit of byte 4; byte 5 is read but not used.
			return (bytes[0] & 0xffL) << 25 | (bytes[1] & 0xffL) << 17 | (bytes[2] & 0xffL) << 9 | (bytes[3] & 0xffL) << 1
					| (0xffL & bytes[4]) >> 7;
		}
		return -9223372036854775807L;
	}
	
	public static float clampFloat(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
	
	/**
	 * Hours appear only when present: 125000 ms gives "2:05", 3725000 ms gives "01:02:05".
	 */
	public static String formatDuration(long millis) {
		TimeUnit unit = TimeUnit.MILLISECONDS;
		
		if (unit.toHours(millis) == 0)
		    return String.format("%01d:%02d", unit.toMinutes(millis),
		            unit.toSeconds(millis) -
		                    TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis)));
		else return String.format("%02d:%02d:%02d", unit.toHours(millis),
		            unit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(unit.toHours(millis)),
		            unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis)));
    }
	
	public static int clampInt(int currentIndex, int min, int max) {
        return (currentIndex < min) ? min : (Math.min(currentIndex, max));
    }
	
	/**
	 * Scales the range 0..127 to 0..1: 64 gives about 0.504, 200 is clamped to 1 and negative
	 * values to 0.
	 */
	public static float normalizeToUnit(int pair) {
		return Math.max(0, Math.min(1, pair / 127f));
	}
	
	/**
	 * 300 gives 255 and -5 gives 0.
	 */
	public static int clampToByte(int pair) {
        return Math.max(Math.min(pair, 255), 0);
    }
	
	/**
	 * Tries the plain name, then the backtick-quoted name, then on API 25 and below a suffix match
	 * such as "songs.title" for "title"; if all fail, throws with the available columns listed.
	 */
	public static final int getColumnIndexOrThrow(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
		if (columnIndex < 0) {
			columnIndex = cursor.getColumnIndex("`" + columnName + '`');
		}
		if (columnIndex < 0) {
			if (Build.VERSION.SDK_INT <= 25 && !(columnName.length() == 0)) {
				String[] columnNames = cursor.getColumnNames();
				String suffix = '.' + columnName;
				String quotedSuffix = '.' + columnName + '`';
				int length = columnNames.length;
				int index = 0;
				boolean found = false;
				while (true) {
					if (index >= length) {
						break;
					}
					int index2 = index + 1;
					String name = columnNames[index];
					// The +2 length check guarantees at least one character before the dot, so "."
					// + columnName alone never matches.
					if (name.length() >= columnName.length() + 2) {
						if (name.endsWith(suffix)) {
							found = true;
							break;
						}
						if (name.charAt(0) == '`') {
							if (name.endsWith(quotedSuffix)) {
								found = true;
								break;
							}
						}
					}
					index = index2;
				}
				// index still holds the matching position here, because the break happens before
				// index is advanced.
				if (found) {
					columnIndex = index;
				} else {
					columnIndex = -1;
				}

			} else {
				columnIndex = -1;
			}
		}
		if (columnIndex >= 0) {
            return columnIndex;
        }
        String joinToString;
        try {
            String[] allColumnNames = cursor.getColumnNames();

            StringBuilder sb = new StringBuilder();String prefix = "";
            sb.append(prefix);int count = 0;String postfix = "";
            int length = allColumnNames.length;int i = 0;
            while (i < length) {
                String element = allColumnNames[i];
                i++;
                if (++count > 1) {
                    sb.append(", ");
                }
				MiscUtils.appendValue(sb, element);
            }
            sb.append(postfix);joinToString = sb.toString();
        } catch (Exception e) {
            Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e);
            joinToString = "unknown";
        }
        throw new IllegalArgumentException("column '" + columnName + "' does not exist. Available columns: " + joinToString);
    }
	
	/**
	 * Throws NullPointerException for null and otherwise does nothing; checkProvidedNotNull
	 * behaves the same.
	 */
	public static void checkReturnNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
	}
	
	@Override
	public Object[] makePathElements(Object target, ArrayList firstList, ArrayList secondList) {
		// Calls the target's makePathElements reflectively with two List parameters, passing null
		// as the middle argument.
		return (Object[]) loader.ReflectionCalls.invokeMethod(target, "makePathElements", List.class, firstList, null, List.class, secondList);
	}
	
	public static void checkProvidedNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
	}
	
	/**
	 * With no paramTab, one name returns the map's value itself, several names build a new f_2 and
	 * pass each value to its a, and null or empty args return null.
	 */
	public static f_2 resolveItems(f_2 paramTab, String[] args, Map map) {
		if (paramTab == null) {
			if (args == null) {
				return null;
			}
			if (args.length == 1) {
				return (f_2) map.get(args[0]);
			}
			if (args.length > 1) {
				paramTab = new f_2();
				int i = 0;
				for (int len = args.length; i < len; i++) {
					paramTab.a((f_2) map.get(args[i]));
				}
				return paramTab;
			}
		} else {
			// With an existing paramTab, each looked-up value is passed to paramTab.a and the same
			// object is returned; missing keys pass null.
			if (args != null && args.length == 1) {
				paramTab.a((f_2) map.get(args[0]));
			} else if (args != null && args.length > 1) {
				int i = 0;
				for (int len = args.length; i < len; i++) {
					paramTab.a((f_2) map.get(args[i]));
				}
			}
		}
		return paramTab;
	}
	
	/**
	 * Strips trailing characters up to and including the space, control characters too: "ab \t"
	 * gives "ab", all-whitespace gives "", and an unchanged string returns the same instance.
	 */
	public static String trimTrailingWhitespace(String source) {
        int endIndex = source.length() - 1;int i = endIndex;
        while (i >= 0 && source.charAt(i) <= ' ') {
			i--;
		}
		if (i == source.length() - 1) {
            return source;
        }
        if (i < 0) {
            return "";
        }
        String substring = source.substring(0, i + 1);
        return substring;
    }
	
	/**
	 * Uses the enum ordinal, so it returns the same codes toWorkState accepts; the default branch
	 * is reached only if WorkInfo.State gains constants.
	 */
	public static final int stateToInt(WorkInfo.State state) {
		switch (state.ordinal()) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				throw new NoWhenBranchMatchedException();
		}
	}
    /**
     * Uses the shorter side in dp: 1200x1920 pixels at density 2 gives 600 dp, which counts as a
     * tablet.
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		float dpi = dm.widthPixels;
		float dpi2 = dm.heightPixels;

		return Math.min(dpi, dpi2) / density >= 600.0f;
	}

	public static boolean isLargeScreen(Context context) {
		return isTablet(context);
	}

	@Override
	public Object createInstance() {
		return new AssetElement();
	}

	/**
	 * Maps each of the 11 TurntableType ordinals to a view class paired with its profile, then
	 * initializes it with the shared listener and sleeve; any other ordinal returns null.
	 */
	public static TurntableBitmapBase createSourceFactory(Context context, TurntableType type, DrawListener drawListener, Sleeve sleeve) {
		return switch (type.ordinal()) {
			case 0 -> {
				var turntable = new TurntableDrawable();
				turntable.initialize(context, new DrawableProfile(), drawListener, sleeve);
				yield turntable;
			}
			case 1 -> {
				var turntable = new TurntableControl();
				turntable.initialize(context, new TurntableProfile(), drawListener, sleeve);
				yield turntable;
			}
			case 2 -> {
				var turntable = new MultiSpeedPlatter();
				turntable.initialize(context, new MultiSpeedProfile(), drawListener, sleeve);
				yield turntable;
			}
			case 3 -> {
				var turntable = new CassetteControl();
				turntable.initialize(context, new CassetteProfile(), drawListener, sleeve);
				yield turntable;
			}
			case 4 -> {
				var turntable = new RpmIndicatorItem();
				turntable.initialize(context, new SwitchableProfile(1), drawListener, sleeve);
				yield turntable;
			}
			case 5 -> {
				var turntable = new FullDeckItem();
				turntable.initialize(context, new ProfileBeta(), drawListener, sleeve);
				yield turntable;
			}
			case 6 -> {
				var turntable = new VinylItem();
				turntable.initialize(context, new SwitchableProfile(0), drawListener, sleeve);
				yield turntable;
			}
			case 7 -> {
				// Both trackers are assigned before initialize, so they already exist while
				// initialize runs.
				var turntable = new SingleSpeedPlatter();
				turntable.playStateTracker = new StateHolder<>();
				turntable.switchStateTracker = new StateHolder<>();
				turntable.initialize(context, new SingleSpeedProfile(), drawListener, sleeve);
				yield turntable;
			}
			case 8 -> {
				var turntable = new CdItem();
				turntable.initialize(context, new CdProfile(), drawListener, sleeve);
				yield turntable;
			}
			case 9 -> {
				var turntable = new VinylRecordItem();
				turntable.initialize(context, new ProfileAlpha(), drawListener, sleeve);
				yield turntable;
			}
			case 10 -> {
				var turntable = new TapeDeckControl();
				turntable.initialize(context, new TapeDeckProfile(), drawListener, sleeve);
				yield turntable;
			}
			default -> null;
		};
	}

	/**
	 * Type erasure makes the cast unchecked, so any Throwable is thrown without a throws clause;
	 * the RuntimeException return type only lets callers write "throw sneakyThrow(e)", since it
	 * never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
