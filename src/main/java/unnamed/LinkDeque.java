/*
 * Keeps LinkedNode2 nodes in a circular doubly linked list around a sentinel and walks it
 * backwards through a shared current cursor. addLastNode and addFirst put a node right after the
 * sentinel, and addLast(Object) puts one right before it. takeLast reads the node before the
 * sentinel without removing it and sets the cursor for takePrevious to continue toward the
 * sentinel. The RSLinkDeque methods connect to these.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSLink;
import net.runelite.rs.api.RSLinkDeque;

public class LinkDeque implements RSLinkDeque {

    LinkedNode2 sentinel = new LinkedNode2();
    LinkedNode2 current;

    public LinkDeque() {
        this.sentinel.previous = this.sentinel;
        this.sentinel.next = this.sentinel;
    }

    /**
     * A node that is already linked (next set) is unlinked first and then spliced in right after
     * the sentinel. Adding A and then B gives sentinel, B, A, so takeLast returns A and
     * takePrevious then returns B.
     */
    public void addLastNode(LinkedNode2 node) {
        if(node.next != null) {
            node.unlinkFromList();
        }
        node.next = this.sentinel.next;
        node.previous = this.sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    /**
     * Does not remove anything: returns the node before the sentinel and puts the cursor on its
     * predecessor, or returns null and clears the cursor when the list is empty.
     */
    public LinkedNode2 takeLast() {
        LinkedNode2 node = this.sentinel.previous;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public void addLastNodeB(LinkedNode2 node) {
        if(node.next != null) {
            node.unlinkFromList();
        }
        node.next = this.sentinel.next;
        node.previous = this.sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    public void addLastNodeC(LinkedNode2 node) {
        if(node.next != null) {
            node.unlinkFromList();
        }
        node.next = this.sentinel.next;
        node.previous = this.sentinel;
        node.next.previous = node;
        node.previous.next = node;
    }

    /**
     * Same as takeLast: it returns the node before the sentinel, not the one after it.
     */
    public LinkedNode2 takeFirst() {
        LinkedNode2 node = this.sentinel.previous;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public LinkedNode2 takeLastAlt() {
        LinkedNode2 node = this.sentinel.previous;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    /**
     * Moves backward one node per call and returns null when the cursor reaches the sentinel.
     * Calling again after that, or before takeLast has set the cursor, throws
     * NullPointerException.
     */
    public LinkedNode2 takePrevious() {
        LinkedNode2 node = this.current;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public LinkedNode2 takeCurrentB() {
        LinkedNode2 node = this.current;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public LinkedNode2 takeCurrentC() {
        LinkedNode2 node = this.current;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public LinkedNode2 takeCurrentD() {
        LinkedNode2 node = this.current;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    public LinkedNode2 takeCurrentE() {
        LinkedNode2 node = this.current;
        if(node == this.sentinel) {
            this.current = null;
            return null;
        } else {
            this.current = node.previous;
            return node;
        }
    }

    /**
     * Removes the node before the sentinel until only the sentinel remains, then clears the
     * cursor; the loop ends only if RSLink.remove unlinks the node.
     */
    public void clear() {
        while(true) {
            RSLink previous = this.getSentinel().getPrevious();
            if(previous == this.getSentinel()) {
                this.setCurrent(null);
                return;
            }

            previous.remove();
        }
    }

    @Override
    public void setCurrent(RSLink link) {
        this.current = (LinkedNode2) link;
    }

    @Override
    public RSLink previous() {
        return this.takePrevious();
    }

    /**
     * Inserts before the sentinel, at the opposite end from addLastNode, using only the RSLink
     * getters and setters. The next link is set before the previous one because both neighbour
     * updates depend on them. A non-RSLink argument throws ClassCastException.
     */
    @Override
    public void addLast(Object o) {
        RSLink rsLink = (RSLink) o;
        if (rsLink.getNext() != null) {
            rsLink.remove();
        }
        rsLink.setNext(getSentinel());
        rsLink.setPrevious(getSentinel().getPrevious());
        rsLink.getNext().setPrevious(rsLink);
        rsLink.getPrevious().setNext(rsLink);
    }

    /**
     * Each call returns a new RuneLiteIterableLinkDeque over this list.
     */
    public Iterator iterator() {
        return new RuneLiteIterableLinkDeque(this);
    }

    public RSLink last() {
        return this.takeLast();
    }

    @Override
    public RSLink getSentinel() {
        return sentinel;
    }

    @Override
    public RSLink getCurrent() {
        return current;
    }

    /**
     * Delegates to addLastNode, which inserts right after the sentinel; a non-LinkedNode2 throws
     * ClassCastException.
     */
    @Override
    public void addFirst(RSLink link) {
        this.addLastNode((LinkedNode2) link);
    }
    
}
