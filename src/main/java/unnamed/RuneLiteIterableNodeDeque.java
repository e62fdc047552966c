/*
 * An Iterator over one ring of LinkedNodes. It starts after the given sentinel and stops when it
 * comes round to it again. sentinel and next are not final, so a subclass can move the walk on to
 * another ring. next is advanced before each node is returned, so removing that node keeps the
 * iteration going.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a ring of LinkedNodes from the node after its sentinel (a NodeDeque's, or a hash-table
 * bucket's); remove unlinks the node last returned.
 */
public class RuneLiteIterableNodeDeque implements Iterator {

	LinkedNode sentinel;
	LinkedNode next;
	LinkedNode last;

	RuneLiteIterableNodeDeque(NodeDeque deque) {
		this(deque.sentinel);
	}

	RuneLiteIterableNodeDeque(LinkedNode sentinel) {
		this.sentinel = sentinel;
		this.next = sentinel.next;
	}

	public boolean hasNext() {
		// A null link ends the walk, just as reaching the sentinel does.
		return this.next != null && this.next != this.sentinel;
	}

	public Object next() {
		if (!this.hasNext()) {
			throw new NoSuchElementException();
		}
		this.last = this.next;
		this.next = this.next.next;
		return this.last;
	}

	public void remove() {
		if (this.last == null) {
			throw new IllegalStateException();
		}
		// Clearing last allows only one remove per call to next.
		this.last.removeFromList();
		this.last = null;
	}
}
