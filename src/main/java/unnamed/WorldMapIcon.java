/*
 * Holds a map icon between two packed coordinates, with an id and an owning InterfaceState. Its
 * width and height come from the bitmap of the cached definition for that id, and the base-class
 * getters read them back. The file also has separate static helpers: draining finished disk
 * requests into their stores, sending an action packet for a player found by display name, setting
 * the archive VarpDefinition uses, and masking a value.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapIcon_0;

public class WorldMapIcon extends WorldMapIconBase implements RSWorldMapIcon_0 {

	final int worldX;
	final int worldY;
	final int iconId;

	final InterfaceState owner;

	/**
	 * Returns worldY, which holds the bitmap height; getIconHeight and getIconType return the same
	 * value.
	 */
	@Override
	int getRegionSize() {
		return this.worldY * 803917295;
	}

	/**
	 * The constructor calls this to choose the cached definition. getOrientation scales the same
	 * iconId by a different constant.
	 */
	@Override
	public int getVisibility(int i) {
		try {
			return 670708255 * this.iconId;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "ig.w(" + ')');
		}
	}

	@Override
	public int getOrientation() {
		return 1192497603 * this.iconId;
	}

	/**
	 * getLevel, getIconWidth and getOriginY all return worldX, the bitmap width, through the same
	 * constant.
	 */
	@Override
	int getLevel() {
		return this.worldX * 1702276997;
	}

	@Override
	int getIconHeight(int i) {
		try {
			return 803917295 * this.worldY;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "ig.z(" + ')');
		}
	}

	@Override
	int getIconWidth(byte i) {
		try {
			return 1702276997 * this.worldX;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "ig.s(" + ')');
		}
	}

	@Override
	InterfaceState getIconDefinition(int i) {
		try {
			return this.owner;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "ig.v(" + ')');
		}
	}

	static final byte defaultFlag = 0;
	static int iconCounter;

	/**
	 * iconId has to be set before the lookup below, because getVisibility reads it. Both branches
	 * assign the final fields worldX and worldY.
	 */
	WorldMapIcon(PackedCoord start, PackedCoord end, int id, InterfaceState interfaceidentifier) {
		super(start, end);
		this.iconId = -707999265 * id;
		this.owner = interfaceidentifier;
		// The size is taken from the definition's bitmap; without one it stays zero
		Bitmap bitmap = MathUtil.getCached(this.getVisibility(1893944582), -2007361782).getSpriteFor(false, -1548353033);
		if (null != bitmap) {
			this.worldX = bitmap.width * -971116211;
			this.worldY = bitmap.height * -1869610737;
		} else {
			this.worldX = 0;
			this.worldY = 0;
		}

	}

	@Override
	int getOriginY() {
		return 1702276997 * this.worldX;
	}

	@Override
	InterfaceState getIconDef() {
		return this.owner;
	}

	@Override
	public int getIconType() {
		return worldY * 803917295;
	}

	// Takes finished disk requests off the queue one at a time and hands each to its store
	public static void flushPending(byte b) {
		try {
			while (true) {
				ArchiveDiskAction request;
				// Only the take from completedQueue runs while holding pendingQueue's monitor, so
				// receiveData runs outside the lock. A null head means the queue is empty and ends
				// the method.
				synchronized (ArchiveDiskThread.pendingQueue) {
					request = (ArchiveDiskAction) ArchiveDiskThread.completedQueue.takeHead();
				}
				if (null == request) {
					return;
				}
				// The long hash is narrowed to int before it is passed to the store.
				request.store.receiveData(request.index, (int) request.hash, request.buffer, false, (byte) 45);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ig.v(" + ')');
		}
	}

	/**
	 * Sends the action packet for the first active player whose name matches, skipping empty
	 * slots, nameless players and RequestHeaders.localPlayer. Only actions 1, 4, 6 and 7 send a
	 * packet, but any other value still counts as found and stops the scan.
	 */
	static void sendPlayerActionByName(int action, String name, byte check) {
		try {
			int count = -1794629455 * PlayerSync.playerCount;
			int[] indices = PlayerSync.playerIndices;
			boolean found = false;
			// Wrapping the name in a DisplayName with the default filter makes the match below use
			// DisplayName.equals rather than raw string equality.
			DisplayName target = new DisplayName(name, AudioFilter.defaultFilter);
			// Scans only the first playerCount entries of playerIndices, each an index into
			// client.players. Only a negative check lets the scan run. Otherwise the first pass
			// returns at once, or, with no players, the report step throws.
			for (int index = 0; index < count; ++index) {
				if (check >= 0) {
					return;
				}
				Player player = client.players[indices[index]];
				if (player != null) {
					if (check >= 0) {
						throw new IllegalStateException();
					}
					if (player != RequestHeaders.localPlayer && null != player.username) {
						if (check >= 0) {
							return;
						}
						if (player.username.equals(target)) {
							if (1 == action) {
								if (check >= 0) {
									throw new IllegalStateException();
								}
								ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.actionOne, client.connection.cipher, -1274697709);
								// The actions differ in packet type, field order and byte
								// transform. Actions 1 and 7 write the index first with
								// writeShortA, 4 writes it first with writeShortB, and 6 writes
								// the zero byte before the index.
								packet.buffer.writeShortA(indices[index], 1718094798);
								packet.buffer.writeByteA(0, (byte) -67);
								client.connection.send(packet, (byte) 35);
							} else if (4 == action) {
								if (check >= 0) {
									throw new IllegalStateException();
								}
								ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.actionFour, client.connection.cipher, -668130179);
								packet.buffer.writeShortB(indices[index], (byte) 8);
								packet.buffer.writeByteB(0, 1152640181);
								client.connection.send(packet, (byte) 35);
							} else if (6 == action) {
								ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.actionSix, client.connection.cipher, -1717358204);
								packet.buffer.writeByteB(0, 1152640181);
								packet.buffer.writeShortB(indices[index], (byte) 62);
								client.connection.send(packet, (byte) 35);
							} else if (7 == action) {
								if (check >= 0) {
									throw new IllegalStateException();
								}
								ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.actionSeven, client.connection.cipher, -1045602312);
								packet.buffer.writeShortA(indices[index], 2106705290);
								packet.buffer.writeByteC(0, (byte) -29);
								client.connection.send(packet, (byte) 35);
							}

							found = true;
							break;
						}
					}
				}
			}

			// The event is reported only when no player matched, using event type 4 and the
			// not-found prefix followed by the requested name.
			if (found == false) {
				if (check >= 0) {
					throw new IllegalStateException();
				}
				BufferSize.reportEvent(0x4, "", ClientEvent.notFoundPrefix + name, -1082117041);
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ig.io(" + ')');
		}
	}

	/**
	 * Points VarpDefinition at the archive and records its file count for group 16, scaled by a
	 * constant. The int argument is not used.
	 */
	public static void initState(Archive archive, int i) {
		try {
			VarpDefinition.archive = archive;
			VarpDefinition.archiveVersion = 1520062753 * VarpDefinition.archive.getGroupFileCount(16, -1925660480);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ig.f(" + ')');
		}
	}

	/**
	 * Multiply binds tighter than AND, so value is masked with the scaled BitUtils.MASK4 and then
	 * one is subtracted. A value with none of those bits set gives -1.
	 */
	public static int computeMask(int value, int i) {
		try {
			return (value & 675682833 * BitUtils.MASK4) - 1;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ig.v(" + ')');
		}
	}
}
