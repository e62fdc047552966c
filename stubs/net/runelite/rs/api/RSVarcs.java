package net.runelite.rs.api;

import java.util.Map;

public interface RSVarcs {
	Map getVarcMap();
}
