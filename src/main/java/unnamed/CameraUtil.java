/*
 * Builds and queues an outgoing camera-move packet from tile coordinates and a plane, and empties
 * the two config definition caches. The class only holds static helpers and constants, and its
 * constructor throws, so it is never instantiated.
 */
package unnamed;

public class CameraUtil {
    static final int MAX_LEVEL = 7;
    public static final int MIN_LEVEL = 5;
    public static String label;
    static final int NONE = 0;
    static final int LIMIT = 4;
    public static final int DEFAULT_MODE = 0;

    /**
     * Writes plane, y and x in that order, each with its own byte transform, then a flag int. The
     * packet is queued on the client connection only after all four fields are written. With
     * useFlag set and dummy at 197285657 or more, it returns before queuing and drops the packet
     * it obtained.
     */
    public static void sendCameraPosition(int x, int y, int plane, boolean useFlag, int dummy) {
        try {
            ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.cameraMove, client.connection.cipher, -990016803);
            packet.buffer.writeByteSubtracted(plane, 1152640181);
            packet.buffer.writeShortLittleEndian(y, 1450382526);
            packet.buffer.writeShortAdded(x, -1945654557);
            BitBuffer buffer = packet.buffer;
            int flagValue;
            if(useFlag) {
                if(dummy >= 197285657) {
                    return;
                }
                flagValue = client.packetFlag * 523373087;
            } else {
                flagValue = 0;
            }

            buffer.writeIntMixedEndian(flagValue, (byte) 52);
            client.connection.addPacket(packet, (byte) 35);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fq.mg(" + ')');
        }
    }

    public static void clearCaches(byte dummy) {
        try {
            ConfigDefinition.definitionCache.clear();
            ConfigDefinition.archiveCache.clear();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fq.b(" + ')');
        }
    }

    CameraUtil() throws Throwable {
        throw new Error();
    }

}
