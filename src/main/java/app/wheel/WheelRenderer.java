/*
 * Draws a meter made of two level columns, left and right, and six spectrum columns. draw blits a
 * pre-rendered active or inactive background and, while active, stacks tiles for the spectrum
 * groups and the channel levels. setDimensions derives every position and size from the view size
 * and a scale. A subclass's rebuildBitmaps then renders the backgrounds through prepareBitmaps and
 * loads the tiles. updateLevel keeps a decaying peak per channel in the levels, lastUpdate and
 * lastChange arrays, which subclasses must allocate, and drawSelection marks that peak.
 */
package app.wheel;

import ui.meter.Renderer;
import ui.meter.ValueProvider;

import ui.meter.data.ValueSnapshot;

import graphics.BitmapRecycler;
import imaging.PaintFactory;

import app.prefs.PlayerSettings;

import app.reel.PlaybackUtils;

import app.util.AppUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class WheelRenderer implements Renderer {
    /**
     * X positions of the six spectrum columns, filled by setDimensions.
     */
    public float[] columnX;
    public Context context;
    /**
     * Amount a held peak drops on each call once decay has started, in the same units as the byte
     * levels.
     */
    public float decayRate;
    public int firstTop;
    public int margin;
    /**
     * Per-channel peak state indexed 0 for left and 1 for right; null until a subclass allocates
     * it.
     */
    public byte[] levels = null;
    public long[] lastUpdate = null;
    public long[] lastChange = null;
    public Bitmap activeBitmap = null;
    public Bitmap inactiveBitmap = null;
    public Bitmap primaryTile = null;
    public int tileWidth = 0;
    public int tileHeight = 0;
    public Bitmap secondColumnTile = null;
    public Bitmap primaryAltTile = null;
    public Bitmap secondColumnAltTile = null;
    public int leftX = 0;
    public int rightX = 0;
    public float firstSpacing = 0;
    public float secondRowSpacing = 0;
    public int secondTop = 0;
    public int secondTileWidth = 0;
    public int secondTileHeight = 0;
    public int secondSpacing = 0;
    /**
     * Cell indices from which the highlight tile is used, in level columns and spectrum rows.
     */
    public int primarySplit = 0;
    public int secondarySplit = 0;
    public int width = 0;
    public int height = 0;

    public static int scaleByProgress(int value, int max) {
        // The float result is truncated toward zero. If normalizeToUnit returns 0.5 and max is 14,
        // the result is 7.
        return (int) (PlaybackUtils.normalizeToUnit(value) * max);
    }

    @Override
    public final void setDimensions(int width, int height, double scale) {
        this.width = width;
        this.height = height;
        this.decayRate = 127.0f / getColumnCount();
        this.tileWidth = (int) (66.0d * scale);
        this.leftX = (int) (24.0d * scale);
        this.rightX = (int) (76.0d * scale);
        this.firstTop = (int) (818.0f * scale);
        this.firstSpacing = 0.21f * -this.height / getColumnCount();
        this.tileHeight = (int) (-this.firstSpacing * 2.0f);
        this.secondTop = (int) (535.0f * scale);
        this.secondRowSpacing = 0.545f * -this.height / getRowCount();
        this.secondTileWidth = (int) (-this.secondRowSpacing * 1.25d);
        this.secondSpacing = (int) (this.width * 0.65d / 6);
        this.secondTileHeight = (int) (this.secondSpacing * 2.25d);
        this.margin = (int) (21.0d * scale);
        this.columnX = new float[6];
        for (int i = 0; i < this.columnX.length; i++) {
            this.columnX[i] = (this.secondSpacing * i) + this.margin;
        }
        this.primarySplit = (int) (getColumnCount() * 0.75d);
        this.secondarySplit = (int) (getRowCount() * 0.75d);
    }

    @Override
    public final void attachContext(Context context) {
        this.context = context;
    }

    // Peak hold per channel: resets after 200 ms without updates and decays once no new peak came for 250 ms.
    public final byte updateLevel(byte level, int channel) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastUpdate[channel] > 200) {
            this.levels[channel] = 0;
            this.lastChange[channel] = 0;
        }
        // The float result is truncated by the byte cast. With a held level of 100, decayRate 127
        // / 14 of about 9.07 and input 40 after more than 250 ms, the result is max(90.93, 40),
        // stored as 90. After a reset the held level is 0, so the input wins at once.
        this.levels[channel] = (byte) Math.max(this.levels[channel] - (currentTimeMillis - this.lastChange[channel] > 250 ? this.decayRate : 0.0f), level);
        // Decay restarts its 250 ms wait whenever the input reaches the held level.
        if (this.levels[channel] == level) {
            this.lastChange[channel] = currentTimeMillis;
        }
        this.lastUpdate[channel] = currentTimeMillis;
        return this.levels[channel];
    }

    /**
     * The fields still point at the recycled bitmaps afterwards, so no draw may run until a
     * rebuild assigns new ones.
     */
    public final void recycleBitmaps() {
        BitmapRecycler.recycle(this.primaryTile);
        BitmapRecycler.recycle(this.primaryAltTile);
        BitmapRecycler.recycle(this.secondColumnTile);
        BitmapRecycler.recycle(this.secondColumnAltTile);
        BitmapRecycler.recycle(this.activeBitmap);
        BitmapRecycler.recycle(this.inactiveBitmap);
    }

    /**
     * The base version draws the plain tile below primarySplit and the highlight tile from there.
     * A value mapping to 12 cells with a split of 10 draws 10 plain and 2 highlight tiles.
     */
    public void drawFirstColumn(Canvas canvas, int value, float x) {
        float y = this.firstTop;
        int count = scaleByProgress(value, getColumnCount());
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(i < this.primarySplit ? this.primaryTile : this.primaryAltTile, x, y, PaintFactory.createPaint());
            y += this.firstSpacing;
        }
    }

    /**
     * Draws one peak cell at index count, just above the lit run, and nothing when the column is
     * full.
     */
    public void drawSelection(Canvas canvas, int value, int x) {
        int count = scaleByProgress(value, getColumnCount());
        if (count < getColumnCount()) {
            Bitmap bitmap = count < this.primarySplit ? this.primaryTile : this.primaryAltTile;
            canvas.drawBitmap(bitmap, x, this.firstTop + (this.firstSpacing * count), PaintFactory.createPaint());
        }
    }

    @Override
    public final void dispose() {
        recycleBitmaps();
    }

    public void drawSecondColumn(Canvas canvas, int value, float x) {
        float y = this.secondTop;
        int count = scaleByProgress(value, getRowCount());
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(i < this.secondarySplit ? this.secondColumnTile : this.secondColumnAltTile, x, y, PaintFactory.createPaint());
            y += this.secondRowSpacing;
        }
    }

    public abstract int getColumnCount();

    public abstract int getRowCount();

    /**
     * Layers are drawn bottom to top: the background stretched to the full size, unlit cells for
     * both level columns, a rotated unlit cell at every spectrum row and column, and finally the
     * overlay. Cells are scaled 2 px larger and drawn 1 px up and left, so each tile gets a 1 px
     * margin on every side. Bitmap.createScaledBitmap and createBitmap may return their source
     * when nothing changes, so a source is recycled only when it is a different object.
     */
    public final void prepareBitmaps(Resources resources, Canvas canvas, int backgroundId, int overlayId, int cellId) {
        Bitmap background = BitmapFactory.decodeResource(resources, backgroundId);
        canvas.drawBitmap(background, (Rect) null, new Rect(0, 0, this.width, this.height), (Paint) null);
        background.recycle();
        Bitmap cellSource = BitmapFactory.decodeResource(resources, cellId);
        Bitmap cell = Bitmap.createScaledBitmap(cellSource, this.tileWidth + 2, this.tileHeight + 2, true);
        if (cellSource != cell) {
            cellSource.recycle();
        }
        float y = this.firstTop;
        for (int i = 0; i < getColumnCount(); i++) {
            canvas.drawBitmap(cell, this.leftX - 1, y - 1.0f, PaintFactory.createPaint());
            canvas.drawBitmap(cell, this.rightX - 1, y - 1.0f, PaintFactory.createPaint());
            y += this.firstSpacing;
        }
        cell.recycle();
        Matrix matrix = new Matrix();
        matrix.preRotate(90.0f);
        Bitmap rowCellSource = BitmapFactory.decodeResource(resources, cellId);
        Bitmap rowCell = Bitmap.createScaledBitmap(rowCellSource, this.secondTileWidth + 2, this.secondTileHeight + 2, true);
        // The 90 degree rotation swaps the scaled sizes: the drawn cell is secondTileHeight + 2
        // wide and secondTileWidth + 2 tall.
        Bitmap rotatedCell = Bitmap.createBitmap(rowCell, 0, 0, rowCell.getWidth(), rowCell.getHeight(), matrix, true);
        if (rowCellSource != rowCell) {
            rowCellSource.recycle();
        }
        if (rowCell != rotatedCell) {
            rowCell.recycle();
        }
        Paint createPaint = PaintFactory.createPaint();
        float rowY = this.secondTop;
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < this.columnX.length; j++) {
                canvas.drawBitmap(rotatedCell, this.columnX[j] - 1.0f, rowY - 1.0f, createPaint);
            }
            rowY += this.secondRowSpacing;
        }
        rotatedCell.recycle();
        Bitmap overlay = BitmapFactory.decodeResource(resources, overlayId);
        canvas.drawBitmap(overlay, (Rect) null, new Rect(0, 0, this.width, this.height), PaintFactory.createPaint());
        overlay.recycle();
    }

    @Override
    public final void draw(Canvas canvas, ValueProvider valueProvider, boolean active) {
        Bitmap bitmap;
        Paint createPaint = PaintFactory.createPaint();
        if (active) {
            bitmap = this.activeBitmap;
        } else {
            bitmap = this.inactiveBitmap;
        }
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, createPaint);
        if (active) {
            // The provider must be a ValueSnapshot whenever active is true, or the cast throws.
            ValueSnapshot valueSnapshot = (ValueSnapshot) valueProvider;
            float[] values = valueSnapshot.spectrum;
            // With fewer than six spectrum values, only the background is drawn, without columns
            // or peaks.
            if (values != null && values.length >= 6) {
                float[] averageGroups = AppUtil.averageGroups(values, 6);
                if (averageGroups.length >= 4) {
                    int length = averageGroups.length - 2;
                    int length2 = averageGroups.length - 1;
                    // Damps the two lowest groups and boosts the two highest to even out the
                    // columns.
                    averageGroups[0] = (float) (averageGroups[0] * 0.85d);
                    averageGroups[1] = (float) (averageGroups[1] * 0.95d);
                    averageGroups[length] = (float) (averageGroups[length] * 1.1d);
                    averageGroups[length2] = (float) (averageGroups[length2] * 1.25d);
                }
                for (int i = 0; i < 6; i++) {
                    int average = (int) averageGroups[i];
                    // (a << 2) - (a >> 1) is about 3.5 times a; an average of 20 gives 80 - 10 =
                    // 70.
                    drawSecondColumn(canvas, (average << 2) - (average >> 1), this.columnX[i]);
                }
                int left = this.leftX;
                byte leftLevel = valueSnapshot.leftLevel;
                drawFirstColumn(canvas, leftLevel, left);
                int right = this.rightX;
                byte rightLevel = valueSnapshot.rightLevel;
                drawFirstColumn(canvas, rightLevel, right);
                // Peak cells are skipped in simple rendering, and updateLevel is then not called,
                // so the held peaks are not updated.
                if (!PlayerSettings.isSimpleRendering()) {
                    drawSelection(canvas, updateLevel(leftLevel, 0), this.leftX);
                    drawSelection(canvas, updateLevel(rightLevel, 1), this.rightX);
                }
            }
        }
    }
}
