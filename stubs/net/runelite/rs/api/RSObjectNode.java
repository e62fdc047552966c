package net.runelite.rs.api;

public interface RSObjectNode {
	Object getValue();
}
