/*
 * Keeps one shared Buffer in a static field, which stays null until some other class assigns it.
 */
package unnamed;

/**
 * The update server's reply for archive 255, group 255: one CRC and one version per archive after
 * a five-byte container header. CallableTask.advanceCursor reads an archive's pair from it, and
 * ArrayHelper.store applies it at once to archives registered after it arrived.
 */
public class BufferHolder {

	static Buffer current;
}
