package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static side: component lookup by id (loading the interface group when needed), the drag
 * parent and script op 1709. Instance side: a sink that component
 * lists write into (ComponentList3) and the sample grids that PlacementTask fills.
 */
public class WidgetUtil {
	SampleTable[][] primaryGrid;
	SampleTable[][] secondaryGrid;
	int mode;
	final List written = new ArrayList();

	/**
	 * The component with the given id ((group << 16) + file), loading its group first; null when
	 * the group cannot be loaded or has no such file.
	 */
	public static Widget2 getWidget(int id, byte guard) {
		int group = id >> 16;
		int file = id & 65535;
		if (group < 0 || group >= InterfaceState.widgets.length) {
			return null;
		}
		if (InterfaceState.widgets[group] == null || InterfaceState.widgets[group][file] == null) {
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
		if (widget != null && widget.children != null && childIndex >= 0 && childIndex < widget.children.length) {
			return widget.children[childIndex];
		}
		return null;
	}

	/**
	 * The component a dragged component moves within: its parent, or null for a root component.
	 */
	static Widget2 getDragParent(Widget2 widget, int guard) {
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
		ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.childIndex * 1171460333 != -1 ? 1 : 0;
		return 1;
	}

	int readMode(byte guard) {
		return this.mode;
	}

	/**
	 * Takes one component of list i at position index, written in the given mode.
	 */
	void writeComponent(int list, AnimationFrames component, int index, int mode, int guard) {
		this.written.add(new Object[]{Integer.valueOf(list), component, Integer.valueOf(index), Integer.valueOf(mode)});
	}
}
