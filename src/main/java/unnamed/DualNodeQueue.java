/*
 * Keeps Definition nodes in a circular doubly linked list around a sentinel. Appends put nodes at
 * the tail, removals take from the head, and a shared current cursor supports walking the list.
 * getNodeFrom or peekNext must set the cursor before an advanceNode call, because the cursor
 * starts null. Many methods are exact copies of addLast, removeFirst, getNodeFrom, advanceNode,
 * insertAfter or clear.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSIterableDualNodeQueue;

public class DualNodeQueue implements Iterable, RSIterableDualNodeQueue {
	
	/**
	 * Never returned to callers; the queue is empty exactly when sentinel.next is the sentinel.
	 */
	public Definition sentinel = new Definition();
	Definition current;

	/**
	 * Linking the sentinel to itself lets inserts and removals run without null checks at the
	 * ends.
	 */
	public DualNodeQueue() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	/**
	 * A node whose previous link is set is first unlinked with removeDual and then spliced between
	 * the old tail (sentinel.previous) and the sentinel. In an empty queue both of its links point
	 * at the sentinel.
	 */
	public void addLast(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		// The node's own links are set first, so these two lines reach its new neighbours through
		// them.
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Returns the head after unlinking it, or null when the queue is empty.
	 */
	public Definition removeFirst() {
		Definition node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		} else {
			node.removeDual();
			return node;
		}
	}

	/**
	 * Returns the cursor node and steps the cursor to its successor; at the sentinel it returns
	 * null and nulls the cursor. A further call then throws NullPointerException, as does a first
	 * call made before the cursor was set.
	 */
	public Definition advanceNode() {
		Definition node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Returns the head without removing it and puts the cursor on the second node, so advanceNode
	 * continues from there.
	 */
	public Definition peekNext() {
		return this.getNodeFrom((Definition) null);
	}

	/**
	 * Each pass unlinks the head; the loop ends only because removeDual takes the node out of the
	 * sentinel's chain.
	 */
	public void clear() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.removeDual();
		}

	}

	/**
	 * A null start means the head. The start node is returned, and the cursor moves to its
	 * successor, so start must belong to this list.
	 */
	Definition getNodeFrom(Definition start) {
		Definition node;
		if (start == null) {
			node = this.sentinel.next;
		} else {
			node = start;
		}

		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Static because it uses only the links of previous, so it works on whichever list previous is
	 * in; insertAfter(n, sentinel) makes n the new head.
	 */
	public static void insertAfter(Definition node, Definition previous) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = previous;
		node.next = previous.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public static void insertAfterCopy(Definition node, Definition previous) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = previous;
		node.next = previous.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public Definition removeFirstAlt() {
		Definition node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		} else {
			node.removeDual();
			return node;
		}
	}

	public void clearList() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.removeDual();
		}

	}

	public Definition advanceNodeQ() {
		Definition node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public static void insertAfterO(Definition node, Definition previous) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = previous;
		node.next = previous.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void clearQueue() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.removeDual();
		}

	}

	Definition getNodeFromX(Definition start) {
		Definition node;
		if (start == null) {
			node = this.sentinel.next;
		} else {
			node = start;
		}

		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public void appendNodeK(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void appendNodeB(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void appendNodeT(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void appendNodeC(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void appendNode(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public static void insertAfterP(Definition node, Definition previous) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = previous;
		node.next = previous.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void appendNodeR(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	Definition getNodeFromA(Definition start) {
		Definition node;
		if (start == null) {
			node = this.sentinel.next;
		} else {
			node = start;
		}

		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Each call returns a new DualNodeIterator over this queue; forwardIterator and createIterator
	 * do the same.
	 */
	@Override
	public Iterator iterator() {
		return new DualNodeIterator(this);
	}

	public Iterator forwardIterator() {
		return new DualNodeIterator(this);
	}

	public Iterator createIterator() {
		return new DualNodeIterator(this);
	}

	public Definition advanceNodeE() {
		Definition node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public Definition advanceNodeG() {
		Definition node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	public Definition advanceNodeD() {
		Definition node = this.current;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		} else {
			this.current = node.next;
			return node;
		}
	}

	/**
	 * Casts to Definition, so any other RSDualNode throws ClassCastException.
	 */
	@Override
	public void add(RSDualNode node) {
		this.addLast((Definition) node);
		
	}
	
}
