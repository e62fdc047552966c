/*
 * Checks that keyboard input reaches whichever target holds focus: a sample interface's input
 * field once it is clicked, the chat line in game state 30, or the login fields after the session
 * ends. Before each test, archives() serves the sample archives and clears the client's shared
 * static key, chat and message state. The helpers type, press and ctrl then feed characters and
 * key codes through the same handleKey methods the key listener uses. The client is advanced with
 * interfaceCycle, titleInput or drawGameFrame. Focus is read back through keyInput.getScene, which
 * returns the focused widget or null. All of this state lives in statics, so reset() puts it back
 * after every test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.runelite.api.hooks.PassThroughCallbacks;
import standin.SampleInterfaces;
import standin.SampleScripts;

/** The sample interface's text input and the chat line, driven through the client's key path. */
class TextInputTest {

	static final int WIDTH = client.GAME_WIDTH;

	static final int HEIGHT = client.GAME_HEIGHT;

	/**
	 * The sample panel is placed against the right edge of the frame, so the input's left edge in
	 * frame pixels is the frame width, less the panel width, plus the input's x inside the panel.
	 */
	static final int INPUT_LEFT = WIDTH - SampleInterfaces.PANEL_WIDTH + SampleInterfaces.INPUT_X;

	@TempDir
	Path temp;

	/**
	 * Runs before each test so that every test starts with the sample interface's scripts served,
	 * an empty 128-entry page cache, a fresh key handler, no chat widget, an empty chat line, no
	 * recorded messages and the mouse off the canvas.
	 */
	@BeforeEach
	void archives() throws IOException {
		File served = this.temp.resolve("served").toFile();
		InterfaceTest.serveSample(this.temp.resolve("in").toFile(), served);
		Interpreter.scripts = new ServedArchive(served, SampleScripts.SCRIPT_ARCHIVE);
		Interpreter.cache = new PageCache(128);
		client.callbacks = new PassThroughCallbacks();
		client.keyInput = new KeyInputHandler();
		client.chatWidget = null;
		client.chatLine.setLength(0);
		ConfigTable.messages.clear();
		// Coordinates -1, -1 with button 0 put the mouse off the canvas with nothing held, so no
		// click carries over from a previous test.
		InterfaceTest.mouse(-1, -1, 0);
	}

	/**
	 * Puts the statics that the tests change back to their starting values, including game state
	 * 0. Otherwise a later test would start with a widget already open or the chat line taking
	 * keys.
	 */
	@AfterEach
	void reset() {
		client.rootInterfaceId = -1 * 982588809;
		client.visibleWidgets.clear();
		client.pendingInterfacePackets.clear();
		client.keyInput = new KeyInputHandler();
		client.chatWidget = null;
		client.gameState = 0;
		BooleanEventH.loader = null;
		Interpreter.scripts = null;
	}

	/**
	 * Sends each character as a typed key, one call per char, in order.
	 */
	static void type(String text) {
		for (int i = 0; i < text.length(); ++i) {
			client.handleKeyTyped(text.charAt(i));
		}
	}

	/**
	 * A press followed at once by its release, so the key is not left held for later calls.
	 */
	static void press(int key) {
		client.handleKeyPressed(key);
		client.handleKeyReleased(key);
	}

	/**
	 * Key 82 is held around the press, and the tests use it as the control modifier: ctrl(85)
	 * deletes a whole word where press(85) deletes one character.
	 */
	static void ctrl(int key) {
		client.handleKeyPressed(82);
		press(key);
		client.handleKeyReleased(82);
	}

	/**
	 * Reads the field's current text through its text object. The 0 arguments are passed as the
	 * signatures require.
	 */
	static String text(InputField field) {
		return field.getText(0).readText((short) 0);
	}

