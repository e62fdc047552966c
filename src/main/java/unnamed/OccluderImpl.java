/*
 * Holds an occluder's bounds as tile, world and delta coordinate fields, plus a type and test
 * mode, behind the RSOccluder interface. Two static helpers write shared state: one stores
 * filtered text in TextState, the other records the applet and config string in AppletState. Both
 * rethrow any runtime failure through ErrorUtil with a short tag.
 */
package unnamed;

import java.applet.Applet;

import net.runelite.rs.api.RSOccluder;

public final class OccluderImpl implements RSOccluder {
   int tileMinX;
   int tileMaxX;
   int tileMinY;
   int tileMaxY;
   int occlusionType;
   int worldMinX;
   int worldMaxX;
   int worldMinZ;
   int worldMaxZ;
   int worldMinY;
   int worldMaxY;
   int testMode;
   int deltaMinX;
   int deltaMaxX;
   int deltaMinZ;
   static int sharedValue;
   int deltaMaxZ;
   int deltaMinY;
   int deltaMaxY;

   // A non-negative guard leaves the stored text untouched; text starting with '#' is stored as empty
   static void setFilteredText(String text, byte guard) {
      try {
         String filtered;
         // Null or empty text stores empty text whatever the guard, because the guard check only
         // runs on non-empty text.
         if(null != text && !text.isEmpty()) {
            if(guard >= 0) {
               return;
            }

            if(text.charAt(0) != 35) {
               filtered = text;
            } else {
               filtered = "";
            }
         } else {
            filtered = "";
         }

         TextState.currentText = filtered;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "hx.af(" + ')');
      }
   }

   public static void setApplet(Applet applet, String configString, int guard) {
      try {
         AppletState.applet = applet;
         // A null config string keeps the previous AppletState.configString, but the applet has
         // already been replaced either way.
         if(configString != null) {
            // For this one guard value the config string is not stored, and the exception is
            // caught and rewrapped by the handler below.
            if(guard == 830758527) {
               throw new IllegalStateException();
            }

            AppletState.configString = configString;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "hx.f(" + ')');
      }
   }

   OccluderImpl() {}
}
