package net.runelite.rs.api;

public interface RSCoord {
	int getPlane();
	int getX();
	int getY();
}
