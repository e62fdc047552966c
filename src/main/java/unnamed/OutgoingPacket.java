/*
 * A plain holder: the setters store their argument and ignore guard, and setArguments is another
 * name for setArgs. Nothing in this class runs the event.
 */
package unnamed;

/**
 * A script event waiting to run: the widget it concerns, the listener arguments (script id first,
 * then the arguments), and the nesting depth at which it was queued.
 */
public class OutgoingPacket extends LinkedNode {
	Widget2 widget;
	Object[] args;
	// Stored multiplied by an encoding constant; multiply by 1989980605 to read it.
	int depth;

	public OutgoingPacket() {
	}

	public void setWidget(Widget2 widget, int guard) {
		this.widget = widget;
	}

	public void setArgs(Object[] args, int guard) {
		this.args = args;
	}

	public void setArguments(Object[] args, int guard) {
		this.setArgs(args, guard);
	}
}
