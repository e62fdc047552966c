/*
 * An archive for tests that reads its reference table once, at construction, and reads group data
 * from files, at once, on every load route. Nothing is ever requested. Every fetch and load
 * override ends in loadGroup, which puts the file's bytes into entries; the request hooks are
 * empty and progress always reports 100. Setting holding makes loadGroup return without storing
 * anything, so a group looks unfinished until the flag is cleared and a later load reads it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.CacheWriter;
import standin.SampleArt;

/**
 * Test helper: an archive held in memory, its reference table and group containers read straight
 * from a directory that CacheWriter wrote (DIR/255/a.dat and DIR/a/g.dat), or one group 0 with
 * one file. Nothing is requested; holding keeps the groups away as an unfinished download would.
 */
final class ServedArchive extends Archive {

	final int index;

	final File groups;

	/**
	 * While true, loadGroup leaves entries untouched, yet progress still reports 100.
	 */
	boolean holding;

	ServedArchive(File served, int index) throws IOException {
		super(false, false);
		this.index = index;
		this.groups = new File(served, Integer.toString(index));
		// The reference table comes from 255/index.dat and is stored at construction, before any
		// group is loaded.
		this.putBytes(Files.readAllBytes(new File(new File(served, "255"), index + ".dat").toPath()), 0);
	}

	/** An archive holding one group, 0, with one file. */
	ServedArchive(byte[] file) {
		super(false, false);
		this.index = 0;
		this.groups = null;
		// There is no reference table or group directory here: the one file is set as group 0's
		// data directly, and loadGroup reads nothing because groups is null.
		this.fileData = new Object[][] { { file } };
	}

	/** SampleArt's sprite, title and font archives, written under root and served as CacheWriter lays them out. */
	static ServedArchive[] writeArt(File root) throws IOException {
		File in = new File(root, "in");
		File served = new File(root, "served");
		SampleArt.write(in);
		CacheWriter.write(in, served, 1, 0);
		return new ServedArchive[] { new ServedArchive(served, SampleArt.SPRITE_ARCHIVE), new ServedArchive(served, SampleArt.TITLE_ARCHIVE),
				new ServedArchive(served, SampleArt.FONT_ARCHIVE) };
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	void loadGroup(int groupId) {
		if (this.holding || this.groups == null) {
			return;
		}
		// Reads the whole of groups/groupId.dat; a missing file surfaces as the RuntimeException
		// thrown by read.
		this.entries[groupId] = read(this.groups, groupId);
	}

	static byte[] read(File groups, int groupId) {
		try {
			return Files.readAllBytes(new File(groups, groupId + ".dat").toPath());
		} catch (IOException e) {
			// loadGroup declares no checked exception, so the IOException is wrapped.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A CacheArchive, what client.archives holds (its constructor puts it there), read from the
	 * served directory as a ServedArchive is. CacheTestSupport.resetStart clears what its
	 * construction registered.
	 */
	static final class Cached extends CacheArchive {

		final File groups;

		Cached(File served, int index) throws IOException {
			super(null, null, index, false, false, false, false);
			this.groups = new File(served, Integer.toString(index));
			this.putBytes(Files.readAllBytes(new File(new File(served, "255"), index + ".dat").toPath()), 0);
		}

		@Override
		void loadGroup(int groupId) {
			// Cached has no holding flag, so every load reads the file.
			this.entries[groupId] = read(this.groups, groupId);
		}
	}

	/**
	 * Every load path goes through loadGroup, so holding governs them all.
	 */
	@Override
	void loadGroupChecked(int groupId, byte check) {
		this.loadGroup(groupId);
	}

	@Override
	void fetchGroup(int groupId) {
		this.loadGroup(groupId);
	}

	@Override
	void fetchGroupData(int groupId) {
		this.loadGroup(groupId);
	}

	/**
	 * The request hooks do nothing; groups arrive only through the load overrides.
	 */
	@Override
	void requestGroup(int groupId, int check) {
	}

	@Override
	void requestGroupRefresh(int groupId) {
	}

	@Override
	void requestGroupPrefetch(int groupId) {
	}

	@Override
	void requestGroupOnce(int groupId) {
	}

	@Override
	void requestGroupSync(int groupId) {
	}

	@Override
	int getGroupPercent(int groupId, int check) {
		return 100;
	}

	@Override
	int getPercentComplete(int groupId) {
		return 100;
	}

	@Override
	int getLoadPercent(int groupId) {
		return 100;
	}
}
