/*
 * Hands a URL to whatever can show it, trying two routes in order. With both a method name and an
 * applet it asks the hosting page through the JavaScript bridge; if that throws, or either is
 * missing, it uses the desktop browser. Every failure turns into a false result rather than an
 * exception.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Desktop;
import java.net.URI;

import org.json.JSONObject;

/**
 * Opens a URL for the page (IntVar.isOpenJs, AttackOption.openBrowser). A method name ("openjs")
 * is a function of the page that holds the applet: when an applet is known (AppletState.applet,
 * OccluderImpl.setApplet), the page is asked through the JavaScript bridge to run
 * method("url", mode). Otherwise the desktop's browser is used when there is one.
 */
public class Platform {

	/**
	 * True when the URL was handed to the page or the browser; false when there is neither (no
	 * applet and no desktop, as on a machine without one), or the URL or the launch fails. Nothing
	 * is thrown.
	 */
	static boolean openUrl(String url, int mode, String method, int guard) {
		Applet applet = AppletState.applet;
		// The bridge is tried only when both a method name and an applet are present; otherwise
		// control goes straight to the desktop browser.
		if (method != null && applet != null) {
			try {
				JavaScriptBridge.evaluate(applet, script(method, url, mode));
				return true;
			} catch (Throwable e) {
				// No bridge here (a JDK whose own jdk.jsobject has no getWindow): the browser next.
			}
		}
		try {
			// Both checks are needed: a JVM may support Desktop yet lack the BROWSE action.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return true;
			}
		} catch (Exception e) {
			// A malformed URI or a failed launch gives false rather than an exception.
			return false;
		}
		return false;
	}

	/** method("url", mode), the URL quoted as a script string. */
	static String script(String method, String url, int mode) {
		// JSONObject.quote wraps the URL in quotes and escapes quotes and backslashes, so it stays
		// one string literal; e.g. method openjs, mode 1 gives openjs("…", 1).
		return method + "(" + JSONObject.quote(url) + ", " + mode + ")";
	}
}
