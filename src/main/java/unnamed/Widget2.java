/*
 * Holds one interface component's decoded state and the queries built on it. decode reads the
 * older stream form. decodeNew skips a leading marker byte and also reads listener argument lists.
 * Both share decodeFields, whose branches on type decide which fields the stream holds. Most int
 * fields are encoded, so every reader must multiply by the matching read constant before use, as
 * getId and isVisible do. Text-input state lives in a registry created on demand by setup, and the
 * plain sprite's mask is cached until onSpriteChanged clears it.
 */
package unnamed;

import net.runelite.api.widgets.Widget;

/**
 * One interface component. Loaded components sit in InterfaceState.widgets[group][file] and
 * carry id = (group << 16) + file; components made by scripts (dynamic children) share their
 * parent's id, keep it in parentId and sit in the parent's children at childIndex.
 *
 * Most int fields are stored multiplied by an encoding constant; each comment gives the constant
 * that reads it back.
 */
public class Widget2 implements Widget {
	// Read with -62043185: (group << 16) + file.
	public int id = -1 * -1493443793;
	// Read with -406687343: id of the parent component, -1 for a root component.
	int parentId = -1 * 1309568881;
	// Read with 1171460333: slot in the parent's children, -1 for a loaded component.
	int childIndex = -1 * -1779839771;
	// Read with 1180161427: component type (0 layer, 2 inventory grid, 12 text input, ...).
	public int type;
	// Read with 175857361: special content handled by the client (e.g. 324/325 sprite swap,
	// 327/328 swaying model, 1337 the game view).
	int contentType;
	boolean attached;
	boolean dynamic;
	public boolean hidden;
	boolean noClickThrough;
	boolean noScrollThrough;
	/**
	 * True after decodeNew and false after decode, so it records which form the component was read
	 * from.
	 */
	boolean isScripted;
	boolean hasOptions;
	boolean flagged;

	// Layout: raw values and how they are read (modes), set by scripts or at creation.
	// Read with -1174092171's inverse, etc.: stored as written by BooleanEventI and GameMode.
	int rawX;
	int rawY;
	int rawWidth;
	int rawHeight;
	int xMode;
	int yMode;
	int widthMode;
	int heightMode;
	// Read with -1115677773: laid-out width (columns for an inventory grid).
	public int width;
	// Read with 2038548197: laid-out height (rows for an inventory grid).
	public int height;
	// Read with 1727370963: scrollable content width.
	int scrollWidth;
	// Read with -2014827871: scrollable content height.
	int scrollHeight;
	// Read with 1373308277: horizontal scroll position.
	int scrollX;
	// Read with 1772436737: vertical scroll position.
	int scrollY;
	// Read with 2097156317 and -1339031143: cell spacing of an inventory grid.
	int cellWidth;
	int cellHeight;
	int[] offsetX;
	int[] offsetY;

	// Read with 1673450875: item shown by the component, -1 for none.
	int itemId = -1 * -735198797;
	// Read with 1904309963.
	int itemQuantity;
	int[] itemIds;
	// Read with -1428016323.
	int spriteId = -1 * -1373258731;
	// Read with -174208125.
	int alternateSpriteId = -1 * 928521003;
	// Read with 183396475.
	int fontId = -1 * 869873331;
	// Read with 1808943705.
	int opacity;
	// Read with -1874315713.
	int rotationX;
	int modelId;
	int modelType;
	int modelVariant;
	// Read with -156318013.
	int itemCount;
	// Values pushed by script ops 1605, 1606 and 1609 (read with -2094667345, 1182255807 and
	// -1539126233); what they hold is not named in these files.
	int scriptValue1605;
	int scriptValue1606;
	int scriptValue1609;
	IndexedType bounds;

	// Read with -990812675: button action (1 to 6).
	int actionType;
	String actionTarget;
	String actionText;
	String name;
	String itemName;
	String targetName;
	String optionBase;
	String[] options;
	String[] menuNames;
	int[] conditionTypes;
	int[] conditionValues;
	// Per condition: its instructions as op, operand pairs (see decode's format).
	int[][] conditionInstructions;

