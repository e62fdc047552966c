package net.runelite.rs.api;

public interface RSWorldMapSectionType {
}
