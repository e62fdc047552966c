/*
 * Chooses the client's render mode and carries one int value. applyRenderQuality writes one of
 * four RenderMode constants to client.renderMode, and the three getters all read value through the
 * same constant multiplier.
 */
package unnamed;

public class DisplayState {
   public static final int MAX_MODE = 11;
   static final int DEFAULT_MODE = 0;
   static int inputCount;
   int value;

   /**
    * When enabled, the choice between ALTERNATE and STANDARD follows InputState.altModeEnabled.
    * Otherwise MATCHED is chosen if ClientContext.activeSet contains InputState.currentEntry, and
    * FALLBACK if not. Runtime exceptions are rethrown wrapped with a fixed tag.
    */
   static final void applyRenderQuality(boolean enabled, int quality) {
      try {
         if(enabled) {
            if(quality >= -1065216158) {
               throw new IllegalStateException();
            }

            RenderMode mode;
            if(InputState.altModeEnabled) {
               if(quality >= -1065216158) {
                  throw new IllegalStateException();
               }

               mode = RenderMode.ALTERNATE;
            } else {
               mode = RenderMode.STANDARD;
            }

            client.renderMode = mode;
         } else {
            RenderMode mode;
            if(ClientContext.activeSet.contains(InputState.currentEntry, -1879605728)) {
               if(quality >= -1065216158) {
                  return;
               }

               mode = RenderMode.MATCHED;
            } else {
               mode = RenderMode.FALLBACK;
            }

            client.renderMode = mode;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nu.fz(" + ')');
      }
   }

   public int getValue() {
      return this.value * 419940411;
   }

   public int getValueCopy() {
      return this.value * 419940411;
   }

   /**
    * Stores value multiplied by one constant; the getters apply a different constant when reading
    * it.
    */
   DisplayState(int value, boolean flag) {
      this.value = value * -1896361741;
   }

   public int getValueChecked(byte check) {
      try {
         return this.value * 419940411;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nu.f(" + ')');
      }
   }
}
