/*
 * Looks up interface components by id, loading their group on demand, and answers component
 * queries for dragging and for scripts. An instance is a decoded keyframe set: the constructor
 * reads the curves, sizes primaryGrid and secondaryGrid, and then lets each PlacementTask fill
 * them. applyKeyframes caches sets in keyframeSets, fetches the set's skeleton, has its bone list
 * write each bone through writeComponent, and then moves the model's vertices. writeComponent
 * rebuilds one bone's matrix from the curve samples at a frame, using the bone's own values for
 * columns that have no curve.
 */
package unnamed;

/**
 * Static side: component lookup by id (loading the interface group when needed), the drag
 * parent and script op 1709. Instance side: a keyframe set, the curves that PlacementTask bakes
 * into the sample grids (row: the slot, a skeleton bone for primaryGrid; column: a ScreenSize
 * index), which a skeleton's bone list (ComponentList3) writes each bone through.
 */
public class WidgetUtil {
	/**
	 * Indexed [slot][column]; the constructor sizes both grids to the highest slot plus one rows
	 * and one column per ScreenSize entry.
	 */
	SampleTable[][] primaryGrid;
	SampleTable[][] secondaryGrid;
	/** The pose (AnimationFrames bone matrix index) the bones are written at; 0. */
	int mode;

	/** The skeleton the curves move (SkeletonDefinition.getSkeleton). */
	int skeletonId;

	/**
	 * The keyframe sets' group of the config archive (ArchiveHolder.configArchive), one file per
	 * set id. The number is this project's own; no file shows it.
	 */
	static final int KEYFRAME_GROUP = 43;

	/** The keyframe sets decoded so far, by id. */
	static PageCache keyframeSets = new PageCache(64);

	/**
	 * A keyframe set. The layout is this project's own (no file shows it): the skeleton id
	 * (ushort), the curve count (ushort), then per curve its kind (ubyte, a Dimension's id: SMALL,
	 * 1, moves a bone and is placed in primaryGrid, any other kind in secondaryGrid), its slot
	 * (ushort, the bone), its column (ubyte, a ScreenSize index: for a bone 0..2 the rotation
	 * about x, y and z in radians, 3..5 the translation, 6..8 the scale) and the curve as
	 * SampleTable.readFrom reads it. Each curve is baked and placed by a PlacementTask.
	 */
	WidgetUtil(byte[] data) {
		Buffer buffer = new Buffer(data);
		this.skeletonId = buffer.readUnsignedShort(0);
		// The curve count sizes the task array; this pass only builds tasks, because the grids
		// cannot be sized until every slot has been seen.
		PlacementTask[] tasks = new PlacementTask[buffer.readUnsignedShort(0)];
		Dimension[] kinds = { Dimension.EMPTY, Dimension.SMALL, Dimension.WIDE, Dimension.MEDIUM, Dimension.TINY, Dimension.LARGE };
		ScreenSize[] columns = AnimationFrames.getScreenSizes((byte) 0);
		int rows = 0;
		for (int i = 0; i < tasks.length; i++) {
			// The kind byte is matched against the six Dimension values through
			// MathUtil.findMatching.
			Dimension kind = (Dimension) MathUtil.findMatching(kinds, buffer.readUnsignedByte(0), 1511128917);
			int slot = buffer.readUnsignedShort(0);
			// The column byte indexes the ScreenSize list directly, so a value past its end throws
			// ArrayIndexOutOfBoundsException.
			ScreenSize column = columns[buffer.readUnsignedByte(0)];
			SampleTable curve = new SampleTable();
			curve.readFrom(buffer, 0, 0);
			tasks[i] = new PlacementTask(this, curve, kind, column, slot);
			// rows tracks the largest slot seen: slots 0, 3 and 1 give 4 rows.
			rows = Math.max(rows, slot + 1);
		}
		this.primaryGrid = new SampleTable[rows][columns.length];
		this.secondaryGrid = new SampleTable[rows][columns.length];
		// Baking runs only after both grids exist, because each PlacementTask writes its curve
		// into one of them.
		for (int i = 0; i < tasks.length; i++) {
			tasks[i].call();
		}
	}

	/**
	 * Applies keyframe set setId at the given frame to the model: loads the set and its skeleton
	 * (config groups KEYFRAME_GROUP and SkeletonDefinition.GROUP), sets each bone to its curves'
	 * values at the frame (ComponentList3.writeAll, writeComponent) and moves the model's vertices
	 * with their bones (ModelData.applyBones). The model stays as it was when the set or its
	 * skeleton does not exist or has not arrived yet (and without a model, as while an
	 * appearance's kits are fetched).
	 */
	static void applyKeyframes(ModelData model, int setId, int frame) {
		// Decoded sets are cached by id, so a set's data is read from the archive and decoded once
		// while it stays in the cache.
		WidgetUtil set = (WidgetUtil) keyframeSets.get((long) setId);
		if (set == null) {
			Archive archive = ArchiveHolder.configArchive;
			byte[] data = archive == null ? null : archive.getFile(KEYFRAME_GROUP, setId, (byte) 1);
			// Missing data is not cached, so a set that has not arrived is looked up again on the
			// next call.
			if (data == null) {
				return;
			}
			set = new WidgetUtil(data);
			// The set is cached before the model and skeleton checks, so it stays decoded even
			// when this call leaves the model unchanged.
			keyframeSets.put(set, (long) setId);
		}
		SkeletonDefinition skeleton = SkeletonDefinition.getSkeleton(set.skeletonId);
		if (model == null || skeleton == null || skeleton.bones == null) {
			return;
		}
		// The bones are written first and the vertices moved after, so applyBones sees this
		// frame's pose.
		skeleton.bones.writeAll(set, frame);
		model.applyBones(skeleton.bones, set.readMode((byte) 0));
	}

