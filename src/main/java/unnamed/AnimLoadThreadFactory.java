/*
 * Creates threads that all carry the same fixed name, and handles the widget-tree script ops.
 * runScript reads its operands from ScriptStacks.intStack at indexes derived from the shared
 * CharacterUtils.counter, which most of these ops adjust as they go. It finds widgets through
 * WidgetUtil. Ops 100-102 change a children array and then pass that widget to
 * LoginScreenFire.markWidgetDirty. Ops 200 and 201 write a 1 or 0 result back onto the int stack.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class AnimLoadThreadFactory implements ThreadFactory {

	final static int stackDepth = 4;
	static public String[] animNames;
	final static int opcodeLimit = 39;
	static final public int maxOpcode = 68;
	static public final int scriptVersion = 5;
	static int instanceCount;
	final static byte flagByte = (byte)1;

	/**
	 * A RuntimeException from the Thread constructor is rethrown through ErrorUtil.wrapException,
	 * tagged with this method.
	 */
	@Override
	public Thread newThread(Runnable runnable) {
		try {
			return new Thread(runnable, "OSRS Maya Anim Load");
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ev.newThread(" + ')');
		}
	}

	/**
	 * Returns 1 when the opcode is one of 100, 101, 102, 200 or 201, and 2 for any other opcode so
	 * the caller can try another handler. useActive selects which slot receives the widget:
	 * ScriptStacks.activeWidget or ScriptStacks.secondaryWidget.
	 */
	static int runScript(int opcode, ScriptContext state, boolean useActive, int guard) {
		try {
			Widget2 widget;
			int operand;
			if (opcode == 100) {
				if (guard >= -1701398934) {
					throw new IllegalStateException();
				}
				// Opcode 100 takes three consecutive ints starting at the index derived from the
				// adjusted counter: the parent widget id, the child type and the child index.
				int parentId = ScriptStacks.intStack[(CharacterUtils.counter -= -25344609) * -992361699];
				operand = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1];
				int childIndex = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 2];
				// A child type of 0 is rejected before the parent is even looked up.
				if (operand == 0) {
					if (guard >= -1701398934) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				} else {
					Widget2 parent = WidgetUtil.getWidget(parentId, (byte) 80);
					if (null == parent.children) {
						if (guard >= -1701398934) {
							throw new IllegalStateException();
						}
						parent.children = new Widget2[childIndex + 1];
					}
					// The array is created or grown to exactly childIndex + 1 slots, keeping the
					// old entries. For example, length 3 and childIndex 5 give 6 slots, with slots
					// 0-2 copied over.
					if (parent.children.length <= childIndex) {
						if (guard >= -1701398934) {
							throw new IllegalStateException();
						}
						Widget2[] grown = new Widget2[childIndex + 1];
						for (int i = 0; i < parent.children.length; ++i) {
							if (guard >= -1701398934) {
								throw new IllegalStateException();
							}
							grown[i] = parent.children[i];
						}
						parent.children = grown;
					}
					// Children must be added without gaps. Index 4 needs slot 3 filled, otherwise
					// the exception message is the missing index, 3. Index 0 never hits this
					// check.
					if (childIndex > 0 && parent.children[childIndex - 1] == null) {
						if (guard >= -1701398934) {
							throw new IllegalStateException();
						}
						throw new RuntimeException("" + (childIndex - 1));
					} else {
						Widget2 child = new Widget2();
						child.type = operand * -638218085;
						child.parentId = (child.id = 1 * parent.id) * 424621919;
						child.childIndex = childIndex * -1779839771;
						child.attached = true;
						// Type 12 children also get setup plus click and hover listeners bound to
						// the new child.
						if (12 == operand) {
							if (guard >= -1701398934) {
								throw new IllegalStateException();
							}
							child.setup(4210683);
							child.getListeners(-1953310674).setOnClick(new ListenerOnClick(child), 2122113051);
							child.getListeners(-2019946553).setOnHover(new ListenerOnHover(child), 1850283525);
						}
						parent.children[childIndex] = child;
						if (useActive) {
							ScriptStacks.activeWidget = child;
						} else {
							ScriptStacks.secondaryWidget = child;
						}
						LoginScreenFire.markWidgetDirty(parent, -720000930);
						return 1;
					}
				}
			} else if (101 == opcode) {
				if (guard >= -1701398934) {
					throw new IllegalStateException();
				}
				if (useActive) {
					if (guard >= -1701398934) {
						throw new IllegalStateException();
					}
					widget = ScriptStacks.activeWidget;
				} else {
					widget = ScriptStacks.secondaryWidget;
				}
				// Opcode 101 looks up a widget from the selected widget's id and nulls the slot at
				// the selected widget's child index. The array keeps its length, so the other
				// children keep their indexes.
				Widget2 current = widget;
				widget = WidgetUtil.getWidget(current.id * -62043185, (byte) -19);
				widget.children[current.childIndex * 1171460333] = null;
				LoginScreenFire.markWidgetDirty(widget, -2064440983);
				return 1;
			} else if (102 == opcode) {
				if (guard >= -1701398934) {
					throw new IllegalStateException();
				}
				// Opcode 102 drops every child of the widget whose id is on the stack; opcode 100
				// later recreates the array.
				widget = WidgetUtil.getWidget(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], (byte) 62);
				widget.children = null;
				LoginScreenFire.markWidgetDirty(widget, -1105514689);
				return 1;
			} else if (opcode == 200) {
				if (guard >= -1701398934) {
					throw new IllegalStateException();
				}
				CharacterUtils.counter -= -16896406;
				int widgetId = ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
				operand = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1];
				// Opcode 200 writes 1 and selects the widget only when a widget is found and the
				// child index is not -1. Otherwise it writes 0 and leaves the selected slots
				// unchanged.
				Widget2 found = WidgetUtil.findWidget(widgetId, operand, 510644527);
				if (null != found) {
					if (guard >= -1701398934) {
						throw new IllegalStateException();
					}
					if (operand != -1) {
						if (guard >= -1701398934) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 1;
						if (useActive) {
							if (guard >= -1701398934) {
								throw new IllegalStateException();
							}
							ScriptStacks.activeWidget = found;
						} else {
							ScriptStacks.secondaryWidget = found;
						}
						return 1;
					}
				}
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				return 1;
			} else if (201 == opcode) {
				if (guard >= -1701398934) {
					throw new IllegalStateException();
				}
				// Opcode 201 is the same lookup by id alone.
				widget = WidgetUtil.getWidget(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], (byte) 34);
				if (widget != null) {
					if (guard >= -1701398934) {
						throw new IllegalStateException();
					}
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 1;
					if (useActive) {
						ScriptStacks.activeWidget = widget;
					} else {
						ScriptStacks.secondaryWidget = widget;
					}
				} else {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				}
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ev.s(" + ')');
		}
	}

	public Thread createThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}
}
