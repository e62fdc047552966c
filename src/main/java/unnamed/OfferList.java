/*
 * Holds a list of GeEventData records parsed from a Buffer and reorders it with a caller-supplied
 * Comparator, in either direction. The constructor reads a world number, a members flag and a
 * count, then that many records, each given the world and flag. The static comparators are shared
 * instances that callers can pass to the sort methods. removeOffersByWorld separately walks
 * client.intParams and unlinks nodes whose key carries a given world.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.runelite.rs.api.RSGrandExchangeEvents;

public class OfferList implements RSGrandExchangeEvents {
   public static Comparator defaultComparator = new OfferAgeComparator();
   public final List offers;
   public static Comparator priceComparator;
   public static Comparator nameComparator;
   public static Comparator stateComparator;
   public static Comparator worldComparator;
   public static final int MAX_OFFERS = 512;

   static {
      worldComparator = new OfferWorldComparator();
      priceComparator = new UnitPriceComparator();
      nameComparator = new OfferNameComparator();
   }

   /**
    * Bits 48 to 63 of each node's hash are compared with world, so a hash of 5L << 48 matches
    * world 5. A zero guard throws on the first node, and that exception is then wrapped. With an
    * empty list, nothing is checked.
    */
   static void removeOffersByWorld(int world, byte guard) {
      try {
         IntParam param = (IntParam)client.intParams.first();

         while(null != param) {
            if (guard == 0) {
               throw new IllegalStateException();
            }

            // compare the top 16 bits of the node key
            if ((param.hash >> 48 & 65535L) == world) {
               param.removeFromList();
            }

            param = (IntParam)client.intParams.nextNode();
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "mk.lx(" + ')');
      }
   }

    static {
        stateComparator = new OfferComparator();
   }

   /**
    * Collections.sort is stable, so offers that compare equal keep their current order. Descending
    * order uses Collections.reverseOrder rather than reversing the list afterwards. The guard is
    * checked only on the ascending path.
    */
   public void sortOffers(Comparator comparator, boolean ascending, int guard) {
      try {
         if (ascending) {
            if (guard != 1466510344) {
               throw new IllegalStateException();
            }

            Collections.sort(this.offers, comparator);
         } else {
            Collections.sort(this.offers, Collections.reverseOrder(comparator));
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "mk.f(" + ')');
      }
   }

   /**
    * Fields are read in wire order: world as an unsigned short, one byte where 1 means members,
    * then an unsigned-short count from 0 to 65535. Each record is read straight after from the
    * same buffer, so this order must match the sender. Any byte other than 1 counts as
    * non-members, and the boolean parameter is not read.
    */
   public OfferList(Buffer buffer, boolean unused) {
      int world = buffer.readUnsignedShort(1321108309);
      boolean members = buffer.readUnsignedByte(953878016) == 1;
      int count = buffer.readUnsignedShort(1872864197);
      this.offers = new ArrayList(count);

      for(int index = 0; index < count; ++index) {
         this.offers.add(new GeEventData(buffer, (byte)(members?1:0), world));
      }

   }

   /**
    * This has the same body as sortOffersByPrice and sortOffersByState, so the comparator passed
    * in decides the order, not the method name.
    */
   public void sortOffersByWorld(Comparator comparator, boolean ascending) {
      if (ascending) {
         Collections.sort(this.offers, comparator);
      } else {
         Collections.sort(this.offers, Collections.reverseOrder(comparator));
      }

   }

   public void sortOffersByPrice(Comparator comparator, boolean ascending) {
      if (ascending) {
         Collections.sort(this.offers, comparator);
      } else {
         Collections.sort(this.offers, Collections.reverseOrder(comparator));
      }

   }

   public void sortOffersByState(Comparator comparator, boolean ascending) {
      if (ascending) {
         Collections.sort(this.offers, comparator);
      } else {
         Collections.sort(this.offers, Collections.reverseOrder(comparator));
      }

   }
}
