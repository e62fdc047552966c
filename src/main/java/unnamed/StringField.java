/*
 * Holds one string read from a buffer and passes it to a WriteBuffer by assigning buffer.text, the
 * same way in all three write methods. The static configure copies an archive and several ints
 * into static fields of other classes.
 */
package unnamed;

public class StringField extends BinaryRecord {

	final ComponentList outer;

	static Bits bits;

	static int sharedCount;

	public static final int DEFAULT_MODE = 0;

	static CacheArchive cacheArchive;

	public static final int MAX_LENGTH = 11;

	String value;

	@Override
	void writeValue(WriteBuffer buffer) {
		buffer.text = this.value;
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		try {
			this.value = buffer.readString(1932063544);
			// The int after the string is read only to move past it; it is not kept, and no write
			// method puts it back.
			buffer.readInt(-353043483);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ec.f(" + ')');
		}
	}

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		try {
			buffer.text = this.value;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ec.w(" + ')');
		}
	}

	@Override
	void readValue(Buffer buffer) {
		this.value = buffer.readString(1455895479);
		buffer.readInt(-353043483);
	}

	StringField(ComponentList outer) {
		this.outer = outer;
	}

	@Override
	void writeAlt(WriteBuffer buffer) {
		buffer.text = this.value;
	}

	public static void configure(Archive archive, int valueA, int valueB, int sceneValue, boolean enabled, int check) {
		try {
			// valueA, valueB and sceneValue are each stored scaled by their own multiplier, while
			// pendingState and sharedLevel always get fixed values whatever the arguments.
			ClientController.pendingState = -1090744175;
			IntPair.sink = archive;
			ClientSettings.setting = -1542294293 * valueA;
			AppState.setting = 462210285 * valueB;
			ClientController.sceneFlag = sceneValue * 128066483;
			EmptyCacheNode.enabled = enabled;
			KeyInputHandler.sharedLevel = -1365518064;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ec.w(" + ')');
		}
	}
}
