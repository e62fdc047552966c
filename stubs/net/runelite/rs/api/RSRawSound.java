package net.runelite.rs.api;

public interface RSRawSound {
	RSRawSound applyResampler(RSDecimator decimator);
}
