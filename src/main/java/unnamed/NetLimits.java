/*
 * Holds two int constants; the constructor always throws an Error, so no instance can be made.
 */
package unnamed;

public class NetLimits {
   static final int CHUNK_SIZE = 8;
   public static final int MAX_BUFFER_SIZE = 40000;

   NetLimits() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nt.<init>(" + ')');
      }
   }
}
