/*
 * Shared static state with no methods: login screen code reads and writes these fields directly.
 * The strings start as empty text, not null, so they can be measured or appended to at once. The
 * arrays start with every slot null. The sprites and image stay null until the title screen is
 * loaded.
 */
package unnamed;

/**
 * Login screen state: the entered login name and password, the remembered names, the date fields
 * of the date of birth entry, and the title screen images loaded once (titleLoaded).
 */
public class DateParts {
	static String username = "";
	static String password = "";
	static String loginName = "";
	static String nameInput = "";
	/** The eight date of birth entry boxes (day, month, year digits); a null box is empty. */
	static String[] fields = new String[8];
	/**
	 * Eight slots, every one null until filled.
	 */
	static String[] displayNames = new String[8];
	static int selectedIndex;
	/** Read back times -1234617649 by script op. */
	static int value;
	/**
	 * Both flags start false until login code sets them.
	 */
	static boolean fieldsReady;
	static boolean loginReady;
	static boolean titleLoaded = false;
	static Bitmap titleImage;
	static IndexedSprite titleButton;
	static IndexedSprite[] runesSprite;
	static IndexedSprite[] titleMuteSprite;
	static IndexedSprite radioButtons;
	static IndexedSprite radioButtonsTwo;
	/** x offset of the title image, stored times -1804434631 and read back times -1185580279. */
	static int offsetY;
	/** Read back times 1987191351. */
	static int yOffset;
}
