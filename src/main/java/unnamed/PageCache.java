/*
 * Keeps values under long keys in a hash table and a queue, charging each entry's size against a
 * fixed capacity. A store first releases any entry with the same key. It then evicts from the
 * queue head until the new size fits, handing each evicted value to an optional listener, and
 * appends the new entry. A read re-appends the found entry and restarts its age. The age passes
 * replace long-unread entries with WeakEntry nodes and drop entries whose value is gone. Several
 * public methods share one body under different names.
 */
package unnamed;

import net.runelite.rs.api.RSDemotingHashTable;

public final class PageCache implements RSDemotingHashTable {
   /**
    * This is the total size budget; clear and the methods that share its body reset spaceLeft to
    * this value.
    */
   int capacity;
   NodeHashTable2 table;
   /**
    * This is the unused budget. It drops below zero during a store until eviction brings it back
    * to zero or more.
    */
   int spaceLeft;
   /**
    * When set, the listener receives each value evicted to make room for a store, but not values
    * removed by key, lost, or aged out.
    */
   ObjectSink listener;
   DualNodeQueue queue = new DualNodeQueue();

   /**
    * When findByKey gives null, nothing happens, because releaseEntry ignores null.
    */
   void removeKey(long key) {
      this.releaseEntry((CacheEntry)this.table.findByKey(key));
   }
   /**
    * Same steps as releaseEntry and discardEntry: unlink through removeFromList and
    * detachFromCache, then return the size to spaceLeft.
    */
   void unlinkEntry(CacheEntry entry) {
      if (entry != null) {
         entry.removeFromList();
         entry.detachFromCache();
         this.spaceLeft += entry.size;
      }
   }

   /**
    * Returns null when the key is absent or the entry's value is gone; in the second case, the
    * entry's size is also freed. A found value whose entry reports isSoft() is moved into a new
    * ObjectWrapper under the same hash and size, which replaces the old entry. Otherwise the entry
    * itself is re-appended. In both cases the age restarts at 0.
    */
   public Object get(long key) {
      CacheEntry entry = (CacheEntry)this.table.findByKey(key);
      if (entry == null) {
         return null;
      } else {
         Object value = entry.getValue();
         if (value == null) {
            entry.removeFromList();
            entry.detachFromCache();
            this.spaceLeft += entry.size;
            return null;
         } else {
            if (entry.isSoft()) {
               CacheEntry wrapper = new ObjectWrapper(value, entry.size);
               this.table.putNode(wrapper, entry.hash);
               this.queue.addLast(wrapper);
               wrapper.accessCount = 0L;
               entry.removeFromList();
               entry.detachFromCache();
            } else {
               this.queue.addLast(entry);
               entry.accessCount = 0L;
            }

            return value;
         }
      }
   }

   /**
    * Walks the queue once, from peekNext along advanceNode. An isSoft() entry whose value is gone
    * is removed and its size freed. Any other entry gains one age step per pass and, once its age
    * exceeds maxAge, is replaced by a WeakEntry with the same value, size and hash. The size stays
    * charged. With maxAge 2, an entry left unread for three passes is replaced on the third.
    */
   public void evictStale(int maxAge) {
      for(CacheEntry entry = (CacheEntry)this.queue.peekNext(); entry != null; entry = (CacheEntry)this.queue.advanceNode()) {
         if (entry.isSoft()) {
            Object value = entry.getValue();
            if (value == null) {
               entry.removeFromList();
               entry.detachFromCache();
               this.spaceLeft += entry.size;
            }
         } else {
            ++entry.accessCount;
            if (entry.accessCount > (long)maxAge) {
               WeakEntry weak = new WeakEntry(entry.getValue(), entry.size);
               this.table.putNode(weak, entry.hash);
               DualNodeQueue.insertAfterCopy(weak, entry);
               entry.removeFromList();
               entry.detachFromCache();
            }
         }
      }

   }
   /**
    * Uses capacity as the bucket limit too, so the bucket count depends on capacity alone.
    */
   public PageCache(int capacity) {
      this(capacity, capacity);
   }
   /**
    * Null is ignored. Key removals and the evictions in the store methods all come through here,
    * so spaceLeft rises by exactly the entry's size.
    */
   void releaseEntry(CacheEntry entry) {
      if (entry != null) {
         entry.removeFromList();
         entry.detachFromCache();
         this.spaceLeft += entry.size;
      }
   }

