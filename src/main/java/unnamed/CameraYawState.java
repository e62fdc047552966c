package unnamed;

/**
 * The camera yaw in 2048 steps a turn, stored times 2130081559 and read back times -826527577.
 */
public class CameraYawState {
	static int yaw;
}
