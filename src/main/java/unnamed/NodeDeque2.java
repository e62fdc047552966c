/*
 * Every method forwards to NodeDeque (pushFirst, linkBefore, head, currentNext) or reads its
 * sentinel and current fields directly.
 */
package unnamed;

/**
 * NodeDeque under the names some files call it by: addLast/add append at the tail, first()/next()
 * walk forward from the head. Empty when sentinel.next is the sentinel.
 */
public class NodeDeque2 extends NodeDeque implements net.runelite.rs.api.RSIterableNodeDeque {

	/**
	 * Appends node at the tail, unlinking it first from any list it is in.
	 */
	public void addLast(LinkedNode node) {
		// add does exactly the same; both go through pushFirst.
		this.pushFirst(node);
	}

	public void add(LinkedNode node) {
		this.pushFirst(node);
	}

	/**
	 * Places node immediately after anchor; anchor must be linked. (HealthBarManager's queue,
	 * kept in cycle order, puts a new update after the last one due no later.)
	 */
	public static void insertAt(LinkedNode node, LinkedNode anchor) {
		// Linking before anchor.next puts node between anchor and its successor; when anchor is
		// last, that successor is the sentinel.
		NodeDeque.linkBefore(node, anchor.next);
	}

	/**
	 * The head, or null when empty; starts a walk that next() continues.
	 */
	public LinkedNode first() {
		return this.head();
	}

	/**
	 * The next node of the walk, or null at its end (also when no walk is under way).
	 */
	public LinkedNode next() {
		// The null check avoids calling currentNext before first has started a walk.
		return this.current == null ? null : this.currentNext();
	}

	public boolean isEmpty() {
		return this.sentinel.next == this.sentinel;
	}
}
