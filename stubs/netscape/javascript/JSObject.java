/*
 * Stand-in for the browser's JavaScript bridge (a host that does not exist here). getWindow hands
 * back one window per applet; eval runs nothing, and with the system property
 * standin.browser.record set to a file it appends the script it was given there as a line
 * "eval SCRIPT", so a caller can see what would have reached the browser. At run time under JDK 17 the JVM must start
 * without the module jdk.jsobject (for example --limit-modules java.se), or that module's class
 * hides this one.
 */
package netscape.javascript;

import java.applet.Applet;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The library's JSObject is abstract and declares call, getMember, setMember, getSlot and setSlot
 * too; this one is concrete with only getWindow and eval.
 */
public class JSObject {

	private static final Map<Applet, JSObject> WINDOWS = new IdentityHashMap<Applet, JSObject>();

	protected JSObject() {
	}

	public static synchronized JSObject getWindow(Applet applet) {
		JSObject window = WINDOWS.get(applet);
		if (window == null) {
			window = new JSObject();
			WINDOWS.put(applet, window);
		}
		return window;
	}

	public synchronized Object eval(String script) {
		String record = System.getProperty("standin.browser.record");
		if (record != null) {
			try {
				Writer out = new OutputStreamWriter(new FileOutputStream(record, true), "UTF-8");
				try {
					out.write("eval " + script + "\n");
				} finally {
					out.close();
				}
			} catch (IOException e) {
				System.err.println("browser stand-in: cannot record: " + e);
			}
		}
		return null;
	}
}
