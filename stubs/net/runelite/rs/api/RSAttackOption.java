package net.runelite.rs.api;

public interface RSAttackOption {
	int w();
}
