package unnamed;

/**
 * Holds static action handling only; the constructor throws, so no instance can be made.
 */
public class PacketHandler {
   static ClippedFont connection;
   static final int FLAG_BITS = 17;
   public static final int BUFFER_SIZE = 256;
   static final int PROTOCOL_VERSION = 2;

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