	// Script listener arguments (script id first).
	Object[] onClick;
	Object[] onHover;
	Object[] listenerArgs;
	/** Run when the component is let go after a drag (client.handleInterfaceInput). */
	Object[] onDragComplete;
	Object[] eventHandler;
	Object[] shadow;

	// Read with -99836391 and 1940236813: the root interface this component was drawn in, and its
	// slot in client.rootRedraw.
	int interfaceId;
	int rootIndex;

	/**
	 * Dynamic children indexed by their childIndex; findWidget bounds-checks against this array,
	 * so a null array or an out-of-range index yields null.
	 */
	Widget2[] children;

	// Plain (not encoded) fields of the component format and the layout (see decode).
	// Laid-out position within the parent (client.positionWidget).
	int x;
	int y;
	// Bits: 0 the option action entry, 1..10 options 0..9, 11..16 the target mask (Bits.extractFlags),
	// 17 draggable (client.handleInterfaceInput), 21 targetable, 30 item grid options, 31 FlagCheck.
	int clickMask;
	// Rectangle and text colour (0xRRGGBB); the alternate one is used while the conditions hold.
	int colour;
	int alternateColour;
	boolean filled;
	boolean textShadow;
	/**
	 * Starts empty; decodeFields replaces it only for types 4 and 12.
	 */
	String text = "";

	// Per-slot data arrays (ObjectSound.setSoundData).
	byte[][] dataArrays;
	byte[][] extraArrays;
	int[] dataLengths;
	int[] extraLengths;
	boolean hasData;

	// Input-field state of a type 12 component, made by setup.
	ObjectRegistry2 registry;
	/**
	 * Cache of the plain sprite's mask, filled on demand by getSpriteMask and cleared by
	 * onSpriteChanged; the alternate sprite's mask is never stored here.
	 */
	SpriteMask spriteMask;

	/**
	 * Makes the input-field state (text field, flags, text state) of a text-input component.
	 */
	void setup(int guard) {
		// The registry is created only once, so repeated calls from setOnClick and setOnHover keep
		// the state already attached to it.
		if (this.registry == null) {
			this.registry = new ObjectRegistry2();
		}
	}

	ObjectRegistry2 getRegistry(int guard) {
		return this.registry;
	}

	InputField getInputField(int guard) {
		// Before setup has run, these accessors return null rather than dereferencing a missing
		// registry.
		return this.registry == null ? null : this.registry.primaryStore;
	}

	CharacterUtils getFlags(byte guard) {
		return this.registry == null ? null : this.registry.secondaryStore;
	}

	TertiaryState getTextState(int guard) {
		return this.registry == null ? null : this.registry.tertiaryStore;
	}

	TertiaryState getEventDispatch(int guard) {
		// Returns the same object as getTextState; there is no separate dispatch store.
		return this.getTextState(guard);
	}

	/**
	 * The component's listeners: onClick and onHover hold the script arguments, and setOnClick /
	 * setOnHover attach a listener to the component's text field (action and change events).
	 */
	Widget2 getListeners(int guard) {
		return this;
	}

	void setOnClick(PlaybackControl listener, int guard) {
		// setup runs first so the registry exists before its primaryStore is used.
		this.setup(guard);
		this.registry.primaryStore.setActionListener(listener, guard);
	}

	void setOnHover(PlaybackControl listener, int guard) {
		this.setup(guard);
		this.registry.primaryStore.setChangeListener(listener, guard);
	}

