/*
 * Eleven integer settings are read from one group of an Archive. Each is stored multiplied by a
 * constant and multiplied by another constant when read back, as getMapScenes does. The field
 * initializers and the constructor set stored defaults. Each reader fetches the group numbered by
 * DefaultsGroupCache.instance.id, parses opcode records through Buffer and overwrites the fields.
 * The readers share one record layout and differ in the constants passed to the helpers and in the
 * multipliers applied.
 */
package unnamed;

import net.runelite.rs.api.RSGraphicsDefaults;

// Field values are kept multiplied by fixed constants and decoded on read.
public class GraphicsDefaults implements RSGraphicsDefaults {

   static String label;
   static final int bufferSize = 32;
   /**
    * These defaults stand until a reader meets an opcode 2 record.
    */
   public int baseVersion = -1848969135;
   public int spriteSize = -709797513;
   public int mapScenes;
   public int fogStart;
   public int lightLevel;
   public int shadowLevel;
   public int skyColor;
   public int ambientColor;
   public int waterLevel;
   public int fogEnd;
   public int cullDistance;

   /**
    * Only stores defaults. Nothing is parsed until a reader method is called.
    */
   public GraphicsDefaults() {
      this.mapScenes = 2068394725;
      this.fogStart = -1437649367;
      this.lightLevel = -636186237;
      this.shadowLevel = -1316683193;
      this.skyColor = -105885441;
      this.ambientColor = 1820031297;
      this.waterLevel = -1687405597;
      this.fogEnd = -443382489;
      this.cullDistance = -602629899;
   }

   /**
    * Parses records until opcode 0. Opcode 1 skips one value and opcode 2 reads eleven ids in
    * field order. Any other opcode reads nothing more, so the next byte is taken as an opcode.
    */
   public void readFromArchive(Archive archive) {
      // The group number is the cache id times its multiplier. The second argument to getGroupData
      // is a fixed constant.
      byte[] data = archive.getGroupData(DefaultsGroupCache.instance.id * -101445755, 1011599699);
      Buffer buffer = new Buffer(data);

      while(true) {
         // opcode 0 ends the entry list
         int opcode = buffer.readUnsignedByte(953878016);
         if(opcode == 0) {
            return;
         }

         switch(opcode) {
         case 1:
            // The value is skipped through Buffer.skipValue and nothing is stored.
            buffer.skipValue(406706373);
            break;
         case 2:
            // The ids are read back to back, so baseVersion comes from the first and cullDistance
            // from the eleventh. Reordering these lines would shift every field.
            this.baseVersion = buffer.readId((byte)1) * 1848969135;
            this.spriteSize = buffer.readId((byte)20) * 709797513;
            this.mapScenes = buffer.readId((byte)43) * -2068394725;
            this.fogStart = buffer.readId((byte)-35) * 1437649367;
            this.lightLevel = buffer.readId((byte)86) * 636186237;
            this.shadowLevel = buffer.readId((byte)-45) * 1316683193;
            this.skyColor = buffer.readId((byte)-5) * 105885441;
            this.ambientColor = buffer.readId((byte)15) * -1820031297;
            this.waterLevel = buffer.readId((byte)-46) * 1687405597;
            this.fogEnd = buffer.readId((byte)11) * 443382489;
            this.cullDistance = buffer.readId((byte)-21) * 602629899;
         }
      }
   }

   /**
    * Same record layout as readFromArchive, but several fields here are multiplied by constants
    * other than those in readFromArchive.
    */
   public void readV4(Archive archive) {
      byte[] data = archive.getGroupData(DefaultsGroupCache.instance.id * -101445755, 1836519070);
      Buffer buffer = new Buffer(data);

      while(true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if(opcode == 0) {
            return;
         }

         switch(opcode) {
         case 1:
            buffer.skipValue(1096980653);
            break;
         case 2:
            this.baseVersion = buffer.readId((byte)2) * 1848969135;
            this.spriteSize = buffer.readId((byte)-52) * 291280023;
            this.mapScenes = buffer.readId((byte)-28) * 871626774;
            this.fogStart = buffer.readId((byte)-26) * 1437649367;
            this.lightLevel = buffer.readId((byte)43) * -562944327;
            this.shadowLevel = buffer.readId((byte)-42) * -636051800;
            this.skyColor = buffer.readId((byte)-95) * 1883911972;
            this.ambientColor = buffer.readId((byte)-59) * -1820031297;
            this.waterLevel = buffer.readId((byte)91) * 1184275502;
            this.fogEnd = buffer.readId((byte)20) * -849346012;
            this.cullDistance = buffer.readId((byte)-12) * 602629899;
         }
      }
   }