   /**
    * Same body as evictStale.
    */
   public void evictExpired(int maxAge) {
      for(CacheEntry entry = (CacheEntry)this.queue.peekNext(); entry != null; entry = (CacheEntry)this.queue.advanceNode()) {
         if (entry.isSoft()) {
            Object value = entry.getValue();
            if (value == null) {
               entry.removeFromList();
               entry.detachFromCache();
               this.spaceLeft += entry.size;
            }
         } else {
            ++entry.accessCount;
            if (entry.accessCount > (long)maxAge) {
               WeakEntry weak = new WeakEntry(entry.getValue(), entry.size);
               this.table.putNode(weak, entry.hash);
               DualNodeQueue.insertAfterCopy(weak, entry);
               entry.removeFromList();
               entry.detachFromCache();
            }
         }
      }

   }
   /**
    * Empties the queue and table together and restores the full budget without notifying the
    * listener; reset, clearAll, empty and flush do the same.
    */
   public void clear() {
      this.queue.clear();
      this.table.clear();
      this.spaceLeft = this.capacity;
   }
   /**
    * Stores with size 1, so a cache of capacity n holds at most n such entries; store, add,
    * insert, place and enter do the same.
    */
   public void put(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   /**
    * Same as removeKey and removeFromTable.
    */
   void removeEntryFor(long key) {
      this.releaseEntry((CacheEntry)this.table.findByKey(key));
   }

   void removeFromTable(long key) {
      this.releaseEntry((CacheEntry)this.table.findByKey(key));
   }
   /**
    * Same steps as releaseEntry.
    */
   void discardEntry(CacheEntry entry) {
      if (entry != null) {
         entry.removeFromList();
         entry.detachFromCache();
         this.spaceLeft += entry.size;
      }
   }

   /**
    * For example, capacity 100 with maxBuckets 100 doubles from 1 up to 64 and stops, because 64 +
    * 64 = 128 is not below 100. A capacity of 2 or less keeps a single bucket.
    */
   public PageCache(int capacity, int maxBuckets) {
      this.capacity = capacity;
      this.spaceLeft = capacity;

      // bucket count: a power of two below the capacity, limited by maxBuckets
      int buckets;
      for(buckets = 1; buckets + buckets < capacity && buckets < maxBuckets; buckets += buckets) {
      }

      this.table = new NodeHashTable2(buckets);
   }

   public void store(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   public void add(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   public void insert(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   public void place(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   public void enter(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   /**
    * Same body as putWithSize; storeSized, addSized and insertSized are copies too.
    */
   public void putSized(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKey(key);
         this.spaceLeft -= size;

         CacheEntry entry;
         while (this.spaceLeft < 0) {
            entry = (CacheEntry)this.queue.removeFirst();
            if (entry == null) {
               throw new RuntimeException("");
            }

            if (!entry.isSoft()) {
            }

            this.releaseEntry(entry);
            if (this.listener != null) {
               this.listener.add(entry.getValue());
            }
         }

         entry = new ObjectWrapper(value, size);
         this.table.putNode(entry, key);
         this.queue.addLast(entry);
         entry.accessCount = 0L;
      }
   }

   public void storeSized(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKey(key);
         this.spaceLeft -= size;

         CacheEntry entry;
         while (this.spaceLeft < 0) {
            entry = (CacheEntry)this.queue.removeFirst();
            if (entry == null) {
               throw new RuntimeException("");
            }

            if (!entry.isSoft()) {
            }

            this.releaseEntry(entry);
            if (this.listener != null) {
               this.listener.add(entry.getValue());
            }
         }

         entry = new ObjectWrapper(value, size);
         this.table.putNode(entry, key);
         this.queue.addLast(entry);
         entry.accessCount = 0L;
      }
   }

   public void addSized(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKey(key);
         this.spaceLeft -= size;

         CacheEntry entry;
         while (this.spaceLeft < 0) {
            entry = (CacheEntry)this.queue.removeFirst();
            if (entry == null) {
               throw new RuntimeException("");
            }

            if (!entry.isSoft()) {
            }

            this.releaseEntry(entry);
            if (this.listener != null) {
               this.listener.add(entry.getValue());
            }
         }

         entry = new ObjectWrapper(value, size);
         this.table.putNode(entry, key);
         this.queue.addLast(entry);
         entry.accessCount = 0L;
      }
   }

   public void insertSized(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKey(key);
         this.spaceLeft -= size;

         CacheEntry entry;
         while (this.spaceLeft < 0) {
            entry = (CacheEntry)this.queue.removeFirst();
            if (entry == null) {
               throw new RuntimeException("");
            }

            if (!entry.isSoft()) {
            }

            this.releaseEntry(entry);
            if (this.listener != null) {
               this.listener.add(entry.getValue());
            }
         }

         entry = new ObjectWrapper(value, size);
         this.table.putNode(entry, key);
         this.queue.addLast(entry);
         entry.accessCount = 0L;
      }
   }

   /**
    * Same body as evictStale.
    */
   public void expireEntries(int maxAge) {
      for(CacheEntry entry = (CacheEntry)this.queue.peekNext(); entry != null; entry = (CacheEntry)this.queue.advanceNode()) {
         if (entry.isSoft()) {
            Object value = entry.getValue();
            if (value == null) {
               entry.removeFromList();
               entry.detachFromCache();
               this.spaceLeft += entry.size;
            }
         } else {
            ++entry.accessCount;
            if (entry.accessCount > (long)maxAge) {
               WeakEntry weak = new WeakEntry(entry.getValue(), entry.size);
               this.table.putNode(weak, entry.hash);
               DualNodeQueue.insertAfterCopy(weak, entry);
               entry.removeFromList();
               entry.detachFromCache();
            }
         }
      }

   }
   public void reset() {
      this.queue.clear();
      this.table.clear();
      this.spaceLeft = this.capacity;
   }

   public void clearAll() {
      this.queue.clear();
      this.table.clear();
      this.spaceLeft = this.capacity;
   }

   /**
    * A size above capacity is rejected before any state changes. The old entry under key is
    * released first, so its size counts as free space. Entries are then evicted from the queue
    * head until spaceLeft is zero or more, and an empty queue while still short throws. For
    * example, capacity 10, spaceLeft 1 and size 4 gives -3, so head entries are evicted until at
    * least 3 units are freed.
    */
   public void putWithSize(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.removeKey(key);
         this.spaceLeft -= size;

         CacheEntry entry;
         while (this.spaceLeft < 0) {
            entry = (CacheEntry)this.queue.removeFirst();
            if (entry == null) {
               throw new RuntimeException("");
            }

            if (!entry.isSoft()) {
            }

            this.releaseEntry(entry);
            if (this.listener != null) {
               this.listener.add(entry.getValue());
            }
         }

         // The new entry starts at age 0 and is appended to the queue after any evictions.
         entry = new ObjectWrapper(value, size);
         this.table.putNode(entry, key);
         this.queue.addLast(entry);
         entry.accessCount = 0L;
      }
   }

   public void empty() {
      this.queue.clear();
      this.table.clear();
      this.spaceLeft = this.capacity;
   }

   public void flush() {
      this.queue.clear();
      this.table.clear();
      this.spaceLeft = this.capacity;
   }
}
