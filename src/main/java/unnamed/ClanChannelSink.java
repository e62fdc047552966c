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
		this.members.remove(index);
	}
}