	/**
	 * The component with the given id ((group << 16) + file), loading its group first; null when
	 * the group cannot be loaded or has no such file.
	 */
	public static Widget2 getWidget(int id, byte guard) {
		int group = id >> 16;
		// For example, id 10616837 splits into group 162 and file 5; a negative id gives a
		// negative group and returns null.
		int file = id & 65535;
		if (group < 0 || group >= InterfaceState.widgets.length) {
			return null;
		}
		// Loading is tried when the group is absent or the requested slot is in range but empty; a
		// file past the end of a loaded group skips loading and yields null below.
		if (InterfaceState.widgets[group] == null || file < InterfaceState.widgets[group].length && InterfaceState.widgets[group][file] == null) {
			boolean loaded = TextureLoader.loadArchive(group, -91961917);
			if (!loaded || InterfaceState.widgets[group] == null) {
				return null;
			}
		}
		Widget2[] components = InterfaceState.widgets[group];
		return file < components.length ? components[file] : null;
	}

	/**
	 * A dynamic child of a component, or the component itself when childIndex is -1.
	 */
	public static Widget2 findWidget(int id, int childIndex, int guard) {
		Widget2 widget = getWidget(id, (byte) 0);
		if (childIndex == -1) {
			return widget;
		}
		// A missing parent, no children array or an index outside it all give null.
		if (widget != null && widget.children != null && childIndex >= 0 && childIndex < widget.children.length) {
			return widget.children[childIndex];
		}
		return null;
	}

	/**
	 * The component a dragged component moves within: its parent, or null for a root component.
	 */
	static Widget2 getDragParent(Widget2 widget, int guard) {
		// A root component has no drag parent; any other parent is looked up by id, which may load
		// its group.
		int parentId = widget.parentId * -406687343;
		if (parentId == -1) {
			return null;
		}
		return getWidget(parentId, (byte) 0);
	}

	/**
	 * Script op 1709: pushes 1 when the component is a dynamic child made by a script, else 0.
	 */
	static int widgetQuery(Widget2 widget, int guard) {
		// The 1 or 0 is stored through the encoded stack counter in CharacterUtils, and the method
		// returns 1 for every component.
		ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.childIndex * 1171460333 != -1 ? 1 : 0;
		return 1;
	}

	int readMode(byte guard) {
		return this.mode;
	}

	/**
	 * Sets bone index of a skeleton (component) to its curves' values at the frame: the bone's root
	 * becomes its local transform, translation * rotation (z, y, x) * scale, each of the nine
	 * values from the bone's curve in primaryGrid or, without one, from the bone's own matrix at
	 * pose mode. A bone with no curve keeps that matrix.
	 */
	void writeComponent(int frame, AnimationFrames component, int index, int mode, int guard) {
		Matrix4 bind = component.getBone(mode, 0);
		// A bone index past the grid's rows gets an empty curve list, so the bone keeps its matrix
		// at pose mode.
		SampleTable[] curves = index < this.primaryGrid.length ? this.primaryGrid[index] : new SampleTable[0];
		boolean animated = false;
		float[] values = new float[9];
		// Defaults per column: 0..2 are the rotation angles of the bone's matrix, 3..5 its bind
		// position and 6..8 the values from getWorldMatrix; a curve overrides only its own column.
		System.arraycopy(bind.getRotationAngles(0), 0, values, 0, 3);
		System.arraycopy(component.getBindPosition(mode), 0, values, 3, 3);
		System.arraycopy(component.getWorldMatrix(mode), 0, values, 6, 3);
		// The loop stops at the shorter of the nine values and the row's columns, so extra grid
		// columns are ignored.
		for (int i = 0; i < values.length && i < curves.length; i++) {
			if (curves[i] != null) {
				values[i] = curves[i].getSample(frame);
				animated = true;
			}
		}
		// With no curve for this bone, the matrix at pose mode is set unchanged and the rebuild is
		// skipped.
		if (!animated) {
			component.setRoot(bind, 0);
			return;
		}
		AffineTransform local = new AffineTransform();
		// Scale goes on the diagonal of a fresh transform before any rotation; the x, y and z
		// rotations and then the translation follow in that order, and changing the order changes
		// the matrix.
		local.m00 = values[6];
		local.m11 = values[7];
		local.m22 = values[8];
		local.rotateXChecked(values[0], 0);
		local.rotateYChecked(values[1], (byte) 0);
		local.rotateZChecked(values[2], 0);
		local.translateChecked(values[3], values[4], values[5], 0);
		Matrix4 root = new Matrix4();
		root.copyFrom(local);
		component.setRoot(root, 0);
	}
}
