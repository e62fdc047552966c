/*
 * Keeps one int in a static field behind a setter and a getter; no instance is ever built, as the
 * constructor throws.
 */
package unnamed;

/**
 * Device option 5 of the client options (script ops 3181/3209 set it, the matching get ops read
 * it). The preferences keep options 1 to 4; this one is kept here, as the plain value last set.
 */
public class DeviceSettings {

	/** The value of device option 5; 0 until a script sets it. */
	static int value;

	/**
	 * Throws so the class is used only through its static members.
	 */
	DeviceSettings() throws Throwable {
		throw new Error();
	}

	/** Stores a new value for device option 5. */
	static void applyDeviceSetting(int newValue, short guard) {
		// A plain field write; any runtime exception is rethrown wrapped with the method name.
		try {
			DeviceSettings.value = newValue;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "DeviceSettings.applyDeviceSetting(" + ')');
		}
	}

	/** The value of device option 5 as last set. */
	static int getDeviceSetting(int guard) {
		return DeviceSettings.value;
	}
}
