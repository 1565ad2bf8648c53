/*
 * Static helpers for the app's media, drawing, storage and UI code. ID3 buffers go through
 * validateId3Header before parseId3Tag picks a tag class by the version byte. closeWithSuppressed
 * keeps a pending exception primary when a close also fails, and parseIndexInfo relies on that
 * when it cleans up its cursor. The drawing helpers decode or receive a bitmap, draw it scaled
 * into a rectangle and then recycle it. Other helpers hash files, turn SQLite schema cursors into
 * ordered lists, build the sleeve theme list, show positioned toasts, filter lists into clones and
 * compare Bundles deeply.
 */
package app.core;

import ads.profile.MediaUtils;

import app.reel.PlaybackUtils;

import app.util.AppUtil;

import app.util2.MiscUtils;

import app.utils.ToastPosition;

import app.player.control.PlaybackCommands;

import parsing.ValidationException;

import builders.SortedBuffer;

import collect.CollectionUtils;

import schema.ForeignKeyInfo.ForeignKeyRow;
import schema.ForeignKeyInfo.IndexInfo;

import sqlite.DatabaseConnection;

import app.text.StringFormatter;

import id3.Id3Tag;
import id3.Id3v2Tag;
import id3.Id3v23Tag;
import id3.Id3v24Tag;
import id3.Id3Exception;
import id3.Id3FormatException;
import id3.Id3VersionException;

import app.vinyl.PresetItem;
import app.vinyl.DrawListener;
import app.vinyl.Sleeve;
import styles.TextStyle;

import model.ColorSource;
import model.ItemKind;
import model.ColorMode;

import imaging.PaintFactory;

