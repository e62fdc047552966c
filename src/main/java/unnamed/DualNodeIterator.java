/*
 * Reads the queue's sentinel at construction and again at each step, stopping when it comes back
 * to the sentinel or meets a null link. next is advanced before a node is returned, so remove can
 * unlink that node without losing the place. Removing nodes other than the last returned is not
 * tracked here.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a DualNodeQueue from the head along the second (dual) links. remove unlinks the node
 * most recently returned.
 */
public class DualNodeIterator implements Iterator {
	DualNodeQueue queue;
	Definition next;
	Definition lastReturned = null;

	DualNodeIterator(DualNodeQueue queue) {
		this.queue = queue;
		this.next = this.queue.sentinel.next;
		this.lastReturned = null;
	}

	@Override
	public boolean hasNext() {
		return this.next != this.queue.sentinel && this.next != null;
	}

	@Override
	public Object next() {
		Definition node = this.next;
		if (node == this.queue.sentinel || node == null) {
			// Clearing next makes every later hasNext return false as well.
			this.next = null;
			throw new NoSuchElementException();
		}

		this.next = node.next;
		this.lastReturned = node;
		return node;
	}

	@Override
	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}

		this.lastReturned.removeDual();
		// Cleared so that a second remove without a new next throws IllegalStateException.
		this.lastReturned = null;
	}
}
