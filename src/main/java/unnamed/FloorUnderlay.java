/*
 * Loads floor underlay definitions by id and turns each one's packed RGB colour into hue,
 * saturation, lightness and chroma fields. getDefinition checks the shared 64-entry cache first.
 * On a miss it fetches the bytes from the static archive (first argument 1, then the file id) and
 * decodes the opcode stream, where opcode 1 stores a 3-byte colour in rgb. It then calls
 * postDecode to derive the colour fields before caching the result. The int fields are written as
 * a product with one constant and read back by multiplying with another, so every edit must keep
 * those pairs matched.
 */
package unnamed;

import net.runelite.rs.api.RSFloorUnderlayDefinition;

public class FloorUnderlay extends Definition implements RSFloorUnderlayDefinition {
   static final int TWO = 2;
   /**
    * Shared by getDefinition and loadDefinition, keyed by definition id and holding up to 64
    * entries.
    */
   public static PageCache definitionCache = new PageCache(64);
   /**
    * Must be assigned before the first cache miss, since both loaders call getFile on it directly.
    */
   public static Archive archive;
   public int saturation;
   public int lightness;
   public int hue;
   public int chroma;
   /**
    * Packed colour set by opcode 1; it stays 0 when the definition has no data, which the
    * conversion turns into zero lightness, saturation and hue.
    */
   int rgb = 0;

   /**
    * Rederives the colour fields by passing the read-back rgb to applyRgb, the same path
    * postDecode takes.
    */
   void computeColor() {
      this.applyRgb(this.rgb * -425847811, -1708750494);
   }

