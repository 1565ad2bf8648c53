/*
 * Consumer that draws each OverlayBitmap it receives onto the captured canvas with the captured
 * paint, through OverlayBitmapHelper. It suits forEach over a collection of bitmaps. Passing any
 * other type throws ClassCastException, and andThen uses the Consumer$_CC default.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syterel.overlays.Entity.OverlayBitmap.OverlayBitmap;
import com.syterel.overlays.Entity.OverlayBitmap.OverlayBitmapHelper;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class OverlayDrawer implements Consumer {
    public final Canvas canvas;
    public final Paint paint;

    public OverlayDrawer(Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.paint = paint;
    }

    public final /* synthetic */ Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void accept(Object obj) {
        OverlayBitmap overlayBitmap = (OverlayBitmap) obj;
        OverlayBitmapHelper.drawWithPaint(this.canvas, this.paint, overlayBitmap);
    }
}
