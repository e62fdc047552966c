package net.runelite.rs.api;

public interface RSParamComposition {
	boolean isString();
	int getDefaultInt();
	String getDefaultStr();
}
