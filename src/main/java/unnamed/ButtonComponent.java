/*
 * Decodes and applies one rank-change record for a clan channel. Every read hook funnels into
 * readValue and every apply path into applyAlt, so the fields are filled by the same reader
 * whichever hook the list calls.
 */
package unnamed;

/**
 * Clan channel update record of type 2: a new rank for the member at an index. The record reads
 * the member index as a variable-length int and the rank as a signed byte, and applies the rank
 * to that member without touching the name or world.
 */
public class ButtonComponent extends ClanRecordBase {

	final ComponentList2 outer;

	/**
	 * -1 marks a record not yet read; applying before readValue would ask the list for index -1
	 * and throw.
	 */
	int memberIndex = -1;

	byte rank;

	ButtonComponent(ComponentList2 outer) {
		this.outer = outer;
	}

	@Override
	void decodeHeader(Buffer buffer, byte guard) {
		try {
			this.readValue(buffer);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ButtonComponent.decodeHeader(" + ')');
		}
	}

	@Override
	void deliver(ClanChannelSink sink, int guard) {
		try {
			this.applyAlt(sink);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ButtonComponent.deliver(" + ')');
		}
	}

	@Override
	void readFieldsA(Buffer buffer) {
		this.readValue(buffer);
	}

	@Override
	void readFieldsB(Buffer buffer) {
		this.readValue(buffer);
	}

	@Override
	void readValue(Buffer buffer) {
		this.memberIndex = buffer.readVarInt(1332010340);
		this.rank = buffer.readByte(1880089431);
	}

	@Override
	void applyAlt(ClanChannelSink sink) {
		// The cast assumes the list holds only ClanChannelMember objects, and an index at or past
		// the member count throws from the list.
		ClanChannelMember member = (ClanChannelMember) sink.members.get(this.memberIndex);
		member.rank = this.rank;
	}
}
