/*
 * Predicate that accepts an OverlayInfo when OverlaysHelper.matchesOverlayTypeForGet matches it
 * against the stored overlay type. and, negate and or delegate to the shared default
 * implementations in Predicate$_CC, giving the usual composition behaviour.
 */
package predicates;

import com.syterel.overlays.Entity.Overlay.OverlayInfo;
import com.syterel.overlays.Entity.Overlay.OverlayType;
import com.syterel.overlays.Entity.OverlaysHelper;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class OverlayTypePredicate implements Predicate {
   /**
    * Set once in the constructor and compared on every test call.
    */
   public final OverlayType overlayType;

   public OverlayTypePredicate(OverlayType overlayType) {
      this.overlayType = overlayType;
   }

   public final Predicate and(Predicate predicate) {
      return Predicate$_CC.$default$and(this, predicate);
   }

   public final Predicate negate() {
      return Predicate$_CC.$default$negate(this);
   }

   public final Predicate or(Predicate predicate) {
      return Predicate$_CC.$default$or(this, predicate);
   }

   @Override
   public final boolean test(Object object) {
      // The cast means any argument that is not an OverlayInfo throws ClassCastException.
      return OverlaysHelper.matchesOverlayTypeForGet(this.overlayType, (OverlayInfo)object);
   }
}
