package unnamed;

/**
 * Circular doubly linked list of LinkedNodes around a sentinel, with a forward cursor for
 * first()/next() walks. Empty when sentinel.next is the sentinel.
 */
public class NodeDeque2 implements net.runelite.rs.api.RSIterableNodeDeque {

	public LinkedNode sentinel = new LinkedNode();
	LinkedNode current;

	public NodeDeque2() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	/**
	 * Appends node at the tail, unlinking it first from any list it is in.
	 */
	public void addLast(LinkedNode node) {
		if (node.previous != null) {
			node.removeFromList();
		}
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void add(LinkedNode node) {
		this.addLast(node);
	}

	/**
	 * Places node immediately before anchor; anchor must be linked.
	 */
	public static void insertAt(LinkedNode node, LinkedNode anchor) {
		if (node.previous != null) {
			node.removeFromList();
		}
		node.previous = anchor.previous;
		node.next = anchor;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * The head, or null when empty; starts a walk that next() continues.
	 */
	public LinkedNode first() {
		LinkedNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.next;
		return node;
	}

	public LinkedNode next() {
		LinkedNode node = this.current;
		if (node == null || node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.next;
		return node;
	}

	public boolean isEmpty() {
		return this.sentinel.next == this.sentinel;
	}
}
