/*
 * Runs client scripts one event at a time. runEvent checks that the script and everything it may
 * call are loaded, and run fills a ScriptContext with the event's arguments. execute then steps
 * through the instructions, switching frames on CALL and RETURN. Opcodes from 100 up leave the
 * core switch and go through dispatch to the first handler group that accepts them. The int and
 * string stacks, and their depths, live in other classes and are shared by every frame and every
 * handler. run empties them before and after each run, and records a failure in lastError instead
 * of throwing.
 */
package unnamed;

/**
 * The client-script runner. A script (Interpreter.Script) is a list of instructions over the two
 * shared stacks (ScriptStacks.intStack, depth CharacterUtils.counter; ScriptStacks.stringStack,
 * depth ClientState.stringStackSize) and its own int and string locals. The few core
 * instructions below 100 are run here; every other opcode is handed to the op groups of the
 * files whose range holds it (GROUPS), in order, until one returns 1 (a group that answers 2
 * passes it on).
 *
 * Scripts come from the script archive (SCRIPT_ARCHIVE, held in Interpreter.scripts): group id =
 * script id, file 0. A run starts from an event (OutgoingPacket: the widget, the arguments with
 * the script id first, and the nesting depth): a server's "run client script" packet and the
 * widget listeners both queue one in client.pendingEvents, and client.runPendingScripts hands
 * them to runEvent.
 *
 * <pre>
 * Script file (all numbers big-endian):
 *   ushort int locals      number of int locals (at least the int argument count)
 *   ushort string locals   number of string locals (at least the string argument count)
 *   ushort int args        the script's int arguments, copied into int locals 0..
 *   ushort string args     the script's string arguments, copied into string locals 0..
 *   ushort n               instruction count
 *   n times: ushort opcode, then its operand: a string (CP1252, zero-ended) for PUSH_STRING,
 *            otherwise an int
 * </pre>
 * A group opcode's operand is 1 when the op acts on the primary component
 * (ScriptStacks.activeWidget: the event's widget) and 0 for the secondary one.
 */
public class Interpreter {

	/** The archive of the scripts (one group per script id, file 0). This project's own number. */
	static final int SCRIPT_ARCHIVE = 12;

	// ---- core instructions (operand in brackets) ----
	/** Pushes [value] on the int stack. */
	static final int PUSH_INT = 0;
	/** Pushes [text] on the string stack. */
	static final int PUSH_STRING = 1;
	/** Drops the top int. */
	static final int POP_INT = 2;
	/** Drops the top string. */
	static final int POP_STRING = 3;
	/** Pushes int local [index]. */
	static final int GET_INT_LOCAL = 4;
	/** Pops an int into int local [index]. */
	static final int SET_INT_LOCAL = 5;
	/** Pushes string local [index]. */
	static final int GET_STRING_LOCAL = 6;
	/** Pops a string into string local [index]. */
	static final int SET_STRING_LOCAL = 7;
	/** Pushes varp [id] (SoundLookupTables.varps). */
	static final int GET_VARP = 8;
	/** Pops an int into varp [id] and tells the client (client.settingsChanged). */
	static final int SET_VARP = 9;
	/** Pushes varbit [id] (SecureRandomLoader.unpackFlags). */
	static final int GET_VARBIT = 10;
	/** Pops an int into varbit [id] (MapEvent.applySetting). */
	static final int SET_VARBIT = 11;
	/** Pushes client variable [id] as an int (-1 when unset): client.varcs. */
	static final int GET_VARC_INT = 12;
	/** Pops an int into client variable [id]. */
	static final int SET_VARC_INT = 13;
	/** Pushes client variable [id] as a string ("" when unset). */
	static final int GET_VARC_STRING = 14;
	/** Pops a string into client variable [id]. */
	static final int SET_VARC_STRING = 15;
	/** Moves the next instruction by [offset] (relative to the instruction after this one). */
	static final int JUMP = 16;
	/** Pops b, then a; jumps by [offset] when a == b. */
	static final int BRANCH_EQUAL = 17;
	/** Pops b, then a; jumps by [offset] when a != b. */
	static final int BRANCH_NOT_EQUAL = 18;
	/** Pops b, then a; jumps by [offset] when a &lt; b. */
	static final int BRANCH_LESS = 19;
	/** Pops b, then a; jumps by [offset] when a &gt; b. */
	static final int BRANCH_GREATER = 20;
	/**
	 * Calls script [id]: its arguments are popped from the stacks (the last one on top), what it
	 * pushes stays for the caller.
	 */
	static final int CALL = 21;
	/** Ends the script (and goes back to its caller, if any). */
	static final int RETURN = 22;
	/**
	 * Pops an object id and pushes that object's (ConfigDefinition2) param [id]: on the string
	 * stack for a string param (ParamDefinition type 's'), else on the int stack; the param's
	 * default when the object does not have it.
	 */
	static final int GET_OBJECT_PARAM = 23;

