/*
 * Measures two kinds of interval against TextureLoader.getServerTime and serializes the results
 * into a Buffer. The start mark, set by startAt, resetStart, resetStartMark or markStartNow, is
 * consumed by the stopTiming methods, which store the span in lastElapsed. The last mark, set
 * together with an index by the markWithIndex methods, is consumed by the accumulate methods,
 * which store the span in accumulated, raise pendingCount and set dirty. Consuming a mark restores
 * it to the constructor's value. Most fields are stored multiplied by one constant and read
 * multiplied by another, so any code that touches them directly has to use the same constants. The
 * static helpers writeClampedTenths and clearMapCaches do not touch instance state.
 */
package unnamed;

import net.runelite.rs.api.RSTimer;

public class TickTimer implements RSTimer {
   static final int LIMIT = 20;
   /**
    * Set by the accumulate methods and cleared by resetCount and resetState.
    */
   public boolean dirty;
   long startMark;
   /**
    * Set with an index by the markWithIndex methods and consumed by the accumulate methods.
    */
   long lastMark;
   int count;
   int extra;
   /**
    * Span measured by the most recent stopTiming call; the write methods output it first.
    */
   long lastElapsed;
   long totalTicks;
   /**
    * Span from the last mark to the latest accumulate call; each call replaces it rather than
    * adding to it.
    */
   long accumulated;
   /**
    * Raised by a constant on each accumulate call, even when no mark was pending.
    */
   int pendingCount;
   int index;

   public void accumulateOffset() {
      // Measures only when the mark does not read -1, then restores lastMark to the constructor's
      // value.
      if(this.lastMark * 7491885951486581889L != -1L) {
         this.accumulated = (TextureLoader.getServerTime(-1867500284) - this.lastMark * 7491885951486581889L) * -8137794005928818079L;
         this.lastMark = 232256782260280447L;
      }

      this.pendingCount += 1025917497;
      this.dirty = true;
   }

