/*
 * Static holders for the host applet and the configuration text it was given.
 */
package unnamed;

import java.applet.Applet;

/**
 * The applet the client runs in and the configuration text it was given.
 */
public class AppletState {

	static Applet applet;
	static String configString;
}
