/*
 * Holds one player's state and advances it once per cycle. Update decoders queue steps with move,
 * set sequences, forced moves and text, and add hitsplats and health bars; cycle then runs a
 * forced move or a step, applies any deferred facing, turns the player, advances its sequence and
 * spot animation, poses its model and counts down the overhead text. Appearance blocks are decoded
 * by readAppearance, and the kits and model they need are loaded lazily: modelData is retried on
 * later calls until every file is there. The friend and clan relations are worked out on first use
 * and kept until refresh clears them.
 */
package unnamed;

/**
 * A player in the scene: its walk path (tiles, newest first), fine position (128 units per tile),
 * animation, spot animation, overhead chat, forced move, recolour, hitsplats and health bars, as
 * set by the player-update decoders (PlayerSync, HitSplatDefinition.applyUpdate, SyncRecord,
 * ClientUtils). Int fields are stored encoded; each comment gives the read multiplier.
 */
public class Player extends Actor {

	/**
	 * pathLength never goes above MAX_PATH - 1; once it reaches that, each new step pushes the
	 * oldest one off the end.
	 */
	static final int MAX_PATH = 10;
	static final int MAX_HITSPLATS = 4;
	/** Cycles a health bar stays up after its last update when nothing else is known. */
	static final int DEFAULT_BAR_DURATION = 30;
	/** A hitsplat definition's duration when its record sets none (HitSplatDefinition's default). */
	static final int DEFAULT_HITSPLAT_DURATION = 70;

	/**
	 * Scene units a step moves per cycle at the step's speed (pathSpeeds): Tristate.ZERO crawls,
	 * ONE walks (a tile in 32 cycles), TWO runs; a step sent without a speed walks.
	 */
	static final int CRAWL_SPEED = 2;
	/**
	 * A tile is 128 units, so a walk step takes 32 cycles, a run step 16 and a crawl step 64.
	 */
	static final int WALK_SPEED = 4;
	static final int RUN_SPEED = 8;
	/** 2048ths of a turn that the player turns per cycle towards its orientation. */
	static final int TURN_SPEED = 32;
	/**
	 * The orientation (2048ths of a turn) of a step's direction, by (sign of dy + 1) * 3 + sign of
	 * dx + 1: 0 faces south (y falling), 512 west, 1024 north, 1536 east.
	 */
	static final int[] STEP_ORIENTATIONS = { 256, 0, 1792, 512, -1, 1536, 768, 1024, 1280 };

	/** Slot in client.players; read * -1268145805. */
	int index;
	/** Plane 0..3; read * 1187195037. */
	int plane;
	/** Fine position, 128 per tile; read * 447826103 and * 577677539. */
	int x;
	int y;

	/** Walk path in scene tiles, index 0 being the newest step. */
	int[] pathX = new int[MAX_PATH];
	int[] pathY = new int[MAX_PATH];
	/**
	 * The speed of each queued step, shifted along with pathX and pathY; a null speed counts as
	 * walking in step.
	 */
	Tristate[] pathSpeeds = new Tristate[MAX_PATH];
	/** Queued steps; read * -1498527701. */
	int pathLength;
	int movementFrame;

	/** A move deferred until the mask blocks have been read (pendingX read * 1741092739, pendingY * -1197474069). */
	boolean hasPendingMove;
	int pendingX;
	int pendingY;

	/**
	 * The facing that mask 0x80 asks for while steps are queued, taken once they are walked; read
	 * * -1500523149, -1 for none. The orientation the player turns to; read * 914646583.
	 */
	int targetOrientation = 1647880261;
	int orientation;
	/** The direction the player faces now, 0..2047, turned towards orientation each cycle. */
	int rotation;
	/** Interacting entity; read * 114853969, -1 for none. */
	int targetIndex = -1191035057;

	/**
	 * Sequence id; read * -1519553247. Its frame (sequenceFrame) and the cycles shown of it
	 * (sequenceCycle), the loops played (sequenceTicks), the cycles to wait before it starts
	 * (sequenceDelay, read * -210661437); clientCycle is the cycle of the last actor update.
	 */
	int sequence = 1046720799;
	int sequenceFrame;
	int sequenceCycle;
	int sequenceDelay;
	int sequenceTicks;
	int sequenceStart;
	/**
	 * Set at the start of each cycle call.
	 */
	int clientCycle;

