package net.runelite.rs.api;

public interface RSFloorOverlayDefinition {
	void postDecode();
	void decode(RSBuffer b, int idx);
	int getPrimaryRgb();
	int getTexture();
}
