package unnamed;

/**
 * One interface component. Loaded components sit in InterfaceState.widgets[group][file] and
 * carry id = (group << 16) + file; components made by scripts (dynamic children) share their
 * parent's id, keep it in parentId and sit in the parent's children at childIndex.
 *
 * Most int fields are stored multiplied by an encoding constant; each comment gives the constant
 * that reads it back.
 */
public class Widget2 {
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
	int spriteId = -1 * 1373258731;
	// Read with -174208125.
	int alternateSpriteId = -1 * -928521003;
	// Read with 183396475.
	int fontId = -1;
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

	// Script listener arguments (script id first).
	Object[] onClick;
	Object[] onHover;
	Object[] listenerArgs;
	Object[] eventHandler;
	Object[] shadow;

	// Read with -99836391 and 1940236813: the root interface this component was drawn in, and its
	// slot in client.rootRedraw.
	int interfaceId;
	int rootIndex;

	Widget2[] children;

	// Per-slot data arrays (ObjectSound.setSoundData).
	byte[][] dataArrays;
	byte[][] extraArrays;
	int[] dataLengths;
	int[] extraLengths;
	boolean hasData;

	// Input-field state of a type 12 component, made by setup.
	ObjectRegistry2 registry;
	SpriteMask spriteMask;

	/**
	 * Makes the input-field state (text field, flags, text state) of a text-input component.
	 */
	void setup(int guard) {
		if (this.registry == null) {
			this.registry = new ObjectRegistry2();
		}
	}

	ObjectRegistry2 getRegistry(int guard) {
		return this.registry;
	}

	InputField getInputField(int guard) {
		return this.registry == null ? null : this.registry.primaryStore;
	}

	CharacterUtils getFlags(byte guard) {
		return this.registry == null ? null : this.registry.secondaryStore;
	}

	TertiaryState getTextState(int guard) {
		return this.registry == null ? null : this.registry.tertiaryStore;
	}

	TertiaryState getEventDispatch(int guard) {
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
		this.setup(guard);
		this.registry.primaryStore.setActionListener(listener, guard);
	}

	void setOnHover(PlaybackControl listener, int guard) {
		this.setup(guard);
		this.registry.primaryStore.setChangeListener(listener, guard);
	}

	/**
	 * The minimap-shaped mask of the component, or null when it has none.
	 */
	SpriteMask getSpriteMask(boolean alternate, int guard) {
		return this.spriteMask;
	}

	/**
	 * True when neither this component nor any parent above it is hidden.
	 */
	boolean isVisible(byte guard) {
		Widget2 widget = this;
		for (int depth = 0; widget != null && depth < 100; ++depth) {
			if (widget.hidden) {
				return false;
			}
			int parent = widget.parentId * -406687343;
			if (parent == -1) {
				return true;
			}
			if (widget.childIndex * 1171460333 == -1 && parent == widget.id * -62043185) {
				return true;
			}
			widget = WidgetUtil.getWidget(parent, (byte) 0);
		}
		return true;
	}

	/**
	 * A hidden component loses its text-field focus.
	 */
	void onHiddenChanged(int guard) {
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

	/**
	 * The component formats are not held in these files, so a loaded component keeps its defaults
	 * apart from the id that the loader sets; both forms mark it as not scripted.
	 */
	void decode(Buffer buffer, int guard) {
		this.isScripted = false;
	}

	void decodeNew(Buffer buffer, int guard) {
		this.isScripted = true;
	}
}
