package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks every node of a NodeHashTable, bucket by bucket; remove unlinks the node last returned.
 */
public class RuneLiteIterableNodeHashTable implements Iterator {

	final NodeHashTable table;
	int bucket;
	LinkedNode next;
	LinkedNode last;

	RuneLiteIterableNodeHashTable(NodeHashTable table) {
		this.table = table;
		this.bucket = 0;
		this.next = null;
		this.advanceBucket();
	}

	/** Moves next to the first node of the next non-empty bucket, or to null at the end. */
	void advanceBucket() {
		while (this.bucket < this.table.size) {
			LinkedNode head = this.table.buckets[this.bucket++];
			if (head.next != head) {
				this.next = head.next;
				return;
			}
		}
		this.next = null;
	}

	public boolean hasNext() {
		return this.next != null;
	}

	public Object next() {
		if (this.next == null) {
			throw new NoSuchElementException();
		}
		this.last = this.next;
		LinkedNode head = this.table.buckets[this.bucket - 1];
		if (this.next.next != head) {
			this.next = this.next.next;
		} else {
			this.advanceBucket();
		}
		return this.last;
	}

	public void remove() {
		if (this.last == null) {
			throw new IllegalStateException();
		}
		this.last.removeFromList();
		this.last = null;
	}
}
