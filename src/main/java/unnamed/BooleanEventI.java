/*
 * Holds a BuddyEntry comparator and two static client helpers, one that starts dragging a widget
 * and one that runs widget-setting script opcodes. The comparator decides by key only when both
 * entries are on client.currentWorld and otherwise defers to the inherited compareNext. The script
 * helper takes its arguments from ScriptStacks.intStack, moving CharacterUtils.counter down as it
 * pops. It then marks the changed widget dirty. showMessage puts ClientEvent's prefix and suffix
 * around the text before printing it.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator9;

public class BooleanEventI extends PolynomialEvaluator implements RSUserComparator9
{

	final boolean ascending;

	static final int MIN_LEVEL;

	public static final String ERROR_MESSAGE;

	static PlatformInfo pendingWidget;

	public static final int MAX_LEVEL;

	public int compareByKey(Object o, Object o1) {
		return compareAlt((BuddyEntry) o, (BuddyEntry) o1, (byte) -16);
	}

	static final void showMessage(String message, int guard) {
		try {
			ClientHolder.printMessage(ClientEvent.messagePrefix + message + ClientEvent.messageSuffix,
					-383062820);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "do.o(" + ')');
		}
	}

	static {
		MIN_LEVEL = 1003;
		ERROR_MESSAGE = "Please try again later. If the problem ";
		MAX_LEVEL = 10000;
	}

	/**
	 * When both entries are on the current world, compares A's getKey value against B's if
	 * ascending and B's against A's otherwise, so descending is the reverse of the key's
	 * compareTo. If either entry is on another world, compareNext decides. A byte guard of 16
	 * throws.
	 */
	int compareAlt(BuddyEntry buddyA, BuddyEntry buddyB, byte guard) {
		try {
			if (buddyA.world * 931114561 == 986258055 * client.currentWorld) {
				if (guard == 16)
					throw new IllegalStateException();
				if (986258055 * client.currentWorld == 931114561 * buddyB.world) {
					if (guard == 16)
						throw new IllegalStateException();
					return ascending ? buddyA.getKey(-2138495450).compareTo(buddyB.getKey(-1550157017))
							: buddyB.getKey(1209011291).compareTo(buddyA.getKey(-1364119516));
				}
			}
			return compareNext(buddyA, buddyB, -688171938);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "do.f(" + ')');
		}
	}

	@Override
	public int compare(Object o, Object o1) {
		try {
			return compareAlt((BuddyEntry) o, (BuddyEntry) o1, (byte) -40);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "do.compare(" + ')');
		}
	}

	public int compareOther(Object o, Object o1) {
		return compareAlt((BuddyEntry) o, (BuddyEntry) o1, (byte) 59);
	}

	/**
	 * Same result as compareAlt as a single conditional, with no guard and no wrapping.
	 */
	int compareRank(BuddyEntry buddyA, BuddyEntry buddyB) {
		return buddyA.world * 931114561 == 986258055 * client.currentWorld
						&& 986258055 * client.currentWorld == 931114561 * buddyB.world
					? (ascending ? buddyA.getKey(-1424506667).compareTo(buddyB.getKey(-768534115))
					: buddyB.getKey(-785632185).compareTo(buddyA.getKey(414060648)))
					: compareNext(buddyA, buddyB, -525867890);
	}

	public int compareReverse(Object o, Object o1) {
		return compareAlt((BuddyEntry) o, (BuddyEntry) o1, (byte) 4);
	}

	public BooleanEventI(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * Starts a drag only when no widget is being dragged, client.dragLocked is false, source is
	 * non-null and WidgetUtil.getDragParent finds a parent for it. In any other case it returns
	 * with nothing changed, and an id of 1522192568 also returns at once. On start it records the
	 * source, parent and start point, zeroes DragState.dragCycles, clears dragMoved and calls
	 * draggingWidgetChanged.
	 */
	static final void beginDrag(Widget2 source, int x, int y, int id) {
		try {
			if (null == client.draggedWidget) {
				if (id == 1522192568)
					return;
				if (!client.dragLocked) {
					if (null != source) {
						if (id == 1522192568)
							throw new IllegalStateException();
						if (WidgetUtil.getDragParent(source, 1159720695) != null) {
							client.draggedWidget = source;
							// getDragParent is called a second time here, and this call's result
							// is the one stored.
							client.dragParent = WidgetUtil.getDragParent(source, -603828458);
							client.dragStartX = -755420411 * x;
							client.dragStartY = y * -1146961281;
							DragState.dragCycles = 0;
							client.dragMoved = false;
							client.draggingWidgetChanged(-1);
							// With no menu options the index is -1 and no option runs; otherwise
							// the last option is handled as soon as the drag starts.
							int lastOption = 2120822081 * client.menuOptionsCount - 1;
							if (-1 != lastOption)
								MenuHandler.handleOption(lastOption, (byte) 32);
							return;
						}
						if (id == 1522192568)
							throw new IllegalStateException();
					}
					return;
				}
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "do.kv(" + ')');
		}
	}

	/**
	 * From 2000 up, an opcode pops a widget id, acts on that widget and drops by 1000 so it shares
	 * the 1000-range branches; e.g. 2003 becomes 1003 and sets hidden on the popped widget. Below
	 * 2000 the widget is ScriptStacks.activeWidget or secondaryWidget, chosen by useScriptWidget.
	 * Returns 1 when the opcode is handled and 2 otherwise. An unhandled opcode from 2000 up has
	 * still popped its id.
	 */
	static int runWidgetOp(int opcode, ScriptContext context, boolean useScriptWidget, int guard) {
		try {
			// Stays -1 in the 1000-range form, which skips the addLocations step below.
			int widgetId = -1;
			Widget2 widget;
			if (opcode >= 2000) {
				if (guard != -412097374)
					throw new IllegalStateException();
				opcode -= 1000;
				widgetId = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				widget = WidgetUtil.getWidget(widgetId, (byte) 67);
			} else {
				if (useScriptWidget) {
					if (guard != -412097374)
						throw new IllegalStateException();
					widget = ScriptStacks.activeWidget;
				} else
					widget = ScriptStacks.secondaryWidget;
			}

			if (1000 == opcode) {
				if (guard != -412097374)
					throw new IllegalStateException();
				// Moves the counter back four slots, four single pops at once, then reads upward
				// from there: rawX, rawY and the two position modes.
				CharacterUtils.counter -= -33792812;
				widget.rawX = -1174092171 * ScriptStacks.intStack[CharacterUtils.counter * -992361699];
				widget.rawY = 1442235905 * ScriptStacks.intStack[1 + CharacterUtils.counter * -992361699];
				widget.xMode = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 2] * -1340198965;
				widget.yMode = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 3] * -1803793839;
				LoginScreenFire.markWidgetDirty(widget, -663765671);
				ClientHolder.interfaceManager.updateWidget(widget, -1645975661);
				// Runs only in the popped-id form for a widget of type 0. The group comes from the
				// id's upper 16 bits, which index InterfaceState.widgets.
				if (-1 != widgetId) {
					if (guard != -412097374)
						throw new IllegalStateException();
					if (widget.type * 1180161427 == 0) {
						if (guard != -412097374)
							throw new IllegalStateException();
						AbstractWorldMapSection.addLocations(
								InterfaceState.widgets[widgetId >> 16], widget, false, (byte) -1);
					}
				}

				return 1;
			} else if (opcode == 1001) {
				if (guard != -412097374)
					throw new IllegalStateException();
				CharacterUtils.counter -= -33792812;
				widget.rawWidth = 453570831 * ScriptStacks.intStack[CharacterUtils.counter * -992361699];
				widget.rawHeight = -1076586545 * ScriptStacks.intStack[-992361699 * CharacterUtils.counter + 1];
				widget.widthMode = -55100753 * ScriptStacks.intStack[-992361699 * CharacterUtils.counter + 2];
				widget.heightMode = ScriptStacks.intStack[3 + -992361699 * CharacterUtils.counter] * 1499141929;
				LoginScreenFire.markWidgetDirty(widget, -1181873186);
				ClientHolder.interfaceManager.updateWidget(widget, -2093954013);
				if (-1 != widgetId) {
					if (guard != -412097374)
						throw new IllegalStateException();
					if (widget.type * 1180161427 == 0)
						AbstractWorldMapSection.addLocations(
								InterfaceState.widgets[widgetId >> 16], widget, false, (byte) -1);
				}

				return 1;
			} else if (1003 == opcode) {
				if (guard != -412097374)
					throw new IllegalStateException();
				boolean hidden;
				// Any popped value other than 1 counts as false.
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard != -412097374)
						throw new IllegalStateException();
					hidden = true;
				} else
					hidden = false;
				// The change hook and the dirty mark run only when the flag actually changes, so
				// popping the current value again has no further effect.
				if (hidden != widget.hidden) {
					if (guard != -412097374)
						throw new IllegalStateException();
					widget.hidden = hidden;
					widget.onHiddenChanged(-1);
					LoginScreenFire.markWidgetDirty(widget, -1487721399);
				}

				return 1;
			} else if (opcode == 1005) {
				if (guard != -412097374)
					throw new IllegalStateException();
				boolean enabled;
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard != -412097374)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				widget.noClickThrough = enabled;
				return 1;
			} else if (opcode == 1006) {
				widget.noScrollThrough = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				return 1;
			} else
				return 2;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "do.z(" + ')');
		}
	}
}
