/*
 * Holds one world-map section's tile data: level-0 underlay ids, per-level overlay ids with their
 * shapes and rotations, and per-level CharFolder location lists, all indexed by tile x and y. A
 * load method asks the archive for the file named by archiveIdA and archiveIdB only while isReady
 * is false, hands it to the subclass's decodeBody in a Buffer, and only then sets headerLoaded and
 * dataLoaded together. The tile decoders all read from that one shared Buffer in a fixed field
 * order, so each must consume exactly its own bytes or every later tile is misread. The clearing
 * methods null every array and drop both flags, so the section has to be loaded again before its
 * arrays are read.
 */
package unnamed;

import java.util.LinkedList;

import net.runelite.rs.api.RSAbstractWorldMapData;

/**
 * Subclasses supply decodeBody, decodeHeader and decodeFooter; the tile decoders here write
 * straight into the arrays, so those arrays must exist before any of them runs.
 */
public abstract class AbstractWorldMapSection implements RSAbstractWorldMapData {

	/**
	 * originX and count are never returned as stored: each getter multiplies them by a fixed
	 * constant in int arithmetic, so read them through the getters.
	 */
	int flags;
	int originX;
	int originY;
	int count;
	public static final int TAG = 69;
	int sizeX;
	int sizeY;
	/**
	 * Indexed [level][x][y][index]; a slot stays null when its tile had no locations on that
	 * level.
	 */
	CharFolder[][][][] locations;
	/**
	 * Shape and rotation arrays are filled only at the same [level][x][y] where a non-zero overlay
	 * id was written.
	 */
	byte[][][] overlayRotations;
	byte[][][] overlayShapes;
	short[][][] overlayIds;
	/**
	 * Only level 0 of this array is written by the decoders shown.
	 */
	short[][][] underlayIds;
	/**
	 * These two fields are multiplied by constants when passed to getFile as its first and second
	 * ids.
	 */
	int archiveIdA = -290048767;
	int archiveIdB = 1338232103;
	/**
	 * When true, tile ids are read as two-byte values; when false, as single bytes, which changes
	 * how many bytes each tile consumes.
	 */
	public static boolean debugChecks = true;
	/**
	 * Both flags are set together after a successful decode and cleared together, so isReady needs
	 * both of them.
	 */
	boolean headerLoaded;
	boolean dataLoaded;
	static final int  LIMIT = 27;
	static final int  STEP = 1;

	/**
	 * Both flags start false, so the first load call always goes to the archive.
	 */
	AbstractWorldMapSection() {
		new LinkedList<>();
		this.headerLoaded = false;
		this.dataLoaded = false;
	}

