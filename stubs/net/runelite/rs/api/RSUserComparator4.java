package net.runelite.rs.api;

public interface RSUserComparator4 {
}
