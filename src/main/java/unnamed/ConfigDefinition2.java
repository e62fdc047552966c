/*
 * Decodes a scene object definition from its opcode record into fields kept in the stored forms
 * their comments give, after which postDecode fills in a default interact flag. Callers use lookup
 * to follow transforms to the definition now in force, hasAmbientSound and modelsReady to check
 * for sounds and model files, and getModel to build a placed model. getModel relies on
 * getModelData, which loads the model parts that match a shape, merges them, applies recolours and
 * retextures and keeps the result in the shared instance cache, keyed by id, shape and
 * orientation.
 */
package unnamed;

/**
 * The definition of a scene object (a wall, a decoration, a game object), loaded by id from
 * config group 6 through ValueType2.loadDefinition and kept in {@link #cache}. The scene loader
 * (SceneLoader, NetFileRequest) reads its footprint, collision and model members, the minimap
 * (WorldMapIconBase) its map sprite and footprint, and the sound emitters (ObjectSound) its
 * ambient sound members. An object with transforms is a front for one of them, picked by a
 * varbit or a varp (see {@link #lookup}).
 * <p>
 * No code in this client shows the byte layout of the record, so {@link #decode} reads this
 * project's own plain layout (see there; stand-in sample data writes the same); an opcode it does
 * not know keeps the rest of the record undecoded in {@link #record}.
 * <p>
 * Unrelated static members: {@link #load} loads the title screen logo, and {@link #instance} is
 * the cache of the models built for the scene, emptied once a scene is built.
 */
public class ConfigDefinition2 {

	/** Loaded definitions by id. */
	static PageCache cache = new PageCache(4096);

	/** The config archive the definitions are read from (group 6). */
	static Archive store;

	/** The archive of the model files. */
	static Archive modelArchive;

	/** The models built for the scene (ModelData by id, shape and orientation). */
	static PageCache instance = new PageCache(500);

	/** The id, stored * -6129919 (read * 749635841). */
	int id;

	/** Footprint along x in tiles, stored * 599403701 (read * 1805279645). */
	int sizeX = 599403701;

	/** Footprint along y in tiles, stored * 574743063 (read * 1584887207). */
	int sizeY = 574743063;

	/**
	 * Collision: 0 none; 1 a floor decoration that blocks its tile; any other value blocks the
	 * footprint. Stored * -169455273 (read * 298527335).
	 */
	int interactType = 2 * -169455273;

	/** Whether the blocked footprint also blocks projectiles. */
	boolean blocksProjectiles = true;

	/**
	 * Whether the object can be interacted with: 0 no, 1 yes, -1 not given (postDecode decides).
	 * Stored * 718757519 (read * 411172975).
	 */
	int interactFlag = -718757519;

	/** The animation the object plays, or -1. Stored * 2088111307 (read * 1963653347). */
	int animationId = -2088111307;

	/** Whether the animation starts at a random frame. */
	boolean randomAnimationStart = true;

	/** Offset of a wall decoration from its wall; 16 is the default. Stored * 123635911. */
	int decorationOffset = 16 * 123635911;

	/** Render flag; 1 marks the placed object's flags with 256. Stored * -1362699729. */
	int renderFlag;

	/** Whether a wall darkens the tile shading beside it. */
	boolean clipped = true;

	/** Whether a wall marks its tile as occluding. */
	boolean occludes;

	/** Whether a floor decoration stays in low detail even when neither interactive nor solid. */
	boolean alwaysShown;

	/** The minimap sprite (an index of VarpDefinition.extraDefinitions), or -1. Stored * 814172487. */
	int spriteId = -814172487;

	/**
	 * The map element (MathUtil.getCached) drawn for the object on the minimap, or -1. Stored
	 * * 796499077 (read * 1355152461).
	 */
	int definitionId = -796499077;

	/** The looping ambient sound id, or -1. Stored * -1816237345 (read * -1334849249). */
	int ambientSoundId = 1816237345;

	/** The ambient sound range in tiles. Stored * 727680319 (read * 1108671). */
	int ambientSoundRange;

