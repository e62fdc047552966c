package net.runelite.rs.api;

public interface RSUsername {
	String getName();
}