	/** Instructions one run may take before it is stopped as endless. */
	static final int MAX_INSTRUCTIONS = 500000;

	/** Deepest chain of CALLs. */
	static final int MAX_CALL_DEPTH = 50;

	/** The script archive (client.openScriptArchives sets it). */
	static Archive scripts;

	/** Loaded scripts by id. */
	static PageCache cache = new PageCache(128);

	/** The last run that failed, and why (null when none has). */
	static String lastError;

	/**
	 * The op groups of the files: { lowest opcode, highest opcode } per entry, tried in this
	 * order (see runGroup for the handler and the guard value each one takes).
	 */
	static final int[][] GROUPS = {
			{ 100, 201 }, // 0 AnimLoadThreadFactory.runScript: component children
			{ 1000, 1006 }, // 1 BooleanEventI.runWidgetOp: component position and size
			{ 1600, 1634 }, // 2 WidgetScriptOps.runWidgetCommand: component reads
			{ 1700, 1709 }, // 3 ScriptCache.runScriptOp
			{ 1800, 1802 }, // 4 NodeIterator.runScriptOp
			{ 1927, 1928 }, // 5 SceneLoader.executeCommand: queue listener events and operations
			{ 2000, 2006 }, // 6 BooleanEventI.runWidgetOp on a component named by id
			{ 2800, 2802 }, // 7 WorldMapSectionType.executeWidgetOp
			{ 2927, 2928 }, // 8 SceneLoader.executeCommand on a component named by id
			{ 3100, 3189 }, // 9 ComponentList3.executeScript
			{ 3181, 3215 }, // 10 AnimationFrames.executeOpcode: device and game options
			{ 3400, 3411 }, // 11 ClanMessageRecord.executeOp: keyed tables (ScriptDefinition)
			{ 3500, 3502 }, // 12 Directories.runScriptOp
			{ 3600, 3657 }, // 13 SortKeyComparator.runScriptOp: friends and ignores
			{ 4200, 4217 }, // 14 IntPair.executeOpcode: item definitions
			{ 5306, 5310 }, // 15 FriendSystem.executeScriptOp
			{ 5504, 5531 }, // 16 ListenerOnHover.handleClientOp: camera
			{ 5630, 5630 }, // 17 ComponentList3.runSimpleOp
			{ 6600, 6699 }, // 18 InterfaceScriptHandler.executeInterfaceCommand: world map
			{ 7463, 7463 }, // 19 MathUtil.applyMuteFlag
			{ 7500, 7510 }, // 20 ArchiveIndex2.executeOp: table rows
	};

	/**
	 * A loaded script: its local and argument counts and its instructions (opcode, int operand,
	 * string operand per instruction).
	 */
	static final class Script {
		final int id;
		int intLocalCount;
		int stringLocalCount;
		int intArgCount;
		int stringArgCount;
		/**
		 * Parallel arrays with one slot per instruction. PUSH_STRING keeps its text in
		 * stringOperands and 0 in intOperands; every other opcode keeps an int operand and a null
		 * string.
		 */
		int[] opcodes;
		int[] intOperands;
		String[] stringOperands;

