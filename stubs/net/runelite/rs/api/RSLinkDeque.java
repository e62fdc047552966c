package net.runelite.rs.api;

public interface RSLinkDeque extends net.runelite.api.Deque {
	void setCurrent(RSLink link);
	RSLink previous();
	void addLast(Object o);
	RSLink getSentinel();
	RSLink getCurrent();
	void addFirst(RSLink link);
}
