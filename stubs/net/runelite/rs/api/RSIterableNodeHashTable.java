package net.runelite.rs.api;

import net.runelite.api.Node;

public interface RSIterableNodeHashTable {
	void put(Node node, long key);
}
