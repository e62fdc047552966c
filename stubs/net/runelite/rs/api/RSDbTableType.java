package net.runelite.rs.api;

public interface RSDbTableType {
	int[][] getTypes();
	Object[][] getDefaultValues();
}
