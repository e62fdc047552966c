/*
 * Two shared ints with no code of their own; both start at 0.
 */
package unnamed;

/**
 * Camera z coordinates: focusZ is the camera focus height that eases towards its target each
 * frame, cameraZ the camera position's z. Both are stored times 1860358645 and read back times
 * -689139107.
 */
public class CameraVelocity {
	static int focusZ;
	static int cameraZ;
}
