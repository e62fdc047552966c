/*
 * Checks the rules that the client's containers rely on: deque order and relinking, full-key
 * matching in the hash table, least-recently-used eviction, backward takes from LinkDeque, and
 * reuse of a released buffer array.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The rules that the lists, tables and caches of the client rest on. */
class DataStructuresTest {

	@Test
	void dequeKeepsInsertionOrderAndMovesARelinkedNode() {
		NodeDeque first = new NodeDeque();
		NodeDeque second = new NodeDeque();
		LinkedNode a = new LinkedNode();
		LinkedNode b = new LinkedNode();
		// Nodes pushed with pushFirst are read back in the order they were pushed: a, then b.
		first.pushFirst(a);
		first.pushFirst(b);
		assertSame(a, first.peekHeadAdvance());
		assertSame(b, first.currentNext());
		assertNull(first.currentNext());

		// Pushing a onto the second deque unlinks it from the first, which is left with only b.
		second.pushFirst(a);
		assertSame(b, first.peekHeadAdvance());
		assertNull(first.currentNext());
		assertSame(a, second.pollFirst());
		assertNull(second.pollFirst());
	}

	@Test
	void hashTableMatchesTheFullKeyWithinABucket() {
		// Keys 1, 5 and 9 are congruent modulo the table size of 4; 9 is not found because the
		// full key is compared.
		NodeHashTable table = new NodeHashTable(4);
		LinkedNode one = new LinkedNode();
		LinkedNode five = new LinkedNode();
		table.linkNode(one, 1L);
		table.linkNode(five, 5L);
		assertSame(five, table.findNode(5L));
		assertSame(one, table.findNode(1L));
		assertNull(table.findNode(9L));
		// Unlinking the node also removes it from the table.
		five.removeFromList();
		assertNull(table.findNode(5L));
	}

	@Test
	void pageCacheDropsTheLeastRecentlyUsedEntry() {
		PageCache cache = new PageCache(2);
		cache.put("a", 1L);
		cache.put("b", 2L);
		// Reading "a" makes it the most recently used, so adding "c" evicts "b" instead.
		assertEquals("a", cache.get(1L));
		cache.put("c", 3L);
		assertNull(cache.get(2L));
		assertEquals("a", cache.get(1L));
		assertEquals("c", cache.get(3L));
	}

	@Test
	void linkDequeTakesFromTheTailWalkingBackward() {
		LinkDeque deque = new LinkDeque();
		LinkedNode2 x = new LinkedNode2();
		LinkedNode2 y = new LinkedNode2();
		deque.addLastNode(x);
		deque.addLastNode(y);
		// The node added first comes out of takeLast, then takePrevious gives the next one and
		// then null.
		assertSame(x, deque.takeLast());
		assertSame(y, deque.takePrevious());
		assertNull(deque.takePrevious());
	}

	@Test
	void aReleasedArrayServesTheNextBufferOfItsLength() {
		Buffer first = new Buffer(5000);
		byte[] array = first.data;
		// Releasing hands the array back for reuse by the next buffer of the same length.
		first.releaseArray();
		assertSame(array, new Buffer(5000).data);
		// Only one array was released, so a second new buffer gets a different array.
		assertNotSame(array, new Buffer(5000).data);
	}
}
