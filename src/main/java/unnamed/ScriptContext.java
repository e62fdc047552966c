package unnamed;

/**
 * The script being run, as handed to the op handlers (each takes the opcode, this context, the
 * primary-component flag and a guard). It holds the script's arguments and the component the
 * script was started for.
 */
public class ScriptContext {
	Object[] arguments;
	Widget2 widget;
	// Stored multiplied by an encoding constant; multiply by 1989980605 to read it.
	int depth;

	ScriptContext() {
	}

	ScriptContext(OutgoingPacket event) {
		this.arguments = event.args;
		this.widget = event.widget;
		this.depth = event.depth;
	}
}