	/**
	 * Spot animation id; read * 600195653, -1 for none. Start cycle read * -1617063017; its frame
	 * read * -1565000231, -1 while it waits for the start cycle.
	 */
	int spotAnimation = -3113101;
	int spotAnimationHeight;
	int spotAnimationStartCycle;
	int spotAnimationFrame;
	int spotAnimationFrameCycle;

	String overheadText;
	int overheadTextColor;
	int overheadTextEffect;
	/** Cycles left to show the overhead text; read * 243955711. */
	int overheadTextCycle;
	boolean isAutoChatting;
	boolean chatFiltered;
	boolean chatHidden;
	boolean hidden;

	/**
	 * A forced move (mask 0x100): from the start tile at the start cycle to the end tile at the
	 * end cycle, facing the direction; reads * 1803600605, * -1115543865, * -1850142185,
	 * * 1800308381, * 1754022919, * 61832475, * 1651711399.
	 */
	int forceMoveStartX;
	int forceMoveStartY;
	int forceMoveEndX;
	int forceMoveEndY;
	int forceMoveStartCycle;
	int forceMoveEndCycle;
	int forceMoveDirection;

	int recolorStart;
	int recolorEnd;
	byte recolorHue;
	byte recolorSaturation;
	byte recolorLuminance;
	byte recolorAmount;

	/** Right-click options sent by the server. */
	String[] actions = new String[3];
	/**
	 * Set from the name that heads each appearance; inChannel reports no membership while it is
	 * null.
	 */
	DisplayName username;
	/** The last appearance block; null until one arrives. */
	Buffer appearance;
	/** Body parts of an appearance (the character designer's seven kits) and its colour slots. */
	static final int APPEARANCE_PARTS = 7;
	static final int APPEARANCE_COLOURS = 5;
	/** The kit byte of a part that has no kit. */
	static final int NO_KIT = 255;
	/** The body type of the last appearance (0 or 1, the designer's two options). */
	int bodyType;
	/** The kit id of each body part, -1 for none. */
	int[] kitIds = new int[APPEARANCE_PARTS];
	/** The kit definitions of kitIds (KitDefinition.getKit); null for none or while its file is being fetched. */
	KitDefinition[] kits = new KitDefinition[APPEARANCE_PARTS];
	/** The colour chosen for each colour slot. */
	int[] colours = new int[APPEARANCE_COLOURS];
	/**
	 * The model data of the appearance's kits, made once every kit's models are there; null until
	 * then. Each cycle poses it at the sequence's frame when the sequence has a keyframe set.
	 */
	ModelData model;
	/** Team id; read * -199112451, 0 for none. */
	int groupId;

	int[] hitSplatTypes = new int[MAX_HITSPLATS];
	int[] hitSplatValues = new int[MAX_HITSPLATS];
	int[] hitSplatTypes2 = new int[MAX_HITSPLATS];
	int[] hitSplatValues2 = new int[MAX_HITSPLATS];
	int[] hitSplatCycles = new int[MAX_HITSPLATS];
	/** The cycle each splat stops showing. */
	int[] hitSplatEndCycles = new int[MAX_HITSPLATS];
	int hitSplatCount;

	/**
	 * Holds one HealthBarManager per bar type, keyed by its node hash and found by a linear scan.
	 */
	NodeDeque healthBars = new NodeDeque();

	/** Cached relations to the local player: -1 unknown, 0 no, 1 yes. Cleared by refresh. */
	int friendState = -1;
	int groupedState = -1;
	int associatedState = -1;

	Player() {
	}

	/** Tiles covered on each side; a player covers one tile. */
	int getSize(int guard) {
		// Fixed at 1; the tile-centre sums in this class add size * 64 on this basis.
		return 1;
	}

	int getRadius(int guard) {
		return this.getSize(guard);
	}

	/**
	 * Places the player on a tile and drops the queued path.
	 */
	void resetPath(int tileX, int tileY, int guard) {
		this.pathLength = 0;
		this.movementFrame = 0;
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		int size = this.getSize(guard);
		// Puts the player at the centre of the tile; e.g. tile 10 with size 1 gives 10 * 128 + 64
		// = 1344, stored encoded.
		this.x = (tileX * 128 + size * 64) * 122688775;
		this.y = (tileY * 128 + size * 64) * 1442831563;
	}