		Script(int id) {
			this.id = id;
		}

		/** Reads the layout in the class comment. */
		static Script decode(int id, Buffer buffer) {
			Script script = new Script(id);
			script.intLocalCount = buffer.readUnsignedShort(0);
			script.stringLocalCount = buffer.readUnsignedShort(0);
			script.intArgCount = buffer.readUnsignedShort(0);
			script.stringArgCount = buffer.readUnsignedShort(0);
			// Arguments are copied into locals from slot 0, so more arguments than locals could
			// not fit; such a file fails to decode.
			if (script.intArgCount > script.intLocalCount || script.stringArgCount > script.stringLocalCount) {
				throw new RuntimeException("script " + id + ": more arguments than locals");
			}
			int count = buffer.readUnsignedShort(0);
			script.opcodes = new int[count];
			script.intOperands = new int[count];
			script.stringOperands = new String[count];
			for (int i = 0; i < count; ++i) {
				int opcode = buffer.readUnsignedShort(0);
				script.opcodes[i] = opcode;
				if (opcode == PUSH_STRING) {
					script.stringOperands[i] = buffer.readString(0);
				} else {
					script.intOperands[i] = buffer.readInt(0);
				}
			}
			return script;
		}
	}

	Interpreter() {
	}

	/**
	 * The script with this id: from the cache, or decoded from the script archive. Null while its
	 * group is still being fetched or when there is no archive yet; see isMissing.
	 */
	static Script getScript(int id) {
		// Only decoded scripts are cached, so after a null result the archive is tried again on
		// the next call.
		Script script = (Script) cache.get(id);
		if (script != null) {
			return script;
		}
		if (scripts == null) {
			return null;
		}
		// Reads file 0 of the group named by the script id.
		byte[] data = scripts.getFile(id, 0, (byte) 1);
		if (data == null) {
			return null;
		}
		script = Script.decode(id, new Buffer(data));
		cache.put(script, id);
		return script;
	}

	/** True when the script archive's index is there and holds no script with this id. */
	static boolean isMissing(int id) {
		// A group count of 0 is read as an index that is not there yet, so the script counts as
		// pending rather than missing.
		return scripts != null && scripts.getGroupCount(0) > 0 && !scripts.isValidGroup(id, (byte) 1);
	}

	/**
	 * Runs a script event (from a widget listener or a server packet) at once. False when its
	 * script, or one it calls, has not arrived yet (the event should wait); true when it ran, failed (lastError) or
	 * names no script.
	 */
	static boolean runEvent(OutgoingPacket event) {
		// An event whose first argument is not an Integer names no script and is treated as done.
		if (event.args == null || event.args.length == 0 || !(event.args[0] instanceof Integer)) {
			return true;
		}
		int id = (Integer) event.args[0];
		Script script = getScript(id);
		if (script == null) {
			// The id is absent from a loaded index, so the error is recorded and the event dropped
			// instead of being retried forever.
			if (isMissing(id)) {
				lastError = "script " + id + " does not exist";
				return true;
			}
			return false;
		}
		// The whole call tree has to be loaded first, because a CALL to an unloaded script fails
		// in the middle of the run.
		if (!callsLoaded(script, new java.util.HashSet())) {
			return false;
		}
		ScriptContext context = new ScriptContext(event);
		// Set before run, so group ops given the primary operand act on the event's widget.
		ScriptStacks.activeWidget = event.widget;
		run(script, context);
		return true;
	}

	/**
	 * True when every script that script may CALL, directly or further down, is loaded (or does
	 * not exist: that call fails when it is reached). A missing one is being fetched meanwhile.
	 */
	static boolean callsLoaded(Script script, java.util.Set seen) {
		// A script already visited counts as loaded, so recursive or repeated calls end the walk
		// instead of looping.
		if (!seen.add(script.id)) {
			return true;
		}
		boolean loaded = true;
		for (int i = 0; i < script.opcodes.length; ++i) {
			if (script.opcodes[i] == CALL) {
				int id = script.intOperands[i];
				Script callee = getScript(id);
				if (callee == null) {
					// &= keeps going after a miss, so every callee is looked up in one pass rather
					// than stopping at the first missing one.
					loaded &= isMissing(id);
				} else {
					loaded &= callsLoaded(callee, seen);
				}
			}
		}
		return loaded;
	}

