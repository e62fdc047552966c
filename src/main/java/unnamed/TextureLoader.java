/*
 * Couples a BinaryRecord holding one version value for an owning ComponentList with static helpers
 * that never touch that record. getPaletteColor turns a floor overlay id into an opaque palette
 * colour, loading, decoding and caching the FloorOverlayDefinition on first use. getServerTime
 * adds a stored offset to System.currentTimeMillis, enlarging the offset when the current reading
 * is below the stored previous one. loadArchive decodes the files of an interface group into
 * InterfaceState.widgets once the loader can supply the group, and records finished groups in
 * Trig.flags.
 */
package unnamed;

import java.awt.FontMetrics;

public class TextureLoader extends BinaryRecord {
   
   static final int HEADER_SIZE = 6;
   int version = 952728625;
   static final int FLAG_ONE = 1;
   final ComponentList componentList;
   static CacheArchive cacheArchive;
   static FontMetrics fontMetrics;
   public static final int FLAG_MASK = 768;
   
   @Override
   void readHeader(Buffer buffer) {
      this.version = (buffer.readValue(1557060038) * -1854736159);
   }
   
   @Override
   void readHeader(Buffer buffer, short guard) {
      try {
         this.version = (buffer.readValue(1685234037) * -952728625);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ez.f(" + ')');
      }
   }
   
   TextureLoader(ComponentList owner) {
      super();
      this.componentList = owner;
   }

   /**
    * writeFull, writeShort and writeChecked all write the same scaled version value; only the
    * checked form wraps failures through ErrorUtil.
    */
   @Override
   void writeFull(WriteBuffer buffer) {
      buffer.writeValue(this.version * 1864344367, 423355807);
   }
   
   @Override
   void writeShort(WriteBuffer buffer) {
      buffer.writeValue(this.version * 1864344367, 89006626);
   }

   @Override
   void writeChecked(WriteBuffer buffer, byte guard) {
      try {
         buffer.writeValue(this.version * 1864344367, 1220938857);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ez.w(" + ')');
      }
   }
   
   public static void reset(Archive archive, int guard) {
      try {
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ez.f(" + ')');
      }
   }

   /**
    * The cache is checked first. On a miss, file (4, id) is fetched and decoded only if present,
    * then coloured by computeColours and cached even when no data was found, so later calls skip
    * the loader. The colour source is chosen in order: blended secondary colour when the scaled
    * secondaryRgb is not negative, then texture average, then defaultColor for primary colour
    * 16711935, otherwise the primary hue, saturation and lightness.
    */
   static int getPaletteColor(int id, int defaultColor, int guard) {
      try {
         FloorOverlayDefinition definition = (FloorOverlayDefinition) FloorOverlayDefinition.cache.get((long)id);
         if(null != definition) {
            if(guard >= -149198840) {
               throw new IllegalStateException();
            }
         } else {
            byte[] data = FloorOverlayDefinition.loader.getFile(4, id, (byte)1);
            definition = new FloorOverlayDefinition();
            if(null != data) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               definition.decodeBody(new Buffer(data), id, -1230969930);
            }

            definition.computeColours((byte)66);
            FloorOverlayDefinition.cache.put(definition, (long)id);
         }

         if(definition == null) {
            if(guard >= -149198840) {
               throw new IllegalStateException();
            }

            return defaultColor;
         } else if(definition.secondaryRgb * -788139287 >= 0) {
            if(guard >= -149198840) {
               throw new IllegalStateException();
            }

            int hue = definition.blendedHue * -594146849;
            int saturation = definition.blendedSaturation * 92274617;
            int lightness = definition.blendedLightness * -1733464847;
            // Very light colours get their saturation halved step by step
            if(lightness > 179) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 192) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            // Example: lightness 200 and saturation 128 trigger the >179 and >192 steps, leaving
            // saturation 32.
            if(lightness > 217) {
               saturation /= 2;
            }

            if(lightness > 243) {
               saturation /= 2;
            }

            // Packs the colour into one int, with hue/4 from bit 10 up, saturation/32 from bit 7
            // and lightness/2 in the low bits. For example, hue 40, saturation 32 and lightness
            // 200 give 10240 + 128 + 100 = 10468 before computeIndex.
            hue = (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
            hue = BuildConfig.computeIndex(hue, 96, 1962588142);
            // ORing with -16777216 sets the top byte to all ones and keeps the palette entry's low
            // 24 bits.
            return ColourTable.palette[hue] | -16777216;
         } else if(definition.texture * -324883547 >= 0) {
            if(guard >= -149198840) {
               throw new IllegalStateException();
            }

            // Textured overlays use the texture provider's average HSL, passed through the same
            // computeIndex step as the colour branches.
            int paletteIndex = BuildConfig.computeIndex(ColourTable.textureProvider.getAverageHsl(definition.texture * -324883547, -67898124), 96, 1753342838);
            return ColourTable.palette[paletteIndex] | -16777216;
         } else if(16711935 == definition.primaryRgb * 1932156485) {
            if(guard >= -149198840) {
               throw new IllegalStateException();
            }

            // Primary colour 16711935 yields defaultColor instead of a palette lookup.
            return defaultColor;
         } else {
            int hue = 2059431479 * definition.hue;
            int saturation = 1087787593 * definition.saturation;
            int lightness = definition.lightness * -1590005757;
            // The same four halving steps as the secondary branch, applied to the overlay's own
            // hue, saturation and lightness.
            if(lightness > 179) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 192) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 217) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            if(lightness > 243) {
               if(guard >= -149198840) {
                  throw new IllegalStateException();
               }

               saturation /= 2;
            }

            // Same packing as the secondary branch, with the terms summed in a different order.
            hue = BuildConfig.computeIndex((saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2, 96, 1493959188);
            return ColourTable.palette[hue] | -16777216;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ez.f(" + ')');
      }
   }

   /**
    * synchronized, so the comparison, offset growth and timestamp store happen as one step when
    * several threads call it. The stored timestamp is replaced on every call, including after a
    * backward jump, so only the newest reading is compared next time.
    */
   public static final synchronized long getServerTime(int guard) {
      try {
         long now = System.currentTimeMillis();
         // If the system clock went backwards, remember the difference so the result never decreases
         if(now < MonotonicClock.lastTimestamp * -6773866295660205201L) {
            MonotonicClock.timeOffset += -5124758050830580019L * (MonotonicClock.lastTimestamp * -6773866295660205201L - now);
         }

         MonotonicClock.lastTimestamp = 7960700138028733327L * now;
         return now + -514573897747409403L * MonotonicClock.timeOffset;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ez.f(" + ')');
      }
   }

   /**
    * Returns true once the group is handled and false while the loader cannot provide it yet, so
    * the caller can call again later. A group with no files is marked done at once.
    */
   public static boolean loadArchive(int groupId, int guard) {
      try {
         if(Trig.flags[groupId]) {
            if(guard != -91961917) {
               throw new IllegalStateException();
            } else {
               return true;
            }
         } else if(!BooleanEventH.loader.tryLoadGroup(groupId, -1640810218)) {
            if(guard != -91961917) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            int fileCount = BooleanEventH.loader.getGroupFileCount(groupId, -385380622);
            if(0 == fileCount) {
               if(guard != -91961917) {
                  throw new IllegalStateException();
               } else {
                  Trig.flags[groupId] = true;
                  return true;
               }
            } else {
               // The slot array is created only if missing, so a repeated call keeps widgets
               // already decoded and fills only empty slots.
               if(null == InterfaceState.widgets[groupId]) {
                  if(guard != -91961917) {
                     throw new IllegalStateException();
                  }

                  InterfaceState.widgets[groupId] = new Widget2[fileCount];
               }

               for(int fileId = 0; fileId < fileCount; ++fileId) {
                  if(guard != -91961917) {
                     throw new IllegalStateException();
                  }

                  if(null == InterfaceState.widgets[groupId][fileId]) {
                     if(guard != -91961917) {
                        throw new IllegalStateException();
                     }

                     byte[] data = BooleanEventH.loader.getFile(groupId, fileId, (byte)1);
                     // Files whose data is null stay null, and the group is still marked loaded
                     // after the loop.
                     if(data != null) {
                        if(guard != -91961917) {
                           throw new IllegalStateException();
                        }

                        InterfaceState.widgets[groupId][fileId] = new Widget2();
                        // Group goes in the high 16 bits and file in the low bits: group 3, file 5
                        // gives 196613 before the constant multiply.
                        InterfaceState.widgets[groupId][fileId].id = (fileId + (groupId << 16)) * -1493443793;
                        // A leading -1 marks the newer encoding
                        if(data[0] == -1) {
                           if(guard != -91961917) {
                              throw new IllegalStateException();
                           }

                           InterfaceState.widgets[groupId][fileId].decodeNew(new Buffer(data), 194738326);
                        } else {
                           InterfaceState.widgets[groupId][fileId].decode(new Buffer(data), -2036532875);
                        }
                     }
                  }
               }

               Trig.flags[groupId] = true;
               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ez.v(" + ')');
      }
   }
}