   /**
    * Records the current server time as the last mark and stores newIndex for the write methods.
    */
   public void markWithIndexD(int newIndex, byte check) {
      try {
         this.lastMark = TextureLoader.getServerTime(-1867500284) * -232256782260280447L;
         this.index = newIndex * 467958351;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.v(" + ')');
      }
   }

   /**
    * Layout: lastElapsed, accumulated and totalTicks through PacketWriter.writeTime, then index,
    * count, pendingCount and extra as shorts; writeState uses the same order.
    */
   public void writeSnapshot(Buffer buffer, int check) {
      try {
         PacketWriter.writeTime(buffer, this.lastElapsed * 3970913436350721287L);
         PacketWriter.writeTime(buffer, this.accumulated * -5312585389182625375L);
         PacketWriter.writeTime(buffer, this.totalTicks * 1046205818457274059L);
         buffer.writeShort(this.index * 878992559, (byte)43);
         buffer.writeShort(this.count * 1339019647, (byte)98);
         buffer.writeShort(this.pendingCount * 150418445, (byte)13);
         buffer.writeShort(this.extra * -1757486459, (byte)73);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.i(" + ')');
      }
   }

   public void resetStart() {
      this.startMark = TextureLoader.getServerTime(-1867500284) * 2885565605162795457L;
   }

   public void resetStartMark() {
      this.startMark = TextureLoader.getServerTime(-1867500284) * 2885565605162795457L;
   }

   /**
    * Does nothing when the start mark reads -1. Otherwise it stores the span from that mark to now
    * in lastElapsed and restores startMark to the constructor's value.
    */
   public void stopTiming(int check) {
      try {
         if(-1L != this.startMark * 5479086345961262657L) {
            if(check != 1441360663) {
               throw new IllegalStateException();
            }

            this.lastElapsed = (TextureLoader.getServerTime(-1867500284) - 5479086345961262657L * this.startMark) * -4884842174426697545L;
            this.startMark = -2885565605162795457L;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.w(" + ')');
      }
   }

   /**
    * accumulateDefault, accumulateEnd and accumulateNow pass 566555409, 1601206765 and 2076489334.
    * All three are above 16711935, so with a pending mark they measure rather than return early.
    */
   public void accumulateElapsed(int check) {
      try {
         if(this.lastMark * 7491885951486581889L != -1L) {
            if(check <= 16711935) {
               return;
            }

            this.accumulated = (TextureLoader.getServerTime(-1867500284) - this.lastMark * 7491885951486581889L) * -8137794005928818079L;
            this.lastMark = 232256782260280447L;
         }

         this.pendingCount += 392313541;
         this.dirty = true;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.s(" + ')');
      }
   }

   /**
    * Records the current server time as the start mark for the stopTiming methods.
    */
   public void startAt(int check) {
      try {
         this.startMark = TextureLoader.getServerTime(-1867500284) * 2885565605162795457L;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.f(" + ')');
      }
   }

   public void accumulateDefault(int check) {
      try {
         this.accumulateElapsed(566555409);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.j(" + ')');
      }
   }

   public void markStartNow() {
      this.startMark = TextureLoader.getServerTime(-1867500284) * 2885565605162795457L;
   }

   public void markWithIndex(int newIndex) {
      this.lastMark = TextureLoader.getServerTime(-1867500284) * -232256782260280447L;
      this.index = newIndex * 467958351;
   }

   /**
    * Same steps as accumulateOnce, accumulateTick and accumulateFrame.
    */
   public void accumulateAndFlag() {
      if(this.lastMark * 7491885951486581889L != -1L) {
         this.accumulated = (TextureLoader.getServerTime(-1867500284) - this.lastMark * 7491885951486581889L) * -8137794005928818079L;
         this.lastMark = 232256782260280447L;
      }

      this.pendingCount += 392313541;
      this.dirty = true;
   }

   /**
    * Clears only dirty and count; marks, spans and pendingCount are kept.
    */
   public void resetCount(byte check) {
      try {
         this.dirty = false;
         this.count = 0;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.z(" + ')');
      }
   }

   /**
    * Same steps as stopTiming without the check argument.
    */
   public void stopTimingUnchecked() {
      if(-1L != this.startMark * 5479086345961262657L) {
         this.lastElapsed = (TextureLoader.getServerTime(-1867500284) - 5479086345961262657L * this.startMark) * -4884842174426697545L;
         this.startMark = -2885565605162795457L;
      }

   }

   public void stopTimingChecked() {
      if(-1L != this.startMark * 5479086345961262657L) {
         this.lastElapsed = (TextureLoader.getServerTime(-1867500284) - 5479086345961262657L * this.startMark) * -4884842174426697545L;
         this.startMark = -2885565605162795457L;
      }

   }

   public void accumulateOnce() {
      if(this.lastMark * 7491885951486581889L != -1L) {
         this.accumulated = (TextureLoader.getServerTime(-1867500284) - this.lastMark * 7491885951486581889L) * -8137794005928818079L;
         this.lastMark = 232256782260280447L;
      }

      this.pendingCount += 392313541;
      this.dirty = true;
   }

   /**
    * Records the last mark like markWithIndex but stores newIndex through another constant.
    */
   public void markWithIndexAlt(int newIndex) {
      this.lastMark = TextureLoader.getServerTime(-1867500284) * -232256782260280447L;
      this.index = newIndex * -786214960;
   }

   public void markWithIndexB(int newIndex) {
      this.lastMark = TextureLoader.getServerTime(-1867500284) * -232256782260280447L;
      this.index = newIndex * 467958351;
   }

   public void markWithIndexC(int newIndex) {
      this.lastMark = TextureLoader.getServerTime(-1867500284) * -232256782260280447L;
      this.index = newIndex * -320813938;
   }

   // Writes value / 10, clamped to the range of an unsigned short.
   static void writeClampedTenths(Buffer buffer, long value) {
      // Java division truncates toward zero. So 123456 writes 12345, 700000 becomes 70000 and is
      // clamped to 65535, and -25 becomes -2 and is clamped to 0.
      value /= 10L;
      if(value < 0L) {
         value = 0L;
      } else if(value > 65535L) {
         value = 65535L;
      }

      buffer.writeShort((int)value, (byte)108);
   }

   /**
    * Same steps as accumulateAndFlag.
    */
   public void accumulateTick() {
      if(this.lastMark * 7491885951486581889L != -1L) {
         this.accumulated = (TextureLoader.getServerTime(-1867500284) - this.lastMark * 7491885951486581889L) * -8137794005928818079L;
         this.lastMark = 232256782260280447L;
      }

      this.pendingCount += 392313541;
      this.dirty = true;
   }

   public void accumulateFrame() {
      if(this.lastMark * 7491885951486581889L != -1L) {
         this.accumulated = (TextureLoader.getServerTime(-1867500284) - this.lastMark * 7491885951486581889L) * -8137794005928818079L;
         this.lastMark = 232256782260280447L;
      }

      this.pendingCount += 392313541;
      this.dirty = true;
   }

   public void resetState() {
      this.dirty = false;
      this.count = 0;
   }

   public void accumulateEnd() {
      this.accumulateElapsed(1601206765);
   }

   public void accumulateNow() {
      this.accumulateElapsed(2076489334);
   }

   /**
    * Same layout as writeSnapshot.
    */
   public void writeState(Buffer buffer) {
      PacketWriter.writeTime(buffer, this.lastElapsed * 3970913436350721287L);
      PacketWriter.writeTime(buffer, this.accumulated * -5312585389182625375L);
      PacketWriter.writeTime(buffer, this.totalTicks * 1046205818457274059L);
      buffer.writeShort(this.index * 878992559, (byte)7);
      buffer.writeShort(this.count * 1339019647, (byte)79);
      buffer.writeShort(this.pendingCount * 150418445, (byte)8);
      buffer.writeShort(this.extra * -1757486459, (byte)95);
   }

   public void writeStateHashed(Buffer buffer) {
      PacketWriter.writeTime(buffer, this.lastElapsed * 3970913436350721287L);
      PacketWriter.writeTime(buffer, this.accumulated * -5312585389182625375L);
      PacketWriter.writeTime(buffer, this.totalTicks * 1046205818457274059L);
      buffer.writeShort(this.index * 1785662506, (byte)50);
      buffer.writeShort(this.count * 1339019647, (byte)52);
      buffer.writeShort(this.pendingCount * 150418445, (byte)14);
      buffer.writeShort(this.extra * -1610835456, (byte)69);
   }

   public void writeStateCompact(Buffer buffer) {
      PacketWriter.writeTime(buffer, this.lastElapsed * 3970913436350721287L);
      PacketWriter.writeTime(buffer, this.accumulated * -5312585389182625375L);
      PacketWriter.writeTime(buffer, this.totalTicks * 1046205818457274059L);
      buffer.writeShort(this.index * 878992559, (byte)104);
      buffer.writeShort(this.count * 331254215, (byte)60);
      buffer.writeShort(this.pendingCount * 1038948380, (byte)54);
      buffer.writeShort(this.extra * 999215630, (byte)24);
   }

   /**
    * Both marks start at the values that the stop and accumulate methods restore after measuring,
    * and every counter and span starts at zero.
    */
   public TickTimer() {
      this.startMark = -2885565605162795457L;
      this.lastMark = 232256782260280447L;
      this.dirty = false;
      this.accumulated = 0L;
      this.lastElapsed = 0L;
      this.totalTicks = 0L;
      this.index = 0;
      this.count = 0;
      this.pendingCount = 0;
      this.extra = 0;
   }

   /**
    * Sets twelve static map arrays on SceneLoader and other classes to null, so they can be
    * collected once no other reference holds them. Runtime exceptions are rethrown wrapped with a
    * fixed tag.
    */
   static void clearMapCaches(byte check) {
      try {
         SceneLoader.overlayIds = null;
         GridBuffer.tiles = null;
         SceneLoader.overlayShapes = null;
         SceneLoader.overlayRotations = null;
         StringEncoder.tiles = null;
         SceneLoader.tileShading = null;
         ViewSize.tileFlags = (int[][])null;
         ListenerOnClick.hueAccumulator = null;
         AppState.saturationAccumulator = null;
         SceneLoader.accumLightness = null;
         ValueType2.scratch = null;
         DistanceBuffer.mapScratch = null;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ns.w(" + ')');
      }
   }
}
