/*
 * Walks a NodeDeque2 from the node after its sentinel along next links and stops when it gets back
 * to the sentinel. It remembers the node it last returned so that a remove call can unlink it. The
 * hasMore, advance and remove variants behave the same as hasNext, next and remove, and the three
 * resetWith variants behave the same as each other.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeDequeDescendingIterator;

public class DescendingNodeIterator implements Iterator, RSIterableNodeDequeDescendingIterator {
	
	NodeDeque2 deque;
	LinkedNode next;
	/**
	 * Cleared after each removal and at the end of the walk, so remove only works right after a
	 * node has been returned.
	 */
	LinkedNode lastReturned = null;

	DescendingNodeIterator(NodeDeque2 deque) {
		this.resetWith(deque);
	}

	public boolean hasMore() {
		// False once the cursor is back at the sentinel or has been set to null; reads
		// deque.sentinel, so a deque must have been set.
		return this.next == this.deque.sentinel ? false : this.next != null;
	}

	void resetWith(NodeDeque2 deque) {
		this.deque = deque;
		this.resetCursor();
	}

	/**
	 * Puts the cursor on the first real node, which is the sentinel itself for an empty deque; a
	 * null deque leaves the cursor null.
	 */
	void resetCursor() {
		this.next = this.deque != null ? this.deque.sentinel.next : null;
		this.lastReturned = null;
	}

	public boolean hasMoreB() {
		return this.next == this.deque.sentinel ? false : this.next != null;
	}

	/**
	 * Unlinks the last returned node and then clears the reference, so a second call in a row, or
	 * a call before any advance, throws IllegalStateException.
	 */
	public void removeLastB() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else {
			this.lastReturned.removeFromList();
			this.lastReturned = null;
		}
	}

	void resetWithB(NodeDeque2 deque) {
		this.deque = deque;
		this.resetCursor();
	}

	void resetWithC(NodeDeque2 deque) {
		this.deque = deque;
		this.resetCursor();
	}

	/**
	 * Moves the cursor to the node's successor before handing the node out, so removing it
	 * afterwards does not break the walk. At the sentinel it returns null, nulls the cursor and
	 * clears lastReturned; a further call then throws NullPointerException on the null cursor.
	 */
	public Object advance() {
		LinkedNode node = this.next;
		if (node == this.deque.sentinel) {
			node = null;
			this.next = null;
		} else {
			this.next = node.next;
		}

		this.lastReturned = node;
		return node;
	}

	public void removeLastAlt() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else {
			this.lastReturned.removeFromList();
			this.lastReturned = null;
		}
	}

	public boolean hasMoreC() {
		return this.next == this.deque.sentinel ? false : this.next != null;
	}

	public Object advanceB() {
		LinkedNode node = this.next;
		if (node == this.deque.sentinel) {
			node = null;
			this.next = null;
		} else {
			this.next = node.next;
		}

		this.lastReturned = node;
		return node;
	}

	@Override
	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else {
			this.lastReturned.removeFromList();
			this.lastReturned = null;
		}
	}

	@Override
	public boolean hasNext() {
		return this.next == this.deque.sentinel ? false : this.next != null;
	}

	@Override
	public Object next() {
		LinkedNode node = this.next;
		if (node == this.deque.sentinel) {
			node = null;
			this.next = null;
		} else {
			this.next = node.next;
		}

		this.lastReturned = node;
		return node;
	}
	
}