	/** Least delay between the random ambient sounds. Stored * -598290071 (read * -1409888551). */
	int ambientMinDelay;

	/** Most delay between the random ambient sounds. Stored * -1314070317 (read * 1653503835). */
	int ambientMaxDelay;

	/** Ids of the random ambient sounds, or null. */
	int[] ambientSoundIds;

	/** Definition ids picked by the varbit or varp value; the last entry is the fallback. */
	int[] transforms;

	/** The varbit that picks the transform, or -1. */
	int transformVarbit = -1;

	/** The varp that picks the transform when no varbit is set, or -1. */
	int transformVarp = -1;

	/** Model file ids, or null. */
	int[] modelIds;

	/** The shape each model is for (parallel to modelIds), or null when the models fit any shape. */
	int[] modelShapes;

	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;

	/** A flag of the record; when set, ValueType2.loadDefinition clears counter and active. */
	boolean reset;

	/** Cleared with reset. */
	int counter;

	/** Cleared with reset. */
	boolean active = true;

	/** The params (ParamDefinition ids to IntParam or ValueNode), or null when it has none. */
	NodeHashTable2 params;

	/** The part of the record that decode could not read, or null. */
	byte[] record;

	ConfigDefinition2() {
	}

	/**
	 * Reads the opcode list, this project's own plain layout (no file shows one); numbers are
	 * big-endian, "u8"/"u16" unsigned, a u16 of 65535 standing for -1 where -1 is allowed:
	 * <pre>
	 *  0  end
	 *  1  sizeX u8                 2  sizeY u8
	 *  3  interactType u8 (0 none, 1 blocks the floor decoration's tile, other: the footprint)
	 *  4  does not block projectiles          5  interactFlag u8
	 *  6  models: count u8, count x (model id u16, shape u8; 255 = any shape)
	 *  7  animationId u16          8  decorationOffset u8
	 *  9  walls do not darken the shading     10 walls occlude         11 always shown
	 * 12  map element u16          13 minimap sprite u16
	 * 14  transforms: varbit u16, varp u16, count u8, count x id u16
	 * 15  ambient sound: id u16, range u8
	 * 16  random ambient sounds: least delay u16, most delay u16, count u8, count x id u16
	 * 17  recolours: count u8, count x (from u16, to u16)
	 * 18  retextures: count u8, count x (from u16, to u16)
	 * 19  reset (clears counter and active)   20 renderFlag u8
	 * 21  params: ParamUtil.readParamMap's layout (count u8; per param u8 1 for a string value,
	 *     the param id u24, then the string or an int)
	 * </pre>
	 * At any other opcode the rest of the record (from that opcode) is kept in record and
	 * decoding stops.
	 */
	void decode(Buffer buffer, byte guard) {
		try {
			while (true) {
				// Each branch reads exactly its own operands, so the next byte read is always the
				// next opcode; a branch that read too few or too many bytes would throw off every
				// opcode after it.
				int opcode = buffer.readUnsignedByte(953878016);
				if (opcode == 0) {
					// Fields that no opcode set keep the values of their initialisers.
					return;
				}

				if (opcode == 1) {
					// Sizes are single unsigned bytes, so a footprint is 0 to 255 tiles along each
					// axis.
					this.sizeX = buffer.readUnsignedByte(953878016) * 599403701;
				} else if (opcode == 2) {
					this.sizeY = buffer.readUnsignedByte(953878016) * 574743063;
				} else if (opcode == 3) {
					this.interactType = buffer.readUnsignedByte(953878016) * -169455273;
				} else if (opcode == 4) {
					this.blocksProjectiles = false;
				} else if (opcode == 5) {
					this.interactFlag = buffer.readUnsignedByte(953878016) * 718757519;
				} else if (opcode == 6) {
					// A count of 0 leaves modelIds as an empty array rather than null, so
					// modelsReady reports it as ready and getModelData finds no parts and returns
					// null.
					int count = buffer.readUnsignedByte(953878016);
					this.modelIds = new int[count];
					int[] shapes = new int[count];
					boolean anyShape = true;
					for (int i = 0; i < count; ++i) {
						this.modelIds[i] = buffer.readUnsignedShort(953878016);
						shapes[i] = buffer.readUnsignedByte(953878016);
						// anyShape stays true only when every shape byte is 255. For example,
						// shapes 255, 255 give modelShapes null, so every model serves every
						// shape, while 255, 10 keep the array, and the 255 entry then counts only
						// for a requested shape of 255.
						anyShape &= shapes[i] == 255;
					}
					this.modelShapes = anyShape ? null : shapes;
				} else if (opcode == 7) {
					// readId maps 65535 to -1 before the stored factor is applied, so a record can
					// say that there is no animation.
					this.animationId = readId(buffer) * 2088111307;
				} else if (opcode == 8) {
					this.decorationOffset = buffer.readUnsignedByte(953878016) * 123635911;
				} else if (opcode == 9) {
					this.clipped = false;
				} else if (opcode == 10) {
					this.occludes = true;
				} else if (opcode == 11) {
					this.alwaysShown = true;
				} else if (opcode == 12) {
					this.definitionId = readId(buffer) * 796499077;
				} else if (opcode == 13) {
					this.spriteId = readId(buffer) * 814172487;
				} else if (opcode == 14) {
					// Both ids are always read, so the byte layout stays fixed; lookup prefers the
					// varbit and turns to the varp only when the varbit is -1.
					this.transformVarbit = readId(buffer);
					this.transformVarp = readId(buffer);
					this.transforms = new int[buffer.readUnsignedByte(953878016)];
					for (int i = 0; i < this.transforms.length; ++i) {
						// An entry can be -1 (65535): lookup returns null for it and
						// hasAmbientSound skips it.
						this.transforms[i] = readId(buffer);
					}
				} else if (opcode == 15) {
					// Range is an unsigned byte, so 0 to 255 tiles.
					this.ambientSoundId = readId(buffer) * -1816237345;
					this.ambientSoundRange = buffer.readUnsignedByte(953878016) * 727680319;
				} else if (opcode == 16) {
					this.ambientMinDelay = buffer.readUnsignedShort(953878016) * -598290071;
					this.ambientMaxDelay = buffer.readUnsignedShort(953878016) * -1314070317;
					this.ambientSoundIds = new int[buffer.readUnsignedByte(953878016)];
					for (int i = 0; i < this.ambientSoundIds.length; ++i) {
						this.ambientSoundIds[i] = buffer.readUnsignedShort(953878016);
					}
				} else if (opcode == 17 || opcode == 18) {
					// Recolours and retextures share one layout: both arrays are filled first,
					// then stored into the pair that the opcode picks.
					int count = buffer.readUnsignedByte(953878016);
					short[] from = new short[count];
					short[] to = new short[count];
					for (int i = 0; i < count; ++i) {
						// The unsigned 16-bit value is narrowed to short, keeping its bit pattern:
						// 65535 becomes -1 and anything above 32767 becomes negative.
						from[i] = (short) buffer.readUnsignedShort(953878016);
						to[i] = (short) buffer.readUnsignedShort(953878016);
					}
					if (opcode == 17) {
						this.recolorFrom = from;
						this.recolorTo = to;
					} else {
						this.retextureFrom = from;
						this.retextureTo = to;
					}
				} else if (opcode == 19) {
					this.reset = true;
				} else if (opcode == 20) {
					this.renderFlag = buffer.readUnsignedByte(953878016) * -1362699729;
				} else if (opcode == 21) {
					// A second opcode 21 replaces the table built by the first.
					this.params = ParamUtil.readParamMap(buffer, null);
				} else {
					// The opcode byte has already been read, so one is subtracted to keep the
					// unknown opcode as the first byte of record: an opcode at index 40 gives a
					// start of 40, and record holds bytes 40 to the end.
					int start = buffer.offset * -612074329 - 1;
					int length = buffer.data.length - start;
					this.record = new byte[length];
					System.arraycopy(buffer.data, start, this.record, 0, length);
					// The buffer is left at its end, so none of the kept bytes is read back as an
					// opcode.
					buffer.offset = buffer.data.length * 1441360663;
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.decode(" + ')');
		}
	}

	/** A u16 id where 65535 stands for -1. */
	static int readId(Buffer buffer) {
		int id = buffer.readUnsignedShort(953878016);
		// The value is read unsigned, so -1 is the only negative result: 65534 stays 65534.
		return id == 65535 ? -1 : id;
	}

	/**
	 * Runs after decode, also for a definition built without data: an interactFlag left unset
	 * becomes 1 for an object with transforms (it changes with the game state) and 0 otherwise.
	 */
	void postDecode(int guard) {
		try {
			// The initialiser stores -1, and opcode 5 reads an unsigned byte and so can never
			// store -1, so only a record without opcode 5 reaches this branch.
			if (this.interactFlag * 411172975 == -1) {
				this.interactFlag = (this.transforms != null ? 1 : 0) * 718757519;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.postDecode(" + ')');
		}
	}

	/**
	 * The definition this one stands for now, chosen by the varbit (or varp) value; the last
	 * transform is the fallback for a value out of range. Null when the chosen id is -1; the
	 * definition itself when it has no transforms.
	 */
	final ConfigDefinition2 lookup(int guard) {
		try {
			if (this.transforms == null) {
				return this;
			}

			// state stays -1 when neither the varbit nor the varp is set, and -1 falls through to
			// the fallback entry below.
			int state = -1;
			if (this.transformVarbit != -1) {
				state = SecureRandomLoader.unpackFlags(this.transformVarbit, -1316720395);
			} else if (this.transformVarp != -1) {
				state = SoundLookupTables.varps[this.transformVarp];
			}

			int next;
			// The last entry is never picked by index: with transforms {10, 11, 12}, state 0 or 1
			// picks 10 or 11, while state 2, 7 or -1 picks 12.
			if (state >= 0 && state < this.transforms.length - 1) {
				next = this.transforms[state];
			} else {
				next = this.transforms[this.transforms.length - 1];
			}

			// The result comes straight from ValueType2.loadDefinition, so a chosen definition
			// that has transforms of its own is not followed any further.
			return next != -1 ? ValueType2.loadDefinition(next, (short) -12880) : null;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.lookup(" + ')');
		}
	}

	/**
	 * Whether the object has an ambient sound: a looping id or random ids, its own or, for an
	 * object with transforms, those of one of its transforms.
	 */
	final boolean hasAmbientSound(int guard) {
		try {
			if (this.transforms == null) {
				// -1 is both the initial ambientSoundId and what readId gives for 65535, so either
				// one means there is no looping sound.
				return this.ambientSoundId * -1334849249 != -1 || this.ambientSoundIds != null;
			}

			// Every transform that is not -1 is checked, not just the current one, so the answer
			// stays true whatever the varbit or varp later becomes; only one level is checked,
			// since each transform's own transforms are not followed.
			for (int i = 0; i < this.transforms.length; ++i) {
				if (this.transforms[i] != -1) {
					ConfigDefinition2 definition = ValueType2.loadDefinition(this.transforms[i], (short) -12880);
					if (definition.ambientSoundId * -1334849249 != -1 || definition.ambientSoundIds != null) {
						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.hasAmbientSound(" + ')');
		}
	}

	/** Whether every model file of the object is available (true when it has none). */
	final boolean modelsReady(int guard) {
		try {
			if (this.modelIds == null) {
				return true;
			}

			boolean ready = true;
			for (int i = 0; i < this.modelIds.length; ++i) {
				// &= is used instead of an early return, so tryLoadFile runs for every model id
				// even after one of them fails.
				ready &= modelArchive.tryLoadFile(this.modelIds[i], 0, 1270249873);
			}

			return ready;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.modelsReady(" + ')');
		}
	}

	/** Same as modelsReady. */
	final boolean isLoaded(int guard) {
		return this.modelsReady(guard);
	}

	/**
	 * The model of the object placed with the given shape and orientation on a tile whose corner
	 * heights are heights, centred at (centerX, centerY) at the given height; null when the object
	 * has no model for that shape or its files are missing. Drawing it is the renderer's job.
	 */
	final ObjectRegistry getModel(int shape, int orientation, int[][] heights, int centerX, int height, int centerY, int guard) {
		try {
			// getModelData returns null before anything is built when no part matches or a file is
			// missing; PlacedModel keeps a reference to the cached ModelData, not a copy of it.
			ModelData data = this.getModelData(shape, orientation);
			if (data == null) {
				return null;
			}

			return new PlacedModel(this.id * 749635841, data, shape, orientation, heights, centerX, height, centerY);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.getModel(" + ')');
		}
	}

	/** The model parts for a shape, merged and recoloured, kept in instance. */
	final ModelData getModelData(int shape, int orientation) {
		// Without a model archive nothing can be loaded, so the object gets no model rather than
		// throwing.
		if (this.modelIds == null || modelArchive == null) {
			return null;
		}

		// The id goes above bit 10, the shape into bits 3 to 9 and the orientation into bits 0 to
		// 2: id 5, shape 10, orientation 2 gives 5*1024 + 10*8 + 2 = 5202. Keys stay distinct only
		// for orientations 0 to 7 and shapes 0 to 127.
		long key = ((long) (this.id * 749635841) << 10) + ((long) shape << 3) + (long) orientation;
		ModelData data = (ModelData) instance.get(key);
		if (data != null) {
			return data;
		}

		ModelData[] parts = new ModelData[this.modelIds.length];
		int count = 0;
		for (int i = 0; i < this.modelIds.length; ++i) {
			// When modelShapes is present, only models for the requested shape are used; parts is
			// sized for all the models, and count tracks how many slots have been filled.
			if (this.modelShapes != null && this.modelShapes[i] != shape) {
				continue;
			}

			ModelData part = ModelData.loadModel(modelArchive, this.modelIds[i], 0);
			if (part == null) {
				// One missing part fails the whole model and nothing is cached, so a later call
				// tries the load again.
				return null;
			}

			parts[count++] = part;
		}

		if (count == 0) {
			return null;
		}

		// A single matching part is used just as loaded; several are merged by the ModelData
		// constructor, which takes the array and the number of filled slots.
		data = count == 1 ? parts[0] : new ModelData(parts, count);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				// Pairs are applied in index order, each from value with the to value at the same
				// index, so recolorTo must be at least as long as recolorFrom.
				data.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}

		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; ++i) {
				data.retexture(this.retextureFrom[i], this.retextureTo[i]);
			}
		}

		// The model is cached only after recolouring, so a cache hit above returns the finished
		// model.
		instance.put(data, key);
		return data;
	}

	/**
	 * Loads the title screen logo from the sprite archive. The mode (client.titleLoadMode) is
	 * passed by the caller; nothing here shows a use of it.
	 */
	static void load(Archive spriteArchive, int mode, byte guard) {
		try {
			TitleArt.logoSprite = VarcIntDecoder.loadIndexedSprite(spriteArchive, "logo", "", 749635841);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigDefinition2.load(" + ')');
		}
	}

	/**
	 * An object's model placed in the scene: its parts and where it stands. A stand-in for the
	 * renderer's model, which would light it and fit it to the terrain heights.
	 */
	static final class PlacedModel extends ObjectRegistry {

		/**
		 * The plain id, already turned back by the read factor in getModel.
		 */
		final int objectId;
		final ModelData data;
		final int shape;
		final int orientation;
		/**
		 * The caller's array itself, so later changes to it show here.
		 */
		final int[][] heights;
		final int centerX;
		final int height;
		final int centerY;

		PlacedModel(int objectId, ModelData data, int shape, int orientation, int[][] heights, int centerX, int height, int centerY) {
			this.objectId = objectId;
			this.data = data;
			this.shape = shape;
			this.orientation = orientation;
			this.heights = heights;
			this.centerX = centerX;
			this.height = height;
			this.centerY = centerY;
		}
	}
}
