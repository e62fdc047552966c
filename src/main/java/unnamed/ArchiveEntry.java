package unnamed;

/**
 * One group of the component (interface) archive, named by id, with its files read on demand.
 */
public class ArchiveEntry {

	final Archive archive;
	final int id;

	ArchiveEntry(Archive archive, int id) {
		this.archive = archive;
		this.id = id;
	}

	/**
	 * The bytes of one file of this group, or null while the group is not loaded.
	 */
	byte[] getFile(int fileId) {
		return this.archive == null ? null : this.archive.getFile(this.id, fileId, (byte) 1);
	}
}
