/*
 * Adds a second, independent pair of links to LinkedNode, so one object can sit in a hash bucket
 * and in another list at once. removeDual is the only code here that changes those links. detach
 * and detachFromCache just forward to it, so every removal from the second list goes the same way.
 */
package unnamed;

import net.runelite.rs.api.RSDualNode;

/**
 * A node that can sit in two lists at once: the LinkedNode links (a hash table bucket or a
 * deque) and a second pair of links, next and previous declared here, used by the dual queues
 * (DualNodeQueue, NodeDeque3). The fields here hide the LinkedNode ones, so code that sees the
 * node as a Definition walks the second list and code that sees it as a LinkedNode walks the
 * first.
 */
public class Definition extends LinkedNode implements RSDualNode {
	public Definition previous;
	public Definition next;
	/** Ticks since the last access, counted by PageCache to demote idle entries. */
	public long accessCount;

	/**
	 * Unlinks the node from its second list. A node that is not linked is left as it is.
	 */
	public void removeDual() {
		// Only previous is tested: a node with previous set is taken as linked both ways, and its
		// next is used without a check.
		if (this.previous == null) {
			return;
		}

		// The neighbours are joined first, then this node's links are cleared, so a second call
		// finds previous null and returns at once.
		this.previous.next = this.next;
		this.next.previous = this.previous;
		this.next = null;
		this.previous = null;
	}

	public void detachFromCache() {
		this.removeDual();
	}

	public void detach() {
		this.removeDual();
	}
}