	/**
	 * The minimap-shaped mask of the component, or null when it has none: the shape of its sprite
	 * (the alternate one when alternate is set), a group of the sprite archive
	 * (client.widgetSprite, SpriteMask.fromSprite). The mask of the plain sprite is kept until the
	 * sprite changes (onSpriteChanged); null while the sprite has not arrived.
	 */
	SpriteMask getSpriteMask(boolean alternate, int guard) {
		if (alternate) {
			// The alternate mask is rebuilt on every call and never cached, so onSpriteChanged has
			// nothing of it to clear.
			return SpriteMask.fromSprite(client.widgetSprite(this.alternateSpriteId * -174208125));
		}
		// If fromSprite gives null while the sprite has not arrived, the field stays null and the
		// next call tries again.
		if (this.spriteMask == null) {
			this.spriteMask = SpriteMask.fromSprite(client.widgetSprite(this.spriteId * -1428016323));
		}
		return this.spriteMask;
	}

	/**
	 * True when neither this component nor any parent above it is hidden.
	 */
	boolean isVisible(byte guard) {
		Widget2 widget = this;
		// The cap of 100 levels bounds the walk if parent ids form a loop; reaching it, or a
		// parent lookup returning null, ends the loop with true.
		for (int depth = 0; widget != null && depth < 100; ++depth) {
			if (widget.hidden) {
				return false;
			}
			int parent = widget.parentId * -406687343;
			if (parent == -1) {
				return true;
			}
			// A loaded component whose parent id equals its own id counts as a root; otherwise the
			// lookup below would return the same component on every step.
			if (widget.childIndex * 1171460333 == -1 && parent == widget.id * -62043185) {
				return true;
			}
			// The lookup may load the parent's interface group from the archive.
			widget = WidgetUtil.getWidget(parent, (byte) 0);
		}
		return true;
	}

	/**
	 * A hidden component loses its text-field focus.
	 */
	void onHiddenChanged(int guard) {
		// Only hiding deactivates the field; showing the component again does not reactivate it,
		// and a component without a registry has nothing to clear.
		if (this.hidden && this.registry != null) {
			this.registry.primaryStore.setActive(false, (byte) 0);
		}
	}

	/**
	 * The sprite changes: any cached mask drawn from the old sprite is dropped.
	 */
	void onSpriteChanged(int spriteId) {
		this.spriteMask = null;
	}

	@Override
	public int getId() {
		// Decodes the stored id; for example group 162, file 5 reads back as (162 << 16) + 5 =
		// 10616837.
		return this.id * -62043185;
	}

	@Override
	public int getIndex() {
		return this.childIndex * 1171460333;
	}

	@Override
	public int getClickMask() {
		// clickMask is stored plain, unlike most int fields, so it is returned as is.
		return this.clickMask;
	}

