/*
 * Implements ValueReader by passing each id to the store's getFlags along with a fixed byte
 * argument chosen per method. The readers differ only in that argument and return whatever the
 * store yields.
 */
package unnamed;

public class CacheAccessor implements ValueReader {
   public final IndexedStore store;

   public int readFlag(int id) {
      return this.store.getFlags(id, (byte)113);
   }

   CacheAccessor(ParamStore store) {
      this.store = store;
   }

   public int readIntChecked(int id, byte flag) {
      try {
         return this.store.getFlags(id, (byte)69);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pq.f(" + ')');
      }
   }

   public int readShortValue(int id) {
      return this.store.getFlags(id, (byte)110);
   }

   public int readByteValue(int id) {
      return this.store.getFlags(id, (byte)108);
   }

   public int readCount(int id) {
      return this.store.getFlags(id, (byte)109);
   }

   /**
    * Builds its own ParamStore over the given table.
    */
   public CacheAccessor(NodeTable table) {
      this(new ParamStore(table));
   }

   public int readIndex(int id) {
      return this.store.getFlags(id, (byte)95);
   }
}
