package net.runelite.rs.api;

public interface RSWorldMapArea {
	RSCoord coord(int i, int i1);
	int getRegionLowX();
	int getRegionLowY();
}
