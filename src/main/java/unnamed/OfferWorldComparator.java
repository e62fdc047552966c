/*
 * Orders GeEventData records by their quantity field, lower first, returning -1, 0 or 1. The
 * Comparator entry point and the compareObjects, compareEntries and compareOffers variants all
 * cast their arguments and call compareWorldChecked with a guard above its threshold. compareWorld
 * and compareWorldUnchecked repeat the same three-way test without a guard or wrapping. The
 * equality methods use Object.equals, so two instances are equal only if they are the same object.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferWorldComparator;

final class OfferWorldComparator implements Comparator, RSGrandExchangeOfferWorldComparator {
   public static final int WORLD_FLAG = 9;
   static final int WORLD_LIMIT = 13;

   int compareWorld(GeEventData left, GeEventData right) {
      // Both quantities are multiplied by the same constant, and the resulting int products are
      // compared.
      return left.quantity * -1953927973 < -1953927973 * right.quantity?-1:(right.quantity * -1953927973 == -1953927973 * left.quantity?0:1);
   }

   /**
    * The guard is checked only on the less-than and equal paths. Every caller here passes a value
    * between 2082683288 and 2141525388, all above 2067388138, so the guard never throws for them.
    */
   int compareWorldChecked(GeEventData left, GeEventData right, int guard) {
      try {
          int result = 0;
         if (left.quantity * -1953927973 < -1953927973 * right.quantity){
            if (guard <= 2067388138) {
               throw new IllegalStateException();
            } else {
                result = -1;
            }
         } else if (right.quantity * -1953927973 == -1953927973 * left.quantity) {
            if (guard <= 2067388138) {
               throw new IllegalStateException();
            } else {
                result = 0;
            }
         }else{
                result = 1;
         }
                 return result;

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ml.f(" + ')');
      }
   }

    
    /**
     * The superclass here is Object, so this tests reference identity.
     */
    public boolean identityEquals(Object object) {
        return super.equals(object);
    }
    
    @Override
    public boolean equals(Object o) {
      try {
         return super.equals(o);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ml.equals(" + ')');
      }
   }

    @Override
    public int compare(Object data1, Object data2) {
      try {
         // An argument that is not a GeEventData fails the cast with ClassCastException, which
         // this catch wraps. In compareObjects and its siblings the cast happens outside any try,
         // so there it propagates unwrapped.
         return this.compareWorldChecked((GeEventData)data1, (GeEventData)data2, 2082683288);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ml.compare(" + ')');
      }
   }

    
    public int compareObjects(Object data1, Object data2) {
        return this.compareWorldChecked((GeEventData) data1, (GeEventData) data2, 2117648272);
   }

    
    public int compareEntries(Object data1, Object data2) {
        return this.compareWorldChecked((GeEventData) data1, (GeEventData) data2, 2139096088);
   }

    
    public int compareOffers(Object data1, Object data2) {
        return this.compareWorldChecked((GeEventData) data1, (GeEventData) data2, 2141525388);
   }

    
    public boolean sameInstance(Object object) {
        return super.equals(object);
    }

    
    public boolean isSameObject(Object object) {
        return super.equals(object);
    }

    
    int compareWorldUnchecked(GeEventData left, GeEventData right) {
        return left.quantity * -1953927973 < -1953927973 * right.quantity?-1:(right.quantity * -1953927973 == -1953927973 * left.quantity?0:1);
   }
}