	/**
	 * Queues a step to the tile. A step of more than 8 tiles cannot be walked and places the
	 * player there instead.
	 */
	void move(int tileX, int tileY, Tristate speed, int guard) {
		// Measured from the newest queued step, not from where the player stands now.
		int dx = tileX - this.pathX[0];
		int dy = tileY - this.pathY[0];
		// e.g. from tile 10 a step to 18 is queued, but a step to 19 teleports and empties the
		// path.
		if (dx < -8 || dx > 8 || dy < -8 || dy > 8) {
			this.resetPath(tileX, tileY, guard);
			return;
		}
		this.addWalkPoint(tileX, tileY, speed, guard);
	}

	/**
	 * Queues a turning point of a route (GeEventData.walkTo) as the newest step. Unlike a step from
	 * the server, a turning point may lie any distance away.
	 */
	void addWalkPoint(int tileX, int tileY, Tristate speed, int guard) {
		// Grows the path only below MAX_PATH - 1; when it is full, the shift below drops the
		// oldest step.
		if (this.pathLength * -1498527701 < MAX_PATH - 1) {
			this.pathLength += -1329056125;
		}
		// Shifts every step one slot older so that slot 0 is free for the new step.
		for (int i = this.pathLength * -1498527701; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathSpeeds[i] = this.pathSpeeds[i - 1];
		}
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		this.pathSpeeds[0] = speed;
	}

	/**
	 * One cycle of the player (client.actorCycle), at cycle now: a forced move, else a step along
	 * the queued path; the turn towards its facing; its sequence's and spot animation's frames,
	 * and the model data posed at the sequence's frame by its skeletal keyframe set
	 * (WidgetUtil.applyKeyframes; no set leaves it as it was); the overhead text's countdown.
	 */
	void cycle(int now) {
		this.clientCycle = now;
		boolean walking = false;
		// A forced move, while one runs, replaces walking, so the queued path is left alone until
		// it ends.
		if (this.forceMoveEndCycle * 61832475 != 0) {
			this.forceMove(now);
		} else {
			walking = this.step();
		}
		// A deferred facing waits until the path is empty; the field is then set back to its first
		// value so the facing is taken only once.
		if (this.pathLength * -1498527701 == 0 && this.targetOrientation * -1500523149 != -1) {
			this.orientation = this.targetOrientation * -1500523149 * -991547513;
			this.targetOrientation = 1647880261;
		}
		this.turn();
		this.animate(walking);
		int id = this.sequence * -1519553247;
		// A sequence with no keyframe set leaves the model as it was.
		int keyframeSet = id == -1 ? -1 : GroupTable.getSequence(id, 0).keyframeSet;
		if (keyframeSet != -1) {
			// modelData may still be null here while kits or models are loading.
			WidgetUtil.applyKeyframes(this.modelData(), keyframeSet, this.sequenceFrame);
		}
		this.animateSpot(now);
		// Counts down to 0 and stops there.
		if (this.overheadTextCycle * 243955711 > 0) {
			this.overheadTextCycle -= 1496680447;
		}
	}

