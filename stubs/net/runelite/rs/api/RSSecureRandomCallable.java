package net.runelite.rs.api;

public interface RSSecureRandomCallable {
}
