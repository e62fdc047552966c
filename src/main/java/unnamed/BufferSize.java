/*
 * Defines thirteen BufferSize constants, each built once in the static initializer from an int,
 * and three static methods that each return a new array holding those constants in one fixed
 * order. Two further static helpers do not touch the constants: one forwards an event to
 * ConfigTable.report, and one sums counts from an ArrayCache entry. Both helpers catch any
 * RuntimeException and rethrow it through ErrorUtil.wrapException with a short tag string.
 */
package unnamed;

public class BufferSize {
   public static final BufferSize SIZE_15;
   public static final BufferSize SIZE_14;
   public static final BufferSize SIZE_16;
   public static final BufferSize SIZE_7;
   public static final BufferSize SIZE_7_B;
   public static final BufferSize SIZE_5;
   public static final BufferSize SIZE_11;
   public static final BufferSize SIZE_4;
   public static final BufferSize SIZE_4_B;
   public static final BufferSize SIZE_14_C;
   public static final BufferSize SIZE_5_B;
   public static final BufferSize SIZE_6;
   public static final BufferSize SIZE_2;

   /**
    * Builds a new 13-element array on every call, so a caller can change it without affecting the
    * constants. The order here differs from the field declaration order, and copyValues and
    * valuesCopy use the same order.
    */
   public static BufferSize[] values() {
      BufferSize[] sizes = new BufferSize[13];
      sizes[0] = SIZE_15;
      sizes[1] = SIZE_14;
      sizes[2] = SIZE_16;
      sizes[3] = SIZE_7;
      sizes[4] = SIZE_7_B;
      sizes[5] = SIZE_4;
      sizes[6] = SIZE_5;
      sizes[7] = SIZE_2;
      sizes[8] = SIZE_6;
      sizes[9] = SIZE_4_B;
      sizes[10] = SIZE_14_C;
      sizes[11] = SIZE_5_B;
      sizes[12] = SIZE_11;
      return sizes;
   }
   static {
      // Several ints repeat: 14, 7, 4 and 5 each appear on two constants, so constants built from
      // the same int are still distinct objects.
      SIZE_15 = new BufferSize(15);
      SIZE_14 = new BufferSize(14);
      SIZE_16 = new BufferSize(16);
      SIZE_7 = new BufferSize(7);
      SIZE_7_B = new BufferSize(7);
      SIZE_4 = new BufferSize(4);
      SIZE_5 = new BufferSize(5);
      SIZE_2 = new BufferSize(2);
      SIZE_6 = new BufferSize(6);
      SIZE_4_B = new BufferSize(4);
      SIZE_14_C = new BufferSize(14);
      SIZE_5_B = new BufferSize(5);
      SIZE_11 = new BufferSize(11);
   }
   static void reportEvent(int type, String message, String detail, int check) {
      try {
         // The check argument is not passed on; detail becomes the third argument, and null and a
         // fixed byte fill the remaining two.
         ConfigTable.report(type, message, detail, null, (byte)-120);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "js.f(" + ')');
      }
   }
   public static BufferSize[] copyValues() {
      BufferSize[] sizes = new BufferSize[13];

      sizes[0] = SIZE_15;
      sizes[1] = SIZE_14;
      sizes[2] = SIZE_16;
      sizes[3] = SIZE_7;
      sizes[4] = SIZE_7_B;
      sizes[5] = SIZE_4;
      sizes[6] = SIZE_5;
      sizes[7] = SIZE_2;
      sizes[8] = SIZE_6;
      sizes[9] = SIZE_4_B;
      sizes[10] = SIZE_14_C;
      sizes[11] = SIZE_5_B;
      sizes[12] = SIZE_11;
      return sizes;
   }

   public static BufferSize[] valuesCopy() {
      return new BufferSize[]{SIZE_15, SIZE_14, SIZE_16, SIZE_7, SIZE_7_B, SIZE_4, SIZE_5, SIZE_2, SIZE_6, SIZE_4_B, SIZE_14_C, SIZE_5_B, SIZE_11};
   }
   BufferSize(int size) {
   }
   /**
    * Looks up the ArrayCache stored under id and adds counts[i] for every slot whose ids[i] equals
    * key. A missing cache or a key of -1 gives 0. For ids {3, 5, 3}, counts {2, 4, 7} and key 3,
    * the result is 2 + 7 = 9.
    */
   static int sumMatching(int id, int key, int check) {
      try {
         ArrayCache cache = (ArrayCache)ArrayCache.table.get((long)id);
         if (cache == null) {
            // The check argument changes the outcome only when it equals the constant compared
            // here, and then an IllegalStateException is thrown.
            if (check == 1934545848) {
               throw new IllegalStateException();
            }

            return 0;
         }
         int sum;
         if (key != -1) {
            sum = 0;
            // The loop bound comes from counts, so ids must be at least as long as counts.
            // Otherwise the lookup throws ArrayIndexOutOfBoundsException, which the catch then
            // wraps.
            for (int i = 0; i < cache.counts.length; ++i) {
               if (check == 1934545848) {
                  throw new IllegalStateException();
               }
               if (key == cache.ids[i])
               {
                  if (check == 1934545848) {
                     throw new IllegalStateException();
                  }

                  sum += cache.counts[i];
               }
            }
         } else {
            if (check == 1934545848) {
               throw new IllegalStateException();
            }
            sum = 0;
         }
         return sum;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "js.v(" + ')');
      }
   }
}