	/*
	 * Component format. No file shows the layout, so it is this project's own, the plainest one
	 * for the fields that the files read (the stand-in's SampleInterfaces writes the same). One
	 * file per component: group = interface id, file = component index. All numbers big-endian;
	 * strings are CP1252 bytes ended by a zero byte (Buffer.readString).
	 *
	 *   [0xFF]                  only in the newer form (decodeNew), which adds the listeners
	 *   ubyte   type            0 layer, 2 inventory grid, 3 rectangle, 4 text, 5 sprite
	 *   ushort  contentType     1337: the game view; 1401: the minimap (client.MINIMAP_CONTENT_TYPE)
	 *   int     parentId        (group << 16) + file of the parent, -1 for a root component
	 *   short   rawX, rawY, rawWidth, rawHeight       (a grid's width and height: columns, rows)
	 *   ubyte   xMode, yMode    0 from the parent's left/top, 1 centred, 2 from its right/bottom
	 *   ubyte   widthMode, heightMode   0 the raw size, 1 the parent's size minus the raw size
	 *   ubyte   hidden          0 or 1
	 *   type 0: ushort scrollWidth, ushort scrollHeight (0: not scrollable)
	 *   type 2: ubyte cellWidth, ubyte cellHeight (spacing between the 32-pixel cells)
	 *   type 3: int colour, int alternateColour, ubyte filled
	 *   type 4: ushort fontId (group of the font archives, 0xFFFF none), int colour,
	 *           int alternateColour, ubyte shadow, string text
	 *   type 5: int spriteId, int alternateSpriteId (group of the sprite archive, -1 none)
	 *   type 12 (text input): ushort fontId, int colour (text and caret), int alternateColour
	 *           (text inside the selection, drawn on a box of colour), ubyte shadow, string text
	 *           (what the field starts with), ushort maxLength (characters, 0: no limit)
	 *   ubyte   actionType      0 none, 1..6 (WidgetMenuOptions.handleEntityActions)
	 *   string  actionTarget    only when actionType != 0
	 *   int     clickMask       see the field
	 *   ubyte   optionCount     then that many strings (empty: no option); options or a click
	 *                           mask set hasOptions
	 *   string  itemName        the target shown after an option
	 *   string  actionText      the targeting option's text
	 *   ubyte   conditionCount  then per condition: ubyte type, int value (FlagComparator), and
	 *                           its instructions (CacheConfig.getConditionValue): ubyte count,
	 *                           then per instruction ubyte op, int operand; op 0 adds the
	 *                           constant operand, 1 the value of varp operand, 2 the value of
	 *                           varbit operand; a condition without instructions has the value -2
	 *   newer form only: onClick, onHover, listenerArgs, onDragComplete: each a ubyte count (0
	 *           none), then count arguments, each ubyte kind (0 int, 1 string) and the int or the
	 *           string; the first argument is the script id. A type 12 component then has
	 *           two more:
	 *           onSubmit (run when Enter is pressed in it) and onFocus (run when it gains and
	 *           when it loses the keys); see client.setupTextInput.
	 */
	void decode(Buffer buffer, int guard) {
		// The older form has no leading marker and no listeners, so only the shared fields are
		// read.
		this.isScripted = false;
		this.decodeFields(buffer);
	}

	void decodeNew(Buffer buffer, int guard) {
		this.isScripted = true;
		// Skips the marker byte; its value is not checked here.
		buffer.readUnsignedByte(0);
		this.decodeFields(buffer);
		// The listener order in the stream is fixed, and a zero count leaves the field null.
		this.onClick = readListener(buffer);
		this.onHover = readListener(buffer);
		this.listenerArgs = readListener(buffer);
		this.onDragComplete = readListener(buffer);
		// The two extra type 12 listeners are read only when registry is non-null at this point;
		// otherwise those bytes stay unread in the buffer.
		if (this.registry != null) {
			this.registry.spare = readListener(buffer);
			this.registry.keys = readListener(buffer);
		}
	}

