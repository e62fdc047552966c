/*
 * Sends a packet built from the addIgnore template and the connection's cipher, holding a size
 * prefix and the given string; the constructor throws, so the class only serves its static method
 * and constants.
 */
package unnamed;

public class ChatPacketSender {
   public static final int LEVEL_TWO = 2;
   public static final int LEVEL_ONE = 1;
   public static final int CODE_211 = 211;
   public static final int CODE_12 = 12;
   static final int CODE_9 = 9;

   ChatPacketSender() throws Throwable {
      throw new Error();
   }

   /**
    * Sends the name that the ignore list adds (FriendSystem.addIgnoreEntry): size byte, name.
    */
   static final void sendChatMessage(String message, int flag) {
      try {
         ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.addIgnore, client.connection.cipher, -1645819480);
         // The size covers only the encoded string, with nothing written ahead of it.
         int length = ScriptCache.encodedLength(message, (byte) 2);
         packet.buffer.writeSize(length, (short) 11410);
         packet.buffer.writeString(message, (byte) 43);
         client.connection.send(packet, (byte) 35);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ny.x(" + ')');
      }
   }
}
