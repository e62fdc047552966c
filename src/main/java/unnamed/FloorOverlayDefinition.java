/*
 * Describes a floor overlay read from an opcode stream: a primary colour, an optional secondary
 * colour, a texture and an occlusion flag. decode and decodeAll read opcodes until a 0 and pass
 * each one to decodeOpcode. postDecode then turns the colours into hue, saturation and lightness,
 * putting the secondary colour into the blended fields and the primary colour into the plain ones.
 * Static state holds a cache and an archive loader. The class also carries moveCameraTowards,
 * which eases the camera's pitch and yaw and touches none of the overlay state.
 */
package unnamed;

import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSFloorOverlayDefinition;

public class FloorOverlayDefinition extends Definition implements RSFloorOverlayDefinition {
   /**
    * Set by setLoader, setLoaderAlt or assignLoader, which all do the same assignment.
    */
   public static Archive loader;
   public static final String EMPTY_STRING = "";
   static final int MAGIC_VALUE = 19136770;
   /**
    * Starts true; only opcode 5 turns it off.
    */
   public boolean occlude;
   /**
    * hue, saturation and lightness are scratch output of rgbToHsl; after computeColours they hold
    * the primary colour in 0-255 form.
    */
   public int hue;
   public int saturation;
   public int texture;
   public int lightness;
   public int primaryRgb;
   /**
    * Copies of rgbToHsl's output for the secondary colour, written only when that colour is
    * present.
    */
   public int blendedHue;
   public int blendedSaturation;
   public int blendedLightness;
   public int secondaryRgb;
   static int scratch;
   public static PageCache cache;

   static {
      cache = new PageCache(64);
   }

   /**
    * Fields that no opcode sets keep these starting values, with primary colour 0 and occlusion
    * on.
    */
   public FloorOverlayDefinition() {
      this.primaryRgb = 0;
      this.texture = -26231853;
      this.occlude = true;
      this.secondaryRgb = -531629401;
   }

   // Eases the camera pitch and yaw towards the given targets. They are the camera's own angles
   // (ViewState.cameraPitch, ClientUtils.cameraYaw), which the viewport draw uses as they stand
   // while the camera is locked (client.cameraLocked).
   static final void moveCameraTowards(int targetPitch, int targetYaw, int guard) {
      try {
         // Pitch is held to 128..383 before any step. Unless guard is 613614059, the checked
         // branches throw IllegalStateException or return early.
         if (targetPitch < 128) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            targetPitch = 128;
         }

         if (targetPitch > 383) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            targetPitch = 383;
         }

