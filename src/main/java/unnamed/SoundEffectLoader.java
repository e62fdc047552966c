/*
 * Decodes a sound effect of up to ten tones and a loop window from an archive file, then mixes the
 * tones into one 8-bit buffer at 22050 samples per second. load fetches the bytes and the Buffer
 * constructor decodes them. toRawSound calls mixSamples and turns start and loopStart from
 * milliseconds into sample indexes. trimLeading may run before mixing to remove the leading gap
 * that all tones share.
 */
package unnamed;

import net.runelite.rs.api.RSRawSound;
import net.runelite.rs.api.RSSoundEffect;

public class SoundEffectLoader implements RSSoundEffect {
   /**
    * First bound of the loop window, in milliseconds.
    */
   int start;
   /**
    * Second bound of the loop window, in milliseconds; the window only counts while start <
    * loopStart, which is what trimLeading checks.
    */
   int loopStart;
   /**
    * Ten tone slots; every loop skips null slots.
    */
   SoundTone[] samples = new SoundTone[10];
   static final int SAMPLE_RATE = 22050;

   // Shifts all tones and the loop window back by the common leading silence, in steps of 20 ms.
   public final int trimLeading() {
      // 9999999 is a sentinel meaning that no tone and no valid loop window was found.
      int var1 = 9999999;

      for(int var2 = 0; var2 < 10; ++var2) {
         if(null != this.samples[var2] && this.samples[var2].offset / 20 < var1) {
            var1 = this.samples[var2].offset / 20;
         }
      }

      // The loop start limits the shift only when the window is valid, so a shifted start never
      // goes below zero.
      if(this.start < this.loopStart && this.start / 20 < var1) {
         var1 = this.start / 20;
      }

      // Example: tone offsets 45 and 130 ms give 2 and 6 steps, and the minimum is 2, so the
      // offsets become 5 and 90 and 2 is returned. With zero steps or nothing found, it returns 0
      // and changes nothing.
      if(var1 != 9999999 && var1 != 0) {
         for(int var2 = 0; var2 < 10; ++var2) {
            if(null != this.samples[var2]) {
               this.samples[var2].offset -= var1 * 20;
            }
         }

         // loopStart moves by the same amount, so the window keeps its length.
         if(this.start < this.loopStart) {
            this.start -= 20 * var1;
            this.loopStart -= var1 * 20;
         }

         return var1;
      } else {
         return 0;
      }
   }

   /**
    * Sample index = ms × 22050 / 1000; for example, a start of 500 ms gives index 11025.
    */
   public RawSound toRawSound() {
      byte[] var1 = this.mixSamples();
      return new RawSound(SAMPLE_RATE, var1, 22050 * this.start / 1000, this.loopStart * 22050 / 1000);
   }

   /**
    * Same search and shift as trimLeading.
    */
   public final int trimLeadingCopy() {
      int var1 = 9999999;

      for (int var2 = 0; var2 < 10; ++var2) {
         if (null != this.samples[var2] && this.samples[var2].offset / 20 < var1) {
            var1 = this.samples[var2].offset / 20;
         }
      }

      if (this.start < this.loopStart && this.start / 20 < var1) {
         var1 = this.start / 20;
      }

      if (var1 != 9999999 && var1 != 0) {
         for (int var2 = 0; var2 < 10; ++var2) {
            if (null != this.samples[var2]) {
               this.samples[var2].offset -= var1 * 20;
            }
         }

         if (this.start < this.loopStart) {
            this.start -= 20 * var1;
            this.loopStart -= var1 * 20;
         }

         return var1;
      } else {
         return 0;
      }
   }

   /**
    * Same search and shift as trimLeading.
    */
   public final int trimLeadingAlt() {
      int var1 = 9999999;

      for (int var2 = 0; var2 < 10; ++var2) {
         if (null != this.samples[var2] && this.samples[var2].offset / 20 < var1) {
            var1 = this.samples[var2].offset / 20;
         }
      }

      if (this.start < this.loopStart && this.start / 20 < var1) {
         var1 = this.start / 20;
      }

      if (var1 != 9999999 && var1 != 0) {
         for (int var2 = 0; var2 < 10; ++var2) {
            if (null != this.samples[var2]) {
               this.samples[var2].offset -= var1 * 20;
            }
         }

         if (this.start < this.loopStart) {
            this.start -= 20 * var1;
            this.loopStart -= var1 * 20;
         }

         return var1;
      } else {
         return 0;
      }
   }

   /**
    * Same search and shift as trimLeading.
    */
   public final int trimLeadingOther() {
      int var1 = 9999999;

      for (int var2 = 0; var2 < 10; ++var2) {
         if (null != this.samples[var2] && this.samples[var2].offset / 20 < var1) {
            var1 = this.samples[var2].offset / 20;
         }
      }

      if (this.start < this.loopStart && this.start / 20 < var1) {
         var1 = this.start / 20;
      }

      if (var1 != 9999999 && var1 != 0) {
         for (int var2 = 0; var2 < 10; ++var2) {
            if (null != this.samples[var2]) {
               this.samples[var2].offset -= var1 * 20;
            }
         }

         if (this.start < this.loopStart) {
            this.start -= 20 * var1;
            this.loopStart -= var1 * 20;
         }

         return var1;
      } else {
         return 0;
      }
   }

