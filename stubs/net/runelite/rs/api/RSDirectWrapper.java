package net.runelite.rs.api;

public interface RSDirectWrapper {
}