import compare.ValueComparator;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class AppUtils {
   public static int callCount;

   /**
    * All files feed one digest in list order with nothing between them, so [a, b] hashes the same
    * as a single file holding a's bytes followed by b's. An empty list gives the digest of no
    * input. An unreadable file throws IOException, and try-with-resources still closes its stream.
    */
   public static String computeFilesDigest(List files) throws IOException, NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance("SHA256");
      byte[] buffer = new byte[8192];

      for (File file : (List<File>) files) {
         try (InputStream input = new FileInputStream(file)) {
            int read;
            // read returns -1 only at end of stream, and a read of 0 bytes is skipped by the > 0
            // check.
            do {
               read = input.read(buffer);
               if (read > 0) {
                  digest.update(buffer, 0, read);
               }
            } while (read != -1);
         }
      }

      return Base64.encodeToString(digest.digest(), 11);
   }

   /**
    * Each channel is a linear mix weighted by ratio toward front and truncated to int. For
    * example, ratio 0.25 with front red 200 and back red 40 gives 0.25*200 + 0.75*40 = 80.
    */
   public static int blendColors(float ratio, int front, int back) {
      float remainder = 1.0F - ratio;
      int a = Math.min(255, (int)(ratio * (float)Color.alpha(front) + remainder * (float)Color.alpha(back)));
      int r = Math.min(255, (int)(ratio * (float)Color.red(front) + remainder * (float)Color.red(back)));
      int g = Math.min(255, (int)(ratio * (float)Color.green(front) + remainder * (float)Color.green(back)));
      int b = Math.min(255, (int)(ratio * (float)Color.blue(front) + remainder * (float)Color.blue(back)));
      return Color.argb(a, r, g, b);
   }

   /**
    * The null first argument is passed straight to ValidationException.create, with the message as
    * the second argument.
    */
   public static void requireOrThrow(String message, boolean condition) throws ValidationException {
      if (!condition) {
         throw ValidationException.create(null, message);
      }
   }

   /**
    * A null receiver does nothing. With no pending throwable, a failing close propagates. With
    * one, a close failure is attached to it as suppressed and swallowed, so the caller's original
    * exception stays the one thrown.
    */
   public static final void closeWithSuppressed(Closeable receiver, Throwable throwable) throws IOException {
      if (receiver == null) {
         return;
      }

      if (throwable == null) {
         receiver.close();
         return;
      }

      try {
         receiver.close();
      } catch (Throwable suppressed) {
         MediaUtils.addSuppressed(throwable, suppressed);
      }
   }

   /** closeWithSuppressed for callers that declare no IOException: a failed close is rethrown unchecked. */
   public static void closeFinally(Closeable receiver, Throwable throwable) {
      try {
         // An IOException can only reach the catch below when throwable is null, because otherwise
         // close failures are suppressed.
         closeWithSuppressed(receiver, throwable);
      } catch (IOException e) {
         throw new java.io.UncheckedIOException(e);
      }
   }

   /**
    * validateId3Header runs first, so data holds at least 10 bytes and data[3] is 2, 3 or 4 before
    * the switch reads it.
    */
   public static Id3Tag parseId3Tag(byte[] data) throws Id3Exception, Id3FormatException, Id3VersionException {
      validateId3Header(data);
      switch (data[3]) {
         case 2: {
            Id3Tag tag = new Id3v2Tag(data, false);
            // A version-2 parse with the false flag that yields no frames is retried once with the
            // true flag, and that second result is returned even if it is also empty.
            if (tag.frames.isEmpty()) {
               tag = new Id3v2Tag(data, true);
            }
            return tag;
         }
         case 3: {
            return new Id3v23Tag(data, false);
         }
         case 4: {
            return new Id3v24Tag(data, false);
         }
         default: {
            throw new Id3VersionException("Tag version not supported");
         }
      }
   }

   /**
    * Themes get byte ids 0, 1, 2 and so on in insertion order. Six themes are always built (ids
    * 0–5), and three more (ids 6–8) are added only for the listed languages. Inserting a theme
    * mid-list renumbers every theme after it.
    */
   public static ArrayList createThemes() {
      ArrayList<Sleeve> themes = new ArrayList<>();

      byte index = 0;
      themes.add(new Sleeve(index++, 2131886289, 2131886288,
              ColorSource.AlbumCover, 2131231214, -1, true, 2131231213));

      // Unlike the other presets, this one passes R.attr references for its background, overlay
      // and text colours, not fixed drawables and colour values.
      Sleeve preset1 = new Sleeve(index++, 2131886296, 2131886295,
              ColorSource.ThemeDepending, R.attr.sleeveThemeBackground, R.attr.sleeveThemeOverlay, false, -1);
      preset1.style2 = new TextStyle(new Rect(170, 745, 830, 820), R.attr.sleeveTextColor, 44, false);
      preset1.style3 = new TextStyle(new Rect(150, 695, 850, 760), R.attr.sleeveTextColorAlt, 44, true);
      preset1.style1 = new TextStyle(new Rect(80, 635, 920, 640), R.attr.sleeveTextColor, 44, false);
      preset1.style4 = new TextStyle(new Rect(560, 845, 800, 910), R.attr.sleeveTextColor, 32, false);
      themes.add(preset1);

      Sleeve preset2 = new Sleeve(index++, 2131886294, 2131886293,
              ColorSource.Historical, 2131231218, 2131231217, false, -1);
      int textColor = Color.argb(255, 133, 136, 127);
      preset2.style1 = new TextStyle(new Rect(85, 420, 930, 420), textColor, 44, true);
      preset2.style2 = new TextStyle(new Rect(110, 360, 910, 360), textColor, 44, true);
      preset2.style3 = new TextStyle(new Rect(155, 720, 855, 720), textColor, 44, false);
      preset2.style4 = new TextStyle(new Rect(300, 875, 690, 875), textColor, 32, false);
      themes.add(preset2);

      // No text styles are assigned here, so metro keeps whatever TextStyle fields Sleeve starts
      // with.
      Sleeve metro = new Sleeve(index++, 2131886301, 2131886300,
              ColorSource.Historical, 2131231227, 2131231226, false, -1);
      themes.add(metro);

      Sleeve sleeve6 = new Sleeve(index++, 2131886303, 2131886302,
              ColorSource.Historical, 2131231229, 2131231228, false, -1);
      sleeve6.style1 = new TextStyle(new Rect(180, 840, 830, 840), Color.BLACK, 44, true);
      sleeve6.style2 = new TextStyle(new Rect(135, 780, 885, 780), Color.BLACK, 44, true);
      sleeve6.style3 = new TextStyle(new Rect(55, 625, 960, 625), Color.BLACK, 44, false);
      sleeve6.style4 = new TextStyle(new Rect(700, 278, 900, 278), Color.BLACK, 28, false);
      themes.add(sleeve6);

      Sleeve sleeve7 = new Sleeve(index++, 2131886291, 2131886290,
              ColorSource.Historical, 2131231216, 2131231215, false, -1);
      sleeve7.style1 = new TextStyle(new Rect(150, 795, 860, 795), Color.BLACK, 44, true);
      sleeve7.style2 = new TextStyle(new Rect(60, 350, 960, 350), Color.BLACK, 44, true);
      sleeve7.style3 = new TextStyle(new Rect(100, 720, 910, 720), Color.BLACK, 44, false);
      sleeve7.style4 = new TextStyle(new Rect(230, 860, 780, 860), Color.BLACK, 32, false);
      themes.add(sleeve7);

      // The remaining themes are only offered for these languages
      Locale locale = Locale.getDefault();
      String language = locale.getLanguage();
      // Only the ISO language code is compared and the country is ignored, so "ru" matches any
      // region.
      boolean isCis = language.equals("ru") || language.equals("uk") || language.equals("be")
              || language.equals("et") || language.equals("lv") || language.equals("lt")
              || language.equals("ka") || language.equals("hy") || language.equals("az");
      if (!isCis) {
         return themes;
      }

      // sleeve8, sleeve9 and sleeve10 use the same text rectangles and sizes. They differ in their
      // drawables, in their third constructor argument, and in sleeve9's grey-blue text colour.
      Sleeve sleeve8 = new Sleeve(index++, 2131886297, 2131886299,
              ColorSource.Historical, 2131231224, 2131231223, false, -1);
      sleeve8.style1 = new TextStyle(new Rect(180, 700, 830, 700), Color.BLACK, 44, true);
      sleeve8.style2 = new TextStyle(new Rect(135, 750, 885, 750), Color.BLACK, 44, true);
      sleeve8.style3 = new TextStyle(new Rect(55, 800, 960, 800), Color.BLACK, 44, false);
      sleeve8.style4 = new TextStyle(new Rect(230, 900, 780, 900), Color.BLACK, 32, false);
      themes.add(sleeve8);

      Sleeve sleeve9 = new Sleeve(index++, 2131886297, 2131886299,
              ColorSource.Historical, 2131231220, 2131231219, false, -1);
      int darkTextColor = Color.argb(255, 100, 111, 136);
      sleeve9.style1 = new TextStyle(new Rect(180, 700, 830, 700), darkTextColor, 44, true);
      sleeve9.style2 = new TextStyle(new Rect(135, 750, 885, 750), darkTextColor, 44, true);
      sleeve9.style3 = new TextStyle(new Rect(55, 800, 960, 800), darkTextColor, 44, false);
      sleeve9.style4 = new TextStyle(new Rect(230, 900, 780, 900), darkTextColor, 32, false);
      themes.add(sleeve9);

      Sleeve sleeve10 = new Sleeve(index++, 2131886297, 2131886298,
              ColorSource.Historical, 2131231222, 2131231221, false, -1);
      sleeve10.style1 = new TextStyle(new Rect(180, 700, 830, 700), Color.BLACK, 44, true);
      sleeve10.style2 = new TextStyle(new Rect(135, 750, 885, 750), Color.BLACK, 44, true);
      sleeve10.style3 = new TextStyle(new Rect(55, 800, 960, 800), Color.BLACK, 44, false);
      sleeve10.style4 = new TextStyle(new Rect(230, 900, 780, 900), Color.BLACK, 32, false);
      themes.add(sleeve10);

      return themes;
   }

   /**
    * Returns true only when an active network exists and reports itself connected. Any exception
    * is logged and reported as false.
    */
   public static boolean isNetworkConnected(Context context) {
      try {
         ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         return connectivityManager.getActiveNetworkInfo() != null
                 && connectivityManager.getActiveNetworkInfo().isConnected();
      }
      catch (Exception exception) {
         ErrorLogger.log(exception);
         return false;
      }
   }

   // Alternates the characters of both strings; the first may be at most one character longer
   public static String interleave(String str, String str2) {
      // The length of str minus the length of str2 must be 0 or 1. For example, "ace" and "bd"
      // give "abcde", while "ab" and "abc" throw.
      if (str.length() - str2.length() <= 1 && str.length() - str2.length() >= 0) {
         StringBuilder sb = new StringBuilder(str.length() + str2.length());
         for (int i2 = 0; i2 < str.length(); i2++) {
            sb.append(str.charAt(i2));
            if (str2.length() > i2) {
               sb.append(str2.charAt(i2));
            }
         }
         String string = sb.toString();
         return string;
      }
      throw new IllegalArgumentException("Invalid input received");
   }

   /**
    * The bitmap is recycled right after drawing, so callers hand over ownership and must not use
    * it afterwards. A null image draws nothing.
    */
   public static void drawAndRecycle(Canvas canvas, Bitmap image, Rect destinationRect) {
      if (image != null) {
         canvas.drawBitmap(image, null, destinationRect, PaintFactory.create());
         image.recycle();
      }
   }

   public static void drawBitmap(Canvas canvas, Bitmap image, Rect destinationRect) {
      drawAndRecycle(canvas, image, destinationRect);
   }

   public static void drawResource(Resources resources, Canvas canvas, int resourceId, Rect destinationRect) {
      // -1 means no resource. A null result from decodeResource is ignored by drawAndRecycle.
      if (resourceId != -1) {
         Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
         drawAndRecycle(canvas, bitmap, destinationRect);
      }
   }

   public static void drawResourceWithAlpha(Resources resources, Canvas canvas, int resourceId, Rect destinationRect, float alpha) {
      if (resourceId != -1) {
         Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
         if (bitmap != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Alpha runs from 0 to 1 and is scaled to 0–255 with truncation, then clamped. For
            // example, 0.5 gives 127.
            paint.setAlpha(PlaybackUtils.clampToByte((int)(alpha * 255.0F)));
            canvas.drawBitmap(bitmap, null, destinationRect, paint);
            bitmap.recycle();
         }
      }
   }

   public static void drawResourceAlpha(Resources resources, Canvas canvas, int resourceId, Rect destinationRect, float alpha) {
      drawResourceWithAlpha(resources, canvas, resourceId, destinationRect, alpha);
   }

   /**
    * Reads every remaining row from the cursor's current position, using the id, seq, from and to
    * columns. The cursor is not closed here, so the caller owns it. The result is read-only and
    * ordered by ForeignKeyRow's natural ordering.
    */
   public static final List readForeignKeys(Cursor cursor) {
      int idColumnIndex = cursor.getColumnIndex("id");
      int seqColumnIndex = cursor.getColumnIndex("seq");
      int fromColumnIndex = cursor.getColumnIndex("from");
      int toColumnIndex = cursor.getColumnIndex("to");
      SortedBuffer foreignKeys = new SortedBuffer<>();

      while (cursor.moveToNext()) {
         int id = cursor.getInt(idColumnIndex);
         int seq = cursor.getInt(seqColumnIndex);
         String fromColumnName = cursor.getString(fromColumnIndex);
         String toColumnName = cursor.getString(toColumnIndex);
         foreignKeys.add(new ForeignKeyRow(id, seq, fromColumnName, toColumnName));
      }

      // Seal the buffer, then return its rows sorted
      if (foreignKeys.parent != null) {
         throw new IllegalStateException();
      }
      foreignKeys.checkMutable();
      foreignKeys.readOnly = true;
      // An empty or single-row result needs no sorting.
      if (foreignKeys.length() <= 1) {
         return CollectionUtils.toList(foreignKeys);
      }

      // The cast and the sort require every row to be Comparable. Arrays.asList returns a
      // fixed-size list backed by the sorted array.
      Comparable[] sorted = (Comparable[]) foreignKeys.toArray(new Comparable[0]);
      if (sorted.length > 1) {
         Arrays.sort(sorted);
      }
      return Arrays.asList(sorted);
   }

   public static final IndexInfo parseIndexInfo(DatabaseConnection db, String indexName, boolean origin) throws IOException {
      Cursor cursor = db.query("PRAGMA index_xinfo(`" + indexName + "`)");

      IndexInfo indexInfo;
      try {
         int seqnoIndex = cursor.getColumnIndex("seqno");
         int cidIndex = cursor.getColumnIndex("cid");
         int nameIndex = cursor.getColumnIndex("name");
         int descIndex = cursor.getColumnIndex("desc");
         // If any expected column is missing, the cursor is closed and null is returned, not an
         // empty IndexInfo.
         if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
            cursor.close();
            return null;
         }

         TreeMap columnsMap = new TreeMap<>();
         TreeMap ordersMap = new TreeMap<>();

         while (cursor.moveToNext()) {
            int cid = cursor.getInt(cidIndex);
            // SQLite reports a negative cid for rowid and expression entries of an index, and
            // these are left out of both lists.
            if (cid < 0) {
               continue;
            }

            int seqno = cursor.getInt(seqnoIndex);
            String columnName = cursor.getString(nameIndex);
            String order = cursor.getInt(descIndex) > 0 ? "DESC" : "ASC";
            // Both maps are keyed by seqno, so columns and orders come out in seqno order and stay
            // aligned index for index, whatever order the cursor returns rows in.
            Integer key = seqno;
            columnsMap.put(key, columnName);
            ordersMap.put(seqno, order);
         }

         Collection values = columnsMap.values();
         List columns = CollectionUtils.toList((Iterable) values);
         values = ordersMap.values();
         List orders = CollectionUtils.toList((Iterable) values);
         indexInfo = new IndexInfo(indexName, origin, columns, orders);
      } catch (Throwable throwable) {
         try {
            throw throwable;
         } finally {
            closeWithSuppressed(cursor, throwable);
         }
      }

      cursor.close();
      return indexInfo;
   }

   public static void validateId3Header(byte[] data) throws Id3FormatException, Id3VersionException {
      // Ten bytes is the minimum accepted, so the checks below can index bytes 0–4 safely.
      if (data.length < 10) {
         throw new Id3FormatException("Buffer too short");
      }

      String tag = PlaybackUtils.decodeLatin1(data, 0, 3);
      if (!"ID3".equals(tag)) {
         throw new Id3FormatException();
      }

      byte version = data[3];
      if (version != 2 && version != 3 && version != 4) {
         byte revision = data[4];
         // The message is built by StringFormatter from both the version byte and the following
         // revision byte.
         throw new Id3VersionException(StringFormatter.format(version, revision, "Unsupported version 2.", "."));
      }
   }

   public static void forwardToService(String action) {
      // If no PlaybackCommands is registered with ServiceLocator, the action is silently dropped.
      PlaybackCommands service = (PlaybackCommands) ServiceLocator.get(PlaybackCommands.class);

      if (service != null) {
         service.sendAction(action);
      }
   }

   public static void sendCommand(String action) {
      forwardToService(action);
   }

   public static void showToast(Context context, String message, int gravity, int y2) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View layout = inflater.inflate(R.layout.custom_toast, null);
      TextView text = (TextView) layout.findViewById(R.id.toast_text);
      text.setText(message);

      Toast toast = new Toast(context);
      toast.setView(layout);
      // Horizontal centring is always added to the caller's vertical gravity, and y2 is the
      // vertical offset.
      toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, y2);
      // A zero offset gets a 4% vertical margin so the toast does not touch the screen edge. Any
      // other offset uses no margin.
      toast.setMargin(0.0F, y2 == 0 ? 0.04F : 0.0F);
      toast.setDuration(Toast.LENGTH_LONG);
      toast.show();
   }

   public static void showToastAt(Context context, String message, ToastPosition position) {
      try {
         // The mapping depends on ToastPosition's ordinals, so reordering its constants changes
         // where toasts appear. Ordinals outside 0–4 show nothing, and exceptions are logged, not
         // thrown.
         switch (position.ordinal()) {
            case 0:
               showToast(context, message, Gravity.TOP, 0);
               return;
            case 1:
               showToast(context, message, Gravity.CENTER_VERTICAL, 0);
               return;
            case 2:
               showToast(context, message, Gravity.BOTTOM, 0);
               return;
            case 3:
               showToast(context, message, Gravity.TOP, (int) context.getResources().getDimension(R.dimen.control_margin));
               return;
            case 4:
               // The dimension is truncated to int before the integer division. For example, 100.7
               // px becomes 100 and then 12.
               showToast(context, message, Gravity.TOP, (int) context.getResources().getDimension(R.dimen.control_margin) / 8);
         }
      }
      catch (Exception exception) {
         ErrorLogger.log(exception);
      }
   }

   /**
    * Matching uses ==, and clones are returned, so edits to the result leave the source items
    * untouched. Every element must be a PresetItem or the loop throws ClassCastException. An empty
    * input gives an empty list.
    */
   public static ArrayList filterByKind(ArrayList items, ItemKind visibility) {
      ArrayList result = new ArrayList<>();

      for (PresetItem next : (ArrayList<PresetItem>) items) {
         if (next.kind == visibility) {
            result.add(next.clone());
         }
      }

      return result;
   }

   public static ArrayList filterItemsByKind(ArrayList items, ItemKind kind) {
      return filterByKind(items, kind);
   }

   public static ArrayList filterItemsByGroup(ArrayList listeners, ColorMode group) {
      return filterByMode(listeners, group);
   }

   /**
    * Works the same way as filterByKind, matching DrawListener.colorMode and returning clones.
    */
   public static ArrayList filterByMode(ArrayList listeners, ColorMode group) {
      ArrayList result = new ArrayList<>();

      for (DrawListener next : (ArrayList<DrawListener>) listeners) {
         if (next.colorMode == group) {
            result.add(next.clone());
         }
      }

      return result;
   }

   /**
    * Two nulls are equal. The size check plus the containsKey check on every key of first make the
    * key sets identical. Nested Bundles are compared recursively, arrays element by element, and
    * other values with equals.
    */
   public static boolean bundlesEqual(Bundle first, Bundle second) {
      if (first == null && second == null) {
         return true;
      }

      if (first == null || second == null) {
         return false;
      }

      if (first.size() != second.size()) {
         return false;
      }

      for (String key : first.keySet()) {
         if (!second.containsKey(key)) {
            return false;
         }

         Object value1 = first.get(key);
         Object value2 = second.get(key);
         // A null value matches only another null. Because containsKey ran first, a key mapped to
         // null is still told apart from a missing key.
         if (value1 == null || value2 == null) {
            if (value1 != null || value2 != null) {
               return false;
            }
            continue;
         }

         if (value1 instanceof Bundle) {
            if (!(value2 instanceof Bundle) || !bundlesEqual((Bundle) value1, (Bundle) value2)) {
               return false;
            }
         } else if (value1.getClass().isArray()) {
            // Arrays, including primitive ones, are read through java.lang.reflect.Array, so
            // int[]{1,2} equals another int[]{1,2} even though equals on arrays compares identity.
            int length = Array.getLength(value1);
            if (!value2.getClass().isArray() || length != Array.getLength(value2)) {
               return false;
            }

            for (int index = 0; index < length; index++) {
               if (!ValueComparator.equal(Array.get(value1, index), Array.get(value2, index))) {
                  return false;
               }
            }
         } else if (!value1.equals(value2)) {
            return false;
         }
      }

      return true;
   }
}