	/**
	 * Runs script from the start with the context's arguments (after the script id): Integer ones
	 * go to the int locals, String ones to the string locals, in order. The stacks start empty
	 * and the event depth is what ops that queue further events (SceneLoader.executeCommand) see.
	 */
	static void run(Script script, ScriptContext context) {
		// Both stacks start empty for each run.
		CharacterUtils.counter = 0;
		ClientState.stringStackSize = 0;
		// The event's depth is carried into ScriptStacks.queueDepth through these multipliers, for
		// the queueing ops to read.
		int depth = context.depth * 1989980605;
		ScriptStacks.queueDepth = depth * -519914357;
		// There is no caller, so RETURN in this frame ends the run.
		context.enter(script, null);
		if (context.arguments != null) {
			int ints = 0;
			int strings = 0;
			// Index 0 holds the script id, so arguments start at 1. Example: arguments {42, 5,
			// "a", 9} put 5 and 9 into int locals 0 and 1 and "a" into string local 0. Values
			// beyond the locals, and values of other types, are dropped.
			for (int i = 1; i < context.arguments.length; ++i) {
				Object arg = context.arguments[i];
				if (arg instanceof Integer && ints < context.intLocals.length) {
					context.intLocals[ints++] = (Integer) arg;
				} else if (arg instanceof String && strings < context.stringLocals.length) {
					context.stringLocals[strings++] = (String) arg;
				}
			}
		}
		try {
			execute(context);
			// A clean run clears any error left by an earlier one.
			lastError = null;
		} catch (RuntimeException e) {
			// Any runtime failure ends the run here, whether a stack underflow, running past the
			// end, too many steps or an unhandled opcode. Changes already made to varps and client
			// variables stay.
			lastError = "script " + script.id + ": " + e;
		} finally {
			// Reset even on failure, so values left over cannot leak into the next run.
			CharacterUtils.counter = 0;
			ClientState.stringStackSize = 0;
			ScriptStacks.queueDepth = 0;
		}
	}

