package net.runelite.rs.api;

public interface RSSkeleton {
	int getCount();
	int[] getTypes();
	int[][] getList();
}
