/*
 * Holds an archive index, position, store and byte buffer for a linked disk-action node, plus a
 * static helper that compares a date with a fixed cache date.
 */
package unnamed;

import java.util.Date;

import net.runelite.rs.api.RSArchiveDiskAction;

public class ArchiveDiskAction extends LinkedNode implements RSArchiveDiskAction {

	ArchiveIndex2 index;
	int position;
	CacheArchive store;
	byte[] buffer;
	public static final int STATE_IDLE = 0;
	public static final int BLOCK_SIZE = 1024;

	ArchiveDiskAction() {
	}

	/**
	 * Returns true only when date is later than the date CacheStore.getDate builds; check is not
	 * read, and any runtime failure, such as a null date, is rethrown wrapped by ErrorUtil.
	 */
	static boolean isExpired(Date date, int check) {
		try {
			return date.after(CacheStore.getDate(1538018106));
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lx.l(" + ')');
		}
	}
	
}
