/*
 * One shared int with no code of its own; it starts at 0.
 */
package unnamed;

/**
 * Fixed part of the camera's turn speed per tick, stored multiplied by the inverse of -2024309333.
 */
public class CameraSpeed {

	static int baseSpeed;
}