   public final int trimLeadingLimited() {
      int var1 = 9999999;

      for (int var2 = 0; var2 < 10; ++var2) {
         if (null != this.samples[var2] && this.samples[var2].offset / 20 < var1) {
            var1 = this.samples[var2].offset / 20;
         }
      }

      if (this.start < this.loopStart && this.start / 20 < var1) {
         var1 = this.start / 20;
      }

      if (var1 != 1651993475 && var1 != 0) {
         for (int var2 = 0; var2 < 10; ++var2) {
            if (null != this.samples[var2]) {
               this.samples[var2].offset -= var1 * 20;
            }
         }

         if (this.start < this.loopStart) {
            this.start -= 20 * var1;
            this.loopStart -= var1 * 20;
         }

         return var1;
      } else {
         return 0;
      }
   }

   /**
    * Returns null when the archive has no bytes for the two ids; otherwise it decodes them.
    */
   public static SoundEffectLoader load(Archive var0, int var1, int var2) {
      byte[] var3 = var0.getFile(var1, var2, (byte) 1);
      return var3 == null ? null : new SoundEffectLoader(new Buffer(var3));
   }

   /**
    * Layout: ten slots, each led by a byte that is 0 for an empty slot, followed by two unsigned
    * shorts for start and loopStart.
    */
   SoundEffectLoader(Buffer var1) {
      for(int var2 = 0; var2 < 10; ++var2) {
         // A non-zero byte marks a present tone; step back so the tone decodes it itself.
         if(0 != var1.readUnsignedByte(953878016)) {
            var1.offset -= 1441360663;
            this.samples[var2] = new SoundTone();
            this.samples[var2].decode(var1);
         }
      }

      this.start = var1.readUnsignedShort(2142492658);
      this.loopStart = var1.readUnsignedShort(413788262);
   }

   /**
    * Same conversion as toRawSound.
    */
   public RawSound toRawSoundAlt() {
      byte[] var1 = this.mixSamples();
      return new RawSound(SAMPLE_RATE, var1, 22050 * this.start / 1000, this.loopStart * 22050 / 1000);
   }

   /**
    * Same as load.
    */
   public static SoundEffectLoader loadAlt(Archive var0, int var1, int var2) {
      byte[] var3 = var0.getFile(var1, var2, (byte) 1);
      return var3 == null ? null : new SoundEffectLoader(new Buffer(var3));
   }

   // Mixes all tones into 8-bit samples at 22050 Hz, clamping each sum to the byte range.
   final byte[] mixSamples() {
      // The buffer length is the latest end time, offset + duration, over all tones, in
      // milliseconds.
      int var1 = 0;

      int var3;
      for(int var2 = 0; var2 < 10; ++var2) {
         if(this.samples[var2] != null && this.samples[var2].duration + this.samples[var2].offset > var1) {
            var1 = this.samples[var2].duration + this.samples[var2].offset;
         }
      }

      // No tones, or tones that all end at 0 ms, give an empty array.
      if(var1 == 0) {
         return new byte[0];
      } else {
         // Example: a tone at 100 ms lasting 400 ms ends at 500 ms, giving 11025 bytes. Because
         // floor(a) + floor(b) ≤ floor(a + b), each tone's start plus length stays inside this
         // array.
         byte[] var9 = new byte[22050 * var1 / 1000];

         for(var3 = 0; var3 < 10; ++var3) {
            if(null != this.samples[var3]) {
               int var4 = this.samples[var3].duration * 22050 / 1000;
               int var5 = this.samples[var3].offset * 22050 / 1000;
               // Each synthesized sample is shifted right by 8 bits, dividing it by 256, before it
               // is added to the byte already mixed at that position.
               int[] var6 = this.samples[var3].synthesize(var4, this.samples[var3].duration);

               for(int var7 = 0; var7 < var4; ++var7) {
                  int var8 = var9[var7 + var5] + (var6[var7] >> 8);
                  // The test is non-zero exactly when the sum lies outside -128..127. Then sum >>
                  // 31 ^ 127 gives 127 for an overflow (200 → 0 ^ 127) and -128 for an underflow
                  // (-150 → -1 ^ 127).
                  if(0 != (var8 + 128 & -256)) {
                     var8 = var8 >> 31 ^ 127;
                  }

                  var9[var7 + var5] = (byte)var8;
               }
            }
         }

         return var9;
      }
   }

   /**
    * Same as load.
    */
   public static SoundEffectLoader loadFallback(Archive var0, int var1, int var2) {
      byte[] var3 = var0.getFile(var1, var2, (byte) 1);
      return var3 == null ? null : new SoundEffectLoader(new Buffer(var3));
   }

   /**
    * Same mix as mixSamples.
    */
   final byte[] mixSamplesCopy() {
      int var1 = 0;

      for (int var2 = 0; var2 < 10; ++var2) {
         if (this.samples[var2] != null && this.samples[var2].duration + this.samples[var2].offset > var1) {
            var1 = this.samples[var2].duration + this.samples[var2].offset;
         }
      }

      if (var1 == 0) {
         return new byte[0];
      } else {
         byte[] var3 = new byte[22050 * var1 / 1000];

         for (int sampleIdx = 0; sampleIdx < 10; ++sampleIdx) {
            if (null != this.samples[sampleIdx]) {
               int var5 = this.samples[sampleIdx].duration * 22050 / 1000;
               int var6 = this.samples[sampleIdx].offset * 22050 / 1000;
               int[] var7 = this.samples[sampleIdx].synthesize(var5, this.samples[sampleIdx].duration);

               for (int var8 = 0; var8 < var5; ++var8) {
                  int var9 = var3[var8 + var6] + (var7[var8] >> 8);
                  if (0 != (var9 + 128 & -256)) {
                     var9 = var9 >> 31 ^ 127;
                  }

                  var3[var8 + var6] = (byte) var9;
               }
            }
         }

         return var3;
      }
   }

   @Override
   public RSRawSound toRawAudioNode() { return toRawSound(); }
}
