/*
 * Lays out and hit-tests a turntable whose geometry a spec object gives in design units. measure
 * fits the design size into the view and picks one scale factor. onSizeChanged then turns the spec
 * coordinates into pixels, adds a centering origin, and sizes the tonearm renderer and its travel
 * range from the record format. initialize must run first to set the context, spec and renderers,
 * and onSizeChanged must run before setImages, which decodes tonearm bitmaps at the computed
 * sizes. onDraw advances a disc angle shared by all instances, and hitTest, angleTo and
 * tonearmPosition map touch points back onto this geometry.
 */
package app.deck.view;

import app.support.AppHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.syterel.vinylage.Views.Turntable.TurntableView;

import ads.profile.MediaUtils;
import ads.profile.RotatedBitmapRenderer;

import imaging.PaintFactory;

import app.vinyl.DrawListener;
import app.vinyl.Sleeve;

import app.model.Track;

import model.Alignment;
import model.DrawContext;
import app.model.RecordFormat;
import model.TouchArea;

import callbacks.Refreshable2;

import app.prefs.PlayerSettings;

import app.theme.ThemeDrawables;

import app.logging.ErrorLogger;

import playback.PlayState;

/** Base for turntable draw objects: handles scaling, tonearm and label
 *  state, and common layout. */
public abstract class TurntableBase implements Renderable, Refreshable2 {

    public Context context;

    /**
     * Static, so every turntable instance reads and advances the same rotation; onDraw adds each
     * frame's delta to it.
     */
    public static float discAngle;
    public TurntableView view;
    public Sleeve sleeve;
    public DrawListener drawListener;
    public Track track;

    // Turntable layout in design units
    public MediaUtils turntableSpec;

    public int viewWidth;
    public int viewHeight;
    /**
     * Pixels per design unit, chosen by measure so the whole design fits inside the view.
     */
    public double scale;

    public int discScaledWidth;
    public int discScaledHeight;

    /**
     * Pixel position of the design's top-left corner in the view: the spec offset plus any
     * centering or bottom alignment added in onSizeChanged.
     */
    public int originX;
    public int originY;
    /**
     * Side of the square platter bitmap in pixels.
     */
    public int canvasSize;

    public LabelRenderer discImage;
    public RotatedBitmapRenderer tonearm;

    // Platter, disc and label geometry
    public int pivotOffsetX;
    public int pivotOffsetY;
    /**
     * Platter centre relative to the origin, so touch code adds originX and originY to get view
     * coordinates.
     */
    public int pivotX;
    public int pivotY;
    public int discDiameter;
    public int labelDiameter;

