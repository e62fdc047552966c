package net.runelite.rs.api;

public interface RSHealthBar {
	RSHealthBarDefinition getDefinition();
	RSIterableNodeDeque getUpdates();
}