	/**
	 * Reads a short tile entry: the level-0 overlay id if flag bit 2 is set, then the level-0
	 * underlay id. The type argument must be below -1715808161 or it throws before reading
	 * anything; decodeTileEntry passes -2024811095.
	 */
	void decodeUnderlay(int tileX, int tileY, Buffer buffer, int entryFlags, int type) {
		try {
			if (((entryFlags & 2) != 0 ? 1 : 0) != 0) {
				if (type >= -1715808161) {
					throw new IllegalStateException();
				}

				// The overlay id comes before the underlay id in the stream, so this read has to
				// stay first. Narrowing to short means a two-byte id above 32767 is stored as a
				// negative number, for example 40000 becomes -25536.
				overlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(20451112) : buffer.readUnsignedByte(953878016));
			}

			if (debugChecks && type >= -1715808161) {
				throw new IllegalStateException();
			}

			underlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(1259751735) : buffer.readUnsignedByte(953878016));
		} catch (RuntimeException e) {
			// Every RuntimeException is rethrown wrapped with a short tag that identifies this
			// method.
			throw ErrorUtil.wrapException(e, "ia.g(" + ')');
		}
	}

	/**
	 * Does nothing once isReady is true. If getFile returns null, no state changes and a later
	 * call tries again. The flag argument must be greater than 6, or it throws on either path.
	 */
	void loadFromArchiveWithFlags(Archive archive, byte flag) {
		try {
			if (this.isReady(1981805569)) {
				if (flag <= 6) {
					throw new IllegalStateException();
				}

			} else {
				byte[] data;
				if ((data = archive.getFile(347944191 * archiveIdA, -872993431 * archiveIdB, (byte)1)) != null) {
					if (flag <= 6) {
						throw new IllegalStateException();
					}

					// The flags are set only after decodeBody returns, so a decode that throws
					// leaves the section not ready.
					this.decodeBody(new Buffer(data), (byte)9);
					this.headerLoaded = true;
					this.dataLoaded = true;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.q(" + ')');
		}
	}

	/**
	 * Returns true only when headerLoaded and dataLoaded are both set. If headerLoaded is set, a
	 * key of -1811356914 throws instead of answering.
	 */
	boolean isReady(int  key) {
		try {
			if (this.headerLoaded) {
				if (key == -1811356914) {
					throw new IllegalStateException();
				}

				if (this.dataLoaded) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.a(" + ')');
		}
	}

	/**
	 * Releases every tile array and clears both flags; clear, resetArrays and clearTiles do
	 * exactly the same.
	 */
	void reset() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayShapes = (byte[][][])null;
		this.overlayRotations = (byte[][][])null;
		this.locations = (CharFolder[][][][])null;
		this.headerLoaded = false;
		this.dataLoaded = false;
	}

	/**
	 * These four checks give the same answer as isReady, without its key check.
	 */
	boolean isLoaded() {
		return headerLoaded && dataLoaded;
	}

	boolean isComplete() {
		return headerLoaded && dataLoaded;
	}

	boolean isFinished() {
		return headerLoaded && dataLoaded;
	}

	boolean isAvailable() {
		return headerLoaded && dataLoaded;
	}

	void clear(byte mode) {
		try {
			this.underlayIds = (short[][][])null;
			this.overlayIds = (short[][][])null;
			this.overlayShapes = (byte[][][])null;
			this.overlayRotations = (byte[][][])null;
			this.locations = (CharFolder[][][][])null;
			this.headerLoaded = false;
			this.dataLoaded = false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.d(" + ')');
		}
	}

	/**
	 * Reads the same bytes as decodeUnderlay, with no argument checks.
	 */
	void decodeTileSimple(int tileX, int tileY, Buffer buffer, int entryFlags) {
		if (((entryFlags & 2) != 0 ? 1 : 0) != 0) {
			this.overlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(2031740015) : buffer.readUnsignedByte(953878016));
		}

		this.underlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(1363899940) : buffer.readUnsignedByte(953878016));
	}

	/**
	 * getRegionX, getBaseX, getMapX, getSectorX and getOriginX all return the same scaled originX.
	 */
	int getRegionX() {
		return 827902535 * originX;
	}

	int getBaseX() {
		return 827902535 * originX;
	}

	int getMapX() {
		return 827902535 * originX;
	}

	/**
	 * getSize and getCount return the same scaled count.
	 */
	int getSize() {
		return count * -255256689;
	}

	void resetArrays() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayShapes = (byte[][][])null;
		this.overlayRotations = (byte[][][])null;
		this.locations = (CharFolder[][][][])null;
		this.headerLoaded = false;
		this.dataLoaded = false;
	}

	void clearTiles() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayShapes = (byte[][][])null;
		this.overlayRotations = (byte[][][])null;
		this.locations = (CharFolder[][][][])null;
		this.headerLoaded = false;
		this.dataLoaded = false;
	}

	/**
	 * Reads the tile's flag byte first. Zero means an empty tile and nothing more is read; a mode
	 * of 0 throws at that point. If bit 1 is set, only the short form follows; otherwise the full
	 * form follows. Example: flags 7 go to decodeUnderlay, which reads an overlay id and an
	 * underlay id; flags 6 go to decodeTileWithFlags, which reads overlays and locations.
	 */
	void decodeTileEntry(int tileX, int tileY, Buffer buffer, byte mode) {
		try {
			int entryFlags = buffer.readUnsignedByte(953878016);
			if (0 == entryFlags) {
				if (mode == 0) {
					throw new IllegalStateException();
				}

			} else {
				if ((entryFlags & 1) != 0) {
					this.decodeUnderlay(tileX, tileY, buffer, entryFlags, -2024811095);
				} else {
					this.decodeTileWithFlags(tileX, tileY, buffer, entryFlags, 2043326073);
				}

			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.e(" + ')');
		}
	}

	/**
	 * Does the same as loadFromArchiveWithFlags, without the flag check.
	 */
	void loadFromArchive(Archive archive) {
		if (!this.isReady(89058928)) {
			byte[] data;
			if ((data = archive.getFile(1022140238 * archiveIdA, -872993431 * archiveIdB, (byte)1)) != null) {
				this.decodeBody(new Buffer(data), (byte)110);
				this.headerLoaded = true;
				this.dataLoaded = true;
			}

		}
	}

	/**
	 * Does the same as loadFromArchive.
	 */
	void loadFromArchiveChecked(Archive archive) {
		if (!this.isReady(352895908)) {
			byte[] data;
			if ((data = archive.getFile(347944191 * archiveIdA, -872993431 * archiveIdB, (byte)1)) != null) {
				this.decodeBody(new Buffer(data), (byte)35);
				this.headerLoaded = true;
				this.dataLoaded = true;
			}

		}
	}

	/**
	 * Receives the whole archive file; the load methods set both ready flags only after this
	 * returns normally.
	 */
	abstract void decodeBody(Buffer buffer, byte  mode);

	abstract void decodeFooter(Buffer buffer);

	abstract void decodeHeader(Buffer buffer);

	int getCount(int  key) {
		try {
			return count * -255256689;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.aa(" + ')');
		}
	}

	int getSectorX() {
		return 827902535 * originX;
	}

	int getOriginX(int  key) {
		try {
			return 827902535 * originX;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.af(" + ')');
		}
	}

	/**
	 * Computed from count, not from sizeY.
	 */
	int getSizeY() {
		return count * -439095375;
	}

	/**
	 * Picks an extent from the widget: scrollWidth if non-zero, otherwise width, and likewise
	 * scrollHeight or height. It passes that extent to ActorRenderer.updateActors three times: for
	 * the given widget array, for the widget's children if there are any, and, when
	 * client.interfaceParents maps widget.id to a parent and TextureLoader.loadArchive succeeds
	 * for its component id, for that interface's widgets. The sentinel must be -1, or several
	 * branches throw.
	 */
	static void addLocations(Widget2[] widgets, Widget2 widget, boolean includeHidden, byte sentinel) {
		try {
			int key;
			if (widget.scrollWidth * 1727370963 != 0) {
				if (sentinel != -1) {
					throw new IllegalStateException();
				}

				key = 1727370963 * widget.scrollWidth;
			} else {
				key = -1115677773 * widget.width;
			}

			int lidId;
			if (widget.scrollHeight * -2014827871 != 0) {
				lidId = widget.scrollHeight * -2014827871;
			} else {
				lidId = widget.height * 2038548197;
			}

			// The same width and height pair is used for all three updateActors calls.
			int lid = lidId;
			ActorRenderer.updateActors(widgets, widget.id * -62043185, key, lid, includeHidden, 1276119434);
			if (null != widget.children) {
				if (sentinel != -1) {
					throw new IllegalStateException();
				}

				ActorRenderer.updateActors(widget.children, widget.id * -62043185, key, lid, includeHidden, 911736093);
			}

			InterfaceParent parent = (InterfaceParent)client.interfaceParents.get(widget.id * -62043185);
			if (null != parent) {
				int interfaceId = 1937938003 * parent.componentId;
				if (!TextureLoader.loadArchive(interfaceId, -91961917)) {
					if (sentinel != -1) {
						throw new IllegalStateException();
					}
				} else {
					// The mounted interface's widgets are passed with -1 in place of this widget's
					// id.
					ActorRenderer.updateActors(InterfaceState.widgets[interfaceId], -1, key, lid, includeHidden, 949005747);
				}
			}

			if (widget.contentType * 175857361 == 1337 && sentinel != -1) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.jv(" + ')');
		}
	}

	/**
	 * Full tile layout: the underlay id; then, if bit 2 is set, an overlay count followed by that
	 * many levels; then, if bit 4 is set, one location list for each of maxZ levels. Example:
	 * flags 30 give maxZ 1 + (24 >> 3) = 4 with both overlays and locations present.
	 */
	void decodeTileA(int tileX, int tileY, Buffer buffer, int entryFlags) {
		// bits 3-4 hold the number of location levels minus one
		int maxZ = 1 + ((entryFlags & 24) >> 3);
		int hasOverlay = 0 != (entryFlags & 2) ? 1 : 0;
		int hasLocations = 0 != (entryFlags & 4) ? 1 : 0;
		this.underlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(1042973171) : buffer.readUnsignedByte(953878016));
		if (hasOverlay != 0) {
			// This count comes from the stream and is not checked; a count larger than the
			// allocated levels throws ArrayIndexOutOfBoundsException.
			int overlayCount = buffer.readUnsignedByte(953878016);

			for(int level = 0; level < overlayCount; ++level) {
				int overlayId = debugChecks ? buffer.readUnsignedShort(2074587610) : buffer.readUnsignedByte(953878016);
				// An id of 0 marks an empty level: no shape byte follows, and the arrays keep
				// their previous values.
				if (0 != overlayId) {
					this.overlayIds[level][tileX][tileY] = (short)overlayId;
					// upper bits hold the shape, the low two bits the rotation
					int packed = buffer.readUnsignedByte(953878016);
					// Example: a packed byte of 13 gives shape 13 >> 2 = 3 and rotation 13 & 3 =
					// 1.
					this.overlayShapes[level][tileX][tileY] = (byte)(packed >> 2);
					this.overlayRotations[level][tileX][tileY] = (byte)(packed & 3);
				}
			}
		}

		if (hasLocations != 0) {
			for(int level = 0; level < maxZ; ++level) {
				int locationCount = buffer.readUnsignedByte(953878016);
				// A count of 0 leaves that level's slot null and reads nothing more for it.
				if (0 != locationCount) {
					this.locations[level][tileX][tileY] = new CharFolder[locationCount];

					for(int index = 0; index < locationCount; ++index) {
						int objectId = buffer.readId((byte)-13);
						int packed = buffer.readUnsignedByte(953878016);
						// Each location is an object id followed by a packed byte that is split
						// the same way as the overlay byte: shape in the upper bits, rotation in
						// the low two.
						this.locations[level][tileX][tileY][index] = new CharFolder(objectId, packed >> 2, packed & 3);
					}
				}
			}
		}

	}

	/**
	 * Reads the same byte layout as decodeTileA; only the argument passed to readId differs.
	 */
	void decodeTileB(int tileX, int tileY, Buffer buffer, int entryFlags) {
		int maxZ = 1 + ((entryFlags & 24) >> 3);
		int hasOverlay = 0 != (entryFlags & 2) ? 1 : 0;
		int hasLocations = 0 != (entryFlags & 4) ? 1 : 0;
		this.underlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(485904188) : buffer.readUnsignedByte(953878016));
		if (hasOverlay != 0) {
			int overlayCount = buffer.readUnsignedByte(953878016);

			for(int level = 0; level < overlayCount; ++level) {
				int overlayId = debugChecks ? buffer.readUnsignedShort(1719505808) : buffer.readUnsignedByte(953878016);
				if (0 != overlayId) {
					this.overlayIds[level][tileX][tileY] = (short)overlayId;
					int packed = buffer.readUnsignedByte(953878016);
					this.overlayShapes[level][tileX][tileY] = (byte)(packed >> 2);
					this.overlayRotations[level][tileX][tileY] = (byte)(packed & 3);
				}
			}
		}

		if (hasLocations != 0) {
			for(int level = 0; level < maxZ; ++level) {
				int locationCount = buffer.readUnsignedByte(953878016);
				if (0 != locationCount) {
					this.locations[level][tileX][tileY] = new CharFolder[locationCount];

					for(int index = 0; index < locationCount; ++index) {
						int objectId = buffer.readId((byte)81);
						int packed = buffer.readUnsignedByte(953878016);
						this.locations[level][tileX][tileY][index] = new CharFolder(objectId, packed >> 2, packed & 3);
					}
				}
			}
		}

	}

	/**
	 * Reads the same byte layout as decodeTileA; only the argument passed to readId differs.
	 */
	void decodeTileC(int tileX, int tileY, Buffer buffer, int entryFlags) {
		int maxZ = 1 + ((entryFlags & 24) >> 3);
		int hasOverlay = 0 != (entryFlags & 2) ? 1 : 0;
		int hasLocations = 0 != (entryFlags & 4) ? 1 : 0;
		this.underlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(820259675) : buffer.readUnsignedByte(953878016));
		if (hasOverlay != 0) {
			int overlayCount = buffer.readUnsignedByte(953878016);

			for(int level = 0; level < overlayCount; ++level) {
				int overlayId = debugChecks ? buffer.readUnsignedShort(1275243896) : buffer.readUnsignedByte(953878016);
				if (0 != overlayId) {
					this.overlayIds[level][tileX][tileY] = (short)overlayId;
					int packed = buffer.readUnsignedByte(953878016);
					this.overlayShapes[level][tileX][tileY] = (byte)(packed >> 2);
					this.overlayRotations[level][tileX][tileY] = (byte)(packed & 3);
				}
			}
		}

		if (hasLocations != 0) {
			for(int level = 0; level < maxZ; ++level) {
				int locationCount = buffer.readUnsignedByte(953878016);
				if (0 != locationCount) {
					this.locations[level][tileX][tileY] = new CharFolder[locationCount];

					for(int index = 0; index < locationCount; ++index) {
						int objectId = buffer.readId((byte)80);
						int packed = buffer.readUnsignedByte(953878016);
						this.locations[level][tileX][tileY][index] = new CharFolder(objectId, packed >> 2, packed & 3);
					}
				}
			}
		}

	}

	/**
	 * Reads the full tile layout described at decodeTileA. The mode must be above 1962833165,
	 * which decodeTileEntry satisfies with 2043326073; a lower mode throws as soon as the overlay
	 * or location bit is set, and when neither bit is set it reads only the underlay id.
	 */
	void decodeTileWithFlags(int tileX, int tileY, Buffer buffer, int entryFlags, int mode) {
		try {
			int maxZ = 1 + ((entryFlags & 24) >> 3);
			int hasOverlay;
			if (0 != (entryFlags & 2)) {
				if (mode <= 1962833165) {
					throw new IllegalStateException();
				}

				hasOverlay = 1;
			} else {
				hasOverlay = 0;
			}

			int hasOverlay1 = hasOverlay;
			boolean hasLocations;
			if (0 != (entryFlags & 4)) {
				if (mode <= 1962833165) {
					throw new IllegalStateException();
				}

				hasLocations = true;
			} else {
				hasLocations = false;
			}

			underlayIds[0][tileX][tileY] = (short)(debugChecks ? (short)buffer.readUnsignedShort(1316753793) : buffer.readUnsignedByte(953878016));
			int entryCount;
			if (hasOverlay1 != 0) {
				if (mode <= 1962833165) {
					throw new IllegalStateException();
				}

				entryCount = buffer.readUnsignedByte(953878016);

				for(int level = 0; level < entryCount; ++level) {
					if (mode <= 1962833165) {
						return;
					}

					int readValue;
					if (debugChecks) {
						if (mode <= 1962833165) {
							throw new IllegalStateException();
						}

						readValue = buffer.readUnsignedShort(1793784112);
					} else {
						readValue = buffer.readUnsignedByte(953878016);
					}

					int overlayId = readValue;
					if (0 != overlayId) {
						if (mode <= 1962833165) {
							throw new IllegalStateException();
						}

						overlayIds[level][tileX][tileY] = (short)overlayId;
						int packed = buffer.readUnsignedByte(953878016);
						overlayShapes[level][tileX][tileY] = (byte)(packed >> 2);
						overlayRotations[level][tileX][tileY] = (byte)(packed & 3);
					}
				}
			}

			if (hasLocations) {
				if (mode <= 1962833165) {
					return;
				}

				int level = 0;

				while(true) {
					if (level < maxZ) {
						if (mode <= 1962833165) {
							break;
						}

						entryCount = buffer.readUnsignedByte(953878016);
						// An empty location list on a level leaves its slot null, the same as in
						// decodeTileA.
						if (0 == entryCount) {
							if (mode <= 1962833165) {
								throw new IllegalStateException();
							}
						} else {
							locations[level][tileX][tileY] = new CharFolder[entryCount];

							for(int index = 0; index < entryCount; ++index) {
								int objectId = buffer.readId((byte)82);
								int packed = buffer.readUnsignedByte(953878016);
								locations[level][tileX][tileY][index] = new CharFolder(objectId, packed >> 2, packed & 3);
							}
						}

						++level;
						continue;
					}

					return;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ia.y(" + ')');
		}
	}
}
