package net.runelite.rs.api;

public interface RSWorldMapIcon_0 {
}
