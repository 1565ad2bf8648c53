/*
 * Predicate that tests each OverlayBitmap against one fixed type through
 * OverlayBitmapHelper.matchesBitmapTypeForGet. Any argument that is not an OverlayBitmap throws
 * ClassCastException. and, or and negate return the Predicate$_CC default combinations, which call
 * back into this test.
 */
package app.overlay;

import com.syterel.overlays.Entity.Overlay.OverlayType;
import com.syterel.overlays.Entity.OverlayBitmap.OverlayBitmap;
import com.syterel.overlays.Entity.OverlayBitmap.OverlayBitmapHelper;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class OverlayTypeFilter implements java.util.function.Predicate {
    public final OverlayType type;

    public OverlayTypeFilter(OverlayType type) {
        this.type = type;
    }

    public final /* synthetic */ java.util.function.Predicate and(java.util.function.Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final /* synthetic */ java.util.function.Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public final /* synthetic */ java.util.function.Predicate or(java.util.function.Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return OverlayBitmapHelper.matchesBitmapTypeForGet(this.type, (OverlayBitmap) obj);
    }
}
