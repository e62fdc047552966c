package net.runelite.rs.api;

public interface RSVerticalAlignment {
	int ordinalValue(byte guard);
}
