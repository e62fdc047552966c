/*
 * Static fields shared between the AWT listeners and the client loop, and across the login and
 * world select screens. Mouse data moves in two stages. The listeners write the pending fields,
 * and the loop copies them into the current fields while holding lock. Each frame of the loop
 * therefore works from one consistent set of position, button and time.
 */
package unnamed;

/**
 * The state of the login and world select screens, and the mouse state that the AWT thread hands
 * to the client loop under lock.
 */
public class InputState {

	/**
	 * Taken by the AWT listeners when they write the pending mouse fields and by the loop when it
	 * copies them to the current ones.
	 */
	static final Object lock = new Object();

	/**
	 * Written while lock is held, together with the other pending fields, so the copy never sees
	 * half of an update.
	 */
	static int pendingButton;

	static int pendingX;

	static int pendingY;

	static long pendingTime;

	static int pendingPressButton;

	static int pendingPressX;

	static int pendingPressY;

	static long pendingPressTime;

	/**
	 * The loop's copies; pending values reach these fields only through the copy made under lock.
	 */
	static int currentButton;

	static int currentX;

	static int currentY;

	static long currentTime;

	static int currentPressButton;

	static int currentPressX;

	static int currentPressY;

	static long currentPressTime;

	/**
	 * Selects the alternate render mode when the display state is applied.
	 */
	static boolean altModeEnabled;

	/**
	 * The entry DisplayState checks against the active set before it changes the render mode.
	 */
	static Object currentEntry;

	/**
	 * Left edge of the 765-pixel wide login and world select area: (canvas width - 765) / 2.
	 */
	static int xOffset;

	static int centerX;

	/**
	 * Which login screen is shown (0 welcome, 2 credentials, 3 info, 4 authenticator, ...).
	 */
	static int screenIndex;

	/**
	 * 0 when the username field has the focus, 1 for the password field.
	 */
	static int currentField;

	/**
	 * Starts as an empty string, not null, so it can be drawn or measured before any loading step
	 * sets it; the response and status strings below start the same way.
	 */
	static String loadingText = "";

	/**
	 * Width of the loading bar's filled part, out of 300.
	 */
	static int progressW;

	static boolean closing;

	static String responseHeader = "";

	static String response1 = "";

	static String response2 = "";

	static String response3 = "";

	static String statusText = "";

	static int messageType;

	static int linkMode;

	static boolean firstBoxHovered;

	static boolean secondBoxHovered;

	static boolean checkboxChecked;

	/**
	 * The eight date of birth boxes and the one that has the cursor.
	 */
	static String[] dateDigits = new String[8];

	static int dateCursor;

	static IndexedSprite buttonSprite;

	static IndexedSprite checkedSprite;

	static IndexedSprite uncheckedSprite;

	static IndexedSprite[] toggleSprites;

	static IndexedSprite selectButton;

	/**
	 * World select: first visible column, the largest first column, and the world under the
	 * mouse (-1 for none).
	 */
	static int scrollIndex;

	static int maxScrollIndex;

	static int hoveredIndex = 79965019;

	/**
	 * Text typed into the chat input and whether input is being taken.
	 */
	static String inputText;

	static int inputMode;

	/**
	 * The sprite groups the title screen needs, from the sprite archive and from the title
	 * archive; WorldMapSectionType.countLoadedGroups counts the loaded ones.
	 */
	static String[] primaryGroupNames = new String[]{"titlebox", "titlebutton", "titlebutton_large", "play_now_text", "titlebutton_wide42,1", "runes", "title_mute", "options_radio_buttons,0", "options_radio_buttons,4", "options_radio_buttons,2", "options_radio_buttons,6"};

	static String[] secondaryGroupNames = new String[]{"title.jpg"};

	/**
	 * Empty, so it adds no groups to the count.
	 */
	static String[] optionalGroupNames = new String[0];
}
