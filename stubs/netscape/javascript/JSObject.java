/*
 * Stand-in for the browser's JavaScript bridge (a host that does not exist here). getWindow hands
 * back one window per applet; eval runs nothing and records the script it was given, so a caller
 * can see what would have reached the browser. At run time under JDK 17 the JVM must start
 * without the module jdk.jsobject (for example --limit-modules java.se), or that module's class
 * hides this one.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class JSObject {

	private static final Map<Applet, JSObject> WINDOWS = new IdentityHashMap<Applet, JSObject>();

	private final List<String> evaluated = new ArrayList<String>();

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
		this.evaluated.add(script);
		return null;
	}

	/**
	 * The scripts given to eval so far, oldest first.
	 */
	public synchronized List<String> getEvaluated() {
		return new ArrayList<String>(this.evaluated);
	}
}
