/*
 * A doubly linked node that exposes its links through the RSLink interface; unlink and
 * unlinkFromList detach it by joining its two neighbours to each other, and remove does the same.
 */
package unnamed;

import net.runelite.rs.api.RSLink;

public class LinkedNode2 implements RSLink {
    public LinkedNode2 next;
    public LinkedNode2 previous;

    public void unlink() {
        // A null next marks a detached node, so a repeat call returns at once; a node whose next
        // is set must also have previous set, or the next lines throw.
        if(this.next == null) {
            return;
        }

        this.next.previous = this.previous;
        this.previous.next = this.next;
        // Clearing both links is what lets the null check above treat the node as detached
        // afterwards.
        this.previous = null;
        this.next = null;
    }

    public void unlinkFromList() {
        if(this.next == null) {
            return;
        }

        this.next.previous = this.previous;
        this.previous.next = this.next;
        this.previous = null;
        this.next = null;
    }

    @Override
    public RSLink getPrevious() {
        return this.previous;
    }

    @Override
    public void setPrevious(RSLink link) {
        // The cast means any RSLink that is not a LinkedNode2 throws ClassCastException; setNext
        // behaves the same way.
        this.previous = (LinkedNode2) link;
    }

    @Override
    public void remove() {
        this.unlinkFromList();
    }

    public RSLink next() {
        return this.next;
    }

    @Override
    public RSLink getNext() {
        return this.next;
    }

    @Override
    public void setNext(RSLink link) {
        this.next = (LinkedNode2) link;
    }
}
