/*
 * Walks every node in a NodeHashTable2's sentinel-headed buckets, bucket by bucket, and can unlink
 * the last node it returned. cursor is the next node to hand out, and index is one past the bucket
 * that node lies in. reset, which the constructor calls, puts cursor on bucket 0's first node with
 * index 1, so the table needs at least one bucket. hasNext and its copies skip empty buckets ahead
 * of time, next and its copies return a node and record it in lastNode, and remove and its copies
 * unlink that node once.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeHashTableIterator;

public class NodeTableIterator implements Iterator, RSIterableNodeHashTableIterator {
	NodeHashTable2 table;
	LinkedNode cursor;
	int index;
	/**
	 * Null until a node is returned, and null again after each remove, which is what makes a
	 * second remove throw IllegalStateException.
	 */
	LinkedNode lastNode = null;

	public void unlinkCurrent() {
		if(this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			this.lastNode.removeFromList();
			this.lastNode = null;
		}
	}

	@Override
	public Object next() {
		LinkedNode node;
		// A cursor equal to the current bucket's sentinel means that bucket is used up. Otherwise
		// the cursor node is returned and cursor steps past it first, so removing that node
		// afterwards leaves the walk intact.
		if(this.cursor != this.table.buckets[this.index - 1]) {
			node = this.cursor;
			this.cursor = node.next;
			this.lastNode = node;
			return node;
		} else {
			do {
				if(this.index >= this.table.bucketCount) {
					return null;
				}

				node = this.table.buckets[this.index++].next;
			} while(node == this.table.buckets[this.index - 1]);

			this.cursor = node.next;
			this.lastNode = node;
			return node;
		}
	}

	@Override
	public boolean hasNext()
	{
		if(this.cursor != this.table.buckets[this.index - 1]) {
			return true;
		} else {
			while(this.index < this.table.bucketCount) {
				// index++ runs before the right-hand side, so both sides name the same bucket; its
				// first node differs from its sentinel only when the bucket is not empty.
				if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
					this.cursor = this.table.buckets[this.index - 1].next;
					return true;
				}

				// An empty bucket leaves cursor on its own sentinel, so when the scan ends, index
				// equals bucketCount and next returns null.
				this.cursor = this.table.buckets[this.index - 1];
			}

			return false;
		}
	}

	NodeTableIterator(NodeHashTable2 table)
	{
		this.table = table;
		this.reset();
	}

	public boolean checkNext()
	{
		if(this.cursor != this.table.buckets[this.index - 1]) {
			return true;
		} else {
			while(this.index < this.table.bucketCount) {
				if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
					this.cursor = this.table.buckets[this.index - 1].next;
					return true;
				}

				this.cursor = this.table.buckets[this.index - 1];
			}

			return false;
		}
	}

	public Object advance() {
		LinkedNode node;
		if(this.cursor != this.table.buckets[this.index - 1]) {
			node = this.cursor;
			this.cursor = node.next;
			this.lastNode = node;
			return node;
		} else {
			do {
				if(this.index >= this.table.bucketCount) {
					return null;
				}

				node = this.table.buckets[this.index++].next;
			} while(node == this.table.buckets[this.index - 1]);

			this.cursor = node.next;
			this.lastNode = node;
			return node;
		}
	}

	public boolean peekNext()
	{
		if(this.cursor != this.table.buckets[this.index - 1]) {
			return true;
		} else {
			while(this.index < this.table.bucketCount) {
				if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
					this.cursor = this.table.buckets[this.index - 1].next;
					return true;
				}

				this.cursor = this.table.buckets[this.index - 1];
			}

			return false;
		}
	}

	@Override
	public void remove() {
		if(this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			this.lastNode.removeFromList();
			this.lastNode = null;
		}
	}

	public void unlinkNode()
	{
		if(this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			this.lastNode.removeFromList();
			this.lastNode = null;
		}
	}

	public boolean probeNext()
	{
		if(this.cursor != this.table.buckets[this.index - 1]) {
			return true;
		} else {
			while(this.index < this.table.bucketCount) {
				if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1]) {
					this.cursor = this.table.buckets[this.index - 1].next;
					return true;
				}

				this.cursor = this.table.buckets[this.index - 1];
			}

			return false;
		}
	}

	public Object step() {
		LinkedNode node;
		if(this.cursor != this.table.buckets[this.index - 1]) {
			node = this.cursor;
			this.cursor = node.next;
			this.lastNode = node;
			return node;
		} else {
			do {
				if(this.index >= this.table.bucketCount) {
					return null;
				}

				node = this.table.buckets[this.index++].next;
			} while(node == this.table.buckets[this.index - 1]);

			this.cursor = node.next;
			this.lastNode = node;
			return node;
		}
	}

	/**
	 * Also clears lastNode, so remove throws until next is called again.
	 */
	void reset() {
		this.cursor = this.table.buckets[0].next;
		this.index = 1;
		this.lastNode = null;
	}

	void rewind() {
		this.cursor = this.table.buckets[0].next;
		this.index = 1;
		this.lastNode = null;
	}

	void restart() {
		this.cursor = this.table.buckets[0].next;
		this.index = 1;
		this.lastNode = null;
	}

	void resetCursor() {
		this.cursor = this.table.buckets[0].next;
		this.index = 1;
		this.lastNode = null;
	}
}
