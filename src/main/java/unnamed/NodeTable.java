/*
 * Abstract id-indexed table of CacheItem entries. Subclasses supply lookupNode, and the getters
 * here return an entry's data only when the entry reports ready, otherwise null. The two
 * readTypedValue methods decode an id and then a value from a Buffer, choosing how to read the
 * value from the Class stored in that entry's definition. Constant multiples of the inherited
 * bitmapId are offered as hash values.
 */
package unnamed;

public abstract class NodeTable extends ImageDecoder2 implements Loader {
   /**
    * The multiplication uses int arithmetic, so the product wraps on overflow.
    */
   public int getHashCode() {
      return this.bitmapId * 2021850895;
   }

   protected NodeTable(CacheStore store, CacheConfig config, int index) {
      super(store, config, index);
   }

   public int getIndexHash(int flag) {
      try {
         return this.bitmapId * -1800360111;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "po.w(" + ')');
      }
   }

   @Override
   public Object lookup(int id, int flag) {
      try {
         CacheItem item = this.lookupNode(id, -409271231);
         if (null != item) {
            if (flag <= -1161208603) {
               throw new IllegalStateException();
            }

            if (item.isReady(1191366072)) {
               return item.getData((byte)39);
            }

            if (flag <= -1161208603) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "po.v(" + ')');
      }
   }

   /**
    * Reads the id first, since the entry's definition decides how the following value is decoded.
    * Integer, Long and String types use the matching buffer reader; otherwise a new instance of a
    * BufferReadable type reads itself from the buffer. Any other type throws
    * IllegalStateException, as does a flag at or above the threshold on every branch, and both are
    * wrapped through ErrorUtil.wrapException.
    */
   public IdKey readTypedValue(Buffer buffer, int flag) {
      try {
         int id = buffer.readId(912479851);
         CacheItem item = this.lookupNode(id, -982443960);
         IdKey key = new IdKey(id);
         Class type = item.definition.type;
         if (Integer.class == type) {
            if (flag >= -680102421) {
               throw new IllegalStateException();
            }

            key.tag = buffer.readInt(-353043483);
         } else if (Long.class == type) {
            if (flag >= -680102421) {
               throw new IllegalStateException();
            }

            key.tag = buffer.readLong(579239739);
         } else if (String.class == type) {
            if (flag >= -680102421) {
               throw new IllegalStateException();
            }

            key.tag = buffer.readString(-865738821);
         } else {
            if (!BufferReadable.class.isAssignableFrom(type)) {
               throw new IllegalStateException();
            }

            if (flag >= -680102421) {
               throw new IllegalStateException();
            }

            try {
               // Class.newInstance needs an accessible no-argument constructor on the definition's
               // type.
               BufferReadable readable = (BufferReadable)type.newInstance();
               readable.readFrom(buffer, -1809642577);
               key.tag = readable;
            } catch (InstantiationException e) {
               ;
            } catch (IllegalAccessException e) {
               ;
            }
         }

         return key;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "po.s(" + ')');
      }
   }

   protected abstract CacheItem lookupNodeAt(int id);

   @Override
   public Object getEntryValue(int id) {
      // Same ready check as lookup but without the flag guard; getEntryValueAlt and
      // getEntryValueAlt2 differ only in the constants they pass along.
      CacheItem item = this.lookupNode(id, -829423741);
      return null != item && item.isReady(1564421547) ? item.getData((byte)24) : null;
   }

   @Override
   public Object getEntryValueAlt(int id) {
      CacheItem item = this.lookupNode(id, 1254466688);
      return null != item && item.isReady(1787352355) ? item.getData((byte)83) : null;
   }

   public int getHashSeed() {
      return this.bitmapId * -1129789024;
   }

   @Override
   public Object getEntryValueAlt2(int id) {
      CacheItem item = this.lookupNode(id, -589256398);
      return null != item && item.isReady(-137715072) ? item.getData((byte)75) : null;
   }

   protected abstract CacheItem lookupNode(int id, int flag);

   protected abstract CacheItem lookupNodeByKey(int id);

   /**
    * Same decoding as readTypedValue but without the flag guards or the exception wrapper.
    */
   public IdKey readTypedValueSimple(Buffer buffer) {
      int id = buffer.readId(218811755);
      CacheItem item = this.lookupNode(id, 2006996291);
      IdKey key = new IdKey(id);
      Class type = item.definition.type;
      if (Integer.class == type) {
         key.tag = buffer.readInt(-353043483);
      } else if (Long.class == type) {
         key.tag = buffer.readLong(1155266301);
      } else if (String.class == type) {
         key.tag = buffer.readString(-1967732169);
      } else {
         if (!BufferReadable.class.isAssignableFrom(type)) {
            throw new IllegalStateException();
         }

         try {
            BufferReadable readable = (BufferReadable)type.newInstance();
            readable.readFrom(buffer, -1809642577);
            key.tag = readable;
         } catch (InstantiationException e) {
            ;
         } catch (IllegalAccessException e) {
            ;
         }
      }

      return key;
   }
}
