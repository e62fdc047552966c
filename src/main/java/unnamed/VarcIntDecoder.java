/*
 * Reads definition data from a Buffer as a sequence of opcode bytes ended by 0, where opcode 2
 * marks the definition complete and other opcodes are skipped. The class also holds a static
 * archive reference replaced by three identical setters, and a shared 64-entry PageCache. Its
 * static helper loadIndexedSprite builds an IndexedSprite from the first frame of shared sprite
 * tables.
 */
package unnamed;

import net.runelite.rs.api.RSVarcInt;

public class VarcIntDecoder extends Definition implements RSVarcInt {
   public static Archive archive;
   public static PageCache cache;
   static String pathPrefix;
   /**
    * Starts false and becomes true only when an opcode 2 entry is read. Nothing in this class
    * resets it.
    */
   public boolean complete = false;

   static {
      // Created once at class load and shared by all instances.
      cache = new PageCache(64);
   }

   void markDone(Buffer buffer, int opcode) {
      if(2 == opcode) {
         this.complete = true;
      }

   }

   void markComplete(Buffer buffer, int opcode) {
      if(2 == opcode) {
         this.complete = true;
      }

   }

   public void readRemaining(Buffer buffer) {
      while(true) {
         // Each entry is a single opcode byte with no payload read here. A stream of 2, 0 sets
         // complete and returns, while 5, 0 leaves it false.
         int opcode = buffer.readUnsignedByte(953878016);
         if(0 == opcode) {
            return;
         }

         // Passing 4 satisfies readEntry's guard, so that guard never throws from this call.
         this.readEntry(buffer, opcode, (byte)4);
      }
   }

   public static IndexedSprite loadIndexedSprite(Archive source, String groupName, String fileName, int check) {
      try {
         int groupId = source.getGroupId(groupName, (byte)1);
         int fileId = source.getFileId(groupId, fileName, -1958104909);
         // A missing group and file pair yields null when check matches. Any other check value
         // throws IllegalStateException, which is wrapped below.
         if(!Buffer.isPresent(source, groupId, fileId, -2073001111)) {
            if(check != 749635841) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // Only index 0 of each shared table is taken, so just the first frame becomes the
            // sprite. All fields are copied before ListenerOnClick.reset runs.
            IndexedSprite sprite = new IndexedSprite();
            sprite.width = -274714745 * SpriteLoader.baseOffset;
            sprite.height = SpriteLoader.frameCount * -1370648099;
            sprite.xOffset = SpriteLoader.offsets[0];
            sprite.yOffset = OffsetTable.yOffsets[0];
            sprite.subWidth = FriendsListManager.widths[0];
            sprite.subHeight = BufferCounts.heights[0];
            sprite.palette = ListenerOnClick.palette;
            sprite.pixels = IntBoolField.pixels[0];
            ListenerOnClick.reset((byte)-77);
            return sprite;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ga.z(" + ')');
      }
   }

   public void readEntries(Buffer buffer, int check) {
      try {
         // opcode 0 ends the entry list
         while(true) {
            int opcode = buffer.readUnsignedByte(953878016);
            if(0 == opcode) {
               if(check != 865098803) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.readEntry(buffer, opcode, (byte)4);
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ga.w(" + ')');
      }
   }

   void markCompleteAlt(Buffer buffer, int opcode) {
      if(2 == opcode) {
         this.complete = true;
      }

   }

   /**
    * Only opcode 2 is recognised. Any other nonzero opcode is ignored and reads nothing more from
    * buffer, and check is tested only when the opcode is 2.
    */
   void readEntry(Buffer buffer, int opcode, byte check) {
      try {
         if(2 == opcode) {
            if(check != 4) {
               throw new IllegalStateException();
            }

            this.complete = true;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ga.v(" + ')');
      }
   }

   /**
    * The three setters are interchangeable: each replaces the shared archive for every instance.
    */
   public static void setSource(Archive source) {
      archive = source;
   }

   public static void setSourceProvider(Archive source) {
      archive = source;
   }

   public static void setSourceStream(Archive source) {
      archive = source;
   }

   public void readAll(Buffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if(0 == opcode) {
            return;
         }

         this.readEntry(buffer, opcode, (byte)4);
      }
   }
}
