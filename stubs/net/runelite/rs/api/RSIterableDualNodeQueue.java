package net.runelite.rs.api;

public interface RSIterableDualNodeQueue {
	void add(RSDualNode node);
}