	/**
	 * Moves towards the oldest queued step (pathX/Y[pathLength - 1]) at its speed and faces the
	 * way it goes; a step reached is dropped. A sequence whose idle behaviour is 1 keeps the
	 * player standing while it plays. True when the player moved.
	 */
	boolean step() {
		int steps = this.pathLength * -1498527701;
		if (steps <= 0) {
			return false;
		}
		int id = this.sequence * -1519553247;
		// A sequence whose idle behaviour is 1 holds the player still, and the steps stay queued
		// for later.
		if (id != -1 && GroupTable.getSequence(id, 0).idleBehaviour == 1) {
			return false;
		}
		int size = this.getSize(0);
		// Aims at the centre of the oldest queued step, since index 0 holds the newest.
		int targetX = this.pathX[steps - 1] * 128 + size * 64;
		int targetY = this.pathY[steps - 1] * 128 + size * 64;
		int x = this.x * 447826103;
		int y = this.y * 577677539;
		Tristate speed = this.pathSpeeds[steps - 1];
		// TWO runs and ZERO crawls; ONE, a null speed or any other value walks.
		int units = speed == Tristate.TWO ? RUN_SPEED : speed == Tristate.ZERO ? CRAWL_SPEED : WALK_SPEED;
		// Clamping to units means the last move lands exactly on the target; e.g. 3 units away at
		// walking speed moves 3, not 4.
		int dx = Math.max(-units, Math.min(units, targetX - x));
		int dy = Math.max(-units, Math.min(units, targetY - y));
		if (dx != 0 || dy != 0) {
			// The table index runs 0..8 from the signs; e.g. dx > 0 and dy = 0 gives 1 * 3 + 2 =
			// 5, which is 1536 (east). Entry 4, for no movement, is never used, because the check
			// above skips it.
			this.orientation = STEP_ORIENTATIONS[(Integer.signum(dy) + 1) * 3 + Integer.signum(dx) + 1] * -991547513;
		}
		this.x = (x + dx) * 122688775;
		this.y = (y + dy) * 1442831563;
		// The step is dropped only when both axes reach the centre, which the clamp makes sure
		// happens.
		if (x + dx == targetX && y + dy == targetY) {
			this.pathLength -= -1329056125;
		}
		return dx != 0 || dy != 0;
	}

	/**
	 * The forced move: on the start tile until the start cycle, then sliding to the end tile by
	 * the end cycle, facing its direction; at the end cycle the player stands on the end tile
	 * (the step the decoder left queued at the start tile is dropped).
	 */
	void forceMove(int now) {
		int start = this.forceMoveStartCycle * 1754022919;
		int end = this.forceMoveEndCycle * 61832475;
		int size = this.getSize(0);
		int startX = this.forceMoveStartX * 1803600605 * 128 + size * 64;
		int startY = this.forceMoveStartY * -1115543865 * 128 + size * 64;
		int endX = this.forceMoveEndX * -1850142185 * 128 + size * 64;
		int endY = this.forceMoveEndY * 1800308381 * 128 + size * 64;
		// The direction is masked into 0..2047 before it is stored.
		this.orientation = (this.forceMoveDirection * 1651711399 & 0x7ff) * -991547513;
		// At or after the end cycle, clearing forceMoveEndCycle hands control back to walking on
		// the next cycle.
		if (now >= end) {
			this.forceMoveEndCycle = 0;
			// With at most one step queued, resetPath sets the player on the end tile and empties
			// the path; with more, one step is dropped and the rest are walked afterwards.
			if (this.pathLength * -1498527701 <= 1) {
				this.resetPath(this.forceMoveEndX * -1850142185, this.forceMoveEndY * 1800308381, 0);
			} else {
				this.x = endX * 122688775;
				this.y = endY * 1442831563;
				this.pathLength -= -1329056125;
			}
			return;
		}
		// Before the start cycle done is 0, which keeps the player on the start tile.
		int done = now <= start ? 0 : now - start;
		// At least 1, so an end equal to the start cannot divide by zero; e.g. start 100, end 132
		// and now 116 gives 16 / 32, halfway along.
		int length = Math.max(1, end - start);
		this.x = (startX + (endX - startX) * done / length) * 122688775;
		this.y = (startY + (endY - startY) * done / length) * 1442831563;
	}

	/** Turns rotation towards orientation by TURN_SPEED, the short way. */
	void turn() {
		// Gives the angle still to turn, mod 2048; e.g. orientation 0 and rotation 2000 gives 48,
		// so the player turns +32 to 2032 and then +16 to 0.
		int left = (this.orientation * 914646583 - this.rotation) & 0x7ff;
		if (left != 0) {
			// 1024 or less means the increasing direction is shorter; otherwise the player turns
			// down by up to 32.
			this.rotation = left <= 1024 ? this.rotation + Math.min(left, TURN_SPEED) : this.rotation - Math.min(2048 - left, TURN_SPEED);
			this.rotation &= 0x7ff;
		}
	}

