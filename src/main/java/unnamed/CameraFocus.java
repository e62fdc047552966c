/*
 * One shared int with no code of its own; it starts at 0.
 */
package unnamed;

/**
 * Fine x of the point the camera looks at, stored multiplied by the inverse of 1069157793.
 */
public class CameraFocus {

	static int focusX;
}
