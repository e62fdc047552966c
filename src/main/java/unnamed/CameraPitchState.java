package unnamed;

/**
 * Camera pitch, stored multiplied by 1658415799 (read back with 1869714183).
 */
public class CameraPitchState {

	static int pitch;
}