	/**
	 * Advances the sequence one cycle by its definition's frame lengths (GroupTable.getSequence):
	 * after its delay, each frame shows for its length; after the last frame it goes back to its
	 * loop frame until it has looped maxLoops times, or ends. While the player walks (walking), a
	 * walk behaviour of 1 holds the frame and 2 ends it. An id with no file is dropped; a file
	 * still being fetched is waited for. After this the player's sequence and sequenceFrame are
	 * those of this cycle.
	 */
	void animate(boolean walking) {
		int id = this.sequence * -1519553247;
		if (id == -1) {
			return;
		}
		GroupTable.Sequence sequence = GroupTable.getSequence(id, 0);
		// No frames means the sequence file is unknown or still being fetched.
		int frames = sequence.frameLengths.length;
		if (frames == 0) {
			// An id with no file is dropped; a known id waits for its file, keeping its frame.
			if (!GroupTable.isSequenceKnown(id)) {
				PendingSpawn.updateSequence(this, -1, 0, (byte) -1);
			}
			return;
		}
		// The walk checks come before the delay, so walking can end or hold a sequence that has
		// not started yet.
		if (walking && sequence.walkBehaviour == 2) {
			PendingSpawn.updateSequence(this, -1, 0, (byte) -1);
			return;
		}
		if (walking && sequence.walkBehaviour == 1) {
			return;
		}
		// Each cycle of delay uses up the whole call, and no frame advances until it is spent.
		if (this.sequenceDelay * -210661437 > 0) {
			this.sequenceDelay -= -1645061909;
			return;
		}
		// The min keeps the length lookup in range even if sequenceFrame was left past the end;
		// e.g. frame lengths {3, 5} show frame 0 for 3 cycles and frame 1 for 5.
		if (++this.sequenceCycle >= sequence.frameLengths[Math.min(this.sequenceFrame, frames - 1)]) {
			this.sequenceCycle = 0;
			++this.sequenceFrame;
		}
		if (this.sequenceFrame >= frames) {
			// Loops only to a valid loop frame; e.g. maxLoops 2 loops at the first end (ticks 1)
			// and ends the sequence at the second (ticks 2).
			if (sequence.loopFrame >= 0 && sequence.loopFrame < frames && ++this.sequenceTicks < sequence.maxLoops) {
				this.sequenceFrame = sequence.loopFrame;
			} else {
				PendingSpawn.updateSequence(this, -1, 0, (byte) -1);
			}
		}
	}

	/**
	 * Plays the spot animation from its start cycle: its frames follow the sequence of the same id
	 * (no file shows spot animation definitions) and it ends after their last; an unknown id ends
	 * it at once.
	 */
	void animateSpot(int now) {
		int id = this.spotAnimation * 600195653;
		// Nothing happens before the start cycle, so spotAnimationFrame stays negative until then.
		if (id == -1 || now < this.spotAnimationStartCycle * -1617063017) {
			return;
		}
		GroupTable.Sequence sequence = GroupTable.getSequence(id, 0);
		int frames = sequence.frameLengths.length;
		// A known id whose file is still being fetched waits; an unknown id runs on with 0 frames
		// and ends below.
		if (frames == 0 && GroupTable.isSequenceKnown(id)) {
			return;
		}
		int frame = this.spotAnimationFrame * -1565000231;
		// A negative frame means the start cycle has just been reached: frame 0 shows without a
		// tick being counted.
		if (frame < 0) {
			frame = 0;
		} else if (frame < frames && ++this.spotAnimationFrameCycle >= sequence.frameLengths[frame]) {
			this.spotAnimationFrameCycle = 0;
			++frame;
		}
		this.spotAnimationFrame = frame * 122204777;
		// Runs past the last frame, or on an unknown id where frames is 0, to clear the spot
		// animation.
		if (frame >= frames) {
			this.spotAnimation = -3113101;
			((Actor) this).spotAnimationChanged(-1);
		}
	}

