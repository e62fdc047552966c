/*
 * One static field with no code; camera code writes it and others read it.
 */
package unnamed;

/**
 * The free camera's yaw, written while the camera is locked.
 */
public class FreeCameraAngle {

	static int yaw;
}