   /**
    * Same layout and field multipliers as readFromArchive. Only the arguments passed to the
    * helpers differ.
    */
   public void readV3(Archive archive) {
      byte[] data = archive.getGroupData(DefaultsGroupCache.instance.id * -101445755, 696562884);
      Buffer buffer = new Buffer(data);

      while(true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if(opcode == 0) {
            return;
         }

         switch(opcode) {
         case 1:
            buffer.skipValue(1606230780);
            break;
         case 2:
            this.baseVersion = buffer.readId((byte)66) * 1848969135;
            this.spriteSize = buffer.readId((byte)-51) * 709797513;
            this.mapScenes = buffer.readId((byte)-55) * -2068394725;
            this.fogStart = buffer.readId((byte)-99) * 1437649367;
            this.lightLevel = buffer.readId((byte)-61) * 636186237;
            this.shadowLevel = buffer.readId((byte)-69) * 1316683193;
            this.skyColor = buffer.readId((byte)76) * 105885441;
            this.ambientColor = buffer.readId((byte)54) * -1820031297;
            this.waterLevel = buffer.readId((byte)-67) * 1687405597;
            this.fogEnd = buffer.readId((byte)12) * 443382489;
            this.cullDistance = buffer.readId((byte)-15) * 602629899;
         }
      }
   }

   /**
    * Same parsing as readFromArchive, inside a handler that rethrows runtime failures through
    * ErrorUtil.wrapException.
    */
   public void readFromArchiveChecked(Archive archive, byte check) {
      try {
         byte[] data = archive.getGroupData(DefaultsGroupCache.instance.id * -101445755, 1816380649);
         Buffer buffer = new Buffer(data);

         while(true) {
            int opcode = buffer.readUnsignedByte(953878016);
            if(opcode == 0) {
               if(check != 16) {
                  ;
               }

               return;
            }

            switch(opcode) {
            case 1:
               buffer.skipValue(1144305669);
               break;
            case 2:
               this.baseVersion = buffer.readId((byte)-16) * 1848969135;
               this.spriteSize = buffer.readId((byte)-5) * 709797513;
               this.mapScenes = buffer.readId((byte)-1) * -2068394725;
               this.fogStart = buffer.readId((byte)-79) * 1437649367;
               this.lightLevel = buffer.readId((byte)28) * 636186237;
               this.shadowLevel = buffer.readId((byte)-9) * 1316683193;
               this.skyColor = buffer.readId((byte)11) * 105885441;
               this.ambientColor = buffer.readId((byte)23) * -1820031297;
               this.waterLevel = buffer.readId((byte)67) * 1687405597;
               this.fogEnd = buffer.readId((byte)57) * 443382489;
               this.cullDistance = buffer.readId((byte)-20) * 602629899;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "or.f(" + ')');
      }
   }

   /**
    * Same record layout, but several fields, spriteSize and fogStart among them, are multiplied by
    * constants other than those in readFromArchive.
    */
   public void readLegacy(Archive archive) {
      byte[] data = archive.getGroupData(DefaultsGroupCache.instance.id * -101445755, 1104332842);
      Buffer buffer = new Buffer(data);

      while(true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if(opcode == 0) {
            return;
         }

         switch(opcode) {
         case 1:
            buffer.skipValue(1893970136);
            break;
         case 2:
            this.baseVersion = buffer.readId((byte)-67) * 1848969135;
            this.spriteSize = buffer.readId((byte)5) * -186077911;
            this.mapScenes = buffer.readId((byte)107) * -2068394725;
            this.fogStart = buffer.readId((byte)30) * -380363612;
            this.lightLevel = buffer.readId((byte)80) * -2047357484;
            this.shadowLevel = buffer.readId((byte)42) * 1316683193;
            this.skyColor = buffer.readId((byte)45) * 105885441;
            this.ambientColor = buffer.readId((byte)11) * -580268265;
            this.waterLevel = buffer.readId((byte)-98) * 1502206520;
            this.fogEnd = buffer.readId((byte)-65) * -883765122;
            this.cullDistance = buffer.readId((byte)23) * -787471675;
         }
      }
   }

   /**
    * Returns the stored mapScenes multiplied by its read constant.
    */
   public int getMapScenes() {
      return this.mapScenes * -698628845;
   }

}
