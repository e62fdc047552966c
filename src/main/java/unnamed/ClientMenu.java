/*
 * Drives two audio channel slots: run, processChannels and its two twins each give every non-null
 * channel one process step, logging any exception instead of throwing it. Static helpers raise the
 * client's pending-update flag and write the serialized preferences to their cache file.
 */
package unnamed;

import net.runelite.rs.api.RSSoundSystem;

public class ClientMenu implements Runnable, RSSoundSystem {
   static ResourceEntry resourceEntry;
   static AudioChannel sharedChannel;
   /** The minimap compass sprite, drawn turned with the minimap (CollisionMap.drawFlagSprite). */
   static Bitmap instance;
   static final int CONST_1002 = 1002;
   /**
    * Array of length 2, and either slot may be null; volatile covers only the array reference, not
    * stores into its slots.
    */
   volatile AudioChannel[] channels = new AudioChannel[2];

   /**
    * Sets updatePending only when the decoded update mode equals 1; for any other mode the flag
    * keeps its current value.
    */
   static void updateFlag(int var0) {
      try {
         if(1 == -1391828463 * client.updateMode) {
            client.updatePending = true;
         }
      } catch (RuntimeException var2) {
         throw ErrorUtil.wrapException(var2, "ae.mv(" + ')');
      }
   }

   @Override
   public void run() {
      try {
         try {
            // The catch sits outside the loop, so an exception from slot 0 skips slot 1 for this
            // pass; it is logged and run returns normally.
            for(int var1 = 0; var1 < 2; ++var1) {
               AudioChannel var2 = this.channels[var1];
               if(null != var2) {
                  var2.process(-1435721898);
               }
            }
         } catch (Exception var3) {
            BitUtil.logError(null, var3, (byte) -76);
         }

      } catch (RuntimeException var4) {
         throw ErrorUtil.wrapException(var4, "ae.run(" + ')');
      }
   }

   ClientMenu() {
   }

   /**
    * Same pass as run, for direct calls.
    */
   public void processChannels() {
      try {
         for(int var1 = 0; var1 < 2; ++var1) {
            AudioChannel var2 = this.channels[var1];
            if(null != var2) {
               var2.process(-808817373);
            }
         }
      } catch (Exception var3) {
         BitUtil.logError(null, var3, (byte) -121);
      }

   }

   /**
    * Same pass as processChannels.
    */
   public void processChannelsAlt() {
      try {
         for(int var1 = 0; var1 < 2; ++var1) {
            AudioChannel var2 = this.channels[var1];
            if(null != var2) {
               var2.process(1780847462);
            }
         }
      } catch (Exception var3) {
         BitUtil.logError(null, var3, (byte) -55);
      }

   }

   /**
    * Same pass as processChannels.
    */
   public void processChannelsCopy() {
      try {
         for(int var1 = 0; var1 < 2; ++var1) {
            AudioChannel var2 = this.channels[var1];
            if(null != var2) {
               var2.process(619079099);
            }
         }
      } catch (Exception var3) {
         BitUtil.logError(null, var3, (byte) -35);
      }

   }

   /**
    * Each stage has its own catch. A failed open leaves the handle null, so closing is skipped,
    * while a failed write still reaches the close. No failure is reported to the caller.
    */
   static void saveCache(int var0) {
      try {
         CacheFile var1 = null;

         try {
            var1 = JagexCache.openPreferences("", ConfigTable.current.name, true);
            Buffer var2 = ClientContext.preferences.toBuffer(1661663667);
            // Only bytes 0 up to the buffer's decoded write offset hold serialized data, so that
            // count is written rather than the whole backing array.
            var1.writeWrapped(var2.data, 0, -612074329 * var2.offset, -1935125679);
         } catch (Exception var4) {
            ;
         }

         try {
            if(null != var1) {
               if(var0 >= -1648378979) {
                  throw new IllegalStateException();
               }

               var1.closeFile(true, (byte) 10);
            }
         } catch (Exception var5) {
            ;
         }

      } catch (RuntimeException var6) {
         throw ErrorUtil.wrapException(var6, "ae.s(" + ')');
      }
   }
}