         // The step is the base speed plus the acceleration factor times the remaining gap over
         // 1000, so pitch moves faster when far off. If the step passes the target, pitch is set
         // to the target. Both changes are reported through onCameraPitchChanged.
         if (1869714183 * ViewState.cameraPitch < targetPitch) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            ViewState.cameraPitch += 1658415799 * (-2024309333 * CameraSpeed.baseSpeed + -620769605 * CameraAcceleration.factor * (targetPitch - ViewState.cameraPitch * 1869714183) / 1000);
            client.onCameraPitchChanged(-1);
            if (ViewState.cameraPitch * 1869714183 > targetPitch) {
               ViewState.cameraPitch = targetPitch * 1658415799;
               client.onCameraPitchChanged(-1);
            }
         }

         // Mirror of the upward case: the same step formula on the gap from above, then a snap if
         // it falls below the target.
         if (1869714183 * ViewState.cameraPitch > targetPitch) {
            if (guard != 613614059) {
               return;
            }

            ViewState.cameraPitch -= 1658415799 * (-2024309333 * CameraSpeed.baseSpeed + -620769605 * CameraAcceleration.factor * (ViewState.cameraPitch * 1869714183 - targetPitch) / 1000);
            client.onCameraPitchChanged(-1);
            if (1869714183 * ViewState.cameraPitch < targetPitch) {
               if (guard != 613614059) {
                  throw new IllegalStateException();
               }

               ViewState.cameraPitch = 1658415799 * targetPitch;
               client.onCameraPitchChanged(-1);
            }
         }

         // Yaw runs over 2048 units and is wrapped with 0x7ff, so the gap is folded into
         // -1024..1024 to turn the short way. For example, current 2000 and target 100 give -1900,
         // which becomes 148: a forward turn through 2047 to 0.
         int yawDelta = targetYaw - ClientUtils.cameraYaw * -826527577;
         if (yawDelta > 1024) {
            if (guard != 613614059) {
               return;
            }

            yawDelta -= 2048;
         }

         if (yawDelta < -1024) {
            yawDelta += 2048;
         }

         // The step uses the same speed formula as pitch, and the mask keeps yaw within 0..2047
         // after crossing either end.
         if (yawDelta > 0) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            ClientUtils.cameraYaw += (CameraSpeed.baseSpeed * -2024309333 + -620769605 * CameraAcceleration.factor * yawDelta / 1000) * 2130081559;
            ClientUtils.cameraYaw = 2130081559 * (ClientUtils.cameraYaw * -826527577 & 0x7ff);
         }

         if (yawDelta < 0) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            ClientUtils.cameraYaw -= 2130081559 * (-yawDelta * (-620769605 * CameraAcceleration.factor) / 1000 + -2024309333 * CameraSpeed.baseSpeed);
            ClientUtils.cameraYaw = 2130081559 * (-826527577 * ClientUtils.cameraYaw & 0x7ff);
         }

         // The gap is measured again after the step; a sign opposite to yawDelta means the step
         // passed the target.
         int remainingDelta = targetYaw - ClientUtils.cameraYaw * -826527577;
         if (remainingDelta > 1024) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            remainingDelta -= 2048;
         }

         if (remainingDelta < -1024) {
            remainingDelta += 2048;
         }

         // Snap to the target once the yaw has overshot it.
         if (remainingDelta < 0) {
            if (guard != 613614059) {
               throw new IllegalStateException();
            }

            if (yawDelta > 0) {
               ClientUtils.cameraYaw = targetYaw * 2130081559;
               return;
            }

            if (guard != 613614059) {
               throw new IllegalStateException();
            }
         }

         // A remaining gap of 0, or one still on yawDelta's side, keeps the stepped yaw. A
         // positive gap after a backward turn is the mirror overshoot and snaps to the target
         // below.
         if (remainingDelta <= 0) {
            return;
         }

         if (guard != 613614059) {
            throw new IllegalStateException();
         }

         if (yawDelta >= 0) {
            return;
         }

         ClientUtils.cameraYaw = targetYaw * 2130081559;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("gz.gy(").append(')').toString());
      }
   }

   /**
    * rgbToHsl runs on the secondary colour first and its result is copied into the blended fields,
    * then it runs on the primary. Because rgbToHsl overwrites hue, saturation and lightness, this
    * order leaves them describing the primary; reversing it would leave the secondary there. When
    * the secondary reads as -1, the blended fields are left as they were.
    */
   public void computeColours(byte guard) {
      try {
         if (-1 != this.secondaryRgb * -788139287) {
            this.rgbToHsl(this.secondaryRgb * -788139287, 338648813);
            this.blendedHue = this.hue * -1375906135;
            this.blendedSaturation = this.saturation * -1838248175;
            this.blendedLightness = this.lightness * 947485747;
         }

         this.rgbToHsl(1932156485 * this.primaryRgb, 338648813);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("gz.w(").append(')').toString());
      }
   }

   /**
    * Same steps as computeColours, without the guard argument or the wrapping of RuntimeException.
    */
   public void recomputeColours() {
      if (-1 != this.secondaryRgb * -788139287) {
         this.rgbToHsl(this.secondaryRgb * -788139287, 338648813);
         this.blendedHue = this.hue * -1375906135;
         this.blendedSaturation = this.saturation * -1838248175;
         this.blendedLightness = this.lightness * 947485747;
      }

      this.rgbToHsl(1932156485 * this.primaryRgb, 338648813);
   }

   /**
    * Same steps again as computeColours and recomputeColours.
    */
   public void refreshColours() {
      if (-1 != this.secondaryRgb * -788139287) {
         this.rgbToHsl(this.secondaryRgb * -788139287, 338648813);
         this.blendedHue = this.hue * -1375906135;
         this.blendedSaturation = this.saturation * -1838248175;
         this.blendedLightness = this.lightness * 947485747;
      }

      this.rgbToHsl(1932156485 * this.primaryRgb, 338648813);
   }

   /**
    * Applies one property per call. Opcode 1 sets the primary colour via readMedium, 2 sets the
    * texture from one unsigned byte, 5 turns occlusion off and 7 sets the secondary colour via
    * readMedium. Other opcodes, 8 included, read nothing. A guard of -219849261 makes the taken
    * branch throw or return instead; decodeAll and decodeBody pass other values, so their decoding
    * goes ahead.
    */
   void decodeOpcode(Buffer buffer, int opcode, int context, int guard) {
      try {
         if (opcode == 1) {
            if (guard == -219849261) {
               throw new IllegalStateException();
            }

            this.primaryRgb = buffer.readMedium(1479015950) * -1493367667;
         } else if (opcode == 2) {
            if (guard == -219849261) {
               return;
            }

            this.texture = 26231853 * buffer.readUnsignedByte(953878016);
         } else if (opcode == 5) {
            if (guard == -219849261) {
               throw new IllegalStateException();
            }

            this.occlude = false;
         } else if (7 == opcode) {
            if (guard == -219849261) {
               throw new IllegalStateException();
            }

            this.secondaryRgb = buffer.readMedium(-357579319) * 531629401;
         } else if (opcode == 8 && guard == -219849261) {
            throw new IllegalStateException();
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("gz.s(").append(')').toString());
      }
   }

   /**
    * Handles opcodes 1, 2, 5 and 7 like decodeOpcode but with no guard and no exception wrapping.
    * The constants it multiplies the read values by differ from decodeOpcode's.
    */
   void readOpcode(Buffer buffer, int opcode, int context) {
      if (opcode == 1) {
         this.primaryRgb = buffer.readMedium(-93789387) * -1493367667;
      } else if (opcode == 2) {
         this.texture = buffer.readUnsignedByte(953878016) * 258372908;
      } else if (opcode == 5) {
         this.occlude = false;
      } else if (7 == opcode) {
         this.secondaryRgb = buffer.readMedium(2029030298) * -1392489520;
      }
   }

   /**
    * Same opcode handling as readOpcode, with its own set of multiplier constants.
    */
   void parseOpcode(Buffer buffer, int opcode, int context) {
      if (opcode == 1) {
         this.primaryRgb = buffer.readMedium(1963919395) * -1400561033;
      } else if (opcode == 2) {
         this.texture = buffer.readUnsignedByte(953878016) * -662809602;
      } else if (opcode == 5) {
         this.occlude = false;
      } else if (7 == opcode) {
         this.secondaryRgb = buffer.readMedium(-864275923) * -183468943;
      }
   }

   /**
    * Same opcode handling, with the multiplier constants decodeOpcode uses.
    */
   void applyOpcode(Buffer buffer, int opcode, int context) {
      if (opcode == 1) {
         this.primaryRgb = buffer.readMedium(-60283213) * -1493367667;
      } else if (opcode == 2) {
         this.texture = buffer.readUnsignedByte(953878016) * 26231853;
      } else if (opcode == 5) {
         this.occlude = false;
      } else if (7 == opcode) {
         this.secondaryRgb = buffer.readMedium(764951294) * 531629401;
      }
   }

   // Converts a packed RGB colour into hue, saturation and lightness in the range 0-255.
   void rgbToHsl(int rgb, int guard) {
      try {
         // Each channel is divided by 256, not 255, so a full channel gives 255/256 (about 0.996)
         // rather than 1.
         double red = (double)(rgb >> 16 & 255) / 256.0D;
         double green = (double)(rgb >> 8 & 255) / 256.0D;
         double blue = (double)(rgb & 255) / 256.0D;
         double min = red;
         if (green < red) {
            min = green;
         }

         if (blue < min) {
            if (guard != 338648813) {
               throw new IllegalStateException();
            }

            min = blue;
         }

         double max = red;
         if (green > red) {
            if (guard != 338648813) {
               return;
            }

            max = green;
         }

         if (blue > max) {
            max = blue;
         }

         // For a grey (min equal to max), hue and saturation stay 0 and only lightness is set.
         double hueValue = 0.0D;
         double saturationValue = 0.0D;
         double lightnessValue = (max + min) / 2.0D;
         // Saturation divides the spread by max + min for darker colours and by 2 - max - min for
         // lighter ones.
         if (min != max) {
            if (lightnessValue < 0.5D) {
               if (guard != 338648813) {
                  throw new IllegalStateException();
               }

               saturationValue = (max - min) / (max + min);
            }

            if (lightnessValue >= 0.5D) {
               saturationValue = (max - min) / (2.0D - max - min);
            }

            // Hue is counted in sixths of a turn from the largest channel. Red gives (green -
            // blue)/(max - min), which lies in -1..1; green adds 2 and blue adds 4. Hue is not
            // range-checked afterwards, so a red-led colour with more blue than green gives a
            // negative hue.
            if (max == red) {
               if (guard != 338648813) {
                  throw new IllegalStateException();
               }

               hueValue = (green - blue) / (max - min);
            } else if (green == max) {
               hueValue = 2.0D + (blue - red) / (max - min);
            } else if (max == blue) {
               if (guard != 338648813) {
                  return;
               }

               hueValue = 4.0D + (red - green) / (max - min);
            }
         }

         // Example, pure red 0xFF0000: min 0 and max 0.996 give lightness 0.498, stored as 127.
         // Saturation is 1.0, which is 256 before the range check, and hue is 0.
         this.hue = (int)(hueValue / 6.0D * 256.0D) * -664754297;
         this.saturation = 653934585 * (int)(saturationValue * 256.0D);
         this.lightness = -309871957 * (int)(256.0D * lightnessValue);
         // Saturation and lightness are checked against 0..255: a value below 0 becomes 0 and a
         // value above 255 takes the upper branch. Callers pass guard 338648813; other values make
         // the checked branches throw or return.
         if (this.saturation * 1087787593 < 0) {
            this.saturation = 0;
         } else if (this.saturation * 1087787593 > 255) {
            if (guard != 338648813) {
               return;
            }

            this.saturation = -750405369;
         }

         if (this.lightness * -1590005757 < 0) {
            if (guard != 338648813) {
               throw new IllegalStateException();
            }

            this.lightness = 0;
         } else if (this.lightness * -1590005757 > 255) {
            this.lightness = -1707937707;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("gz.z(").append(')').toString());
      }
   }

   /**
    * Reads one unsigned byte per loop as an opcode and hands it to decodeOpcode until an opcode of
    * 0 ends the record. Property bytes are read inside decodeOpcode, so they must directly follow
    * their opcode.
    */
   public void decodeAll(Buffer buffer, int context) {
      while (true) {
         int opcode = buffer.readUnsignedByte(953878016);
         if (opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, context, 1918409680);
      }
   }

   /**
    * Same loop as decodeAll, except that on the 0 terminator it throws IllegalStateException
    * unless guard is -1230969930, which decode passes.
    */
   public void decodeBody(Buffer buffer, int context, int guard) {
      try {
         while (true) {
            int opcode = buffer.readUnsignedByte(953878016);
            if (opcode == 0) {
               if (guard != -1230969930) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.decodeOpcode(buffer, opcode, context, 573553274);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("gz.v(").append(')').toString());
      }
   }

   /**
    * resetCache, purgeCache and clearCache all empty the same static cache built in the static
    * block.
    */
   public static void resetCache() {
      cache.clear();
   }

   public static void purgeCache() {
      cache.clear();
   }

   public static void clearCache() {
      cache.clear();
   }

   /**
    * setLoader, setLoaderAlt and assignLoader all replace the single static loader.
    */
   public static void setLoader(Archive archive) {
      loader = archive;
   }

   public static void setLoaderAlt(Archive archive) {
      loader = archive;
   }

   public static void assignLoader(Archive archive) {
      loader = archive;
   }

   /**
    * Derives the HSL and blended fields from the colours set during decoding, through
    * computeColours.
    */
   @Override
   public void postDecode()
   {
      computeColours((byte) 24);
   }

   /**
    * Runs the opcode loop with the guard decodeBody accepts, so the 0 terminator returns normally.
    */
   @Override
   public void decode(RSBuffer b, int idx)
   {
      decodeBody((Buffer)b, idx, -1230969930);
   }

   @Override
   public int getPrimaryRgb()
   {
      return primaryRgb * 1932156485;
   }

   @Override
   public int getTexture()
   {
      return texture * -324883547;
   }
}