	void decodeFields(Buffer buffer) {
		// The plain type is kept in a local because the branches below compare against it, while
		// the field holds it encoded.
		int type = buffer.readUnsignedByte(0);
		this.type = type * -638218085;
		this.contentType = buffer.readUnsignedShort(0) * -917521871;
		this.parentId = buffer.readInt(0) * 1309568881;
		this.rawX = buffer.readShort(0) * -1174092171;
		this.rawY = buffer.readShort(0) * 1442235905;
		this.rawWidth = buffer.readShort(0) * 453570831;
		this.rawHeight = buffer.readShort(0) * -1076586545;
		this.xMode = buffer.readUnsignedByte(0) * -1340198965;
		this.yMode = buffer.readUnsignedByte(0) * -1803793839;
		this.widthMode = buffer.readUnsignedByte(0) * -55100753;
		this.heightMode = buffer.readUnsignedByte(0) * 1499141929;
		// Any byte other than 1 leaves the component shown.
		this.hidden = buffer.readUnsignedByte(0) == 1;
		if (type == 0) {
			this.scrollWidth = buffer.readUnsignedShort(0) * -1665715877;
			this.scrollHeight = buffer.readUnsignedShort(0) * 1565145441;
		} else if (type == 2) {
			this.cellWidth = buffer.readUnsignedByte(0) * -1857599627;
			this.cellHeight = buffer.readUnsignedByte(0) * 696369833;
			// The slot count is columns times rows, decoded from the raw size: 4 columns by 7 rows
			// gives 28 item slots, and a negative product is clamped to an empty array.
			int slots = Math.max(0, this.rawWidth * -1834754577 * (this.rawHeight * 1568476975));
			this.itemIds = new int[slots];
			this.offsetX = new int[20];
			this.offsetY = new int[20];
		} else if (type == 3) {
			this.colour = buffer.readInt(0);
			this.alternateColour = buffer.readInt(0);
			this.filled = buffer.readUnsignedByte(0) == 1;
		} else if (type == 4 || type == 12) {
			int font = buffer.readUnsignedShort(0);
			// 65535 means no font and becomes -1 before encoding, matching the field's -1 default.
			this.fontId = (font == 65535 ? -1 : font) * 869873331;
			this.colour = buffer.readInt(0);
			this.alternateColour = buffer.readInt(0);
			this.textShadow = buffer.readUnsignedByte(0) == 1;
			this.text = buffer.readString(0);
			if (type == 12) {
				// For type 12, the trailing maxLength is read here and handed to
				// client.setupTextInput together with this component.
				client.setupTextInput(this, buffer.readUnsignedShort(0));
			}
		} else if (type == 5) {
			this.spriteId = buffer.readInt(0) * -1373258731;
			this.alternateSpriteId = buffer.readInt(0) * 928521003;
		}

		int action = buffer.readUnsignedByte(0);
		this.actionType = action * -1160405163;
		// The stream holds actionTarget only for a non-zero action, so a zero action consumes no
		// string and leaves the field null.
		if (action != 0) {
			this.actionTarget = buffer.readString(0);
		}
		this.clickMask = buffer.readInt(0);
		int optionCount = buffer.readUnsignedByte(0);
		if (optionCount > 0) {
			this.options = new String[optionCount];
			for (int i = 0; i < optionCount; ++i) {
				String option = buffer.readString(0);
				// Empty option strings become null, so "Use", "", "Drop" keeps its indexes with a
				// gap at slot 1.
				this.options[i] = option.length() == 0 ? null : option;
			}
		}
		// The widget's own menu rows (WidgetMenuOptions) are built when it has options or a click mask.
		this.hasOptions = optionCount > 0 || this.clickMask != 0;
		// itemName and actionText are always read, whether or not the component has options.
		this.itemName = buffer.readString(0);
		this.actionText = buffer.readString(0);
		int conditionCount = buffer.readUnsignedByte(0);
		if (conditionCount > 0) {
			this.conditionTypes = new int[conditionCount];
			this.conditionValues = new int[conditionCount];
			this.conditionInstructions = new int[conditionCount][];
			for (int i = 0; i < conditionCount; ++i) {
				this.conditionTypes[i] = buffer.readUnsignedByte(0);
				this.conditionValues[i] = buffer.readInt(0);
				// Each instruction takes two array slots, op then operand; a count of 3 gives an
				// array of 6 with the ops at 0, 2 and 4.
				this.conditionInstructions[i] = new int[buffer.readUnsignedByte(0) * 2];
				for (int j = 0; j < this.conditionInstructions[i].length; ++j) {
					// Even slots read an unsigned byte (the op) and odd slots a four-byte int (the
					// operand), matching the stream layout.
					this.conditionInstructions[i][j] = j % 2 == 0 ? buffer.readUnsignedByte(0) : buffer.readInt(0);
				}
			}
		}
	}

	/** One listener of the newer form: null when its count is 0. */
	static Object[] readListener(Buffer buffer) {
		int count = buffer.readUnsignedByte(0);
		// A zero count returns null rather than an empty array, so callers must test for null.
		if (count == 0) {
			return null;
		}
		Object[] args = new Object[count];
		for (int i = 0; i < count; ++i) {
			// Kind 1 reads a string; any other kind byte reads a four-byte int, boxed as an
			// Integer.
			if (buffer.readUnsignedByte(0) == 1) {
				args[i] = buffer.readString(0);
			} else {
				args[i] = Integer.valueOf(buffer.readInt(0));
			}
		}
		return args;
	}
}
