/*
 * Hash table of LinkedNode chains keyed by long, where each bucket is a sentinel node heading a
 * circular doubly linked list. A key picks its bucket by masking with bucketCount - 1, inserts go
 * in just before the sentinel, and lookups walk one chain comparing the stored hash. Iteration
 * uses a cursor held in the table itself: bucketIndex and nextNode record where the last call
 * stopped. A walk must therefore begin with firstNode or one of its duplicates, and two walks
 * through these methods disturb each other. Clearing unlinks the nodes but keeps the sentinels.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Node;
import net.runelite.rs.api.RSIterableNodeHashTable;
import net.runelite.rs.api.RSNode;

public final class NodeHashTable2 implements Iterable, RSIterableNodeHashTable {
   /**
    * One sentinel per bucket; an empty bucket's sentinel points to itself both ways.
    */
   LinkedNode[] buckets;
   /**
    * One past the bucket that nextNode belongs to; 0 means no walk has started.
    */
   int bucketIndex = 0;
   int bucketCount;
   LinkedNode nextNode;
   LinkedNode current;

   /**
    * A node still linked somewhere (previous non-null) is unlinked first, so a node can be moved
    * to another key or table. Duplicate keys are not replaced: both nodes stay in the chain and
    * lookups return the one inserted first. With 16 buckets, key 37 goes to bucket 37 & 15 = 5.
    */
   public void putNode(LinkedNode node, long key) {
      if(node.previous != null) {
         node.removeFromList();
      }

      LinkedNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = bucket.previous;
      node.next = bucket;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Unlinks nodes from each bucket one at a time until its sentinel points back to itself, then
    * drops the lookup and walk cursors.
    */
   public void emptyAll() {
      for(int index = 0; index < this.bucketCount; ++index) {
         LinkedNode bucket = this.buckets[index];

         while(true) {
            LinkedNode node = bucket.next;
            if(node == bucket) {
               break;
            }

            node.removeFromList();
         }
      }

      this.current = null;
      this.nextNode = null;
   }

   /**
    * Returns nextNode while it is not the sentinel of the current bucket. Otherwise it scans
    * forward to the next non-empty bucket, returns that bucket's first node and remembers the
    * node's successor. Returns null when the scan passes the last bucket.
    */
   public LinkedNode nextEntry() {
      if(this.bucketIndex > 0 && this.nextNode != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextNode;
         this.nextNode = this.nextNode.next;
         return node;
      } else {
         while(this.bucketIndex < this.bucketCount) {
            LinkedNode node = this.buckets[this.bucketIndex++].next;
            if(node != this.buckets[this.bucketIndex - 1]) {
               this.nextNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   @Override
   public Iterator iterator() {
      return new NodeTableIterator(this);
   }

   /**
    * Leaves current at the node after the match, or null when the key is absent, replacing any
    * earlier lookup state.
    */
   public LinkedNode findByKey(long key) {
      LinkedNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.current = bucket.next;

      while(this.current != bucket) {
         if(this.current.hash == key) {
            LinkedNode found = this.current;
            this.current = this.current.next;
            return found;
         }

         this.current = this.current.next;
      }

      this.current = null;
      return null;
   }

   public void removeAll() {
      for(int index = 0; index < this.bucketCount; ++index) {
         LinkedNode bucket = this.buckets[index];

         while(true) {
            LinkedNode node = bucket.next;
            if(node == bucket) {
               break;
            }

            node.removeFromList();
         }
      }

      this.current = null;
      this.nextNode = null;
   }

   public LinkedNode nextItem() {
      if(this.bucketIndex > 0 && this.nextNode != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextNode;
         this.nextNode = this.nextNode.next;
         return node;
      } else {
         while(this.bucketIndex < this.bucketCount) {
            LinkedNode node = this.buckets[this.bucketIndex++].next;
            if(node != this.buckets[this.bucketIndex - 1]) {
               this.nextNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Resetting bucketIndex to 0 makes advance skip its first branch and scan from bucket 0, so a
    * stale nextNode is ignored.
    */
   public LinkedNode restartNode() {
      this.bucketIndex = 0;
      return this.advance();
   }

   public LinkedNode firstNode() {
      this.bucketIndex = 0;
      return this.advance();
   }

   public LinkedNode getByKey(long key) {
      LinkedNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.current = bucket.next;

      while(this.current != bucket) {
         if(this.current.hash == key) {
            LinkedNode found = this.current;
            this.current = this.current.next;
            return found;
         }

         this.current = this.current.next;
      }

      this.current = null;
      return null;
   }

   public LinkedNode beginNode() {
      this.bucketIndex = 0;
      return this.advance();
   }

   public RSNode get(long key) {
      return this.findByKey(key);
   }

   public void clear() {
      for(int index = 0; index < this.bucketCount; ++index) {
         LinkedNode bucket = this.buckets[index];

         while(true) {
            LinkedNode node = bucket.next;
            if(node == bucket) {
               break;
            }

            node.removeFromList();
         }
      }

      this.current = null;
      this.nextNode = null;
   }

   /**
    * The key mask reaches every bucket only when size is a power of two: with size 10 the mask is
    * 9, key 6 lands in 6 & 9 = 0, and buckets such as 2 or 4 are never used.
    */
   public NodeHashTable2(int size) {
      this.bucketCount = size;
      this.buckets = new LinkedNode[size];

      for(int index = 0; index < size; ++index) {
         LinkedNode bucket = this.buckets[index] = new LinkedNode();
         bucket.next = bucket;
         bucket.previous = bucket;
      }

   }

   public void insertNode(LinkedNode node, long key) {
      if(node.previous != null) {
         node.removeFromList();
      }

      LinkedNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = bucket.previous;
      node.next = bucket;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public Iterator createIterator() {
      return new NodeTableIterator(this);
   }

   public LinkedNode advance() {
      if(this.bucketIndex > 0 && this.nextNode != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextNode;
         this.nextNode = this.nextNode.next;
         return node;
      } else {
         while(this.bucketIndex < this.bucketCount) {
            LinkedNode node = this.buckets[this.bucketIndex++].next;
            if(node != this.buckets[this.bucketIndex - 1]) {
               this.nextNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Casts to LinkedNode, so any other Node implementation throws ClassCastException.
    */
   @Override
   public void put(Node node, long key) {
      this.putNode((LinkedNode)node, key);
   }

   public Iterator newIterator() {
      return new NodeTableIterator(this);
   }
}
