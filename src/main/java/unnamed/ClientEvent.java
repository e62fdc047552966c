/*
 * Every entry is a mutable static String assigned once when the class initialises, with no methods
 * or checks, so any code may replace a text at run time. Fields initialise in textual order, which
 * is why the raw prefix fields stand above the tables that copy them.
 */
package unnamed;

/**
 * The client's fixed UI texts: login and title screen labels, world select labels, menu option
 * names, friend and ignore list notices, and the chat effect prefixes that a typed message may
 * start with.
 *
 * The chat prefixes come in two sets. go..hq (and stylePrefix0..11) name colour effects 0 to 11,
 * hm..hb (and effectPrefix1..5) name motion effects 1 to 5. The gd..hv, hy..hw and alt* sets are
 * the alternative spellings that are matched only when the language is not the default one.
 * Prefixes are matched against the lower-cased message, so they are written in lower case.
 */
public class ClientEvent {
	// Colour effect prefixes 0 to 11.
	static String go = "colour0:";
	/**
	 * Each prefix ends in a colon, so colour1: cannot match a message that starts colour10: or
	 * colour11:, where the character after colour1 is a digit.
	 */
	static String gg = "colour1:";
	static String gs = "colour2:";
	static String gy = "colour3:";
	static String gb = "colour4:";
	static String gr = "colour5:";
	static String ge = "colour6:";
	static String gu = "colour7:";
	static String gv = "colour8:";
	static String hz = "colour9:";
	static String hi = "colour10:";
	static String hq = "colour11:";
	// Alternative colour effect prefixes 0 to 11.
	static String gd = "col0:";
	/**
	 * The col set mirrors the colour set index for index, and ends in a colon for the same reason.
	 */
	static String gc = "col1:";
	static String gh = "col2:";
	static String gn = "col3:";
	static String gp = "col4:";
	static String gz = "col5:";
	static String gm = "col6:";
	static String gl = "col7:";
	static String gt = "col8:";
	static String hf = "col9:";
	static String he = "col10:";
	static String hv = "col11:";
	// Motion effect prefixes 1 to 5.
	static String hm = "motion1:";
	/**
	 * Motion numbering starts at 1: no motion0 prefix exists, unlike the colour set, which starts
	 * at 0.
	 */
	static String hr = "motion2:";
	static String ha = "motion3:";
	static String hl = "motion4:";
	static String hb = "motion5:";
	// Alternative motion effect prefixes 1 to 5.
	static String hy = "move1:";
	/**
	 * The move set pairs with the motion set index for index, move1: with motion1: and so on.
	 */
	static String hk = "move2:";
	static String hn = "move3:";
	static String hd = "move4:";
	static String hw = "move5:";

	// The same two prefix tables as read by ChatMessageBuilder.
	static String stylePrefix0 = go;
	/**
	 * Each table entry copies the reference its raw field held at class initialisation. Assigning
	 * a new String to gg later leaves stylePrefix1 with the old text, and the reverse holds too.
	 */
	static String stylePrefix1 = gg;
	static String stylePrefix2 = gs;
	static String stylePrefix3 = gy;
	static String stylePrefix4 = gb;
	static String stylePrefix5 = gr;
	static String stylePrefix6 = ge;
	static String stylePrefix7 = gu;
	static String stylePrefix8 = gv;
	static String stylePrefix9 = hz;
	static String stylePrefix10 = hi;
	static String stylePrefix11 = hq;
	/**
	 * The same one-time copy as above, taken from the col fields.
	 */
	static String altStylePrefix0 = gd;
	static String altStylePrefix1 = gc;
	static String altStylePrefix2 = gh;
	static String altStylePrefix3 = gn;
	static String altStylePrefix4 = gp;
	static String altStylePrefix5 = gz;
	static String altStylePrefix6 = gm;
	static String altStylePrefix7 = gl;
	static String altStylePrefix8 = gt;
	static String altStylePrefix9 = hf;
	static String altStylePrefix10 = he;
	static String altStylePrefix11 = hv;
	/**
	 * The same one-time copy, taken from the motion fields.
	 */
	static String effectPrefix1 = hm;
	static String effectPrefix2 = hr;
	static String effectPrefix3 = ha;
	static String effectPrefix4 = hl;
	static String effectPrefix5 = hb;
	static String altEffectPrefix1 = hy;
	static String altEffectPrefix2 = hk;
	static String altEffectPrefix3 = hn;
	static String altEffectPrefix4 = hd;
	static String altEffectPrefix5 = hw;

	// Messages and their wrappers.
	/** Around a friend's name that is to be ignored (BooleanEventI.showMessage). */
	static String messagePrefix = "Please remove ";
	/**
	 * With a name between them, the two read as one sentence: Please remove, the name, from your
	 * friend list first.
	 */
	static String messageSuffix = " from your friend list first.";
	/** Before the name of a player that a by-name action found nowhere (WorldMapIcon). */
	static String notFoundPrefix = "Unable to find ";
	/** Before the loading box's message (SceneUtils.loadScene, client.drawLoadingBox). */
	static String boxPrefix = "";
	/** Around an ignored name that is to be added as a friend (IntPair.sendChatMessage). */
	static String prefix = "Please remove ";
	/**
	 * prefix holds the same words as messagePrefix, PREFIX_NOTICE and PREFIX_ALT_NOTICE but is a
	 * separate field, so changing one of them leaves the others as they are.
	 */
	static String suffix = " from your ignore list first.";
	static String defaultText = "";
	/** A full ignore list refuses one more name (RouteStrategy.clearRouteState). */
	static String routeReset = "Your ignore list is full.";
	static String loadingMessage = "Loading - please wait.";
	static String statusText = "Please wait...";

