/*
 * Defines three fixed vertical alignments, top, middle and bottom, each built with a value and an
 * ordinal that are stored as products with constants. getIndex, getIndexFor and ordinalValue
 * return the ordinal read back through its multiplier.
 */
package unnamed;

import net.runelite.rs.api.RSVerticalAlignment;

public class VerticalAlignment implements IndexedType, RSVerticalAlignment {
   static String text;
   static int size;
   static final VerticalAlignment VerticalAlignment_top = new VerticalAlignment(1, 0);
   static final VerticalAlignment VerticalAlignment_middle;
   static final VerticalAlignment VerticalAlignment_bottom;
   public final int value;
   final int ordinal;
   static final int FORTY_ONE = 41;
   static final int EIGHT = 8;
   static final int SIXTY_NINE = 69;

   /**
    * Also reached through ordinalValue; any runtime exception is rewrapped by ErrorUtil.
    */
   @Override
   public int getIndexFor(byte guard) {
      try {
         return this.ordinal * 589122881;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "gd.f(" + ')');
      }
   }

   @Override
   public int ordinalValue(byte guard) {
      return this.getIndexFor(guard);
   }

   static {
      VerticalAlignment_middle = new VerticalAlignment(2, 1);
      VerticalAlignment_bottom = new VerticalAlignment(0, 2);
   }

   /**
    * Both fields are stored multiplied; read ordinal back through the multiplier getIndex uses.
    */
   VerticalAlignment(int value, int ordinal) {
      this.value = value * 473137415;
      this.ordinal = ordinal * 863912641;
   }

   @Override
   public int getIndex() {
      return 589122881 * this.ordinal;
   }
}
