/*
 * Abstract byte holder with accessor pairs for bytes, data and payload, plus static helpers that
 * turn either a raw array or a subclass instance into a byte array. It also holds a static routine
 * that builds and sends a request about one member of a clan channel.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractByteArrayCopier;

public abstract class ByteCopier implements RSAbstractByteArrayCopier
{

	static final int CONST_7 = 7;
	static final int CONST_34 = 34;

	ByteCopier()
	{
	}

	/**
	 * Null returns null, and any type other than byte[] or ByteCopier throws
	 * IllegalArgumentException. The copy flag applies only to raw arrays: without it the caller
	 * gets the same array, so later changes reach the source, while a ByteCopier always answers
	 * through getBytes.
	 */
	public static byte[] copyOrGetBytes(Object source, boolean copy)
	{
		if (null == source)
			return null;
		else if (source instanceof byte[])
		{
			byte[] bytes = (byte[]) ((byte[]) source);
			if (copy)
			{
				int length = bytes.length;
				byte[] copied = new byte[length];
				System.arraycopy(bytes, 0, copied, 0, length);
				return copied;
			}
			else
				return bytes;
		}
		else if (source instanceof ByteCopier)
			return ((ByteCopier) source).getBytes(783833437);
		else
			throw new IllegalArgumentException();
	}

	abstract byte[] getBytes(int check);

	public abstract void putBytesAt(byte[] data, int position);

	abstract byte[] getData();

	/**
	 * Same logic as copyOrGetBytes; only the argument passed to getBytes differs.
	 */
	public static byte[] copyOrGetBytesAlt(Object source, boolean copy)
	{
		if (null == source)
			return null;
		else if (source instanceof byte[])
		{
			byte[] bytes = (byte[]) ((byte[]) source);
			if (copy)
			{
				int length = bytes.length;
				byte[] copied = new byte[length];
				System.arraycopy(bytes, 0, copied, 0, length);
				return copied;
			}
			else
				return bytes;
		}
		else if (source instanceof ByteCopier)
			return ((ByteCopier) source).getBytes(137928487);
		else
			throw new IllegalArgumentException();
	}

	public abstract void setBytes(byte[] data);

	abstract byte[] getPayload();

	public abstract void setData(byte[] data);

	public abstract void setPayload(byte[] data);

	/**
	 * A channelIndex below 0 picks IdKey.sharedStore instead of client.channelSinks. When the
	 * channel exists and memberIndex is not negative, a check of 1120600949 or more throws
	 * IllegalStateException before anything is sent. Otherwise nothing is sent for an out-of-range
	 * index or for a member whose rank is not -1.
	 */
	static final void sendMenuAction(int channelIndex, int memberIndex, int check)
	{
		try
		{
			ClanChannelSink channel = channelIndex >= 0 ? client.channelSinks[channelIndex] : IdKey.sharedStore;
			if (channel != null && memberIndex >= 0)
			{
				if (check >= 1120600949)
					throw new IllegalStateException();
				else if (memberIndex < channel.getMemberCount(217155719))
				{
					ClanChannelMember member = (ClanChannelMember) channel.members.get(memberIndex);
					if (member.rank != -1)
					{
						if (check >= 1120600949)
							throw new IllegalStateException();
						else
							return;
					}
					else
					{
						String name = member.username.getName((short) 13332);
						ObjectPool request = ObjectRegistry.obtain(ObjectTemplate.OPCODE, client.connection.cipher, -1073624966);
						// The size byte counts the channel byte and the two-byte member index,
						// which make 3, plus the encoded name; a name that encodes to 6 bytes
						// gives 9.
						request.buffer.writeByte(3 + ScriptCache.encodedLength(name, (byte) 2), (short) 5934);
						request.buffer.writeByte(channelIndex, (short) -16109);
						request.buffer.writeShort(memberIndex, (byte) 106);
						request.buffer.writeString(name, (byte) 26);
						// Sent through the connection that also supplied the cipher for building
						// the request.
						client.connection.submit(request, (byte) 35);
					}
				}
				else
					if (check >= 1120600949)
						throw new IllegalStateException();
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "lh.lq(" + ')');
		}
	}
}
