package unnamed;

import java.io.IOException;

/**
 * Holds static action handling only; the constructor throws, so no instance can be made. It
 * reads the game server's packets (readPacket) and applies the player design actions of widgets.
 */
public class PacketHandler {
   static ClippedFont connection;
   static final int FLAG_BITS = 17;
   public static final int BUFFER_SIZE = 256;
   static final int PROTOCOL_VERSION = 2;

   /*
    * Server packets. A packet is its opcode byte, masked by adding the next word of the
    * connection's inCipher, then its payload; a variable payload is preceded by its size (one
    * byte for -1, two for -2). The opcode numbers are not known from these files: each packet
    * that the client handles gets one here, and the stand-in server uses the same table.
    */
   /** A game message: the text (a string). */
   static final int SERVER_GAME_MESSAGE = 0;
   /** Sets a player variable: id (short), value (int). */
   static final int SERVER_SET_VARP = 1;
   /** The server ends the session. */
   static final int SERVER_LOGOUT = 2;
   /** Keeps the connection alive when the server has nothing else to send. */
   static final int SERVER_KEEPALIVE = 3;
   /** Payload size per opcode; 4 to 23 carry a two-byte size (see handlePacket for their owners). */
   static final int[] SERVER_PACKET_SIZES = {-1, 6, 0, 0, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2};

   /**
    * Reads one server packet from the connection and handles it. Returns false when the packet
    * has not fully arrived yet (what has arrived of it stays read into the connection's state).
    * Throws IOException when the connection is closed or broken, or the opcode is unknown.
    */
   static boolean readPacket(PacketWriter connection) throws IOException {
      AbstractSocket socket = connection.getSocket();
      if (socket == null) {
         throw new IOException("no connection");
      }
      if (connection.serverOpcode < 0) {
         if (!socket.hasBytes(1)) {
            return false;
         }
         int opcode = socket.read();
         if (connection.inCipher != null) {
            opcode = opcode - connection.inCipher.nextInt() & 255;
         }
         if (opcode >= SERVER_PACKET_SIZES.length) {
            throw new IOException("unknown server packet " + opcode);
         }
         connection.serverOpcode = opcode;
         connection.serverSize = SERVER_PACKET_SIZES[opcode];
      }
      if (connection.serverSize == -1) {
         if (!socket.hasBytes(1)) {
            return false;
         }
         connection.serverSize = socket.read();
      } else if (connection.serverSize == -2) {
         if (!socket.hasBytes(2)) {
            return false;
         }
         int high = socket.read();
         connection.serverSize = (high << 8) + socket.read();
      }
      int size = connection.serverSize;
      if (!socket.hasBytes(size)) {
         return false;
      }
      Buffer packet = connection.serverPacket;
      for (int read = 0; read < size; ) {
         read += socket.readBlock(packet.data, read, size - read);
      }
      // A zero after the payload ends a string that the server left unterminated.
      packet.data[size] = 0;
      packet.offset = 0;
      int opcode = connection.serverOpcode;
      connection.serverOpcode = -1;
      ++connection.packetsRead;
      handlePacket(opcode, packet, size);
      return true;
   }

   /** Applies one server packet whose payload is in packet from position 0. */
   static void handlePacket(int opcode, Buffer packet, int size) {
      if (opcode == SERVER_GAME_MESSAGE) {
         ClientHolder.addMessage(packet.readString(0), 0);
      } else if (opcode == SERVER_SET_VARP) {
         int varp = packet.readUnsignedShort(0);
         int value = packet.readInt(0);
         if (varp < SoundLookupTables.varps.length) {
            SoundLookupTables.varps[varp] = value;
            client.settingsChanged(varp);
         }
      } else if (opcode == SERVER_LOGOUT) {
         client.endGameConnection("", "", "", 0);
      }
      // [map and scene: opcodes 4-5]
      // [player update: opcodes 6-7]
      // [friends, ignores and chat: opcodes 8-11]
      // [music and sound: opcodes 12-13]
      // [scripts, interfaces and variables: opcodes 14-17]
      // [exchange, web and reflection: opcodes 18-21]
   }

   PacketHandler() throws Throwable {
      throw new Error();
   }

   /**
    * Applies the widget's action code to the player design. Returns true for 205 and 326 and false
    * for all other codes.
    */
   static final boolean processServerMessage(Widget2 widget, int guard) {
      try {
         int code = 175857361 * widget.contentType;
         if(205 == code) {
            client.pendingAction = -480290314;
            return true;
         } else {
            int part;
            boolean forward;
            if(code >= 300) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               if(code <= 313) {
                  if(guard <= -525675799) {
                     throw new IllegalStateException();
                  }

                  // Codes 300 to 313 pick body part 0 to 6, and an odd code cycles forward; 305
                  // gives part 2, forward.
                  part = (code - 300) / 2;
                  forward = 1 == (code & 1);
                  client.playerDesign.cyclePart(part, forward, 1974416025);
               }
            }

            if(code >= 314) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               if(code <= 323) {
                  if(guard <= -525675799) {
                     throw new IllegalStateException();
                  }

                  // Codes 314 to 323 pick colour slot 0 to 4, and an odd code cycles forward; 317
                  // gives slot 1, forward.
                  part = (code - 314) / 2;
                  forward = (code & 1) == 1;
                  client.playerDesign.cycleColour(part, forward, (byte)1);
               }
            }

            if(code == 324) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               client.playerDesign.setOption(0, 1082972328);
            }

            if(325 == code) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               client.playerDesign.setOption(1, 1684069557);
            }

            if(code == 326) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               // Code 326 writes the whole design into a pooled buffer and queues it for sending.
               ObjectPool pool = ObjectRegistry.obtain(ObjectTemplate.selected, client.connection.cipher, -1789280707);
               client.playerDesign.writeTo(pool.buffer, (byte)-55);
               client.connection.queue(pool, (byte)35);
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jm.lk(" + ')');
      }
   }
}