    @Override
    public void onSizeChanged(int w, int h, Alignment turntableAlign) {
        // measure sets scale, viewWidth and viewHeight, and every pixel value below depends on
        // them.
        measure(w, h);

        if (turntableSpec == null) {
            return;
        }

        originX = (int) Math.round(turntableSpec.getOffsetX() * scale);
        originY = (int) Math.round(turntableSpec.getOffsetY() * scale);

        // Horizontal slack is always centred; e.g. w=500 and viewWidth=400 add 50 to originX.
        if (viewWidth < w) {
            originX += (w - viewWidth) / 2;
        }

        // Vertical slack follows the alignment: Center adds half of it, Bottom adds all of it, and
        // any other value leaves the design at the top.
        if (viewHeight < h) {
            if (turntableAlign == Alignment.Center) {
                originY += (h - viewHeight) / 2;
            } else if (turntableAlign == Alignment.Bottom) {
                originY += h - viewHeight;
            }
        }

        canvasSize = (int) Math.round(turntableSpec.getPlatterSize() * scale);

        pivotOffsetX = (int) Math.round(turntableSpec.getPlatterX() * scale);
        pivotOffsetY = (int) Math.round(turntableSpec.getPlatterY() * scale);

        // Example: platterX 100, platterSize 3000 and scale 0.4 give 40 + 600 = 640 px from the
        // origin.
        pivotX = (int) Math.round(turntableSpec.getPlatterX() * scale +
                turntableSpec.getPlatterSize() * scale / 2.0);

        pivotY = (int) Math.round(turntableSpec.getPlatterY() * scale +
                turntableSpec.getPlatterSize() * scale / 2.0);

        // Fixed disc size in design units, taken from no spec value.
        int discDiameterDp = 2980;
        discDiameter = (int) Math.round(discDiameterDp * scale);

        boolean hasTonearm = (tonearm != null);
        if (hasTonearm) {
            // Format ordinal 2 gets the smaller 850-unit label, while every other format, or no
            // record, gets 1010; without a tonearm labelDiameter keeps its previous value.
            float labelDiameterDp = (drawListener != null && drawListener.format.ordinal() == 2)
                    ? 850f : 1010f;
            labelDiameter = (int) Math.round(labelDiameterDp * scale);
        }

        if (tonearm != null) {
            MediaUtils spec = tonearm.angleSource;
            tonearm.originX = (int) Math.round(spec.getTonearmWidth() * scale);
            tonearm.width = (int) Math.round(spec.getTonearmHeight() * scale);
            // Pivot, shadow and lift positions add the origin so they are absolute view
            // coordinates, while sizes and offsets stay relative.
            tonearm.anchorX = (int) Math.round(spec.getTonearmPivotX() * scale) + originX;
            tonearm.anchorY = (int) Math.round(spec.getTonearmPivotY() * scale) + originY;
            tonearm.extraOffset = (int) Math.round(spec.getTonearmPivotOffsetX() * scale);
            tonearm.pivotY = (int) Math.round(spec.getTonearmPivotOffsetY() * scale);
            tonearm.paddingTop = (int) Math.round(spec.getTonearmBaseDiameter() * scale);
            tonearm.paddingBottom = (int) Math.round(spec.getShadowWidth() * scale);
            tonearm.bottomInset = (int) Math.round(spec.getShadowHeight() * scale);
            tonearm.contentX = (int) Math.round(spec.getShadowX() * scale) + originX;
            tonearm.contentY = (int) Math.round(spec.getShadowY() * scale) + originY;
            tonearm.leftInset = (int) Math.round(spec.getLiftWidth() * scale);
            tonearm.rightInset = (int) Math.round(spec.getLiftHeight() * scale);
            tonearm.iconLeft = (int) Math.round(spec.getLiftX() * scale) + originX;
            tonearm.iconTop = (int) Math.round(spec.getLiftY() * scale) + originY;
            tonearm.order = (int) Math.round(spec.getArmLength() * scale);
            tonearm.radius = (int) Math.round(spec.getHeadshellRadius() * scale);
            if (drawListener != null) {
                // Tonearm travel range depends on the record format
                float startAngle;
                float endAngle;
                // Ordinals 0 and 3 share the full range, 1 uses the mid range and any other the
                // single range; tonearmPosition repeats this switch, so both must change together.
                switch (drawListener.format.ordinal()) {
                    case 0:
                    case 3:
                        startAngle = spec.getStartAngle();
                        endAngle = spec.getEndAngle();
                        break;
                    case 1:
                        startAngle = spec.getMidStartAngle();
                        endAngle = spec.getMidEndAngle();
                        break;
                    default:
                        startAngle = spec.getSingleStartAngle();
                        endAngle = spec.getSingleEndAngle();
                        break;
                }
                // The start angle is stored as maxAngle and the end angle as minAngle.
                tonearm.maxAngle = startAngle;
                tonearm.minAngle = endAngle;
            }
        }
    }

