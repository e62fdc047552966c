/*
 * Wraps the client component in a black-backed Frame whose close button calls client.shutdown;
 * open must be called to size, centre and show it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The game window: a Frame holding the applet that holds the client's canvas (the canvas itself
 * when there is none). Its static width is the canvas width as the title screen reads it (width *
 * 949672115); height is plain.
 */
public class ClientFrame extends Frame {

	private static final long serialVersionUID = 1L;

	static int width = client.GAME_WIDTH * 1230739067;

	static int height = client.GAME_HEIGHT;

	final client canvas;

	ClientFrame(client canvas) {
		super("Game");
		this.canvas = canvas;
		this.setLayout(new BorderLayout());
		// Adding the parent takes it, with the canvas inside, out of any container it was in,
		// since an AWT component has only one parent.
		this.add(canvas.getParent() != null ? canvas.getParent() : canvas, BorderLayout.CENTER);
		this.setBackground(java.awt.Color.black);
		// A plain Frame ignores its close button; this listener is what makes closing the window
		// shut the client down.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				client.shutdown();
			}
		});
	}

	/** Sizes the window around the canvas, centres it and shows it. */
	void open() {
		// pack comes first so that setLocationRelativeTo centres the window at its final size.
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		this.toFront();
	}
}
