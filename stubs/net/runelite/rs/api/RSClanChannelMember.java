package net.runelite.rs.api;

import net.runelite.api.Nameable;

public interface RSClanChannelMember {
	int compareTo(Nameable o);
	String getName();
}
