package net.runelite.rs.api;

public interface RSNodeDeque {
	RSNode getSentinel();
	void addFirst(RSNode node);
	RSNode removeLast();
	RSNode last();
	RSNode previous();
}
