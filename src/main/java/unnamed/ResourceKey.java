/*
 * Identifies a resource by a type ID, a sub ID and a suffix string, read from a buffer as two
 * unsigned bytes and then a string. The three text methods build the same key: lowercase unpadded
 * hex of the type, then of the sub ID, then the suffix. For example, type 10, sub 3 and suffix "x"
 * give "a3x".
 */
package unnamed;

public class ResourceKey {

    final int subId;

    final int typeId;

    final String suffix;

    ResourceKey(Buffer buffer) {
        // The first byte read becomes typeId and the second becomes subId.
        this(buffer.readUnsignedByte(953878016), buffer.readUnsignedByte(953878016), buffer.readString(1425951954));
    }

    ResourceKey(final int typeId, final int subId, final String suffix) {
        this.typeId = typeId;
        this.subId = subId;
        this.suffix = suffix;
    }

    String toKey() {
        return Integer.toHexString(typeId) + Integer.toHexString(subId) + suffix;
    }

    int getSubId() {
        return subId;
    }

    int getSubIdValue() {
        return subId;
    }

    String toKeyText() {
        return Integer.toHexString(typeId) + Integer.toHexString(subId) + suffix;
    }

    int getSubIdRaw() {
        return subId;
    }

    String toKeyHex() {
        return Integer.toHexString(typeId) + Integer.toHexString(subId) + suffix;
    }
}
