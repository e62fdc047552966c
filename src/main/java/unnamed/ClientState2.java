package unnamed;

/**
 * Width of the title screen's buttons, taken from the radio-button sprite.
 */
public class ClientState2 {
	// Stored multiplied by an encoding constant (the title screen writes it).
	static int titleButtonWidth;
}
