/*
 * Keeps nodes in a fixed array of buckets, each a circular doubly linked list headed by a sentinel
 * node, and picks a bucket by masking the hash with size - 1. linkNode, attachNode, put and
 * insertNode all append a node at the tail of its bucket, while findNode, takeNode and get search
 * a single bucket. Calling first or begin and then nextNode walks every bucket through the shared
 * bucketIndex and cursorNext fields; getNodes and the RuneLite iterator read the same buckets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Node;
import net.runelite.rs.api.RSNode;
import net.runelite.rs.api.RSNodeHashTable;

public final class NodeHashTable implements RSNodeHashTable
{
	/**
	 * Bucket count; with a power of two, hash & (size - 1) equals hash mod size, so for example
	 * size 8 and hash 13 give bucket 5.
	 */
	int size;
	LinkedNode[] buckets;
	LinkedNode cursor;
	int bucketIndex = 0;
	LinkedNode cursorNext;

	public void linkNode(LinkedNode node, long hash)
	{
		// Unlinking first keeps a node from sitting in two lists at once. Equal hashes are
		// allowed, so a second node with the same hash is added behind the first.
		if(node.previous != null) {
			node.removeFromList();
		}

		LinkedNode bucket = this.buckets[(int) (hash & (long) (this.size - 1))];
		node.previous = bucket.previous;
		node.next = bucket;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	public LinkedNode findNode(long hash)
	{
		LinkedNode bucket = this.buckets[(int) (hash & (long) (this.size - 1))];

		// The scan starts after the sentinel and stops on returning to it. The oldest node with a
		// matching hash wins, and cursor is left on the node after it, or null on a miss.
		for(this.cursor = bucket.next; this.cursor != bucket; this.cursor = this.cursor.next) {
			if(this.cursor.hash == hash) {
				LinkedNode found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}
		}

		this.cursor = null;
		return null;
	}

	/**
	 * Works exactly as findNode does: the matching node stays linked in its bucket.
	 */
	public LinkedNode takeNode(long hash)
	{
		LinkedNode bucket = this.buckets[(int) (hash & (long) (this.size - 1))];

		for(this.cursor = bucket.next; this.cursor != bucket; this.cursor = this.cursor.next) {
			if(this.cursor.hash == hash) {
				LinkedNode found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}
		}

		this.cursor = null;
		return null;
	}

	public LinkedNode first()
	{
		this.bucketIndex = 0;
		return this.nextNode();
	}

	public LinkedNode nextNode()
	{
		LinkedNode node;
		// cursorNext was saved before the previous node was returned, so a caller may unlink that
		// node without breaking the walk. Reaching the sentinel of bucket bucketIndex - 1 moves
		// the walk on to the next bucket.
		if(this.bucketIndex > 0 && this.cursorNext != this.buckets[this.bucketIndex - 1]) {
			node = this.cursorNext;
			this.cursorNext = node.next;
			return node;
		} else {
			// skip empty buckets, whose sentinel links to itself
			do {
				if(this.bucketIndex >= this.size) {
					return null;
				}

				node = this.buckets[this.bucketIndex++].next;
			} while(node == this.buckets[this.bucketIndex - 1]);

			this.cursorNext = node.next;
			return node;
		}
	}

	public NodeHashTable(int size)
	{
		this.size = size;
		this.buckets = new LinkedNode[size];

		for(int i = 0; i < size; i++) {
			LinkedNode sentinel = this.buckets[i] = new LinkedNode();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
		}

	}

	public void attachNode(LinkedNode node, long hash)
	{
		if(node.previous != null) {
			node.removeFromList();
		}

		LinkedNode bucket = this.buckets[(int) (hash & (long) (this.size - 1))];
		node.previous = bucket.previous;
		node.next = bucket;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	public void put(LinkedNode node, long hash)
	{
		if(node.previous != null) {
			node.removeFromList();
		}

		LinkedNode bucket = this.buckets[(int) (hash & (long) (this.size - 1))];
		node.previous = bucket.previous;
		node.next = bucket;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	public LinkedNode nextEntry()
	{
		return this.nextNode();
	}

	public LinkedNode begin()
	{
		this.bucketIndex = 0;
		return this.nextNode();
	}

	public LinkedNode nextElement()
	{
		return this.nextNode();
	}

	public LinkedNode next()
	{
		return this.nextNode();
	}

	public void insertNode(LinkedNode node, long hash)
	{
		if(node.previous != null) {
			node.removeFromList();
		}

		LinkedNode bucket = this.buckets[(int) (hash & (long) (this.size - 1))];
		node.previous = bucket.previous;
		node.next = bucket;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	@Override
	public Iterator iterator() {
		return new RuneLiteIterableNodeHashTable(this);
	}

	public Collection getNodes() {
		List nodes = new ArrayList();
		RSNode[] bucketArray = getBuckets();

		for(int i = 0; i < bucketArray.length; ++i) {
			Node head = bucketArray[i];

			for(Node node = head.getNext(); node != head; node = node.getNext()) {
				nodes.add(node);
			}
		}

		return nodes;
	}

	public int getSize() {
		return this.size;
	}

	@Override
	public RSNode get(long hash) {
		return findNode(hash);
	}

	@Override
	public RSNode[] getBuckets() {
		return this.buckets;
	}
}
