/*
 * A node of a doubly linked list, exposed through the RSNode accessors. A node counts as linked
 * exactly when previous is non-null. unlink detaches the node from both neighbours after running
 * the onUnlink hook.
 */
package unnamed;

import net.runelite.rs.api.RSNode;

public class LinkedNode implements RSNode {
   public LinkedNode previous;
   public LinkedNode next;
   public long hash;

   public boolean hasPrevious() {
      if (this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * The hook runs before the membership check, so it fires even on a node that is not linked.
    * Whenever previous is set, next is dereferenced too, so a linked node must have both
    * neighbours set.
    */
   public void removeFromList() {
      this.unlinkHook();
      if (this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   public boolean isInList() {
      if (this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public void onUnlink() {
   }

   public void unlinkHook() {
      this.onUnlink();
   }

   public long getHash() {
      return this.hash;
   }

   @Override
   public RSNode getNext() {
      return this.next;
   }

   @Override
   public void setNext(RSNode node) {
      this.next = (LinkedNode)node;
   }

   @Override
   public RSNode getPrevious() {
      return this.previous;
   }

   @Override
   public void setPrevious(RSNode node) {
      this.previous = (LinkedNode)node;
   }

   @Override
   public void unlink() {
      this.removeFromList();
   }
}
