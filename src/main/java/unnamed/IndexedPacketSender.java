/*
 * Builds a packet from the indexedMessage template with the connection's cipher, writes a size,
 * one index byte and the string, and sends it on client.connection; the constructor throws, so
 * only the static method is used.
 */
package unnamed;

public class IndexedPacketSender {
   public static final int SIZE_FOUR = 4;
   public static final int SIZE_EIGHT = 8;
   public static final int SIZE_SIX = 6;
   public static final int SIZE_THREE = 3;
   public static final int SIZE_FIFTEEN = 15;
   static final int SIZE_TEN = 10;
   static final byte ZERO_BYTE = 0;

   static final void sendIndexedPacket(String message, int index, int flag) {
      try {
         ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.indexedMessage, client.connection.cipher, -529922306);
         int length = ScriptCache.encodedLength(message, (byte) 2);
         // One extra byte for the index written before the string
         int size = 1 + length;
         // A string that encodes to 5 bytes yields a size of 6.
         packet.buffer.writeSize(size, (short) 27365);
         packet.buffer.writeByte(index, (byte) -104);
         packet.buffer.writeString(message, (byte) 122);
         client.connection.send(packet, (byte) 35);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nz.e(" + ')');
      }
   }

   IndexedPacketSender() throws Throwable {
      throw new Error();
   }
}