	/**
	 * Keeps the appearance block and decodes it into the player. The block (the player-update
	 * mask's appearance, HitSplatDefinition.applyUpdate) holds the name and then what the
	 * character designer sends (client.PlayerDesign.writeTo):
	 * <pre>
	 *   string  the name, Cp1252, 0-terminated
	 *   byte    body type
	 *   byte[7] the kit id of body part 0..6, 255 for none (KitDefinition, config archive group 3)
	 *   byte[5] the colour of slot 0..4
	 * </pre>
	 * The kits are resolved through KitDefinition.getKit, and the model data built once their
	 * models are there (modelData).
	 */
	void readAppearance(Buffer buffer, int guard) {
		// Decoding always starts at position 0, wherever the caller left the buffer.
		buffer.offset = 0;
		String name = buffer.readStringCp1252(1750313297);
		this.bodyType = buffer.readUnsignedByte(953878016);
		for (int part = 0; part < APPEARANCE_PARTS; ++part) {
			int kit = buffer.readUnsignedByte(953878016);
			// A part byte of 255 becomes -1, meaning no kit.
			this.kitIds[part] = kit == NO_KIT ? -1 : kit;
			// Clearing the cached definition makes resolveKits look up the new id.
			this.kits[part] = null;
		}
		for (int slot = 0; slot < APPEARANCE_COLOURS; ++slot) {
			this.colours[slot] = buffer.readUnsignedByte(953878016);
		}
		this.username = new DisplayName(name, AudioFilter.defaultFilter);
		// The caller's buffer itself is kept, not a copy; isActive and modelData take its presence
		// to mean an appearance has arrived.
		this.appearance = buffer;
		// Dropping the old model forces a rebuild; if kits are still loading, the next modelData
		// call tries again.
		this.model = null;
		this.modelData();
		// The name may have changed, so the cached relations are cleared.
		this.refresh(-1022662395);
	}

	/**
	 * Resolves the kits whose files are at hand (asking for the others starts their fetch).
	 * True when every part with a kit has its definition.
	 */
	boolean resolveKits() {
		boolean resolved = true;
		for (int part = 0; part < APPEARANCE_PARTS; ++part) {
			int id = this.kitIds[part];
			// Parts with no kit, or whose definition is already there, are skipped, so later calls
			// only retry the missing ones.
			if (id == -1 || this.kits[part] != null) {
				continue;
			}
			if (KitDefinition.isLoadable(id)) {
				this.kits[part] = KitDefinition.getKit(id);
			} else {
				resolved = false;
			}
		}
		return resolved;
	}

	/**
	 * The model data of the appearance: each kit's model (KitDefinition.buildModel) merged in part
	 * order. Null while a kit or one of its models is still being fetched (asked again on the next
	 * call), or before any appearance has arrived.
	 */
	ModelData modelData() {
		// Returns the cached model once built; before any appearance the model is still null, so
		// null is returned.
		if (this.model != null || this.appearance == null) {
			return this.model;
		}
		// No model loader, or a kit still being fetched, gives null without caching anything.
		if (KitDefinition.modelLoader == null || !this.resolveKits()) {
			return null;
		}
		boolean ready = true;
		for (int part = 0; part < APPEARANCE_PARTS; ++part) {
			// Every resolved kit must have its models loaded before any are built, so a model is
			// never built from only some parts.
			if (this.kits[part] != null && !this.kits[part].isModelsLoaded()) {
				ready = false;
			}
		}
		if (!ready) {
			return null;
		}
		ModelData[] parts = new ModelData[APPEARANCE_PARTS];
		for (int part = 0; part < APPEARANCE_PARTS; ++part) {
			if (this.kits[part] != null) {
				parts[part] = this.kits[part].buildModel();
			}
		}
		// Parts with no kit stay null in the array passed on.
		this.model = new ModelData(parts, APPEARANCE_PARTS);
		return this.model;
	}

	/** Visible once an appearance has arrived. */
	boolean isActive(int guard) {
		return this.appearance != null;
	}

	/** Forgets the cached friend/clan relations so they are looked up again. */
	void refresh(int guard) {
		this.friendState = -1;
		this.groupedState = -1;
		this.associatedState = -1;
	}

	/** A friend of the local player. */
	boolean isMarked(byte guard) {
		if (this.friendState == -1) {
			// Worked out once and cached; with no mapStyle the answer is "no" and stays cached
			// until refresh.
			this.friendState = GameState.mapStyle != null && GameState.mapStyle.isFriend(this.username, true, 0) ? 1 : 0;
		}
		return this.friendState == 1;
	}

	/** A member of the first clan channel (guess: the player's own clan). */
	boolean isGrouped(int guard) {
		if (this.groupedState == -1) {
			this.groupedState = this.inChannel(0) ? 1 : 0;
		}
		return this.groupedState == 1;
	}

	/** A member of the second clan channel (guess: the guest clan). */
	boolean isAssociated(short guard) {
		if (this.associatedState == -1) {
			this.associatedState = this.inChannel(1) ? 1 : 0;
		}
		return this.associatedState == 1;
	}