    @Override
    public final void refresh() {
        // Exceptions from rebuilding the bitmap and from starting a redraw are logged rather than
        // passed to the caller.
        try {
            refreshDiscBitmap();
            if (view != null) {
                try {
                    view.startRunOnce();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final boolean shouldDrawLabel() {
        return discImage != null && drawListener != null && drawListener.format != RecordFormat.LP12PictureDisc;
    }

    public final boolean hasRecord() {
        return drawListener != null;
    }

    /**
     * Adding PI shifts atan2's range of [-PI, PI] to [0, 2PI], so the result lies between 0 and
     * 360 degrees; passing dx first measures the angle from the vertical axis.
     */
    public final float angleTo(int eventX, int eventY) {
        double angleRad = Math.atan2(
                (eventX - (originX + pivotX)),
                (eventY - (originY + pivotY))) + Math.PI;
        return (float) Math.toDegrees(angleRad);
    }

    // Tonearm position relative to its travel range, clamped to [-1, 1]
    public final float tonearmPosition(int eventX, int eventY) {
        // With no tonearm or record the arm counts as being at its start position.
        if (tonearm == null || drawListener == null) {
            return 0;
        }
        MediaUtils spec = tonearm.angleSource;
        // Angle of the touch around the tonearm pivot, in degrees.
        float angle = (float) Math.toDegrees(Math.atan2(tonearm.anchorX - eventX, eventY - tonearm.anchorY));
        float startAngle;
        float endAngle;
        switch (drawListener.format.ordinal()) {
            case 0:
            case 3:
                startAngle = spec.getStartAngle();
                endAngle = spec.getEndAngle();
                break;
            case 1:
                startAngle = spec.getMidStartAngle();
                endAngle = spec.getMidEndAngle();
                break;
            default:
                startAngle = spec.getSingleStartAngle();
                endAngle = spec.getSingleEndAngle();
                break;
        }
        // Before the start angle the span to the rest angle is the unit, otherwise the span to the
        // end angle; e.g. start 20 and end 40 make angle 30 give 0.5, and with rest 0 angle 10
        // gives -0.5.
        return Math.min(Math.max((angle - startAngle)
                / Math.abs((angle < startAngle ? spec.getRestAngle() : endAngle) - startAngle), -1.0F), 1.0F);
    }

    // Scales a texture dimension by the factor of the chosen texture quality
    public static float scaleForQuality(float pixelValue) {
        float scale;
        // Quality ordinals 0 to 2 map to 0.5, 0.7 and 0.85, and any higher ordinal keeps full
        // size; e.g. ordinal 1 turns 1000 px into 700.
        switch (PlayerSettings.getTextureQuality().ordinal()) {
            case 0:
                scale = 0.5f;
                break;
            case 1:
                scale = 0.7f;
                break;
            case 2:
                scale = 0.85f;
                break;
            default:
                scale = 1.0f;
                break;
        }
        return pixelValue * scale;
    }

    public final float computeScale() {
        // A texture id of -1 means there is no texture, so the factor is 1.
        if (turntableSpec == null || turntableSpec.getTextureResId() == -1) {
            return 1.0f;
        }

        Resources resources = context.getResources();
        int resId = turntableSpec.getTextureResId();
        Rect bounds = new Rect(0, 0, 0, 0);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size without allocating pixels; outWidth stays
        // -1 if decoding fails, which leaves bounds empty and the result 1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, opts);
        if (opts.outWidth != -1) {
            bounds.set(0, 0, opts.outWidth, opts.outHeight);
        }

        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return 1.0f;
        }

        bounds.set(0, 0,
                (int) scaleForQuality(bounds.width()),
                (int) scaleForQuality(bounds.height()));

        // Factor that makes the quality-reduced texture cover the base on both axes; e.g. a
        // 2000x2000 texture at quality 0 becomes 1000x1000, and a 500x400 base gives max(0.5, 0.4)
        // = 0.5.
        return Math.max(
                discScaledWidth / (float) bounds.width(),
                discScaledHeight / (float) bounds.height());
    }

    // Advances the shared disc angle, keeping it within (-360, 360)
    @Override
    public void onDraw(Canvas canvas, boolean isDragging, PlayState playState,
                       float deltaAngle, float elapsedMs, DrawContext drawCtx) {

        // Example: 359 + 3 = 362 wraps to 2; one correction is enough only while the magnitude of
        // deltaAngle stays below 360.
        discAngle += deltaAngle;

        if (discAngle >= 360) {
            discAngle -= 360;
        }
        if (discAngle <= -360) {
            discAngle += 360;
        }
    }

    public void refreshDiscBitmap() {
        throw null;
    }

    /**
     * Must run before sizing or drawing: it sets the context and spec used by measure,
     * computeScale and setImages, and creates both renderers, so tonearm and discImage stay
     * non-null until dispose clears them.
     */
    public final void initialize(Context context, MediaUtils turntableSpec, DrawListener drawListener, Sleeve sleeve) {
        this.context = context;
        this.drawListener = drawListener;
        this.sleeve = sleeve;
        this.turntableSpec = turntableSpec;

        discImage = new LabelRenderer();

        RotatedBitmapRenderer renderer = new RotatedBitmapRenderer();
        renderer.currentAngle = 0.0F;
        renderer.lastAngle = -999.0F;
        renderer.angleSource = turntableSpec;
        tonearm = renderer;

        // dispose removes this entry again; until then the shared list keeps a reference to the
        // object.
        ThemeDrawables.listeners.add(this);
    }

    /**
     * Fits the design into w x h at its aspect ratio, trying width first and falling back to
     * height if the result is too tall. Example: a 1000x2000 design in 500x800 gives scaleW 0.5
     * and height 1000 > 800, so scale becomes 0.4 and the width 400.
     */
    public final void measure(int w, int h) {
        if (turntableSpec == null) {
            return;
        }

        viewWidth = w;
        double scaleW = w / (double) turntableSpec.getDesignWidth();

        viewHeight = (int) Math.round(turntableSpec.getDesignHeight() * scaleW);
        if (viewHeight > h) {
            viewHeight = h;
            double scaleH = h / (double) turntableSpec.getDesignHeight();
            scale = scaleH;

            viewWidth = (int) Math.round(turntableSpec.getDesignWidth() * scaleH);
        } else {
            scale = scaleW;
        }

        // Base size in pixels, used for the sleeve bitmap and by computeScale.
        discScaledWidth = (int) Math.round(turntableSpec.getBaseWidth() * scale);
        discScaledHeight = (int) Math.round(turntableSpec.getBaseHeight() * scale);
    }

    /**
     * Relies on onSizeChanged having set the tonearm sizes; a resource id of -1 skips that bitmap.
     */
    public final void setImages(int up, int shadow, int d, int n, int u) {
        if (tonearm == null) {
            return;
        }

        Resources res = context.getResources();

        // Earlier bitmaps are recycled first so that repeated calls do not keep old decodes alive.
        tonearm.recycleBitmaps();
        tonearm.transform = new Matrix();
        tonearm.sourceBitmap = PaintFactory.decodeScaled(res, up,
                tonearm.originX,
                tonearm.width);

        if (shadow != -1) {
            tonearm.shadowBitmap = PaintFactory.decodeScaled(res, shadow,
                    tonearm.paddingBottom,
                    tonearm.bottomInset);
        }

        // Square work bitmap whose side is the larger of the arm's two scaled dimensions.
        int maxSize = Math.max(tonearm.originX, tonearm.width);
        tonearm.rotatedBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);

        // d, n and u are decoded into the down, normal and up bitmaps only when the scaled lift
        // width is positive.
        if (tonearm.leftInset > 0) {
            if (d != -1) {
                tonearm.downBitmap = PaintFactory.decodeScaled(res, d,
                        tonearm.leftInset,
                        tonearm.rightInset);
            }
            if (n != -1) {
                tonearm.normalBitmap = PaintFactory.decodeScaled(res, n,
                        tonearm.leftInset,
                        tonearm.rightInset);
            }
            if (u != -1) {
                tonearm.upBitmap = PaintFactory.decodeScaled(res, u,
                        tonearm.leftInset,
                        tonearm.rightInset);
            }
        }
    }

    // Hit testing
    @Override
    public TouchArea hitTest(int x, int y) {
        // Checks run in priority order, tonearm base, then label, then headshell, so overlapping
        // regions resolve to the first match.
        TouchArea area = TouchArea.None;

        // Tonearm base hit check
        if (tonearm != null &&
                AppHelper.isInSquare(tonearm.anchorX, tonearm.anchorY,
                        tonearm.paddingTop / 2, x, y)) {
            return TouchArea.TonearmBase;
        }

        if (AppHelper.isInCircle(originX + pivotX, originY + pivotY,
                labelDiameter / 2, x, y)) {
            return TouchArea.Label;
        }

        // Tonearm headshell hit check
        if (x > originX + pivotX && y > originY + pivotY &&
                tonearm != null) {
            int anchorX = tonearm.anchorX;
            int anchorY = tonearm.anchorY;
            int order = tonearm.order;
            // The headshell sits order pixels from the pivot along currentAngle + 90 plus the
            // headshell angle; e.g. with both angles 0 it lies straight below the anchor, since
            // canvas y grows downward.
            float angle = tonearm.currentAngle + 90f;
            angle += tonearm.angleSource.getHeadshellAngle();
            double angleRad = angle * Math.PI / 180d;
            int headX = (int) (order * Math.cos(angleRad)) + anchorX;
            int headY = (int) (order * Math.sin(angleRad)) + anchorY;
            Point headPoint = new Point(headX, headY);

            if (AppHelper.isInCircle(headPoint.x, headPoint.y,
                    tonearm.radius, x, y)) {
                area = TouchArea.TonearmHeadshell;
            }
        }

        return area;
    }
}
