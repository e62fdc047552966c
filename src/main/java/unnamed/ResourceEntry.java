package unnamed;

/**
 * The entry held in ClientMenu.resourceEntry.
 */
public class ResourceEntry {
}
