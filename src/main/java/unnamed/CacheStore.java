/*
 * Supplies the current local date through Calendar; instances carry no state.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The store that a value table (NodeTable, ReferenceCache) belongs to. getDate gives the current
 * date, which ArchiveDiskAction.isExpired compares a date against.
 */
public class CacheStore {

	CacheStore() {
	}

	/**
	 * The current date and time of this machine.
	 */
	static Date getDate(int guard) {
		// Calendar.getInstance uses the default time zone and locale, so the result is the machine
		// clock at the moment of the call.
		return Calendar.getInstance().getTime();
	}
}
