/*
 * Predicate that accepts an AreaInfo when OverlaysHelper.matchesAreaTypeForFirst matches it
 * against the stored area type. and, negate and or delegate to the shared default implementations
 * in Predicate$_CC, giving the usual composition behaviour.
 */
package predicates;

import com.syterel.overlays.Entity.Area.AreaInfo;
import com.syterel.overlays.Entity.Area.AreaType;
import com.syterel.overlays.Entity.OverlaysHelper;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class AreaTypePredicate implements Predicate {
   /**
    * Set once in the constructor and compared on every test call.
    */
   public final AreaType areaType;

   public AreaTypePredicate(AreaType areaType) {
      this.areaType = areaType;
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
      // The cast means any argument that is not an AreaInfo throws ClassCastException.
      return OverlaysHelper.matchesAreaTypeForFirst(this.areaType, (AreaInfo)object);
   }
}