	boolean inChannel(int type) {
		// An unknown name, a missing channel list, a type past its end or an empty slot all count
		// as not a member.
		if (this.username == null || client.clanChannels == null || type >= client.clanChannels.length || client.clanChannels[type] == null) {
			return false;
		}
		int count = client.clanChannels[type].getMemberCount(1907278732);
		for (int i = 0; i < count; ++i) {
			ClanChannelMember member = (ClanChannelMember) client.clanChannels[type].members.get(i);
			// Matches by DisplayName equality against each member's name.
			if (member != null && this.username.equals(member.username)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a hitsplat from the given cycle plus its delay until that plus its definition's
	 * duration (HitSplatDefinition, archive group 32; type -1 has none and lasts the default 70).
	 * It takes a free slot, else a slot whose splat has ended, else the one that ends first.
	 */
	void addHitSplat(int type, int value, int type2, int value2, int cycle, int delay, int guard) {
		// The splat's start is cycle + delay, and its end is counted from there, not from cycle.
		int start = cycle + delay;
		int duration = DEFAULT_HITSPLAT_DURATION;
		if (type >= 0) {
			// Without the config archive only a definition already decoded can be used.
			HitSplatDefinition definition = ArchiveStore.instance != null ? HitSplatDefinition.getInstance(type) : (HitSplatDefinition) HitSplatDefinition.instances.get((long) type);
			if (definition != null) {
				// The definition stores its duration encoded; this reads it back.
				duration = definition.duration * -2128627617;
			}
		}
		int slot = -1;
		int earliest = Integer.MAX_VALUE;
		// Takes the first slot past hitSplatCount or whose splat ended by cycle; if none, the one
		// ending first. e.g. ends {120, 90, 150, 100} at cycle 80 picks slot 1; at cycle 95 slot 1
		// is taken as already ended.
		for (int i = 0; i < MAX_HITSPLATS; ++i) {
			if (i >= this.hitSplatCount || this.hitSplatEndCycles[i] <= cycle) {
				slot = i;
				break;
			}
			if (this.hitSplatEndCycles[i] < earliest) {
				earliest = this.hitSplatEndCycles[i];
				slot = i;
			}
		}
		// The count grows only when a slot past the current end is used, never past MAX_HITSPLATS.
		if (slot >= this.hitSplatCount) {
			this.hitSplatCount = slot + 1;
		}
		this.hitSplatTypes[slot] = type;
		this.hitSplatValues[slot] = value;
		this.hitSplatTypes2[slot] = type2;
		this.hitSplatValues2[slot] = value2;
		this.hitSplatCycles[slot] = start;
		this.hitSplatEndCycles[slot] = start + duration;
	}

	HealthBarManager findHealthBar(int type) {
		// Walks from the sentinel's next node and stops on returning to the sentinel or reaching
		// null.
		for (LinkedNode node = this.healthBars.sentinel.next; node != null && node != this.healthBars.sentinel; node = node.next) {
			if (node.hash == (long) type) {
				return (HealthBarManager) node;
			}
		}
		return null;
	}

	/**
	 * Adds an update to the bar of this type, making the bar on first use. The update starts at
	 * cycle + delay and moves the bar from health to nextHealth over duration cycles
	 * (HitSplatDefinition.applyUpdate passes the duration before the delay, as the packet holds them).
	 */
	void addHealthBar(int type, int cycle, int duration, int delay, int health, int nextHealth, byte guard) {
		HealthBarManager bar = this.findHealthBar(type);
		if (bar == null) {
			// A bar is made on first use with its type's definition, and its hash is set to the
			// type so findHealthBar can find it later.
			bar = new HealthBarManager(HealthBarDefinition.get(type));
			bar.hash = (long) type;
			this.healthBars.pushLast(bar);
		}
		// The start passed on is cycle + delay; the arguments go in the order start, health, next
		// health, duration.
		bar.addUpdate(cycle + delay, health, nextHealth, duration, 2132881181);
	}

	void removeHealthBar(int type, int guard) {
		HealthBarManager bar = this.findHealthBar(type);
		// An unknown type is ignored.
		if (bar != null) {
			bar.removeFromList();
		}
	}
}
