/*
 * Keeps a capacity-bounded hash of ignore entries, stored as Paths nodes, and updates it from
 * records read out of a Buffer. Each record carries a flag byte, a name, a previous name and one
 * more int that is read and dropped. readEntries and readList apply the same merge rules; only
 * readEntries adds guard checks on its check argument and exception wrapping. Every factory
 * override returns Paths objects or arrays, which the readers rely on when casting lookup results.
 * computeCrc is a standalone table-driven checksum over a byte range.
 */
package unnamed;

import net.runelite.rs.api.RSIgnoreList;

public class IgnoreList extends NodeHash implements RSIgnoreList
{

	/**
	 * Passed to every DisplayName the readers build, so names are read under the login type fixed
	 * at construction.
	 */
	final LoginType loginType;

	/**
	 * Serves both as the size given to the NodeHash superclass and as the cap past which new
	 * records are skipped.
	 */
	static final int MAX_SIZE = 400;

	public static final int DEFAULT_SIZE = 100;

	@Override
	Node[] createArray(int size)
	{
		// Paths arrays keep the readers' casts on lookup results valid.
		return new Paths[size];
	}

	@Override
	Node createEntry(int check)
	{
		try
		{
			return new Paths();
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "om.f(" + ')');
		}
	}

	public IgnoreList(LoginType loginType)
	{
		super(MAX_SIZE);
		this.loginType = loginType;
	}

	// Reads entries until the buffer reaches end; a set low bit in the flag byte
	// means the entry may still be stored under its previous name.
	public void readEntries(Buffer buffer, int end, byte check)
	{
		try
		{
			while (true)
			{
				if (buffer.offset * -612074329 < end)
				{

					int usePrevious = 0;
					if (check <= 0)
					{
						throw new IllegalStateException();
					}

					// Only bit 0 of the flag byte is tested; other bits are ignored.
					boolean hasPreviousName = (buffer.readUnsignedByte(953878016) & 1) == 1;
					if (check <= 0)
					{
						throw new IllegalStateException();
					}

					usePrevious = hasPreviousName ? 1 : 0;

					DisplayName name = new DisplayName(buffer.readInt(1368351030), this.loginType);
					DisplayName previousName = new DisplayName(buffer.readInt(1532524514), this.loginType);
					// Read only to move the offset past the record's last field; its value is
					// discarded.
					buffer.readInt(921626063);

					if (null == name)
					{
						if (check <= 0)
						{
							throw new IllegalStateException();
						}

						throw new IllegalStateException();
					}

					if (check <= 0)
					{
						throw new IllegalStateException();
					}

					// An invalid name aborts the whole read with an IllegalStateException, which
					// is wrapped below. Records applied before it stay in the hash.
					if (name.isValid((byte) 80))
					{
						Paths entry = (Paths)this.lookup(name, (byte) 26);

						if (usePrevious != 0)
						{
							if (check <= 0)
							{
								throw new IllegalStateException();
							}

							// When the flag is set, an entry found under the previous name means a
							// rename. If the new name also has its own entry, the old one is
							// unlinked so only one survives. Otherwise the old entry is adopted
							// and relinked under the new name.
							Paths previous = (Paths)this.lookup(previousName, (byte) 35);

							if (previous != null)
							{
								if (check <= 0)
								{
									throw new IllegalStateException();
								}

								if (previous != entry)
								{
									if (check <= 0)
									{
										return;
									}

									if (null != entry)
									{
										if (check <= 0)
										{
											break;
										}

										this.unlink(previous, -839294896);
									}
									else
									{
										entry = previous;
									}
								}
							}
						}

						if (null != entry)
						{
							if (check <= 0)
							{
								throw new IllegalStateException();
							}

							// An existing entry is relinked under the record's names rather than
							// recreated.
							this.relink(entry, name, previousName, 38165693);
						}
						else
						{
							// When the hash already holds MAX_SIZE entries, a record for an
							// unknown name is dropped without error.
							if (this.count(2047510064) < MAX_SIZE)
							{
								if (check <= 0)
								{
									throw new IllegalStateException();
								}

								int size = this.count(97618543);
								entry = (Paths)this.create(name, previousName, -1772827399);
								// The index is the entry count before insertion, scaled by a
								// constant; the first entry stored therefore gets 0.
								entry.index = -1830534657 * size;
							}
						}
					}
					else
					{
						if (check <= 0)
						{
							throw new IllegalStateException();
						}

						throw new IllegalStateException();
					}
					continue;
				}
				break;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "om.v(" + ')');
		}
	}

	@Override
	Node createNode()
	{
		return new Paths();
	}

	@Override
	Node createNodeAlt()
	{
		return new Paths();
	}

	@Override
	Node[] createArrayChecked(int size, int check)
	{
		try
		{
			return new Paths[size];
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "om.w(" + ')');
		}
	}

	@Override
	Node[] createArrayAlt(int size)
	{
		return new Paths[size];
	}

	/**
	 * Unguarded twin of readEntries with the same record layout and merge rules. Failures
	 * propagate unwrapped, and an invalid name throws IllegalStateException directly.
	 */
	public void readList(Buffer buffer, int end)
	{
		while (buffer.offset * -612074329 < end)
		{
			boolean hasPreviousName = (buffer.readUnsignedByte(953878016) & 1) == 1;
			DisplayName name = new DisplayName(buffer.readInt(967822836), this.loginType);
			DisplayName previousName = new DisplayName(buffer.readInt(1457614385), this.loginType);
			buffer.readInt(997524563);
			if (null == name || !name.isValid((byte) 14))
			{
				throw new IllegalStateException();
			}

			Paths entry = (Paths)this.lookup(name, (byte) 85);
			if (hasPreviousName)
			{
				Paths previous = (Paths)this.lookup(previousName, (byte) 83);
				if (previous != null && previous != entry)
				{
					if (null != entry)
					{
						this.unlink(previous, -1410272519);
					}
					else
					{
						entry = previous;
					}
				}
			}

			if (null != entry)
			{
				this.relink(entry, name, previousName, -989075837);
			}
			else if (this.count(-557063958) < MAX_SIZE)
			{
				int size = this.count(2034619194);
				entry = (Paths)this.create(name, previousName, -929780408);
				entry.index = -1830534657 * size;
			}
		}

	}

	/**
	 * Runs a reflected, byte-at-a-time table lookup with an all-ones starting value and a final
	 * inversion. The check argument must not equal 69631232 when the range is non-empty. An empty
	 * range (start >= end) returns -1 ^ -1, which is 0.
	 */
	public static int computeCrc(byte[] data, int start, int end, int check)
	{
		try
		{
			int crc = -1;

			for (int index = start; index < end; ++index)
			{
				if (check == 69631232)
				{
					throw new IllegalStateException();
				}

				crc = crc >>> 8 ^ Buffer.crcTable[(data[index] ^ crc) & 255];
			}

			return crc ^ -1;
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "om.ac(" + ')');
		}
	}
}
