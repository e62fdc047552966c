package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL for the page (IntVar.isOpenJs). With no page script host here, every method
 * ("openjs" included) goes to the desktop browser.
 */
public class Platform {

	/**
	 * True when the URL was handed to the browser; false when there is no browser or the URL or the
	 * launch fails.
	 */
	static boolean openUrl(String url, int mode, String method, int guard) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
