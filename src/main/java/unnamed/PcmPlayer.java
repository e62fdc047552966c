/*
 * Turns the mixed integer samples in the inherited samples array into 16-bit signed little-endian
 * PCM and plays them through a Java Sound SourceDataLine. One of the format methods must run
 * first, because it builds format and sizes bytes. An open method then gets, opens and starts a
 * line with that format and records lineStart. Each write method then converts one block of 256
 * frames and writes it, the position methods report a frame count from the line's free space, and
 * the close methods release the line and null the field.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.runelite.rs.api.RSDevicePcmPlayer;

public class PcmPlayer extends AudioChannel implements RSDevicePcmPlayer {
   /**
    * Set by the format methods to 16-bit signed little-endian PCM, with one or two channels
    * according to stereo. The open methods pass it to AudioSystem.getLine, so it must be set
    * before any line is opened.
    */
   AudioFormat format;
   SourceDataLine line;
   /**
    * Set from the requested frame count times a constant once a line has opened. The position
    * methods multiply it by another constant before subtracting the free frames.
    */
   int lineStart;
   /**
    * Conversion buffer reused by every write. setupFormat sizes it to 256 << shift, which is 512
    * bytes mono or 1024 stereo, matching the count << 1 bytes each write sends.
    */
   byte[] bytes;

   @Override
   protected void flushOutput() {
      this.line.flush();
   }

   @Override
   protected void reinitBuffer() {
      this.format = new AudioFormat((float)(SettingsApplier.status * 335675507), 16, this.stereo?2:1, true, false);
      this.bytes = new byte[1806666698 << (this.stereo?2:1)];
   }

   @Override
   protected void closeLine(int check) {
      try {
         if(this.line != null) {
            // When check is at or above this bound the method returns and the line stays open.
            // Only lower values close it and clear the field, so a later open starts fresh.
            if(check >= 140488399) {
               return;
            }

            this.line.close();
            this.line = null;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "g.z(" + ')');
      }
   }

   @Override
   protected void sendSamples() {
      // One block is 256 frames. Stereo doubles it to 512 interleaved samples, so samples must
      // hold at least that many entries.
      int count = 256;
      if(this.stereo) {
         count <<= 1;
      }

      for(int index = 0; index < count; ++index) {
         int sample = this.samples[index];
         // clamp to the signed 24-bit range
         if((sample + 8388608 & -16777216) != 0) {
            // Example: 9,000,000 + 8,388,608 has bits above bit 23, so sample >> 31 is 0 and the
            // value becomes 8,388,607. For -9,000,000 the shift gives -1, and the XOR yields
            // -8,388,608.
            sample = 8388607 ^ sample >> 31;
         }

         // keep the upper 16 bits, little-endian
         this.bytes[2 * index] = (byte)(sample >> 8);
         // For 8,388,607 the low byte is (8,388,607 >> 8) cast to 0xFF and the high byte is 127,
         // giving 32767. The lowest 8 bits of the 24-bit sample are dropped.
         this.bytes[1 + 2 * index] = (byte)(sample >> 16);
      }

      // Two bytes per sample, so 512 bytes mono or 1024 stereo. SourceDataLine.write blocks until
      // the line takes all of them, which paces the caller.
      this.line.write(this.bytes, 0, count << 1);
   }

   @Override
   protected void restartLine(int bufferSize) throws LineUnavailableException {
      try {
         // The line buffer is bufferSize frames converted to bytes by shifting 1 for mono (2 bytes
         // per frame) or 2 for stereo (4 bytes per frame). For example, 2048 stereo frames request
         // 8192 bytes.
         this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo?2:1)));
         this.line.open();
         this.line.start();
         this.lineStart = bufferSize * -1314816843;
      } catch (LineUnavailableException e) {
         // retry with an adjusted size unless the size was already accepted as is
         if(IntMath.bitCount(bufferSize, (byte)-30) != 1) {
            // The retry goes through openLine with the one check value it accepts, so a second
            // failure follows openLine's own retry-or-rethrow rule.
            this.openLine(MathUtil.nextPowerOfTwo(bufferSize, (byte)103), 742720329);
         } else {
            // Clearing line before rethrowing lets the null checks in stopLine and releaseLine
            // skip it.
            this.line = null;
            throw e;
         }
      }
   }

   @Override
   protected void stopLine() {
      if(this.line != null) {
         this.line.close();
         this.line = null;
      }

   }

   @Override
   protected void setupFormat(int check) {
      try {
         int channels;
         if(this.stereo) {
            // In stereo, check values at or above this bound throw IllegalStateException, which
            // the catch below wraps. Mono never tests check.
            if(check >= 937145345) {
               throw new IllegalStateException();
            }

            channels = 2;
         } else {
            channels = 1;
         }

         // The AudioFormat arguments are a sample rate from SettingsApplier.status times a
         // constant, 16 bits, the channel count, signed, and bigEndian false. That byte order
         // matches what the write methods produce.
         this.format = new AudioFormat((float)(SettingsApplier.status * 335675507), 16, channels, true, false);
         int shift;
         if(this.stereo) {
            if(check >= 937145345) {
               throw new IllegalStateException();
            }

            shift = 2;
         } else {
            shift = 1;
         }

         this.bytes = new byte[256 << shift];
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "g.f(" + ')');
      }
   }

   @Override
   protected void pushSamples() {
      int count = 256;
      if(this.stereo) {
         count += 256;
      }

      for(int index = 0; index < count; ++index) {
         int sample = this.samples[index];
         // clamp to the signed 24-bit range
         if((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         // keep the upper 16 bits, little-endian
         this.bytes[2 * index] = (byte)(sample >> 8);
         this.bytes[1 + 2 * index] = (byte)(sample >> 16);
      }

      this.line.write(this.bytes, 0, count << 1);
   }

   @Override
   protected void releaseLine() {
      if(this.line != null) {
         this.line.close();
         this.line = null;
      }

   }

   @Override
   protected void reinitFormatAlt() {
      this.format = new AudioFormat((float)(SettingsApplier.status * 335675507), 16, this.stereo?2:1, true, false);
      this.bytes = new byte[-158465459 << (this.stereo?2:1)];
   }

   @Override
   protected void reinitFormat() {
      this.format = new AudioFormat((float)(SettingsApplier.status * 335675507), 16, this.stereo?2:1, true, false);
      this.bytes = new byte[256 << (this.stereo?2:1)];
   }

   @Override
   protected void resetFormat() {
      this.format = new AudioFormat((float)(SettingsApplier.status * 335675507), 16, this.stereo?2:1, true, false);
      this.bytes = new byte[256 << (this.stereo?2:1)];
   }

   @Override
   protected int getPlaybackOffset() {
      // Subtracts the free space, converted from bytes to frames, from the scaled lineStart. For
      // example, in stereo 4096 free bytes subtract 1024 frames.
      return this.lineStart * 975690549 - (this.line.available() >> (this.stereo?2:1));
   }

   @Override
   protected void drainLine(int check) {
      try {
         // SourceDataLine.flush discards queued data without playing it, unlike drain.
         this.line.flush();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "g.j(" + ')');
      }
   }

   @Override
   protected int getPlaybackPosition(int check) {
      try {
         return this.lineStart * 975690549 - (this.line.available() >> (this.stereo?2:1));
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "g.v(" + ')');
      }
   }

   @Override
   protected void flushSamples() {
      int count = 256;
      if(this.stereo) {
         count <<= 1;
      }

      for(int index = 0; index < count; ++index) {
         int sample = this.samples[index];
         // clamp to the signed 24-bit range
         if((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         // keep the upper 16 bits, little-endian
         this.bytes[2 * index] = (byte)(sample >> 8);
         this.bytes[1 + 2 * index] = (byte)(sample >> 16);
      }

      this.line.write(this.bytes, 0, count << 1);
   }

   @Override
   protected void startLine(int bufferSize) throws LineUnavailableException {
      try {
         this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo?2:1)));
         this.line.open();
         this.line.start();
         this.lineStart = bufferSize * -844682267;
      } catch (LineUnavailableException e) {
         // retry with an adjusted size unless the size was already accepted as is
         if(IntMath.bitCount(bufferSize, (byte)-16) != 1) {
            this.openLine(MathUtil.nextPowerOfTwo(bufferSize, (byte)103), 742720329);
         } else {
            this.line = null;
            throw e;
         }
      }
   }

   @Override
   protected void openLine(int bufferSize, int check) throws LineUnavailableException {
      try {
         try {
            int shift;
            if(this.stereo) {
               // Only check 742720329 is accepted in stereo, and every internal retry in this
               // class passes exactly that value.
               if(check != 742720329) {
                  throw new IllegalStateException();
               }

               shift = 2;
            } else {
               shift = 1;
            }

            this.line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << shift));
            this.line.open();
            this.line.start();
            // lineStart is recorded only after open and start succeed, so a failed attempt leaves
            // the previous value in place.
            this.lineStart = bufferSize * 1938153245;
         } catch (LineUnavailableException e) {
            // retry with an adjusted size unless the size was already accepted as is
            if(IntMath.bitCount(bufferSize, (byte)-77) != 1) {
               if(check != 742720329) {
                  throw new IllegalStateException();
               }

               // The retry recurses with the adjusted size. It stops when an open succeeds or when
               // bitCount of the size is 1, at which point the exception propagates.
               this.openLine(MathUtil.nextPowerOfTwo(bufferSize, (byte)103), 742720329);
            } else {
               this.line = null;
               throw e;
            }
         }

      } catch (RuntimeException e) {
         // Runtime failures, including the IllegalStateException above, are wrapped with a short
         // tag. LineUnavailableException passes through unwrapped.
         throw ErrorUtil.wrapException(e, "g.w(" + ')');
      }
   }

   @Override
   protected void flushLine() {
      this.line.flush();
   }

   @Override
   protected void writeSamples() {
      int count = 256;
      if(this.stereo) {
         count <<= 1;
      }

      for(int index = 0; index < count; ++index) {
         int sample = this.samples[index];
         // clamp to the signed 24-bit range
         if((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         // keep the upper 16 bits, little-endian
         this.bytes[2 * index] = (byte)(sample >> 8);
         this.bytes[1 + 2 * index] = (byte)(sample >> 16);
      }

      this.line.write(this.bytes, 0, count << 1);
   }

   PcmPlayer() {
   }
}
