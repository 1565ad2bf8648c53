/*
 * Predicate whose kind field picks what it tests against type. Kind 0 treats the argument as an
 * OverlayBitmap and uses OverlayBitmapHelper.matchesBitmapTypeForFirst. Any other kind treats the
 * argument as an OverlayInfo and uses OverlaysHelper.matchesOverlayTypeForFirst. The argument must
 * match the kind, or the cast throws ClassCastException. and, or and negate ignore kind and return
 * the Predicate$_CC default combinations built on this instance, so the composed predicates still
 * dispatch through test by kind.
 */
package app.overlay;

import com.syterel.overlays.Entity.Overlay.OverlayInfo;
import com.syterel.overlays.Entity.Overlay.OverlayType;
import com.syterel.overlays.Entity.OverlayBitmap.OverlayBitmap;
import com.syterel.overlays.Entity.OverlayBitmap.OverlayBitmapHelper;
import com.syterel.overlays.Entity.OverlaysHelper;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class OverlayPredicate implements java.util.function.Predicate {
    public final int kind;
    public final OverlayType type;

    public OverlayPredicate(OverlayType type, int kind) {
        this.kind = kind;
        this.type = type;
    }

    public final /* synthetic */ java.util.function.Predicate and(java.util.function.Predicate predicate) {
        int kind1 = this.kind;
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final /* synthetic */ java.util.function.Predicate negate() {
        switch (this.kind) {
            case 0:
                return Predicate$_CC.$default$negate(this);
            default:
                return Predicate$_CC.$default$negate(this);
        }
    }

    public final /* synthetic */ java.util.function.Predicate or(java.util.function.Predicate predicate) {
        int kind1 = this.kind;
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return OverlayBitmapHelper.matchesBitmapTypeForFirst(this.type, (OverlayBitmap) obj);
            default:
                return OverlaysHelper.matchesOverlayTypeForFirst(this.type, (OverlayInfo) obj);
        }
    }
}
