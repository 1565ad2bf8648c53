/*
 * Builds ripple drawables and normalises ripple colors. sanitizeColor turns a null ColorStateList
 * into a transparent one and, on API 22 to 27, warns when the default color is transparent but the
 * enabled-pressed color is not. RippleFactory makes a RippleDrawable with no content, masked by a
 * white oval inset on each side by the given amount, and colored from a theme attribute, or
 * transparent when the attribute does not resolve.
 */
package ui.ripple;

import theme.ThemeAttrs;
import app.compat.ColorResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

public final class RippleUtils {
  /**
   * State set checked by sanitizeColor: enabled and pressed together.
   */
  public static final int[] ENABLED_PRESSED_STATE = {
    android.R.attr.state_enabled, android.R.attr.state_pressed
  };

  public static final String TAG = RippleUtils.class.getSimpleName();

  public static ColorStateList sanitizeColor(ColorStateList c) {
    if (c != null) {
      // The check runs only on API levels 22 to 27 and only logs; the list is returned unchanged
      // either way.
      if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27) {
        int[] stateSet = ENABLED_PRESSED_STATE;
        // getColorForState returns the fallback 0 when no state matches, so a list without an
        // enabled-pressed color never warns.
        if (Color.alpha(c.getDefaultColor()) == 0 && Color.alpha(c.getColorForState(stateSet, 0)) != 0) {
          Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }
      }

      return c;
    } else {
      // Null becomes a transparent list rather than staying null, so callers always get a usable
      // list.
      return ColorStateList.valueOf(0);
    }
  }

  public static final class RippleFactory {
    public static Drawable createRipple(Context context, int cornerRadius) {
      return buildRipple(context, cornerRadius);
    }

    private static Drawable buildRipple(Context ctx, int cornerRadius) {
      Drawable color = new GradientDrawable();
      ((GradientDrawable)color).setColor(-1);
      ((GradientDrawable)color).setShape(GradientDrawable.OVAL);
      InsetDrawable insetDrawable =
        new InsetDrawable(color, cornerRadius, cornerRadius, cornerRadius, cornerRadius);

      ColorStateList fallback = ColorStateList.valueOf(0);

      // An unresolved attribute leaves colorStateList null and the ripple transparent. A resolved
      // attribute that points at a resource loads that list; otherwise its raw data is used as a
      // single color.
      TypedValue typedValue = ThemeAttrs.resolve(ctx, 2130969035);

      ColorStateList colorStateList = null;

      if (typedValue != null) {
        int i = typedValue.resourceId;
        if (i != 0) {
          colorStateList = ColorResources.getColorStateList(ctx, i);
        } else {
          colorStateList = ColorStateList.valueOf(typedValue.data);
        }
      }

      ColorStateList stateListColor = colorStateList != null ? colorStateList : fallback;

      return new RippleDrawable(stateListColor, null, insetDrawable);
    }
  }
}
