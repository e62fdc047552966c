package net.runelite.rs.api;

public interface RSObjectSound {
	int getPlane();
}
