/*
 * Pairs an archive with a group id, so that the group's files can be fetched later from that
 * archive.
 */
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
}
