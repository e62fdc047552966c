package net.runelite.rs.api;

public interface RSBuddy {
	int getWorldNegated();
	int getWorldId(byte dummy);
	boolean isWorldSet();
	int getWorldCode();
	int getWorldKey();
	boolean isWorldPositive();
	boolean checkWorldState(int guard);
	boolean isWorldActive();
	int getWorld();
}
