/*
 * Keeps Definition nodes in a circular doubly linked list closed by a sentinel, where
 * sentinel.next is the head and sentinel.previous is the tail. pushFirst and appendNode add at
 * either end, first unlinking a node that already has a previous link. The remaining add and peek
 * methods only forward to those two or to findFirst.
 */
package unnamed;

import net.runelite.rs.api.RSDualNodeDeque;

public final class NodeDeque3 implements RSDualNodeDeque {
	/**
	 * The sentinel is never returned; the deque is empty when the sentinel's links point back at
	 * itself, as the constructor sets them.
	 */
	Definition sentinel = new Definition();

	public Definition findFirst() {
		Definition first = this.sentinel.next;
		return (first != this.sentinel) ? first : null;
	}

	public NodeDeque3() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	public void pushFirst(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		node.previous = this.sentinel;
		node.next = this.sentinel.next;
		// The node's own links are set first, so both neighbours are reached through them to point
		// back at it.
		node.previous.next = node;
		node.next.previous = node;
	}

	public Definition getFirst() {
		return findFirst();
	}

	public void addLast(Definition node) {
		this.appendNode(node);
	}

	public void addFirst(Definition node) {
		this.pushFirst(node);
	}

	public void enqueueLast(Definition node) {
		this.insertLast(node);
	}

	public void insertLast(Definition node) {
		this.appendNode(node);
	}

	public void appendNode(Definition node) {
		if (node.previous != null) {
			node.removeDual();
		}

		// The new node goes between the old tail and the sentinel, so it becomes the tail.
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void linkLast(Definition node) {
		this.appendNode(node);
	}

	public Definition peekFirst() {
		return findFirst();
	}
}
