/*
 * Runs several unrelated callbacks from one class, where the int mode fixed at construction
 * decides what apply and invoke do. In mode 1, apply rebuilds a subtitle Cue from a Bundle. In
 * every other mode, apply queries an SQLiteDatabase for transport contexts that have events and
 * maps the rows through a RowReader. invoke sends a release-timeout error to a Player in mode 6
 * and otherwise only casts its argument. Static helpers turn the ints 1 to 3 into display-type
 * names, and build, join or log strings.
 */
package app.compat;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;

import com.google.android.gms.internal.ads.Fw;
import com.google.android.gms.internal.ads.U7;

import analytics.PlaybackListener;

import binder.ObjectWrapper;

import common.Converter;

import events.ListenerRegistry;

import player.Player;

import store.CursorMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import subtitle.Cue;
import subtitle.FontSpan;
import subtitle.ForegroundSpan;
import subtitle.SpanKeys;
import subtitle.UnderlineSpan;

import output.Sink;

import playback.PlayerErrorEvent;
import playback.PlayerException;

import media.MediaCallback;

import transport.RowReader;

public final class DispatchTask
  implements Converter,
    CursorMapper.Function,
    ListenerRegistry.Event,
    MediaCallback {
  // selects which callback this instance performs
  public final int mode;

  public DispatchTask(int mode) {
    this.mode = mode;
  }

  /**
   * Maps 1, 2 and 3 to camel-case names. Any other value, including 0, throws NullPointerException
   * rather than returning a default; typeConstant returns a default instead.
   */
  public static String typeName(int type) {
    switch(type) {
      case 1:
        return "htmlDisplay";
      case 2:
        return "nativeDisplay";
      case 3:
        return "video";
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Reads one strong binder from data at its current read position and wraps it through
   * ObjectWrapper.Stub, then hands reply to U7.b. The data parcel must already be positioned at
   * the binder.
   */
  public static ObjectWrapper readObjectWrapper(Parcel data, Parcel reply) {
    ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
    U7.b(reply);
    return wrapper;
  }

  /**
   * Gives the same text as concat, except when first is null: new StringBuilder(null) throws
   * NullPointerException, while concat yields text starting with "null".
   */
  public static String buildString(String first, String second, String third) {
    return new StringBuilder(first).append(second).append(third).toString();
  }

  /**
   * Passes tag and the prefix followed by the decimal code to Fw.f; for example, code 3 with
   * prefix "err " gives "err 3".
   */
  public static void report(int code, String prefix, String tag) {
    Fw.f(tag, prefix + code);
  }

  public static String concat(String first, String second, String third) {
    return first + second + third;
  }

  /**
   * Upper-case counterpart of typeName for 1 to 3. Any other value yields the four-letter string
   * "null", not a null reference, so this never throws.
   */
  public static String typeConstant(int type) {
    switch(type) {
      case 1:
        return "HTML_DISPLAY";
      case 2:
        return "NATIVE_DISPLAY";
      case 3:
        return "VIDEO";
      default:
        return "null";
    }
  }

  /**
   * Mode 1 expects a Bundle and returns a built Cue. Every other mode expects an SQLiteDatabase
   * and returns a List of mapped rows. An argument of the wrong type fails with
   * ClassCastException.
   */
  @Override
  public Object apply(Object obj) {
    switch(mode) {
      case 1:
        Bundle bundle = (Bundle)obj;
        Cue.CueBuilder cueBuilder = new Cue.CueBuilder();
        CharSequence charSequence = bundle.getCharSequence(Cue.KEY_TEXT);
        // Custom spans are read only when text is present; a bundle without KEY_TEXT never has its
        // span list looked at.
        if (charSequence != null) {
          cueBuilder.text = charSequence;
          ArrayList arrayList = bundle.getParcelableArrayList(Cue.KEY_CUSTOM_SPANS);
          if (arrayList != null) {
            // Spans are set on a Spannable made from the text, and that Spannable replaces the
            // plain text in the builder once every span is applied.
            Spannable spannable = SpannableString.valueOf((CharSequence)charSequence);
            for (Bundle spanBundle : (ArrayList<Bundle>) arrayList) {
              int start = spanBundle.getInt(SpanKeys.FIELD_START);
              int end = spanBundle.getInt(SpanKeys.FIELD_END);
              int flags = spanBundle.getInt(SpanKeys.FIELD_FLAGS);
              // A missing type reads as -1, which matches none of 1, 2 or 3, so that span is
              // skipped. Types 1 and 2 dereference params and therefore need a params bundle.
              int type = spanBundle.getInt(SpanKeys.FIELD_TYPE, -1);
              Bundle params = spanBundle.getBundle(SpanKeys.FIELD_PARAMS);
              // Type 1 adds a FontSpan built from the params text and position, type 2 a
              // ForegroundSpan built from three ints, and type 3 an UnderlineSpan. start, end and
              // flags go to setSpan unchanged.
              if (type != 1) {
                if (type != 2) {
                  if (type == 3) {
                    spannable.setSpan(new UnderlineSpan(), start, end, flags);
                  }
                } else {
                  spannable.setSpan(
                    new ForegroundSpan(params.getInt(ForegroundSpan.FIELD_MARK_SHAPE), params.getInt(ForegroundSpan.FIELD_MARK_FILL), params.getInt(ForegroundSpan.FIELD_POSITION)), start, end, flags);
                }
              } else {
                // requireNonNull makes a missing FontSpan text fail here with NullPointerException
                // instead of producing a span with null text.
                spannable.setSpan(
                  new FontSpan(Objects.requireNonNull(params.getString(FontSpan.FIELD_TEXT)), params.getInt(FontSpan.FIELD_POSITION)), start, end, flags);
              }
            }
            cueBuilder.text = spannable;
          }
        }
        // Every optional field below is copied only when its key is present, so absent keys keep
        // the builder's defaults. The serializable values are cast, so a wrong stored type throws
        // ClassCastException.
        Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(Cue.KEY_TEXT_ALIGNMENT);
        if (alignment != null) {
          cueBuilder.textAlignment = alignment;
        }
        Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Cue.KEY_MULTI_ROW_ALIGNMENT);
        if (multiRowAlignment != null) {
          cueBuilder.multiRowAlignment = multiRowAlignment;
        }
        // A parcelable bitmap takes precedence; the byte-array form is decoded only when it is
        // absent. decodeByteArray returns null for bytes it cannot decode, which leaves the bitmap
        // null.
        Bitmap bitmap = bundle.getParcelable(Cue.KEY_BITMAP_PARCELABLE);
        if (bitmap != null) {
          cueBuilder.bitmap = bitmap;
        } else {
          byte[] bitmapBytes = bundle.getByteArray(Cue.KEY_BITMAP_BYTES);
          if (bitmapBytes != null) {
            cueBuilder.bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
          }
        }
        String lineKey = Cue.KEY_LINE;
        // Line and line type are applied only as a pair. A bundle with KEY_LINE but no
        // KEY_LINE_TYPE leaves both at the builder defaults.
        if (bundle.containsKey(lineKey)) {
          String lineTypeKey = Cue.KEY_LINE_TYPE;
          if (bundle.containsKey(lineTypeKey)) {
            float line = bundle.getFloat(lineKey);
            int lineType = bundle.getInt(lineTypeKey);
            cueBuilder.line = line;
            cueBuilder.lineType = lineType;
          }
        }
        String lineAnchorKey = Cue.KEY_LINE_ANCHOR;
        if (bundle.containsKey(lineAnchorKey)) {
          cueBuilder.lineAnchor = bundle.getInt(lineAnchorKey);
        }
        String positionKey = Cue.KEY_POSITION;
        if (bundle.containsKey(positionKey)) {
          cueBuilder.position = bundle.getFloat(positionKey);
        }
        String positionAnchorKey = Cue.KEY_POSITION_ANCHOR;
        if (bundle.containsKey(positionAnchorKey)) {
          cueBuilder.positionAnchor = bundle.getInt(positionAnchorKey);
        }
        String textSizeKey = Cue.KEY_TEXT_SIZE;
        // Same pairing rule as for line: the size and its size type must both be present for
        // either to be applied.
        if (bundle.containsKey(textSizeKey)) {
          String textSizeTypeKey = Cue.KEY_TEXT_SIZE_TYPE;
          if (bundle.containsKey(textSizeTypeKey)) {
            float textSize = bundle.getFloat(textSizeKey);
            int textSizeType = bundle.getInt(textSizeTypeKey);
            cueBuilder.textSize = textSize;
            cueBuilder.textSizeType = textSizeType;
          }
        }
        String sizeKey = Cue.KEY_SIZE;
        if (bundle.containsKey(sizeKey)) {
          cueBuilder.size = bundle.getFloat(sizeKey);
        }
        String bitmapHeightKey = Cue.KEY_BITMAP_HEIGHT;
        if (bundle.containsKey(bitmapHeightKey)) {
          cueBuilder.bitmapHeight = bundle.getFloat(bitmapHeightKey);
        }
        String windowColorKey = Cue.KEY_WINDOW_COLOR;
        // A stored color first marks windowColorSet true, but the KEY_WINDOW_COLOR_SET check below
        // clears it when that flag is absent or false. So a bundle holding only a color keeps the
        // color while windowColorSet ends up false.
        if (bundle.containsKey(windowColorKey)) {
          cueBuilder.windowColor = bundle.getInt(windowColorKey);
          cueBuilder.windowColorSet = true;
        }
        if (!bundle.getBoolean(Cue.KEY_WINDOW_COLOR_SET, false)) {
          cueBuilder.windowColorSet = false;
        }
        String verticalTypeKey = Cue.KEY_VERTICAL_TYPE;
        if (bundle.containsKey(verticalTypeKey)) {
          cueBuilder.verticalType = bundle.getInt(verticalTypeKey);
        }
        String shearDegreesKey = Cue.KEY_SHEAR_DEGREES;
        if (bundle.containsKey(shearDegreesKey)) {
          cueBuilder.shearDegrees = bundle.getFloat(shearDegreesKey);
        }
        return cueBuilder.build();
      default:
        // Selects each transport context referenced by at least one event, once per context
        // because of distinct. The empty selection-args array matches a query with no
        // placeholders, and each row is turned into an object by RowReader(1).
        return (List)CursorMapper.mapCursor(((SQLiteDatabase)obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new RowReader(1));
    }
  }

  /**
   * Mode 6 turns a Player release timeout into an error event. Modes 7 to 9 and the default branch
   * only cast obj, so a wrong type throws ClassCastException and null throws NullPointerException
   * from getClass.
   */
  @Override
  public void invoke(Object obj) {
    switch(mode) {
      case 6:
        Player player = (Player)obj;
        PlayerException playerException = new PlayerException("Player release timed out.");
        player.onPlayerError(new PlayerErrorEvent(2, playerException, 1003));
        return;
      case 7:
        ((Player)obj).getClass();
        return;
      case 8:
        ((PlaybackListener)obj).getClass();
        return;
      case 9:
        ((PlaybackListener)obj).getClass();
        return;
      default:
        ((PlaybackListener)obj).getClass();
    }
  }

  /**
   * The arguments are not kept; only the mode is set, and mode 9 makes invoke just cast its
   * argument to PlaybackListener.
   */
  public DispatchTask(PlaybackListener.EventInfo eventInfo, long value) {
    this.mode = 9;
  }

  /**
   * Sets mode 10, which both apply and invoke handle in their default branches.
   */
  public DispatchTask(PlaybackListener.EventInfo eventInfo, Sink.Config config) {
    this.mode = 10;
  }

  /**
   * Sets mode 8, so invoke only casts its argument to PlaybackListener.
   */
  public DispatchTask(PlaybackListener.EventInfo eventInfo, boolean flag, int value) {
    this.mode = 8;
  }
}
