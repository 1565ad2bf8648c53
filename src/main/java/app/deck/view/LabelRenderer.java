/*
 * Renders record labels. createLabelBitmap builds a square bitmap from a sleeve description in
 * layers: album art or a background resource, then an overlay, then up to four text lines placed
 * by drawLabel. drawLabel scales each text style, uppercases the text only when it is Latin or
 * Cyrillic, and shortens it with an ellipsis to fit. An instance only holds a bitmap, which it
 * reads under its own lock and recycles in dispose.
 */
package app.deck.view;

import app.artwork.AlbumArtLoader;
import app.bitmapcache.ArtworkSize;
import app.core.AppUtils;
import app.library.LabelManager;
import app.render.Disposable;
import app.theme.ThemeDrawables;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import app.vinyl.Sleeve;
import styles.TextStyle;
import app.model.Track;
import model.ColorSource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Locale;

public final class LabelRenderer implements Disposable
{
	public Bitmap bitmap;

	public static void drawLabel(final Context context, final Canvas c, final double scale, final Sleeve sleeve, final TextStyle style, final String text)
	{
		if (style == null || text == null || text.trim().isEmpty())
			return;
		
		String s = text.trim();
		// Uppercasing applies only when at least one letter exists and every letter lies in the
		// Latin, extended Latin or Cyrillic ranges. Digits and punctuation are ignored, so "Side
		// 1" becomes "SIDE 1", while text with any letter from another script stays unchanged.
		if (style.uppercase)
		{
			boolean hasLatinOrCyrillic = false;
			
			for (int i=0; i<s.length(); i++)
			{
				final char ch = s.charAt(i);
				if (Character.isLetter(ch))
				{
					if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || // Latin
							(ch >= 0x00C0 && ch <= 0x024F) || (ch >= 0x1E00 && ch <= 0x1EFF) || // Extended Latin
							(ch >= 0x0400 && ch <= 0x04FF) || (ch >= 0x0500 && ch <= 0x052F)) // Cyrillic
					{
						hasLatinOrCyrillic = true;
					}
					else
					{
						hasLatinOrCyrillic = false;
						break;
					}
				}
			}
			
			if (hasLatinOrCyrillic)
			{
				s = s.toUpperCase(Locale.getDefault());
			}
		}

		final Rect bounds = style.bounds;
 		final Paint tp = new Paint();
		tp.setAntiAlias(true);
		tp.setFilterBitmap(true);
		tp.setDither(true);

		// ThemeDepending sleeves pass style.color through the current theme to resolve it; other
		// sleeves use it as a literal colour.
		if (sleeve.colorSource == ColorSource.ThemeDepending)
			tp.setColor(BitmapRecycler.resolveColor(context.getTheme(), style.color));
		else
			tp.setColor(style.color);

		tp.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		tp.setTextSize((float)(style.textSize * scale));
		// Bounds are scaled and truncated to whole pixels.
		final Rect b = new Rect((int)(bounds.left * scale), (int)(bounds.top * scale), (int)(bounds.right * scale), (int)(bounds.bottom * scale));
		final Rect tb = new Rect();
		tp.getTextBounds(s, 0, s.length(), tb);
		
		// Shorten the text with an ellipsis when it is wider than its bounds.
		if (tb.width() > b.width())
		{
			// Estimates how many characters fit from the width ratio and keeps two fewer, plus an
			// ellipsis. For 20 characters 400 px wide in a 300 px box, fitCount is 15, so 13
			// characters and the ellipsis remain. When fitCount is 2 or less, the full text is
			// drawn.
			final int fitCount = s.length() * b.width() / tb.width();
			if (fitCount > 2)
			{
				s = s.substring(0, fitCount - 2) + "\u2026";
				tp.getTextBounds(s, 0, s.length(), tb);
			}
		}
		
		// Centred horizontally; b.top is passed to drawText as the text baseline.
		final int x = b.centerX() - (tb.width() >> 1);
		final int y = b.top;
		c.drawText(s, x, y, tp);
	}

	public static Bitmap createLabelBitmap(final Context context, final int size, final double scale, final Sleeve sleeve, final Track source)
	{
		// With a null sleeve the result is an empty transparent bitmap.
		final Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(bmp);
		final Resources resources = context.getResources();
		if (sleeve != null)
		{
			if (sleeve.artworkEnabled)
			{
				Bitmap art = null;
				// Uses the theme's bitmap when its key matches the album's hash (the cover task's key).
				if (source != null && ThemeDrawables.isCurrent(source.album.hashCode()))
					art = ThemeDrawables.current.bitmap;
				else if (source != null)
					art = AlbumArtLoader.getCachedBitmap(AlbumArtLoader.cacheForSize(ArtworkSize.Small), source, 0);
				// Missing art, which includes a null track, falls back to the label at index 1 of
				// LabelManager.labels. The bitmap built so far is dropped and the result of the
				// recursive call is returned.
				if (art == null)
				{
					// Fall back to a plain label when no album art exists.
					c.setBitmap(null);
					return createLabelBitmap(context, size, scale, LabelManager.labels.get(1), source);
				}
				else
				{
					{
						// Intermediate copies are recycled only when they are new objects, so the
						// source art from the theme or the cache is never recycled here.
						final Bitmap art2 = Bitmap.createScaledBitmap(art, size, size, true);
						final Bitmap art3 = PaintFactory.prepareBitmap(art2, false);
						if (art2 != art)
							art2.recycle();
						c.drawBitmap(art3, null, new Rect(0, 0, size, size), PaintFactory.getBitmapPaint());
						if (art3 != art)
							art3.recycle();
					}
				}
			}
			else
			{
				// Background.
				if (sleeve.backgroundResId != -1)
				{
					if (sleeve.colorSource == ColorSource.ThemeDepending)
						AppUtils.drawResource(resources, c, BitmapRecycler.resolveResourceId(context.getTheme(), sleeve.backgroundResId), new Rect(0, 0, size, size));
					else
						AppUtils.drawResource(resources, c, sleeve.backgroundResId, new Rect(0, 0, size, size));
				}
			}

			// Overlay layer.
			if (sleeve.overlayResId != -1)
				AppUtils.drawResource(resources, c, sleeve.colorSource == ColorSource.ThemeDepending ? BitmapRecycler.resolveResourceId(context.getTheme(), sleeve.overlayResId) : sleeve.overlayResId, new Rect(0, 0, size, size));

			// Track metadata.
			if (source != null)
			{
				drawLabel(context, c, scale, sleeve, sleeve.style1, source.title);
				drawLabel(context, c, scale, sleeve, sleeve.style2, source.artist);
				drawLabel(context, c, scale, sleeve, sleeve.style3, source.album);
				if (source.year != 0)
					drawLabel(context, c, scale, sleeve, sleeve.style4, "\u00A9" + Integer.toString(source.year));
			}
		}

		c.setBitmap(null);
		return bmp;
	}

	public final Bitmap getBitmap()
	{
		// Reads the bitmap under this instance's lock.
		synchronized(this)
		{
			return this.bitmap;
		}
	}

	@Override
	public final void dispose()
	{
		BitmapRecycler.recycle(this.bitmap);
	}
}
