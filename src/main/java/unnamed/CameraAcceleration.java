/*
 * One shared int with no code of its own; it starts at 0.
 */
package unnamed;

/**
 * Part of the camera's turn speed proportional to the remaining angle (per 1000), stored multiplied by the inverse of -620769605.
 */
public class CameraAcceleration {

	static int factor;
}
