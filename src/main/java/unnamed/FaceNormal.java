/*
 * Holds three integer normal components alongside three static helpers that share no state with
 * them or with each other. One empties the VarpDefinition cache, one counts the bits needed to
 * hold an int, and one forces a disconnect and may then ask for credentials again.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSFaceNormal;

public class FaceNormal implements RSFaceNormal {
   int normalX;
   int normalY;
   int normalZ;
   static final int SIZE_TEN = 10;
   static final int SIZE_SEVEN = 7;
   public static final int SIZE_FOUR = 4;

   /**
    * Any RuntimeException from clearing is rethrown wrapped by ErrorUtil with this method's tag
    * string.
    */
   public static void flushCaches(int guard) {
      try {
         VarpDefinition.cache.clear();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("hb.z(").append(')').toString());
      }
   }

   /**
    * Returns how many bits value spans up to its highest set bit: 0 gives 0, 1 gives 1 and 5
    * (binary 101) gives 3. Any negative value gives 32, since the first unsigned shift keeps its
    * top 16 bits. A guard of 8 throws IllegalStateException from the checked branches.
    */
   public static int floorLog2(int value, byte guard) {
      try {
         int bits = 0;
         if (value >= 0) {
            if (guard == 8) {
               throw new IllegalStateException();
            }

            if (value >= 65536) {
               if (guard == 8) {
                  throw new IllegalStateException();
               }

               value >>>= 16;
               bits += 16;
            }
         } else {
            value >>>= 16;
            bits += 16;
         }

         if (value >= 256) {
            if (guard == 8) {
               throw new IllegalStateException();
            }

            value >>>= 8;
            bits += 8;
         }

         if (value >= 16) {
            if (guard == 8) {
               throw new IllegalStateException();
            }

            value >>>= 4;
            bits += 4;
         }

         if (value >= 4) {
            if (guard == 8) {
               throw new IllegalStateException();
            }

            value >>>= 2;
            bits += 2;
         }

         if (value >= 1) {
            value >>>= 1;
            ++bits;
         }

         // The last shift turns a leftover 2 or 3 into 1, and adding value counts that final bit.
         return value + bits;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("hb.j(").append(')').toString());
      }
   }

   FaceNormal() {
   }

   /**
    * The disconnect is forced first; only reason 1 with hideDisconnect set then brings up the
    * credentials prompt.
    */
   static final void handleDisconnect(int reason, byte guard) {
      client.copy$forceDisconnect(reason, (byte)110);
      if (client.hideDisconnect && reason == 1) {
         ((RSClient)ClientHolder.client).promptCredentials(true);
      }

   }
}
