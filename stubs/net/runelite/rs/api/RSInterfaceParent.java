package net.runelite.rs.api;

public interface RSInterfaceParent {
	int getId();
	int getModalMode();
}
