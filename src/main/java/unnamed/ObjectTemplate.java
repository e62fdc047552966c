/*
 * Packet types are immutable pairs of opcode and size, created once as constants and passed to
 * ObjectRegistry.obtain, which hands them to ObjectPool.start. There the size picks the buffer
 * capacity and the opcode becomes the first byte, masked by the cipher when one is given. For the
 * variable forms, the type only records which form it is; the caller writes the size itself.
 * resetTile is a static helper unrelated to the constants.
 */
package unnamed;

/**
 * Outgoing packet type: opcode and payload size. A size of 0 or more is a fixed payload; -1 means
 * the caller writes a one-byte size before the payload, -2 a two-byte size; -3 marks a payload
 * made only of self-delimiting fields (var-ints, terminated strings) with no size written.
 *
 * The opcode numbers are not known from these files: each constant gets a distinct opcode, in
 * alphabetical order of the names, and its size comes from the way the callers fill the packet.
 */
public class ObjectTemplate {
	/** ByteCopier: size byte, channel byte, member short, name. */
	public static final ObjectTemplate OPCODE = new ObjectTemplate(0, -1);
	/** Script op 3106: size byte, text. */
	public static final ObjectTemplate OPCODE_AK = new ObjectTemplate(1, -1);
	/** Script op 3104: one int. */
	public static final ObjectTemplate OPCODE_BA = new ObjectTemplate(2, 4);
	/** Script op: var-int size, two strings, a short. */
	public static final ObjectTemplate OPCODE_BS = new ObjectTemplate(3, -1);
	/** Script op 3105: size byte, text. */
	public static final ObjectTemplate OPCODE_BZ = new ObjectTemplate(4, -1);
	/** Script op: one var-int. */
	public static final ObjectTemplate OPCODE_CK = new ObjectTemplate(5, -3);
	/** ScriptCache.buildOptionPacket: size placeholder byte filled at the end. */
	public static final ObjectTemplate OPTION_PACKET = new ObjectTemplate(6, -1);
	/** FriendSystem: size byte, int, name. */
	public static final ObjectTemplate PACKET_NAME_VALUE = new ObjectTemplate(7, -1);
	/** FriendSystem: size byte, name. */
	public static final ObjectTemplate PACKET_REMOVE_FRIEND = new ObjectTemplate(8, -1);
	/** FriendSystem: size byte, name. */
	public static final ObjectTemplate PACKET_REMOVE_IGNORE = new ObjectTemplate(9, -1);
	/** FriendSystem: size byte, name. */
	public static final ObjectTemplate PACKET_SEND_NAME = new ObjectTemplate(10, -1);
	/** FriendSystem: size byte, name. */
	public static final ObjectTemplate PACKET_SEND_NAME_ID = new ObjectTemplate(11, -1);
	/** Player option 4: short (B form), byte (B form). */
	public static final ObjectTemplate actionFour = new ObjectTemplate(12, 3);
	/** Player option 1: short (A form), byte (A form). */
	public static final ObjectTemplate actionOne = new ObjectTemplate(13, 3);
	/** Player option 7: short (A form), byte (C form). */
	public static final ObjectTemplate actionSeven = new ObjectTemplate(14, 3);
	/** Player option 6: byte (B form), short (B form). */
	public static final ObjectTemplate actionSix = new ObjectTemplate(15, 3);
	/** CameraUtil: byte, two shorts, int. */
	public static final ObjectTemplate cameraMove = new ObjectTemplate(16, 9);
	/** Chat message: size byte (written or filled by the caller), then the fields. */
	public static final ObjectTemplate chatMessage = new ObjectTemplate(17, -1);
	/** OrderComparator: size byte, type byte, index short, boolean, name. */
	public static final ObjectTemplate clanMemberAction = new ObjectTemplate(18, -1);
	/** KeyboardHandler.sendKeyEvent: var-int value, int id. */
	public static final ObjectTemplate dialogPacket = new ObjectTemplate(19, -3);
	/** IndexedPacketSender: size byte, index byte, text. */
	public static final ObjectTemplate indexedMessage = new ObjectTemplate(20, -1);
	/** Scene loaded: no payload. */
	public static final ObjectTemplate loadedPacket = new ObjectTemplate(21, 0);
	/** Scene ready: one int. */
	public static final ObjectTemplate readyPacket = new ObjectTemplate(22, 4);
	/** Player design confirmed (PacketHandler.processServerMessage): size byte, then client.PlayerDesign.writeTo's bytes. */
	public static final ObjectTemplate selected = new ObjectTemplate(23, -1);
	/** MapElementType.sendStringPacket: size byte, text. */
	public static final ObjectTemplate stringTemplate = new ObjectTemplate(24, -1);
	/** ChatPacketSender.sendChatMessage, the ignore list's add: size byte, name (chatMessage is the public chat's). */
	public static final ObjectTemplate addIgnore = new ObjectTemplate(25, -1);
	/** ReflectBridge.answerPending: two-byte size, the answer of a reflection check (ReflectionCheck). */
	public static final ObjectTemplate reflectionAnswer = new ObjectTemplate(26, -2);
	/** The reply to a web request packet (client.webCycle): size byte, kind byte, then its fields. */
	public static final ObjectTemplate webReply = new ObjectTemplate(27, -1);
	/** A walk (client.walkHere): the route's end as absolute tile x and y (shorts), then 1 to run or 0 to walk. */
	public static final ObjectTemplate walk = new ObjectTemplate(28, 5);
	/**
	 * A chosen menu row of an interface (MenuHandler.handleOption): the row's opcode (short), its
	 * identifier (byte: the component option plus one, 0 for the others), the child index or slot
	 * (short, -1 for none), the component id (int) and the item (int, -1 for none).
	 */
	public static final ObjectTemplate menuAction = new ObjectTemplate(29, 13);

	/**
	 * Written by ObjectPool.start as the packet's first byte, with the cipher's next word added
	 * when a cipher is given; the value here is the unmasked one.
	 */
	final int opcode;
	/**
	 * Also copied into ObjectPool.size. ObjectPool.start turns it into the buffer capacity: a
	 * fixed size plus one for the opcode byte, 40000 bytes for -2, and 5000 for -1 and -3. For
	 * example, menuAction's short 2 + byte 1 + short 2 + int 4 + int 4 = 13 gets 14, and walk's 2
	 * + 2 + 1 = 5 gets 6.
	 */
	final int size;

	/**
	 * Neither value is checked; any other negative size gets the same 5000-byte buffer as -1.
	 */
	ObjectTemplate(int opcode, int size) {
		this.opcode = opcode;
		this.size = size;
	}

	/**
	 * Called for every tile of the 104 x 104 area after a scene is built: what lies on the tile is
	 * put back into the scene, the renderer's work (the stand-in Scene.resetTile).
	 */
	static void resetTile(int x, int y, int guard) {
		// The guard argument is not used; each call goes straight to Scene.resetTile with the same
		// coordinates.
		Scene.resetTile(x, y);
	}
}
