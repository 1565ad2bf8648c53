/*
 * Draws a centred block of track text: a heading from getText(), then the title, artist and album
 * stacked downward, and finally a bracketed track number when room is left. Each block starts
 * below the previous one, at the y position the renderer returned plus a multiple of lineSpacing.
 * initPaints creates all five paints and derives the layout anchors from width and height, so it
 * has to run before draw or applyTheme use them. applyTheme then replaces some of those colors
 * when the theme is light.
 */
package app.ui.info;

import app.core.ReferenceUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;

import graphics.BitmapRecycler;
import app.compat.ColorResources;
import app.items.BaseItem;
import app.scene.ViewConfig;
import app.model.Track;

public class TrackInfoItem extends BaseItem {

    public Track trackInfo;

    public double textLeft, textTop, titleBottom, detailY;

    public Paint titlePaint, detailPaint, subtitlePaint, tertiaryPaint, bracketPaint;

    @Override
    public final int getSortOrder() {
        return 100;
    }

    public TrackInfoItem(ViewConfig viewConfig, int width, int height) {
        super(viewConfig, width, height);
    }

    @Override
    public final String getName() {
        // The context is held by reference and may already be gone, in which case an empty name is
        // returned.
        Context context = ReferenceUtils.get(contextRef);
        if (context != null)
            return context.getString(R.string.trackInfoEffect);
        else
            return "";
    }

    @Override
    public void draw(Context context, Canvas canvas) {
        if (trackInfo != null) {
            // Casting truncates the fractional anchors; with height 1000, titleBottom is
            // 119.99999… and becomes 119.
            int x1 = (int) textLeft, y1 = (int) textTop, y2 = (int) titleBottom;
            // Resetting the size on every draw keeps the 0.9 or 0.95 shrink below from compounding
            // from frame to frame.
            titlePaint.setTextSize((float)(scale * (double)30));
            // If title is longer than 66 characters, use smaller font
            if (getText().length() > 66) {
                // With scale 1 and a 70-character heading the size goes from 30 to 27, and the
                // compound assignment on the int anchor truncates, so 119 becomes 107.
                titlePaint.setTextSize((int)(titlePaint.getTextSize() * 0.9));
                y2 *= 0.9;
            } else if (getText().length() > 50) {
                // If title is longer than 50 characters, use smaller font
                titlePaint.setTextSize((int)(titlePaint.getTextSize() * 0.95));
                y2 *= 0.95;
            }
            TextRenderer.drawText(canvas, getText(), titlePaint, Layout.Alignment.ALIGN_CENTER, x1, y2, y1, true, 0.9f);
            // Each call returns the y that the next block is placed from; artist and album sit
            // 1.25 lineSpacing below the previous result, so a title ending at 400 with
            // lineSpacing 20 puts the artist at 425.
            double y3 = TextRenderer.drawTextLayout(canvas, trackInfo.title, subtitlePaint, Layout.Alignment.ALIGN_CENTER, x1, (int) detailY, y1),
                    y4 = TextRenderer.drawTextLayout(canvas, trackInfo.artist, detailPaint, Layout.Alignment.ALIGN_CENTER, x1, (int) (y3 + lineSpacing * 1.25), y1),
                    y5 = TextRenderer.drawTextLayout(canvas, trackInfo.album, tertiaryPaint, Layout.Alignment.ALIGN_CENTER, x1, (int) (y4 + lineSpacing * 1.25), y1);
            // The track number goes 2 lineSpacing below the album result.
            int track_y = (int) (y5 + lineSpacing * 2.0);
            // It is drawn only while that y is above height minus twice the padding, so for height
            // 800 and padding 20 the limit is 760.
            if (track_y < height - padding * 2)
                TextRenderer.drawTextLayout(canvas, "[" + ReferenceUtils.toText(trackInfo.trackNumber) + "]",
                bracketPaint, Layout.Alignment.ALIGN_CENTER, x1, track_y, y1);
        }
    }

    @Override
    public void applyTheme(Context context) {
        super.applyTheme(context);
        // Only light themes change colors; otherwise the theme-resolved colors from initPaints
        // stay, and subtitlePaint and tertiaryPaint are not touched here in either case.
        if (TextRenderer.isLightTheme(context)) {
            titlePaint.setColor(ColorResources.getColor(context, android.R.color.black));
            detailPaint.setColor(ColorResources.getColor(context, android.R.color.black));
            // Paint.setColor replaces the alpha as well, so in light themes the alpha of 128 set
            // in initPaints gives way to the resource color's own alpha.
            bracketPaint.setColor(ColorResources.getColor(context, R.color.viewOverlayLight));
        }
    }

    @Override
    public void initPaints(Context context) {
        super.initPaints(context);
        // The anchors are fixed fractions of the item size; width 1000 gives textLeft 750 and
        // textTop about 420.
        textLeft = width * 0.75;
        textTop = width * 0.41999998688697815;
        titleBottom = height * 0.11999999731779099;
        detailY = height * 0.6100000143051147;
        titlePaint = new Paint();
        // This size is overwritten at the start of every draw.
        titlePaint.setTextSize((float)(scale * (double)30));
        titlePaint.setColor(BitmapRecycler.resolveColor(context.getTheme(), android.R.attr.textColorPrimary));
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setDither(true);
        subtitlePaint = new Paint();
        subtitlePaint.setTextSize((float)(scale * (double)32));
        subtitlePaint.setColor(BitmapRecycler.resolveColor(context.getTheme(), R.attr.textColorQueue));
        subtitlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setFilterBitmap(true);
        subtitlePaint.setDither(true);
        detailPaint = new Paint();
        detailPaint.setTextSize((float)(scale * (double)30));
        detailPaint.setColor(BitmapRecycler.resolveColor(context.getTheme(), android.R.attr.textColorPrimary));
        detailPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        detailPaint.setAntiAlias(true);
        detailPaint.setFilterBitmap(true);
        detailPaint.setDither(true);
        // Unlike the other text paints, the album paint keeps the default, non-bold typeface.
        tertiaryPaint = new Paint();
        tertiaryPaint.setTextSize((float)(scale * (double)28));
        tertiaryPaint.setColor(BitmapRecycler.resolveColor(context.getTheme(), android.R.attr.textColorSecondary));
        tertiaryPaint.setAntiAlias(true);
        tertiaryPaint.setFilterBitmap(true);
        tertiaryPaint.setDither(true);
        bracketPaint = new Paint();
        bracketPaint.setTextSize((float)(scale * (double)24));
        bracketPaint.setColor(BitmapRecycler.resolveColor(context.getTheme(), android.R.attr.textColorSecondary));
        // Alpha is set after the color because a later setColor would overwrite it.
        bracketPaint.setAlpha(128);
        bracketPaint.setAntiAlias(true);
        bracketPaint.setFilterBitmap(true);
        bracketPaint.setDither(true);
    }

}
