/*
 * Keeps nodes in a circular doubly linked list around a sentinel, so an empty deque is the
 * sentinel pointing to itself and the ends need no null checks. Insert methods splice a node just
 * before the sentinel (the tail) or just after it (the head), unlinking it first if it is linked.
 * Peek methods return an end node and set the current cursor to its neighbour; the step methods
 * then walk that cursor and return null on reaching the sentinel. The RSNodeDeque methods at the
 * end map onto these helpers.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSNode;
import net.runelite.rs.api.RSNodeDeque;

public class NodeDeque implements RSNodeDeque {
    /**
     * Carries no data: sentinel.next is the head and sentinel.previous is the tail.
     */
    public LinkedNode sentinel = new LinkedNode();
    /**
     * Node the next step call will return; null before any peek and after clearing.
     */
    LinkedNode current;

    /**
     * Removes and returns the head, or null when empty; the cursor is not touched.
     */
    public LinkedNode pollFirst() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) return null;
        next.removeFromList();
        return next;
    }

    /**
     * Unlinks the head repeatedly until the sentinel links to itself, so every node goes through
     * removeFromList, then drops the cursor.
     */
    public void removeAll() {
        while (true) {
            LinkedNode next = this.sentinel.next;
            if (next == this.sentinel) {
                break;
            }
            next.removeFromList();
        }
        this.current = null;
    }

    /**
     * Inserts at the tail, between the old tail and the sentinel. Example: on an empty deque,
     * pushFirst(A) then pushFirst(B) gives the order A, B.
     */
    public void pushFirst(LinkedNode node) {
        // A node whose previous is set counts as linked and is unlinked first, so re-adding a node
        // already in this deque moves it instead of corrupting the links.
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel.previous;
        node.next = this.sentinel;
        // The node's own links are set first; only then are the neighbours pointed at it.
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * Inserts at the head, just after the sentinel. Continuing the example, pushLast(C) gives the
     * order C, A, B.
     */
    public void pushLast(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel;
        node.next = this.sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * Returns the tail without removing it and sets the cursor to the node before it, so
     * currentPrevious walks backward from there.
     */
    public LinkedNode pollLast() {
        LinkedNode previous = this.sentinel.previous;
        if (previous == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = previous.previous;
        return previous;
    }

    /**
     * Same as pollFirst: removes and returns the head.
     */
    public LinkedNode takeHead() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) return null;
        next.removeFromList();
        return next;
    }

    /**
     * Returns the head without removing it and sets the cursor to the second node, so currentNext
     * continues from there.
     */
    public LinkedNode head() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = next.next;
        return next;
    }

    /**
     * Same as head.
     */
    public LinkedNode peekHeadAdvance() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = next.next;
        return next;
    }

    public NodeDeque() {
        // An empty deque is the sentinel linked to itself.
        this.sentinel.next = this.sentinel;
        this.sentinel.previous = this.sentinel;
    }

    /**
     * Same as pollLast.
     */
    public LinkedNode tail() {
        LinkedNode previous = this.sentinel.previous;
        if (previous == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = previous.previous;
        return previous;
    }

    /**
     * Returns the cursor node and moves the cursor backward, returning null at the sentinel.
     * Example: on A, B, C, tail() returns C, then calls return B, A, then null. A null cursor
     * throws NullPointerException, so a peek must come first.
     */
    public LinkedNode currentPrevious() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.previous;
        return node;
    }

    /**
     * Same clearing loop as removeAll.
     */
    public void clearNodes() {
        while (true) {
            LinkedNode next = this.sentinel.next;
            if (next == this.sentinel) {
                break;
            }
            next.removeFromList();
        }
        this.current = null;
    }

    /**
     * drainNodes, flushNodes and resetNodes each just call clearNodes.
     */
    public void drainNodes() {
        clearNodes();
    }

    public void flushNodes() {
        clearNodes();
    }

    public void resetNodes() {
        clearNodes();
    }

    /**
     * Forward counterpart of currentPrevious: returns the cursor node, moves the cursor to its
     * next, returns null at the sentinel, and also needs a prior peek.
     */
    public LinkedNode currentNext() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.next;
        return node;
    }

    /**
     * insertAtHead, linkHead and append all insert at the tail, exactly as pushFirst does.
     */
    public void insertAtHead(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel.previous;
        node.next = this.sentinel;
        node.previous.next = node;
        node.next.previous = node;
    }

    public void linkHead(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel.previous;
        node.next = this.sentinel;
        node.previous.next = node;
        node.next.previous = node;
    }

    public void append(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel.previous;
        node.next = this.sentinel;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * appendNode, linkTail and enqueueNode all insert at the head, exactly as pushLast does.
     */
    public void appendNode(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel;
        node.next = this.sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    public void linkTail(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel;
        node.next = this.sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * Needs no deque: inserts node directly before anchor, which must already be linked because
     * anchor.previous is dereferenced.
     */
    public static void linkBefore(LinkedNode node, LinkedNode anchor) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = anchor.previous;
        node.next = anchor;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * Same as head: it peeks and does not remove.
     */
    public LinkedNode takeHeadCursor() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = next.next;
        return next;
    }

    /**
     * Same as currentPrevious.
     */
    public LinkedNode takeCurrentPrevious() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.previous;
        return node;
    }

    /**
     * Removes and returns the tail, or null when empty; the cursor is not touched.
     */
    public LinkedNode removeTail() {
        LinkedNode previous = this.sentinel.previous;
        if (previous == this.sentinel) return null;
        previous.removeFromList();
        return previous;
    }

    public void enqueueNode(LinkedNode node) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = this.sentinel;
        node.next = this.sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * stepHead and stepHeadAlt behave as head.
     */
    public LinkedNode stepHead() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = next.next;
        return next;
    }

    public LinkedNode stepHeadAlt() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = next.next;
        return next;
    }

    /**
     * stepCurrentNext, nextNode, stepCurrentAlt and stepCurrentAlt2 behave as currentNext.
     */
    public LinkedNode stepCurrentNext() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.next;
        return node;
    }

    /**
     * Same splice as linkBefore: node ends up directly before anchor.
     */
    public static void linkAfter(LinkedNode node, LinkedNode anchor) {
        if (node.previous != null) {
            node.removeFromList();
        }
        node.previous = anchor.previous;
        node.next = anchor;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * stepTailPrev and stepTailNext behave as tail.
     */
    public LinkedNode stepTailPrev() {
        LinkedNode previous = this.sentinel.previous;
        if (previous == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = previous.previous;
        return previous;
    }

    public LinkedNode stepTailNext() {
        LinkedNode previous = this.sentinel.previous;
        if (previous == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = previous.previous;
        return previous;
    }

    public LinkedNode nextNode() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.next;
        return node;
    }

    /**
     * Same as removeTail.
     */
    public LinkedNode removeTailNode() {
        LinkedNode previous = this.sentinel.previous;
        if (previous == this.sentinel) return null;
        previous.removeFromList();
        return previous;
    }

    public LinkedNode stepCurrentAlt() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.next;
        return node;
    }

    public LinkedNode stepCurrentAlt2() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.next;
        return node;
    }

    /**
     * Same as pollFirst.
     */
    public LinkedNode removeHead() {
        LinkedNode next = this.sentinel.next;
        if (next == this.sentinel) return null;
        next.removeFromList();
        return next;
    }

    /**
     * previousNode and stepCurrentPrev behave as currentPrevious.
     */
    public LinkedNode previousNode() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.previous;
        return node;
    }

    public LinkedNode stepCurrentPrev() {
        LinkedNode node = this.current;
        if (node == this.sentinel) {
            this.current = null;
            return null;
        }
        this.current = node.previous;
        return node;
    }

    /**
     * Each call builds a new RuneLiteIterableNodeDeque over this deque.
     */
    public Iterator iterator() {
        return new RuneLiteIterableNodeDeque(this);
    }

    /**
     * Appends at the tail through the RSNode accessors; it tests getNext rather than previous to
     * decide whether to unlink first, and a non-RSNode argument throws ClassCastException.
     */
    public void addLast(Object o) {
        RSNode c = (RSNode) o;
        if (c.getNext() != null) c.unlink();
        c.setNext(getSentinel());
        c.setPrevious(getSentinel().getPrevious());
        c.getNext().setPrevious(c);
        c.getPrevious().setNext(c);
    }

    @Override
    public RSNode getSentinel() {
        return sentinel;
    }

    public RSNode getCurrent() {
        return current;
    }

    /**
     * Empties the deque and drops the cursor through removeAll.
     */
    public void clear() {
        removeAll();
    }

    /**
     * Inserts at the tail through pushFirst; an RSNode that is not a LinkedNode fails the cast.
     */
    @Override
    public void addFirst(RSNode node) {
        pushFirst((LinkedNode) node);
    }

    /**
     * Inserts at the head through pushLast.
     */
    public void addLast(RSNode node) {
        pushLast((LinkedNode) node);
    }

    /**
     * Removes and returns the head through takeHead.
     */
    @Override
    public RSNode removeLast() {
        return takeHead();
    }

    /**
     * Returns the head without removing it, and sets the cursor, through peekHeadAdvance.
     */
    @Override
    public RSNode last() {
        return peekHeadAdvance();
    }

    /**
     * Steps the cursor forward through currentNext.
     */
    @Override
    public RSNode previous() {
        return currentNext();
    }

}