	// Menu option names.
	static String defaultMenuOption = "Cancel";
	/** The header of the right-click menu (ClientViewport.layoutWindow measures it). */
	static String title = "Choose Option";
	static String STANDARD_ACTION = "Close";
	static String OPTION_ACTION = "Continue";
	static String HOVER = "Use";
	static String SLOT_ACTION = "Examine";

	// Friend and ignore list notices. A SUFFIX_ text follows a name.
	static String NOTICE_CLEARED = "Your lists have been cleared.";
	static String NOTICE_EMPTY = "You need to log in before you can change your lists.";
	static String NOTICE_FRIEND_LIST_FULL = "Your friend list is full.";
	static String NOTICE_STANDALONE = "You can't add yourself to your own list.";
	static String SUFFIX_ALREADY = " is already on your friend list.";
	/** After a name that is to be ignored twice (AppletContext.showNoticeMessage). */
	static String SUFFIX_ALREADY_IGNORED = " is already on your ignore list.";
	static String SUFFIX_NAME_NOTICE = " could not be found.";
	static String SUFFIX_UPDATE_ACTIVE = " has logged in.";
	static String SUFFIX_UPDATE_INACTIVE = " has logged out.";
	static String PREFIX_NOTICE = "Please remove ";
	/**
	 * PREFIX_NOTICE with SUFFIX_NOTICE names the other list in general. PREFIX_ALT_NOTICE with
	 * SUFFIX_ALT_NOTICE names the friend list, giving the same sentence as messagePrefix with
	 * messageSuffix.
	 */
	static String SUFFIX_NOTICE = " from your other list first.";
	static String PREFIX_ALT_NOTICE = "Please remove ";
	static String SUFFIX_ALT_NOTICE = " from your friend list first.";

	// Title and login screens.
	static String loadingTitle = "Loading...";
	/**
	 * usernameLabel and usernameInputLabel carry the same text but are separate fields. The same
	 * holds for linkTextDefault and secondLinkText, and for the several Continue and Cancel button
	 * texts.
	 */
	static String usernameLabel = "Login: ";
	static String passwordLabel = "Password: ";
	static String usernameInputLabel = "Login: ";
	static String codeLabel = "Code: ";
	static String welcomeText = "Welcome";
	static String firstButtonText = "New User";
	static String secondButtonText = "Existing User";
	static String continueText = "Continue";
	static String cancelText = "Cancel";
	static String backButtonText = "Back";
	static String loginButtonText = "Login";
	static String retryButtonText = "Try again";
	static String recoverButtonText = "Recover";
	static String noticeButtonText = "Continue";
	static String warningButtonText = "Continue";
	static String primaryButtonText = "Ok";
	static String secondaryButtonText = "Cancel";
	static String firstOptionLabel = "Remember username";
	static String secondOptionLabel = "Hide username";
	static String linkTextDefault = "Forgotten your password?";
	static String linkTextAlt = "Trouble logging in?";
	static String secondLinkText = "Forgotten your password?";
	static String helpLinkText = "Can't log in? Click here.";
	static String infoTitle = "Information";
	static String infoLine1 = "";
	static String infoLine2 = "";
	static String infoTextTop = "";
	static String infoTextBottom = "";
	static String authHeader = "Authenticator";
	static String checkboxLine1 = "Trust this computer";
	/**
	 * checkboxLine2 ends in a colon and a space, so text appended to it continues the same line.
	 */
	static String checkboxLine2 = "for 30 days: ";
	static String recoveryHeader = "Account recovery";
	static String noticeLine1 = "";
	static String noticeLine2 = "";
	static String noticeLine3 = "";
	static String warningLine1 = "Warning!";
	static String warningLine2 = "";
	static String warningLine3 = "";
	static String promptLine1 = "Enter your username/email & password.";
	static String promptLine2 = "";
	static String promptLine3 = "";
	static String promptLine4 = "";
	static String promptAcceptText = "Accept";
	static String promptDeclineText = "Decline";
	static String firstTypeLine1 = "";
	static String firstTypeLine2 = "";
	static String firstTypeLine3 = "";
	static String secondTypeLine1 = "";
	static String secondTypeLine2 = "";
	static String secondTypeLine3 = "";
	static String thirdTypeLine1 = "";
	static String thirdTypeLine2 = "";
	static String thirdTypeLine3 = "";
	/**
	 * Only the second type has a button text of its own; defaultTypeButtonText carries the common
	 * Continue.
	 */
	static String secondTypeButtonText = "Set date of birth";
	static String defaultTypeButtonText = "Continue";
	static String first = "";
	static String second = "";
	static String third = "";

	// World select.
	static String worldLabel = "World";
	static String availableText = "Click to switch";
	/**
	 * unavailableText repeats the text of loadingTitle in a separate field.
	 */
	static String unavailableText = "Loading...";
	static String titleText = "Select a world";
	static String topStarText = "Members only world";
	static String bottomStarText = "Free world";
	/**
	 * firstSortText repeats the text of worldLabel in a separate field.
	 */
	static String firstSortText = "World";
	static String secondSortText = "Players";
	static String thirdSortText = "Location";
	static String fourthSortText = "Type";
	static String buttonText = "Cancel";
	static String missingCountText = "OFF";
	static String overflowCountText = "FULL";
}
