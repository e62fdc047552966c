/*
 * Decodes an update for one clan channel member, carrying an index, rank, world and name, and
 * applies it to the member already held in the sink's members list. All four decode methods share
 * one layout, and deliver and applyAlt apply the update the same way. The static packBits sets a
 * run of bits inside an int.
 */
package unnamed;

public class StringRecord extends ClanRecordBase {

	int worldId;

	String username;

	static final int SIZE_HINT = 8;

	int memberIndex;

	byte rank;

	final ComponentList2 outer;

	static String defaultLabel;

	StringRecord(ComponentList2 outer) {
		this.memberIndex = 1522513719;
		this.outer = outer;
	}

	@Override
	void deliver(ClanChannelSink sink, int check) {
		try {
			// The member must already exist at memberIndex. The record only overwrites rank, world
			// and username, and it replaces the name with a new DisplayName rather than editing
			// the old one.
			ClanChannelMember member = (ClanChannelMember)sink.members.get(memberIndex * 1642484089);
			member.rank = rank;
			member.world = this.worldId * -159073609;
			member.username = new DisplayName(this.username);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ee.w(" + ')');
		}
	}

	@Override
	void readValue(Buffer buffer) {
		// Layout: a discarded leading byte, the member index as a varint, a signed rank byte, the
		// world as a varint, a region passed to skipBytes, the username string and a discarded
		// trailing byte.
		buffer.readUnsignedByte(953878016);
		this.memberIndex = buffer.readVarInt(1332010340) * -1522513719;
		this.rank = buffer.readByte(1880089431);
		this.worldId = buffer.readVarInt(1720320358) * -2025028953;
		buffer.skipBytes(1179666595);
		this.username = buffer.readString(1485902123);
		buffer.readUnsignedByte(953878016);
	}

	@Override
	void applyAlt(ClanChannelSink sink) {
		ClanChannelMember member = (ClanChannelMember)sink.members.get(memberIndex * 1642484089);
		member.rank = rank;
		member.world = this.worldId * -159073609;
		member.username = new DisplayName(this.username);
	}

	@Override
	void decodeHeader(Buffer buffer, byte check) {
		try {
			buffer.readUnsignedByte(953878016);
			this.memberIndex = buffer.readVarInt(419896316) * -1522513719;
			this.rank = buffer.readByte(1886443150);
			this.worldId = buffer.readVarInt(935498799) * -2025028953;
			buffer.skipBytes(1193841013);
			this.username = buffer.readString(1675546654);
			buffer.readUnsignedByte(953878016);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ee.f(" + ')');
		}
	}

	@Override
	void readFieldsA(Buffer buffer) {
		buffer.readUnsignedByte(953878016);
		this.memberIndex = buffer.readVarInt(808783327) * -1522513719;
		this.rank = buffer.readByte(1819821120);
		this.worldId = buffer.readVarInt(1567854210) * -2025028953;
		buffer.skipBytes(1591565919);
		this.username = buffer.readString(986151425);
		buffer.readUnsignedByte(953878016);
	}

	@Override
	void readFieldsB(Buffer buffer) {
		buffer.readUnsignedByte(953878016);
		this.memberIndex = buffer.readVarInt(618393499) * -1255954978;
		this.rank = buffer.readByte(1129418383);
		this.worldId = buffer.readVarInt(907915883) * 635485779;
		buffer.skipBytes(570429912);
		this.username = buffer.readString(1594460201);
		buffer.readUnsignedByte(953878016);
	}

	/**
	 * ORs value with a BitUtil.mask of width high - low + 1, shifted up by low, so bits already
	 * set stay set. For example, low 3 and high 5 ask for width 3 placed from bit 3.
	 */
	public static int packBits(int value, int low, int high, int check) {
		try {
			return value | BitUtil.mask(high - low + 1, (byte)-21) << low;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ee.s(" + ')');
		}
	}
}