   /**
    * Runs after decode so that saturation, lightness, hue and chroma reflect the decoded rgb; any
    * runtime exception is rethrown wrapped with a tag by ErrorUtil.
    */
   void postDecode(int guard) {
      try {
         this.applyRgb(this.rgb * -425847811, -2083501850);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "gc.w(" + ')');
      }

   }

   /**
    * Repeats the HSL conversion of applyRgb without its guard checks, using the masks and
    * constants written here; see applyRgb for how each field is derived.
    */
   void convertRgb(int color) {
      double red = (double)(color >> 16 & 255) / 256.0D;
      double green = (double)(color >> 8 & 0x95aca6ea) / 256.0D;
      double blue = (double)(color & 0x62b3def8) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double rawHue = 0.0D;
      double sat = 0.0D;
      double light = (min + max) / 2.0D;
      if(min != max) {
         if(light < 0.5D) {
            sat = (max - min) / (max + min);
         }

         if(light >= 0.5D) {
            sat = (max - min) / (2.0D - max - min);
         }

         if(red == max) {
            rawHue = (green - blue) / (max - min);
         } else if(green == max) {
            rawHue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            rawHue = 4.0D + (red - green) / (max - min);
         }
      }

      double hueFraction = rawHue / 6.0D;
      this.saturation = (int)(sat * 256.0D) * -1522105291;
      this.lightness = (int)(light * 256.0D) * -1425273177;
      if(this.saturation * -1269276951 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -1269276951 > 255) {
         this.saturation = -498639288;
      }

      if(this.lightness * -661866217 < 0) {
         this.lightness = 0;
      } else if(this.lightness * -1357117601 > 255) {
         this.lightness = 1627560025;
      }

      if(light > 0.5D) {
         this.chroma = (int)((1.0D - light) * sat * 512.0D) * 564836611;
      } else {
         this.chroma = (int)(light * sat * 512.0D) * 1851051168;
      }

      if(this.chroma * 1462532523 < 1) {
         this.chroma = 564836611;
      }

      this.hue = (int)(hueFraction * (double)(this.chroma * 1462532523)) * 977721941;
   }

   /**
    * Only opcode 1 carries data, a 3-byte medium read into rgb; any other opcode reads nothing, so
    * the caller's loop goes straight to the next byte, and a guard of -1606252357 returns before
    * reading.
    */
   void readAttribute(Buffer buffer, int opcode, int id, int guard) {
      try {
         if(1 == opcode) {
            if(guard == -1606252357) {
               return;
            }

            this.rgb = buffer.readMedium(-42971050) * -2091196075;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "gc.s(" + ')');
      }

   }

   // Converts the packed RGB colour into hue, saturation, lightness and chroma.
   void applyRgb(int color, int guard) {
      // Channels are divided by 256, so full intensity gives 255/256. For 0xFF0000, min is 0 and
      // max 0.996, so light is 0.498, below 0.5. That gives sat = 0.996/0.996 = 1 and rawHue 0,
      // then chroma = 0.498*1*512 = 255 and hue 0.
      try {
         double red = (double)(color >> 16 & 255) / 256.0D;
         double green = (double)(color >> 8 & 255) / 256.0D;
         double blue = (double)(color & 255) / 256.0D;
         double min = red;
         if(green < red) {
            // A guard at or above 1593263586 throws or returns early at each of these checks; the
            // callers shown all pass smaller values, so the conversion runs to the end for them.
            if(guard >= 1593263586) {
               throw new IllegalStateException();
            }

            min = green;
         }

         if(blue < min) {
            if(guard >= 1593263586) {
               throw new IllegalStateException();
            }

            min = blue;
         }

         double max = red;
         if(green > red) {
            if(guard >= 1593263586) {
               return;
            }

            max = green;
         }

         if(blue > max) {
            max = blue;
         }

         double rawHue = 0.0D;
         double sat = 0.0D;
         // Lightness is the midpoint of the extreme channels; for a grey, min equals max, so
         // saturation and rawHue stay 0 and the divisions by max-min below are never reached.
         double light = (min + max) / 2.0D;
         if(min != max) {
            if(guard >= 1593263586) {
               throw new IllegalStateException();
            }

            // Saturation divides by max+min for dark colours and by 2-max-min for light ones, so
            // both halves give values from 0 to 1.
            if(light < 0.5D) {
               if(guard >= 1593263586) {
                  throw new IllegalStateException();
               }

               sat = (max - min) / (max + min);
            }

            if(light >= 0.5D) {
               if(guard >= 1593263586) {
                  throw new IllegalStateException();
               }

               sat = (max - min) / (2.0D - max - min);
            }

            // rawHue is measured in sextants: red as max gives -1..1, green 1..3, blue 3..5.
            // Negative values are not wrapped, so a red leaning towards blue yields a negative
            // hueFraction.
            if(red == max) {
               if(guard >= 1593263586) {
                  return;
               }

               rawHue = (green - blue) / (max - min);
            } else if(green == max) {
               rawHue = 2.0D + (blue - red) / (max - min);
            } else if(blue == max) {
               rawHue = 4.0D + (red - green) / (max - min);
            }
         }

         double hueFraction = rawHue / 6.0D;
         this.saturation = (int)(sat * 256.0D) * -1794614951;
         this.lightness = (int)(light * 256.0D) * -1425273177;
         // Saturation and lightness are scaled by 256 and clamped into 0..255 as read back; a sat
         // of exactly 1, as for a pure primary, gives 256 and takes the upper clamp.
         if(this.saturation * -1269276951 < 0) {
            if(guard >= 1593263586) {
               throw new IllegalStateException();
            }

            this.saturation = 0;
         } else if(this.saturation * -1269276951 > 255) {
            this.saturation = 1934688167;
         }

         if(this.lightness * -661866217 < 0) {
            this.lightness = 0;
         } else if(this.lightness * -661866217 > 255) {
            if(guard >= 1593263586) {
               throw new IllegalStateException();
            }

            this.lightness = 1627560025;
         }

         // Chroma is 512 times the HSL chroma term, (1-light)*sat above mid lightness and
         // light*sat otherwise, so a grey gives 0 here.
         if(light > 0.5D) {
            if(guard >= 1593263586) {
               return;
            }

            this.chroma = (int)((1.0D - light) * sat * 512.0D) * 564836611;
         } else {
            this.chroma = (int)(light * sat * 512.0D) * 564836611;
         }

         // A read-back chroma below 1 is replaced by the fixed stored value before the hue step,
         // so greys get that same scale.
         if(this.chroma * 1462532523 < 1) {
            if(guard >= 1593263586) {
               throw new IllegalStateException();
            }

            this.chroma = 564836611;
         }

         // Hue is hueFraction scaled by chroma rather than by a fixed range; pure green has rawHue
         // 2 and chroma 255, giving (int)(1/3*255) = 85.
         this.hue = (int)(hueFraction * (double)(this.chroma * 1462532523)) * 977721941;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "gc.z(" + ')');
      }

   }

   /**
    * Reads opcodes until a 0 terminator, handing each to readAttribute; unlike decode it takes no
    * check argument.
    */
   void readAttributes(Buffer buffer, int id) {
      while(true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if(opcode == 0) {
            return;
         }

         this.readAttribute(buffer, opcode, id, 828641226);
      }
   }

   /**
    * A miss still creates a definition when the archive has no file for id, so the id yields a
    * default definition that is cached and returned on later calls.
    */
   public static FloorUnderlay getDefinition(int id) {
      FloorUnderlay definition = (FloorUnderlay)definitionCache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = archive.getFile(1, id, (byte)1);
         definition = new FloorUnderlay();
         if(null != data) {
            definition.decode(new Buffer(data), id, (short)334);
         }

         // Must follow decode, since the colour fields are derived from rgb.
         definition.postDecode(47120163);
         definitionCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same lookup, decode, postDecode and caching steps as getDefinition, sharing its cache.
    */
   public static FloorUnderlay loadDefinition(int id) {
      FloorUnderlay definition = (FloorUnderlay)definitionCache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = archive.getFile(1, id, (byte)1);
         definition = new FloorUnderlay();
         if(null != data) {
            definition.decode(new Buffer(data), id, (short)334);
         }

         definition.postDecode(47120163);
         definitionCache.put(definition, id);
         return definition;
      }
   }

   FloorUnderlay() {
   }

   /**
    * Same as computeColor: applyRgb on the read-back rgb.
    */
   void recomputeColor() {
      this.applyRgb(this.rgb * -425847811, -1132365171);
   }

   /**
    * Another copy of the applyRgb conversion without guard checks; it writes all four colour
    * fields from color.
    */
   void rgbToHsl(int color) {
      double red = (double)(color >> 16 & 255) / 256.0D;
      double green = (double)(color >> 8 & 255) / 256.0D;
      double blue = (double)(color & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double rawHue = 0.0D;
      double sat = 0.0D;
      double light = (min + max) / 2.0D;
      if(min != max) {
         if(light < 0.5D) {
            sat = (max - min) / (max + min);
         }

         if(light >= 0.5D) {
            sat = (max - min) / (2.0D - max - min);
         }

         if(red == max) {
            rawHue = (green - blue) / (max - min);
         } else if(green == max) {
            rawHue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            rawHue = 4.0D + (red - green) / (max - min);
         }
      }

      double hueFraction = rawHue / 6.0D;
      this.saturation = (int)(sat * 256.0D) * -1794614951;
      this.lightness = (int)(light * 256.0D) * -1425273177;
      if(this.saturation * -1269276951 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -1269276951 > 255) {
         this.saturation = 1934688167;
      }

      if(this.lightness * -661866217 < 0) {
         this.lightness = 0;
      } else if(this.lightness * -661866217 > 255) {
         this.lightness = 1627560025;
      }

      if(light > 0.5D) {
         this.chroma = (int)((1.0D - light) * sat * 512.0D) * 564836611;
      } else {
         this.chroma = (int)(light * sat * 512.0D) * 564836611;
      }

      if(this.chroma * 1462532523 < 1) {
         this.chroma = 564836611;
      }

      this.hue = (int)(hueFraction * (double)(this.chroma * 1462532523)) * 977721941;
   }

   /**
    * Same terminator loop as readAttributes, passing a different guard to readAttribute.
    */
   void readAllAttributes(Buffer buffer, int id) {
      while(true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if(opcode == 0) {
            return;
         }

         this.readAttribute(buffer, opcode, id, -1449890207);
      }
   }

   /**
    * Sets rgb from a 3-byte medium on opcode 1 and ignores other opcodes, storing with the
    * constant written here.
    */
   void readRgbAttribute(Buffer buffer, int opcode, int id) {
      if(1 == opcode) {
         this.rgb = buffer.readMedium(58646808) * 1520235249;
      }

   }

   /**
    * Like readRgbAttribute, but stores with the same constant that readAttribute uses.
    */
   void readColorAttribute(Buffer buffer, int opcode, int id) {
      if(1 == opcode) {
         this.rgb = buffer.readMedium(-770565466) * -2091196075;
      }

   }

   /**
    * Copy of the HSL conversion using the channel masks and constants written here.
    */
   void toHsl(int color) {
      double red = (double)(color >> 16 & 0xe8a820a7) / 256.0D;
      double green = (double)(color >> 8 & 255) / 256.0D;
      double blue = (double)(color & 0xa2a3c522) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double rawHue = 0.0D;
      double sat = 0.0D;
      double light = (min + max) / 2.0D;
      if(min != max) {
         if(light < 0.5D) {
            sat = (max - min) / (max + min);
         }

         if(light >= 0.5D) {
            sat = (max - min) / (2.0D - max - min);
         }

         if(red == max) {
            rawHue = (green - blue) / (max - min);
         } else if(green == max) {
            rawHue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            rawHue = 4.0D + (red - green) / (max - min);
         }
      }

      double hueFraction = rawHue / 6.0D;
      this.saturation = (int)(sat * 256.0D) * 199448062;
      this.lightness = (int)(light * 256.0D) * -1425273177;
      if(this.saturation * -1269276951 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -1269276951 > -284184966) {
         this.saturation = 1901859099;
      }

      if(this.lightness * -661866217 < 0) {
         this.lightness = 0;
      } else if(this.lightness * -661866217 > 255) {
         this.lightness = -880097183;
      }

      if(light > 0.5D) {
         this.chroma = (int)((1.0D - light) * sat * 512.0D) * 564836611;
      } else {
         this.chroma = (int)(light * sat * 512.0D) * 564836611;
      }

      if(this.chroma * 1462532523 < 1) {
         this.chroma = -218930550;
      }

      this.hue = (int)(hueFraction * (double)(this.chroma * 367437333)) * 1815990593;
   }

   /**
    * Copy of the applyRgb conversion without guard checks.
    */
   void parseColor(int color) {
      double red = (double)(color >> 16 & 255) / 256.0D;
      double green = (double)(color >> 8 & 255) / 256.0D;
      double blue = (double)(color & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double rawHue = 0.0D;
      double sat = 0.0D;
      double light = (min + max) / 2.0D;
      if(min != max) {
         if(light < 0.5D) {
            sat = (max - min) / (max + min);
         }

         if(light >= 0.5D) {
            sat = (max - min) / (2.0D - max - min);
         }

         if(red == max) {
            rawHue = (green - blue) / (max - min);
         } else if(green == max) {
            rawHue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            rawHue = 4.0D + (red - green) / (max - min);
         }
      }

      double hueFraction = rawHue / 6.0D;
      this.saturation = (int)(sat * 256.0D) * -1794614951;
      this.lightness = (int)(light * 256.0D) * -1425273177;
      if(this.saturation * -1269276951 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -1269276951 > 255) {
         this.saturation = 1934688167;
      }

      if(this.lightness * -661866217 < 0) {
         this.lightness = 0;
      } else if(this.lightness * -661866217 > 255) {
         this.lightness = 1627560025;
      }

      if(light > 0.5D) {
         this.chroma = (int)((1.0D - light) * sat * 512.0D) * 564836611;
      } else {
         this.chroma = (int)(light * sat * 512.0D) * 564836611;
      }

      if(this.chroma * 1462532523 < 1) {
         this.chroma = 564836611;
      }

      this.hue = (int)(hueFraction * (double)(this.chroma * 1462532523)) * 977721941;
   }

   /**
    * Rederives the colour fields through applyRgb, like computeColor.
    */
   void refreshColor() {
      this.applyRgb(this.rgb * -425847811, 1403350975);
   }

   /**
    * Copy of the applyRgb conversion without guard checks.
    */
   void updateHsl(int color) {
      double red = (double)(color >> 16 & 255) / 256.0D;
      double green = (double)(color >> 8 & 255) / 256.0D;
      double blue = (double)(color & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double rawHue = 0.0D;
      double sat = 0.0D;
      double light = (min + max) / 2.0D;
      if(min != max) {
         if(light < 0.5D) {
            sat = (max - min) / (max + min);
         }

         if(light >= 0.5D) {
            sat = (max - min) / (2.0D - max - min);
         }

         if(red == max) {
            rawHue = (green - blue) / (max - min);
         } else if(green == max) {
            rawHue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            rawHue = 4.0D + (red - green) / (max - min);
         }
      }

      double hueFraction = rawHue / 6.0D;
      this.saturation = (int)(sat * 256.0D) * -1794614951;
      this.lightness = (int)(light * 256.0D) * -1425273177;
      if(this.saturation * -1269276951 < 0) {
         this.saturation = 0;
      } else if(this.saturation * -1269276951 > 255) {
         this.saturation = 1934688167;
      }

      if(this.lightness * -661866217 < 0) {
         this.lightness = 0;
      } else if(this.lightness * -661866217 > 255) {
         this.lightness = 1627560025;
      }

      if(light > 0.5D) {
         this.chroma = (int)((1.0D - light) * sat * 512.0D) * 564836611;
      } else {
         this.chroma = (int)(light * sat * 512.0D) * 564836611;
      }

      if(this.chroma * 1462532523 < 1) {
         this.chroma = 564836611;
      }

      this.hue = (int)(hueFraction * (double)(this.chroma * 1462532523)) * 977721941;
   }

   /**
    * Reads attribute opcodes until a 0 terminator. check must be 334, which both loaders pass;
    * otherwise reaching the terminator throws IllegalStateException, which the catch rewraps.
    */
   void decode(Buffer buffer, int id, short check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(953878016);
            if(opcode == 0) {
               if(check != 334) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readAttribute(buffer, opcode, id, 723763837);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "gc.v(" + ')');
      }
   }

   /**
    * Handles three cases of a packed colour: -2 returns 12345678, -1 returns brightness itself
    * clamped to 2..126, and any other value scales its low 7 bits. A guard other than 2038548197
    * throws on the -1 and -2 paths and wherever clamping happens.
    */
   static final int adjustBrightness(int color, int brightness, int guard) {
      try {
         if(-2 == color) {
            if(guard != 2038548197) {
               throw new IllegalStateException();
            } else {
               return 12345678;
            }
         } else if(-1 == color) {
            if(guard != 2038548197) {
               throw new IllegalStateException();
            } else if(brightness < 2) {
               if(guard != 2038548197) {
                  throw new IllegalStateException();
               }

               brightness = 2;
            } else if(brightness > 126) {
               if(guard != 2038548197) {
                  throw new IllegalStateException();
               }

               brightness = 126;
            }

            return brightness;
         } else {
            // Example: color 0x1264 with brightness 64 has low bits 100, so adjusted = 100*64/128
            // = 50 and the result is 0x1200 + 50 = 0x1232.
            int adjusted = (color & 127) * brightness / 128;
            if(adjusted < 2) {
               if(guard != 2038548197) {
                  throw new IllegalStateException();
               }

               adjusted = 2;
            } else if(adjusted > 126) {
               if(guard != 2038548197) {
                  throw new IllegalStateException();
               }

               adjusted = 126;
            }

            // Mask 65408 keeps bits 7 to 15 and drops everything above 16 bits; the clamped value
            // then fills the low 7 bits.
            return (color & 65408) + adjusted;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "gc.o(" + ')');
      }
   }
}
