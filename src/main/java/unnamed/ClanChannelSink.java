/*
 * Keeps one clan channel's member list and sync fields. receiveUpdate decides whether an incoming
 * update list replaces the channel in client.clanChannels, is skipped, or is applied to it. The
 * stamp is only compared here; the list's own apply step moves it forward.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A clan channel as the client holds it: its members in order, a text with an x/y offset pair,
 * and the key and stamp that an update list (ComponentList2) must match before it is applied.
 * Every applied list advances the stamp by one.
 */
public class ClanChannelSink {
	/** The world list once it has been fetched; null while none is loaded. */
	static ArchiveNotifier[] worldList;

	public long hash;
	/** Stored times 3632851680388130143L, read back times 5364181956474599071L. */
	public long stamp;
	public final List members = new ArrayList();
	public String text;
	public byte offsetX;
	public byte offsetY;

	public ClanChannelSink() {
	}

	public ClanChannelSink(long hash) {
		this.hash = hash;
	}

	/**
	 * A clan channel update (PacketHandler.SERVER_CLAN_CHANNEL): the channel number, then an update
	 * list (ComponentList2). A list whose key is not the held channel's starts that channel anew,
	 * empty, at the list's stamp; a list whose stamp is not the channel's (one missed or seen
	 * twice) is dropped. Otherwise its records are applied in order.
	 */
	static void receiveUpdate(Buffer packet) {
		int channel = packet.readUnsignedByte(953878016);
		// The list is decoded before the channel number is checked, so the packet is consumed even
		// when the number is out of range and the update is ignored.
		ComponentList2 update = new ComponentList2(packet);
		if (channel >= client.clanChannels.length) {
			return;
		}
		long key = update.idSeed * 4578511467478170483L;
		long stamp = update.hashSeed * 1193244438836580063L;
		ClanChannelSink sink = client.clanChannels[channel];
		// A new key replaces the channel object and drops its members. The new stamp is seeded
		// from the list, so the check below passes and the list is applied to the empty channel.
		if (sink == null || sink.hash != key) {
			sink = new ClanChannelSink(key);
			sink.stamp = stamp * 3632851680388130143L;
			client.clanChannels[channel] = sink;
		}
		if (sink.stamp * 5364181956474599071L != stamp) {
			return;
		}
		update.apply(sink, (byte) 0);
	}

	public int getMemberCount(int guard) {
		return this.members.size();
	}

	/**
	 * Appends a member at the end of the list.
	 */
	void accept(ClanChannelMember member, int guard) {
		this.members.add(member);
	}

	/**
	 * Drops the member at index; the members after it move up one place. An index out of range
	 * throws.
	 */
	void update(int index, int guard) {
		// List.remove(int) picks the index overload, so the member at that position is removed,
		// not a matching object.
		this.members.remove(index);
	}
}
