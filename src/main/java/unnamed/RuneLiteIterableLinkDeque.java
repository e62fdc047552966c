/*
 * An Iterator over a circular LinkDeque. It starts at the sentinel's successor and stops when it
 * comes back to the sentinel. It caches the following node before returning each one, so removing
 * the returned node does not end the walk.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a LinkDeque from the first node after the sentinel; remove unlinks the node last returned.
 */
public class RuneLiteIterableLinkDeque implements Iterator {

	final LinkDeque deque;
	LinkedNode2 next;
	LinkedNode2 last;

	RuneLiteIterableLinkDeque(LinkDeque deque) {
		this.deque = deque;
		this.next = deque.sentinel.next;
	}

	public boolean hasNext() {
		// A null link ends the walk, just as reaching the sentinel does.
		return this.next != null && this.next != this.deque.sentinel;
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
		// Clearing last means a second remove without a call to next throws IllegalStateException.
		this.last.unlink();
		this.last = null;
	}
}
