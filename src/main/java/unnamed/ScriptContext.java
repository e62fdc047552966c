/*
 * One frame of script execution. The event constructor copies the event's arguments, component and
 * depth. enter then binds a script, resets the instruction index and makes fresh locals. caller
 * links the frames into a chain back to the outermost one.
 */
package unnamed;

/**
 * The script being run, as handed to the op handlers (each takes the opcode, this context, the
 * primary-component flag and a guard). It holds the script's arguments and the component the
 * script was started for, and the per-run state of one script frame that the Interpreter keeps:
 * the script, the next instruction, the int and string locals and the calling frame.
 */
public class ScriptContext {
	Object[] arguments;
	Widget2 widget;
	// Stored multiplied by an encoding constant; multiply by 1989980605 to read it.
	int depth;

	/** The script this frame runs (Interpreter.Script). */
	Interpreter.Script script;
	/** Index of the next instruction. */
	int pc;
	int[] intLocals;
	String[] stringLocals;
	/** The frame that called this one (CALL), null for the outermost. */
	ScriptContext caller;

	ScriptContext() {
	}

	ScriptContext(OutgoingPacket event) {
		// The argument array is shared with the event by reference, not copied.
		this.arguments = event.args;
		this.widget = event.widget;
		// depth is copied still multiplied, so it is read here with the same multiplier the event
		// uses.
		this.depth = event.depth;
	}

	/** Starts this frame at the first instruction of script, with fresh locals. */
	void enter(Interpreter.Script script, ScriptContext caller) {
		this.script = script;
		this.pc = 0;
		// The locals are sized by the script's own counts and start zeroed (ints 0, strings null)
		// on every entry, so nothing carries over from an earlier run.
		this.intLocals = new int[script.intLocalCount];
		this.stringLocals = new String[script.stringLocalCount];
		this.caller = caller;
	}
}
