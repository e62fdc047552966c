/*
 * Iterates the ring of every bucket of a NodeHashTable in bucket order, starting with bucket 0;
 * bucket always holds the index of the next ring.
 */
package unnamed;

/**
 * Walks every node of a NodeHashTable, bucket by bucket: the ring walk of
 * RuneLiteIterableNodeDeque, moved on to the next bucket's ring whenever one runs out.
 */
public class RuneLiteIterableNodeHashTable extends RuneLiteIterableNodeDeque {

	final NodeHashTable table;
	int bucket;

	RuneLiteIterableNodeHashTable(NodeHashTable table) {
		super(table.buckets[0]);
		this.table = table;
		this.bucket = 1;
	}

	public boolean hasNext() {
		while (!super.hasNext()) {
			// The loop skips empty buckets and stops at table.size. The parent's next calls
			// hasNext virtually, so next also crosses into later buckets.
			if (this.bucket >= this.table.size) {
				return false;
			}
			this.sentinel = this.table.buckets[this.bucket++];
			this.next = this.sentinel.next;
		}
		return true;
	}
}