	/** Runs the context's frames until the outermost one returns. */
	static void execute(ScriptContext context) {
		// steps counts instructions across all frames of this run, not per script.
		int steps = 0;
		int callDepth = 0;
		while (true) {
			if (++steps > MAX_INSTRUCTIONS) {
				throw new RuntimeException("script " + context.script.id + " ran too long");
			}
			Script script = context.script;
			// A script has to end in RETURN; running past its last instruction is an error.
			if (context.pc >= script.opcodes.length) {
				throw new RuntimeException("script " + script.id + " ran past its end");
			}
			// pc moves past this instruction before it runs, so jump offsets count from the next
			// instruction. Example: a JUMP at 10 with offset -3 continues at 8.
			int pc = context.pc++;
			int opcode = script.opcodes[pc];
			int operand = script.intOperands[pc];
			// An operand of 1 selects the primary component; any other value selects the secondary
			// one.
			if (opcode >= 100) {
				if (!dispatch(opcode, context, operand == 1)) {
					throw new RuntimeException("script " + script.id + ": opcode " + opcode + " is not handled");
				}
				continue;
			}
			switch (opcode) {
				case PUSH_INT:
					pushInt(operand);
					break;
				case PUSH_STRING:
					pushString(script.stringOperands[pc]);
					break;
				case POP_INT:
					popInt();
					break;
				case POP_STRING:
					popString();
					break;
				case GET_INT_LOCAL:
					// Local indexes come from the script. An index past the frame's locals throws
					// ArrayIndexOutOfBoundsException, which run catches.
					pushInt(context.intLocals[operand]);
					break;
				case SET_INT_LOCAL:
					context.intLocals[operand] = popInt();
					break;
				case GET_STRING_LOCAL:
					pushString(context.stringLocals[operand]);
					break;
				case SET_STRING_LOCAL:
					context.stringLocals[operand] = popString();
					break;
				case GET_VARP:
					pushInt(SoundLookupTables.varps[operand]);
					break;
				case SET_VARP:
					SoundLookupTables.varps[operand] = popInt();
					// The value is written first and then settingsChanged is told, so it sees the
					// new value.
					client.settingsChanged(operand);
					break;
				case GET_VARBIT:
					pushInt(SecureRandomLoader.unpackFlags(operand, -1316720395));
					break;
				case SET_VARBIT:
					MapEvent.applySetting(operand, popInt(), (byte) 0);
					break;
				case GET_VARC_INT:
					// Without varcs, reads give -1 or "" and writes still pop their value, which
					// keeps the stacks balanced.
					pushInt(client.varcs == null ? -1 : client.varcs.getIntChecked(operand, 165690125));
					break;
				case SET_VARC_INT: {
					int value = popInt();
					if (client.varcs != null) {
						client.varcs.setIntChanged(operand, value, 0);
					}
					break;
				}
				case GET_VARC_STRING:
					pushString(client.varcs == null ? "" : client.varcs.getStringChecked(operand, (byte) 3));
					break;
				case SET_VARC_STRING: {
					String value = popString();
					if (client.varcs != null) {
						client.varcs.setStringVarc(operand, value, 0);
					}
					break;
				}
				case JUMP:
					context.pc += operand;
					break;
				case BRANCH_EQUAL:
				case BRANCH_NOT_EQUAL:
				case BRANCH_LESS:
				case BRANCH_GREATER: {
					// b is on top, so it is popped first. Example: push 3, push 5, then
					// BRANCH_LESS tests 3 < 5 and jumps.
					int b = popInt();
					int a = popInt();
					boolean taken = opcode == BRANCH_EQUAL ? a == b : opcode == BRANCH_NOT_EQUAL ? a != b : opcode == BRANCH_LESS ? a < b : a > b;
					if (taken) {
						context.pc += operand;
					}
					break;
				}
				case CALL: {
					Script callee = getScript(operand);
					// A callee that does not exist passes callsLoaded but fails here.
					if (callee == null) {
						throw new RuntimeException("script " + script.id + " calls script " + operand + ", which is not loaded");
					}
					// Counts nested frames, and RETURN lowers the count; recursion deeper than
					// MAX_CALL_DEPTH stops the run.
					if (++callDepth > MAX_CALL_DEPTH) {
						throw new RuntimeException("script calls nested too deep");
					}
					ScriptContext frame = new ScriptContext();
					// The new frame shares the event's arguments, widget and depth with its
					// caller.
					frame.arguments = context.arguments;
					frame.widget = context.widget;
					frame.depth = context.depth;
					// enter links the caller, so RETURN resumes it at its pc, which is already
					// past this CALL.
					frame.enter(callee, context);
					// Arguments come off the stacks last one first, so the first one pushed lands
					// in slot 0. Example: a callee with two int arguments, after pushes of 4 then
					// 6, gets local 0 = 4 and local 1 = 6.
					for (int i = callee.stringArgCount - 1; i >= 0; --i) {
						frame.stringLocals[i] = popString();
					}
					for (int i = callee.intArgCount - 1; i >= 0; --i) {
						frame.intLocals[i] = popInt();
					}
					context = frame;
					break;
				}
				case RETURN:
					if (context.caller == null) {
						// When the outermost frame returns, execute ends; values left on the
						// stacks are cleared by run's reset.
						return;
					}
					// Values the callee pushed stay on the shared stacks for the caller to use.
					context = context.caller;
					--callDepth;
					break;
				case GET_OBJECT_PARAM: {
					// The object id is popped first; an object whose params table is null gives
					// the param's default.
					NodeHashTable2 params = ValueType2.loadDefinition(popInt(), (short) -12880).params;
					ParamDefinition param = ParamDefinition.getDefinition(operand);
					if (param.isString()) {
						pushString(ParamUtil.getStringParam(params, operand, param.defaultStr));
					} else {
						IntParam value = params == null ? null : (IntParam) params.findByKey(operand);
						pushInt(value == null ? param.getDefaultInt() : value.value);
					}
					break;
				}
				default:
					// Opcodes 24 to 99 have no core meaning.
					throw new RuntimeException("script " + script.id + ": unknown core opcode " + opcode);
			}
		}
	}

