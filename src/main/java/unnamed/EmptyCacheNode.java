/*
 * A CacheItem whose header, body, footer and extra readers consume nothing from the buffer, so
 * decoding it reads no bytes.
 */
package unnamed;

public class EmptyCacheNode extends CacheItem {
   public static final int DEFAULT_ID = 0;
   public static boolean enabled;

   @Override
   void readHeader(Buffer buffer, int flag) {
   }

   @Override
   void readBody(Buffer buffer, int id, short flag) {
      try {
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pp.f(" + ')');
      }
   }

   @Override
   void readFooter(Buffer buffer, int flag) {
   }

   public EmptyCacheNode(int id) {
      super(id);
   }

   @Override
   void readExtra(Buffer buffer, int flag) {
   }
}
