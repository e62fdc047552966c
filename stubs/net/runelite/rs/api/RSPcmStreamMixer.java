package net.runelite.rs.api;

public interface RSPcmStreamMixer {
	void addSubStream(RSPcmStream stream);
}
