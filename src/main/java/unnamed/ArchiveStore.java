/*
 * A static slot that holds an archive for HitSplatDefinition.
 */
package unnamed;

/**
 * The config archive, read by HitSplatDefinition for group 32.
 */
public class ArchiveStore {

	static Archive instance;
}