	@Test
	void clickedInputTakesTheKeysAndEnterRunsItsSubmitScript() {
		InterfaceTest.openSample();
		Widget2 input = WidgetUtil.getWidget((SampleInterfaces.ROOT << 16) + SampleInterfaces.INPUT, (byte) 0);
		InputField field = input.getInputField(0);
		// A button-1 click 5 pixels inside the input's top-left corner. interfaceCycle then hands
		// keyboard focus to the widget under it.
		InterfaceTest.mouse(INPUT_LEFT + 5, SampleInterfaces.INPUT_Y + 5, 1);
		client.interfaceCycle();
		assertSame(input, client.keyInput.getScene());

		type("hello big world");
		press(85);
		// Key 85 deletes the character before the caret: "hello big world" loses its final "d".
		assertEquals("hello big worl", text(field));
		ctrl(85);
		// With the modifier held, the same key removes the whole word before the caret, "worl",
		// and keeps the blank in front of it.
		assertEquals("hello big ", text(field));
		// ctrl+left to the start of "big", then typing goes in there
		ctrl(96);
		type("very ");
		assertEquals("hello very big ", text(field));
		// ctrl+left put the caret at 6, the start of "big", and the five typed characters moved it
		// to 11.
		assertEquals(11, field.getCaret());
		// left then delete takes the blank after "very"; ctrl+delete the word after the caret
		press(96);
		press(101);
		assertEquals("hello verybig ", text(field));
		ctrl(101);
		// The caret sits at 10 in "hello verybig ". The word deletion removes only "big" after it
		// and leaves the trailing blank, so retyping "big" restores the earlier text.
		assertEquals("hello very ", text(field));
		type("big");
		assertEquals("hello verybig ", text(field));
		press(103);
		// Key 103 moves the caret to the end, which is 14, the text's length. Key 102 below moves
		// it back to 0.
		assertEquals(14, field.getCaret());
		press(102);
		assertEquals(0, field.getCaret());
		// shift+end selects everything; typing replaces the selection
		client.handleKeyPressed(81);
		press(103);
		client.handleKeyReleased(81);
		type("hi");
		assertEquals("hi", text(field));
		// While the input holds focus, none of the typed characters reached the chat line.
		assertTrue(client.chatLine.length() == 0);

		// drawn: the text in the input's colour inside its box, the caret as a column at its end
		client.drawGameFrame(null, WIDTH, HEIGHT);
		int top = SampleInterfaces.INPUT_Y;
		// Checks only the first 12 pixels of the box, where the two-character text "hi" starts.
		assertTrue(InterfaceTest.anyPixel(INPUT_LEFT, top, INPUT_LEFT + 12, top + SampleInterfaces.INPUT_HEIGHT, SampleInterfaces.INPUT_COLOUR));

		// A fresh queue, so the event that Enter produces is the only entry and tail() returns it.
		client.pendingEvents = new NodeDeque();
		// Enter (key 84) gives up focus and queues an event for the input. The event carries the
		// widget and, as its first argument, the submit script's id.
		press(84);
		assertNull(client.keyInput.getScene());
		OutgoingPacket event = (OutgoingPacket) client.pendingEvents.tail();
		assertNotNull(event);
		assertSame(input, event.widget);
		assertEquals(Integer.valueOf(SampleInterfaces.SUBMIT_SCRIPT), event.args[0]);
		// what scriptCycle does with it once the config groups are in
		assertTrue(Interpreter.runEvent(event));
		assertNull(Interpreter.lastError);
		// The submit script ran on the input's text and recorded a message holding "hi".
		assertEquals("hi", ((ConfigTable.Message) ConfigTable.messages.getFirst()).text);

		// a key now reaches the chat line, not the input
		client.gameState = 30;
		type("x");
		assertEquals("hi", text(field));
		assertEquals("x", client.chatLine.toString());
	}

	@Test
	void keysGoToTheTitleScreenOnceTheSessionEnds() {
		InterfaceTest.openSample();
		InterfaceTest.mouse(INPUT_LEFT + 5, SampleInterfaces.INPUT_Y + 5, 1);
		client.interfaceCycle();
		assertNotNull(client.keyInput.getScene());
		// Ends the session with the given reason lines, which takes the client back to the title
		// screen. The mouse is then moved off the canvas so the earlier click does not reach the
		// login screen.
		client.endGameConnection("", "Connection lost.", "Please log in again.", 1);
		InterfaceTest.mouse(-1, -1, 0);

		// the login box takes the name, tab and the password
		DateParts.username = "";
		DateParts.password = "";
		InputState.currentField = 0;
		type("bob");
		press(client.KEY_TAB);
		type("pw");
		// Mirrors the start of a cycle, where pressed keys are cleared. The typed characters still
		// reach the fields in titleInput, as the assertions show.
		client.keyboard.reset((byte) 0);
		client.titleInput();
		assertEquals("bob", DateParts.username);
		assertEquals("pw", DateParts.password);
	}

	@Test
	void clickElsewhereTakesTheKeysBack() {
		InterfaceTest.openSample();
		InterfaceTest.mouse(INPUT_LEFT + 5, SampleInterfaces.INPUT_Y + 5, 1);
		client.interfaceCycle();
		assertNotNull(client.keyInput.getScene());
		// A click at (5, 5), outside the input, takes focus away from it on the next
		// interfaceCycle.
		InterfaceTest.mouse(5, 5, 1);
		client.interfaceCycle();
		assertNull(client.keyInput.getScene());
	}

	@Test
	void chatLineIsEditedThroughTheKeyTableAndDrawnWithItsCaret() {
		client.gameState = 30;
		type("good day all");
		// Removes the word "all" and keeps the blank before it. press(102) then moves the caret to
		// the start, so ">" is inserted in front.
		ctrl(85);
		assertEquals("good day ", client.chatLine.toString());
		press(102);
		type(">");
		assertEquals(">good day ", client.chatLine.toString());

		client.drawGameFrame(null, WIDTH, HEIGHT);
		// the line sits on the chat box's bottom row, caret included (blink's shown half)
		assertTrue(InterfaceTest.anyPixel(6, HEIGHT - 19, 80, HEIGHT - 4, client.CHAT_INPUT_COLOUR));
		assertFalse(InterfaceTest.anyPixel(6, HEIGHT - 40, 80, HEIGHT - 20, client.CHAT_INPUT_COLOUR));

		// Enter empties the line (there is no connection to send it on)
		press(84);
		assertEquals("", client.chatLine.toString());
	}
}
