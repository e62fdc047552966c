/*
 * One static field with no code; camera code writes it and others read it.
 */
package unnamed;

/**
 * The free camera's x position, written while the camera is locked.
 */
public class FreeCamera {

	static int cameraX;
}