	/**
	 * Hands an opcode to each group whose range holds it, in GROUPS order, until one handles it
	 * (returns 1). False when none does.
	 */
	static boolean dispatch(int opcode, ScriptContext context, boolean primary) {
		// Ranges may overlap. For example, 3181 to 3189 goes to group 9 first, and reaches group
		// 10 only when group 9 answers something other than 1.
		for (int i = 0; i < GROUPS.length; ++i) {
			if (opcode >= GROUPS[i][0] && opcode <= GROUPS[i][1]) {
				if (runGroup(i, opcode, context, primary) == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs one group's handler with the guard value that lets its handled paths through. */
	static int runGroup(int group, int opcode, ScriptContext context, boolean primary) {
		switch (group) {
			case 0:
				// Groups 1 and 6 share one handler, and so do groups 5 and 8.
				return AnimLoadThreadFactory.runScript(opcode, context, primary, -1701398935);
			case 1:
			case 6:
				return BooleanEventI.runWidgetOp(opcode, context, primary, -412097374);
			case 2:
				return WidgetScriptOps.runWidgetCommand(opcode, context, primary, -1856713774);
			case 3:
				return ScriptCache.runScriptOp(opcode, context, primary, (byte) 9);
			case 4:
				return NodeIterator.runScriptOp(opcode, context, primary, 751568621);
			case 5:
			case 8:
				return SceneLoader.executeCommand(opcode, context, primary, 1451168135);
			case 7:
				return WorldMapSectionType.executeWidgetOp(opcode, context, primary, (byte) 1);
			case 9:
				return ComponentList3.executeScript(opcode, context, primary, 1299309656);
			case 10:
				return AnimationFrames.executeOpcode(opcode, context, primary, 0);
			case 11:
				return ClanMessageRecord.executeOp(opcode, context, primary, -934931020);
			case 12:
				return Directories.runScriptOp(opcode, context, primary, -992361699);
			case 13:
				return SortKeyComparator.runScriptOp(opcode, context, primary, 1334495577);
			case 14:
				return IntPair.executeOpcode(opcode, context, primary, -736977814);
			case 15:
				return FriendSystem.executeScriptOp(opcode, context, primary, (byte) 0);
			case 16:
				return ListenerOnHover.handleClientOp(opcode, context, primary, (byte) 0);
			case 17:
				return ComponentList3.runSimpleOp(opcode, context, primary, (short) 0);
			case 18:
				return InterfaceScriptHandler.executeInterfaceCommand(opcode, context, primary, 1283246787);
			case 19:
				return MathUtil.applyMuteFlag(opcode, context, primary, 1103576269);
			case 20:
				return ArchiveIndex2.executeOp(opcode, context, primary, (byte) 3);
			default:
				// A group index with no handler passes the opcode on, just as an answer of 2 does.
				return 2;
		}
	}

	static void pushInt(int value) {
		// Moves the depth up one step and stores value in the new top slot, at depth minus one.
		ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = value;
	}

	static int popInt() {
		// An underflow throws, and run turns that into lastError.
		if (CharacterUtils.counter * -992361699 <= 0) {
			throw new RuntimeException("int stack is empty");
		}
		// Moves the depth down one step and reads the slot it left, which holds the value pushed
		// last.
		return ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
	}

	static void pushString(String value) {
		// Uses the same scheme as the int stack, over stringStack and ClientState.stringStackSize.
		ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = value;
	}

	static String popString() {
		if (ClientState.stringStackSize * 70424649 <= 0) {
			throw new RuntimeException("string stack is empty");
		}
		return ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
	}
}
