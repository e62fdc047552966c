/*
 * Orders GeEventData records by their age field and also holds three static helpers: two string
 * hashes that multiply by 31 at each step, and the routine that paints the title and login screen
 * for one frame. The Comparator method compare and the three interface-style entry points all cast
 * their arguments and pass them to compareChecked, so the ordering rule lives in one place. The
 * drawing routine reads shared static state spread over many classes, such as login state, screen
 * index, typed input, sprites and fonts. It also writes back layout anchors and click rectangles
 * that its later steps read. Runtime failures inside each try block are rethrown through
 * ErrorUtil.wrapException, tagged with a short label naming the method.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferAgeComparator;

/**
 * Comparator that puts GeEventData records in ascending age order and also serves as the
 * RSGrandExchangeOfferAgeComparator implementation, so calls through either interface get the same
 * result. Passing an object that is not a GeEventData fails at the cast with a ClassCastException,
 * and a null record fails when its age field is read.
 */
final class OfferAgeComparator implements Comparator<Object>, RSGrandExchangeOfferAgeComparator {

    public static final String EMPTY = "";
    static final int LIMIT = 5;

    /**
     * Interface entry point. It casts both arguments and delegates with the guard value 331918730,
     * which keeps compareChecked's -1 branch from throwing, so its results match compare exactly.
     */
    public int compareOfferAge(Object o1, Object o2) {
        return this.compareChecked((GeEventData) o1, (GeEventData) o2, 331918730);
    }

    /**
     * Identity equality. The class declares no superclass, so super.equals is Object.equals and
     * only the very same instance compares equal.
     */
    public boolean equalsObject(Object other) {
        return super.equals(other);
    }

    /**
     * Gives the same three-way result as compareChecked but with no guard and no exception
     * wrapping. Each age is multiplied by the same constant and the two products are compared.
     * Products of 10 and 20 give -1, equal products give 0, and 20 against 10 gives 1.
     */
    int compareAge(GeEventData first, GeEventData second) {
        return 2110626999825614057L * first.age < second.age * 2110626999825614057L ? -1 : (2110626999825614057L * first.age == second.age * 2110626999825614057L ? 0 : 1);
    }

    /**
     * A second interface entry point with the same cast and delegation as compareOfferAge, so both
     * orderings agree.
     */
    public int compareOffer(Object o1, Object o2) {
        return this.compareChecked((GeEventData) o1, (GeEventData) o2, 331918730);
    }

    /**
     * Identity check again: true only when other is this exact object.
     */
    public boolean isSameInstance(Object other) {
        return super.equals(other);
    }

    /**
     * Core ordering. It returns -1 when first's scaled age is the smaller, 0 when the two are
     * equal and 1 otherwise, so a sort using this comparator puts the smaller values first. The
     * guard is tested only on the -1 path, and every caller in this class passes 331918730, which
     * passes that test.
     */
    int compareChecked(GeEventData first, GeEventData second, int guard) {
        try {
            int result;
            if (2110626999825614057L * first.age < second.age * 2110626999825614057L) {
                // Only a guard other than 331918730 reaches this throw. None of the callers shown
                // here passes such a value.
                if (guard != 331918730) {
                    throw new IllegalStateException();
                }
                result = -1;
            } else {
                // Equal products yield 0, which leaves the relative order of equally aged records
                // to whatever sort is calling. Any other outcome means first is larger, which
                // yields 1.
                result = 2110626999825614057L * first.age == second.age * 2110626999825614057L ? 0 : 1;
            }
            return result;
        } catch (RuntimeException e) {
            // A ClassCastException or NullPointerException raised here is not rethrown as is. It
            // is passed to wrapException with the tag ma.f(), and the object that call returns is
            // what gets thrown.
            throw ErrorUtil.wrapException(e, "ma.f(" + ')');
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            return this.compareChecked((GeEventData) o1, (GeEventData) o2, 331918730);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ma.compare(" + ')');
        }
    }

    /**
     * Third identity helper. Like equalsObject and isSameInstance it is true only for this same
     * instance.
     */
    public boolean isSameObject(Object other) {
        return super.equals(other);
    }

    /**
     * Same scaled three-way comparison as compareAge, with no guard or wrapping.
     */
    int compareAgeValues(GeEventData first, GeEventData second) {
        return 2110626999825614057L * first.age < second.age * 2110626999825614057L ? -1 : (2110626999825614057L * first.age == second.age * 2110626999825614057L ? 0 : 1);
    }

    /**
     * Another copy of the compareAge logic. Any change to the ordering rule has to be made here,
     * in compareAge, in compareAgeValues and in compareChecked for them to stay in agreement.
     */
    int compareAgeFields(GeEventData first, GeEventData second) {
        return 2110626999825614057L * first.age < second.age * 2110626999825614057L ? -1 : (2110626999825614057L * first.age == second.age * 2110626999825614057L ? 0 : 1);
    }

    /**
     * Fourth delegating entry point. It uses the same casts and the same guard value as
     * compareOfferAge and compareOffer.
     */
    public int compareEntries(Object o1, Object o2) {
        return this.compareChecked((GeEventData) o1, (GeEventData) o2, 331918730);
    }

    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ma.equals(" + ')');
        }
    }

    // (h << 5) - h is h * 31
    public static int hash(CharSequence sequence, int guard) {
        // Builds a polynomial hash over the characters. For "ab": 0 * 31 + 97 = 97, then 97 * 31 +
        // 98 = 3105, which is the value String.hashCode gives for the same text. Empty input skips
        // the loop and returns 0. Long input silently wraps around in int arithmetic instead of
        // failing.
        try {
            int length = sequence.length();
            int result = 0;

            for (int index = 0; index < length; ++index) {
                // The guard is checked only inside the loop. An empty sequence therefore returns 0
                // whatever guard is passed, while a non-empty one needs guard 331376374 or it
                // throws on its first character.
                if (guard != 331376374) {
                    throw new IllegalStateException();
                }
                // charAt gives UTF-16 code units, so a character outside the Basic Multilingual
                // Plane adds two terms, one for each half of its surrogate pair.
                result = (result << 5) - result + sequence.charAt(index);
            }

            return result;
        } catch (RuntimeException e) {
            // Any failure is rethrown after wrapping with the tag ma.l(). This includes a throwing
            // CharSequence implementation, a null sequence or the guard's IllegalStateException.
            throw ErrorUtil.wrapException(e, "ma.l(" + ')');
        }
    }

    /**
     * Same rolling hash, but each character goes through CharEncoder.encode first. Strings
     * that normalize alike therefore hash alike.
     */
    public static int hashNormalized(CharSequence sequence, byte guard) {
        // The result equals what hash would return for a sequence made of the already encoded
        // characters. The only difference is which value enters the sum at each step.
        try {
            int length = sequence.length();
            int result = 0;

            for (int index = 0; index < length; ++index) {
                // The guard here is a byte. Any value of 2 or less throws on the first character.
                // An empty sequence never enters the loop and returns 0 whatever guard is passed.
                if (guard <= 2) {
                    throw new IllegalStateException();
                }
                // CharEncoder.encode receives the raw char plus a fixed second argument, and only
                // its returned int is added to the running total.
                result = (result << 5) - result + CharEncoder.encode(sequence.charAt(index), 268581815);
            }

            return result;
        } catch (RuntimeException e) {
            // Failures are wrapped with the tag ma.n(), so a stack trace shows which of the two
            // hashes was running.
            throw ErrorUtil.wrapException(e, "ma.n(" + ')');
        }
    }

    /**
     * Paints one complete frame of the title and login screen from shared static state. It works
     * in this order: layout anchors, background art, loading bar, credential rows for state 20,
     * the form selected by screenIndex, the edge frame, the toggle sprite and the world button.
     * Each comparison against guard changes control flow only when guard equals 1786636671, which
     * makes the method either throw or stop early. Any other guard value lets the drawing
     * continue.
     */
    static void drawTitleScreen(BaseFont font, BaseFont smallFont, BaseFont textFont, int guard) {
        // The hook is called before the try block. It therefore runs on every call, including ones
        // that then switch to the closing view, and any exception it raises escapes without being
        // wrapped.
        client.drawTitleHook(font, smallFont, textFont);
        try {
            // The horizontal offset is recomputed each frame from the current frame width, so a
            // resize moves the whole layout on the next call. The stored value is derived from the
            // width beyond 765, halved.
            InputState.xOffset = (ClientFrame.width * 949672115 - 765) / 2 * -1804434631;
            // centerX is derived from xOffset, and anchorX from centerX. These three must be
            // computed in this order before anything below reads them.
            InputState.centerX = InputState.xOffset * 2118756983 + 1881251382;
            SecureRandomField.anchorX = InputState.centerX * 1987191351 + -1660218540;
            // While closing, only the closing view is drawn and the method returns before the
            // backgrounds, forms or buttons are touched. The three anchors set above have still
            // been updated by this point.
            if (InputState.closing) {
                if (guard == 1786636671) {
                    throw new IllegalStateException();
                }
                ClosingView.draw(font, smallFont, 2131724772);
                return;
            }

            // Backgrounds are drawn first so that every later sprite and string paints over them.
            // The second image starts 382 pixels to the right of the offset.
            DateParts.titleImage.drawAt(InputState.xOffset * -1185580279, 0);
            ClientViewport.tooltip.drawAt(InputState.xOffset * -1185580279 + 382, 0);
            // The logo is centred on xOffset + 382 by subtracting half its own width.
            TitleArt.logoSprite.setPosition(InputState.xOffset * -1185580279 + 382 - TitleArt.logoSprite.width / 2, 18);
            // The loading bar is drawn when loginState is 0, or when it is 5 and guard is not
            // 1786636671 (with that guard, state 5 returns instead). Every other state breaks out
            // of the block and skips the bar.
            loadingBar:
            {
                if (client.loginState * 1478828793 != 0) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    if (client.loginState * 1478828793 != 5) {
                        break loadingBar;
                    }
                    if (guard == 1786636671) {
                        return;
                    }
                }

                // offset lifts the title, the bar and the status text by 20 pixels. That puts the
                // title baseline at 225, the bar top at 233 and the status baseline at 256.
                int offset = 20;
                font.drawString(ClientEvent.loadingTitle, InputState.centerX * 1865803391 + 180, 245 - offset, 16777215, -1);
                int barY = 253 - offset;
                // The outer box is 304x34 and the inner black box is 302x32, which leaves a
                // one-pixel border in the bar colour. The track inside is 300 pixels wide and
                // starts 150 pixels left of the middle line, which is the centre value plus 180.
                RasterDrawer.fillBox(InputState.centerX * 1865803391 + 180 - 152, barY, 304, 34, 9179409);
                RasterDrawer.fillBox(InputState.centerX * 1865803391 + 180 - 151, barY + 1, 302, 32, 0);
                // The filled part is as wide as the progress value p, and the black remainder is
                // 300 - p wide, starting right where the fill ends. For p = 120 the fill covers
                // 120 pixels and the black 180. The two parts tile the track exactly only while p
                // stays within 0..300.
                RasterDrawer.fillBoxAlpha(180 + InputState.centerX * 1865803391 - 150, barY + 2, 591114349 * InputState.progressW, 30, 9179409);
                RasterDrawer.fillBoxAlpha(InputState.centerX * 1865803391 + 180 - 150 + 591114349 * InputState.progressW, barY + 2, 300 - 591114349 * InputState.progressW, 30, 0);
                font.drawString(InputState.loadingText, 180 + InputState.centerX * 1865803391, 276 - offset, 16777215, -1);
            }

            // In state 20 the title box is centred on (middle, 271) by subtracting half its width
            // and half its height. The three response lines are then drawn 15 pixels apart,
            // starting at y 201.
            if (client.loginState * 1478828793 == 20) {
                if (guard == 1786636671) {
                    throw new IllegalStateException();
                }
                FieldLookup.titleBox.setPosition(180 + InputState.centerX * 1865803391 - FieldLookup.titleBox.width / 2, 271 - FieldLookup.titleBox.height / 2);
                int y = 201;
                font.drawString(InputState.response1, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                y += 15;
                font.drawString(InputState.response2, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                y += 15;
                font.drawString(InputState.response3, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                y += 15;
                // An extra 7 pixels separate the response lines from the credential rows, which
                // leaves y at 253.
                y += 7;
                // The username and password rows are drawn unless screenIndex is 4 or 10. With
                // guard 1786636671, any index other than 4 returns here instead.
                if (InputState.screenIndex * 830758527 != 4) {
                    if (guard == 1786636671) {
                        return;
                    }
                    if (InputState.screenIndex * 830758527 != 10) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        font.drawStringRight(ClientEvent.usernameLabel, InputState.centerX * 1865803391 + 180 - 110, y, 16777215, 0);
                        int maxWidth = 200;
                        String username;
                        // The username is cut from its end one character at a time until it
                        // measures at most 200 pixels, so its start stays visible. The loop can
                        // only finish once measureWidth reports 200 or less.
                        for (username = BinaryUtil.readLabel(-1614306334); font.measureWidth(username) > maxWidth; username = username.substring(0, username.length() - 1)) {
                            ;
                        }

                        font.drawStringRight(BaseFont.toDisplayText(username), 180 + InputState.centerX * 1865803391 - 70, y, 16777215, 0);
                        y += 15;
                        String masked;
                        // The password itself is never drawn, only a row of '*' of the same
                        // length. That row is trimmed from the front until it fits the same
                        // 200-pixel limit, so a 30-character password whose stars measure 240
                        // pixels loses stars until the width is 200 or less.
                        for (masked = Overlay.padString('*', DateParts.password.length(), -1112576285); font.measureWidth(masked) > maxWidth; masked = masked.substring(1)) {
                            ;
                        }

                        font.drawStringRight(ClientEvent.passwordLabel + masked, InputState.centerX * 1865803391 + 180 - 108, y, 16777215, 0);
                        y += 15;
                    }
                }
            }

            // The forms are drawn only for loginState 10, 11 or 50; every other state breaks out
            // of this block. Inside it, screenIndex selects at most one form, and an index with no
            // branch (11, 15 to 23, 25, or anything above 26) draws nothing here.
            screens:
            {
                if (client.loginState * 1478828793 != 10) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    if (client.loginState * 1478828793 != 11) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        if (client.loginState * 1478828793 != 50) {
                            break screens;
                        }
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                    }
                }

                // The title box is placed at the raw centre value. Most of the text below is
                // centred on the centre value plus 180 instead.
                FieldLookup.titleBox.setPosition(InputState.centerX * 1865803391, 171);
                // Screen 0 shows the welcome text at y 251 and two wrapped buttons centred 80
                // pixels left and right of the middle line.
                if (830758527 * InputState.screenIndex == 0) {
                    int y = 251;
                    font.drawString(ClientEvent.welcomeText, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 30;
                    int leftX = 180 + InputState.centerX * 1865803391 - 80;
                    int buttonY = 291;
                    // Buttons are placed 73 left and 20 above the label point, and 144x40 matches
                    // the text box passed to drawWrapped.
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawWrapped(ClientEvent.firstButtonText, leftX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
                    int rightX = InputState.centerX * 1865803391 + 180 + 80;
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawWrapped(ClientEvent.secondButtonText, rightX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
                } else if (InputState.screenIndex * 830758527 == 1) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    font.drawString(InputState.responseHeader, 180 + InputState.centerX * 1865803391, 201, 16776960, 0);
                    int y = 236;
                    font.drawString(InputState.response1, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    y += 15;
                    font.drawString(InputState.response2, 180 + InputState.centerX * 1865803391, y, 16777215, 0);
                    y += 15;
                    font.drawString(InputState.response3, 180 + InputState.centerX * 1865803391, y, 16777215, 0);
                    y += 15;
                    int leftX = InputState.centerX * 1865803391 + 180 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.continueText, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = 180 + InputState.centerX * 1865803391 + 80;
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.cancelText, rightX, 5 + buttonY, 16777215, 0);
                } else if (830758527 * InputState.screenIndex == 2) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 201;
                    font.drawString(InputState.response1, SecureRandomField.anchorX * -312550919, y, 16776960, 0);
                    y += 15;
                    font.drawString(InputState.response2, -312550919 * SecureRandomField.anchorX, y, 16776960, 0);
                    y += 15;
                    font.drawString(InputState.response3, SecureRandomField.anchorX * -312550919, y, 16776960, 0);
                    y += 15;
                    y += 7;
                    font.drawStringRight(ClientEvent.usernameLabel, -312550919 * SecureRandomField.anchorX - 110, y, 16777215, 0);
                    int maxWidth = 200;
                    String username;
                    // On this form the username is trimmed from the front, which keeps the most
                    // recently typed end visible while the user types.
                    for (username = BinaryUtil.readLabel(-1291990572); font.measureWidth(username) > maxWidth; username = username.substring(1)) {
                        ;
                    }

                    StringBuilder usernameLine = new StringBuilder().append(BaseFont.toDisplayText(username));
                    // A currentField value of 0 gives the username field focus; the value 1,
                    // checked further down, gives the password field focus.
                    int usernameFocused = InputState.currentField * 465493979 == 0 ? 1 : 0;
                    int cursorVisible;
                    // The cursor blinks on a 40-tick cycle. It shows while the tick value mod 40
                    // is 0..19 and hides for 20..39, so tick 45 gives 5 (shown) and tick 65 gives
                    // 25 (hidden). A negative tick value leaves a non-positive remainder, which
                    // also counts as shown.
                    if (client.tickCounter * -2058959797 % 40 < 20) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        cursorVisible = 1;
                    } else {
                        cursorVisible = 0;
                    }
                    String usernameCursor;
                    // The bitwise AND of the two 0/1 flags is non-zero only when the field has
                    // focus and the blink is in its visible phase.
                    if ((usernameFocused & cursorVisible) != 0) {
                        if (guard == 1786636671) {
                            return;
                        }
                        // The cursor string is prefixed with a colour tag for 16776960, the colour
                        // the response lines on this form use, so it stands apart from the text
                        // colour of the row.
                        usernameCursor = StringIntField.colorTag(16776960, 1768978340) + ScriptCache.cursor;
                    } else {
                        usernameCursor = "";
                    }
                    font.drawStringRight(usernameLine.append(usernameCursor).toString(), -312550919 * SecureRandomField.anchorX - 70, y, 16777215, 0);
                    y += 15;
                    String masked;
                    // The password is masked with the same '*' row as in state 20, trimmed from
                    // the front to the 200-pixel limit.
                    for (masked = Overlay.padString('*', DateParts.password.length(), 181303865); font.measureWidth(masked) > maxWidth; masked = masked.substring(1)) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                    }

                    StringBuilder passwordLine = new StringBuilder().append(ClientEvent.passwordLabel).append(masked);
                    int passwordFocused;
                    // The password row shows a cursor only when currentField is exactly 1. Any
                    // other value leaves both rows without a cursor.
                    if (465493979 * InputState.currentField == 1) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        passwordFocused = 1;
                    } else {
                        passwordFocused = 0;
                    }
                    int passwordCursorVisible;
                    if (client.tickCounter * -2058959797 % 40 < 20) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        passwordCursorVisible = 1;
                    } else {
                        passwordCursorVisible = 0;
                    }
                    String passwordCursor;
                    if ((passwordFocused & passwordCursorVisible) != 0) {
                        if (guard == 1786636671) {
                            return;
                        }
                        passwordCursor = StringIntField.colorTag(16776960, 1768978340) + ScriptCache.cursor;
                    } else {
                        passwordCursor = "";
                    }
                    font.drawStringRight(passwordLine.append(passwordCursor).toString(), -312550919 * SecureRandomField.anchorX - 108, y, 16777215, 0);
                    y += 15;
                    // Both checkboxes share row 277. The first starts 117 pixels left of the
                    // anchor and the second 24 pixels right of it.
                    int boxY = 277;
                    int boxX = -117 + SecureRandomField.anchorX * -312550919;
                    // The first box reflects client.geOpen and the second reflects option 438 from
                    // preferences. Each picks one of four sprites: checked or unchecked, each with
                    // or without a hover variant.
                    boolean firstChecked = client.geOpen;
                    boolean firstHovered = InputState.firstBoxHovered;
                    IndexedSprite firstBox;
                    if (firstChecked) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        firstBox = firstHovered ? ListenerOnClick.checkedHoverSprite : InputState.checkedSprite;
                    } else if (firstHovered) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        firstBox = SpriteHolder.uncheckedHoverSprite;
                    } else {
                        firstBox = InputState.uncheckedSprite;
                    }
                    firstBox.setPosition(boxX, boxY);
                    // Each label starts 5 pixels past its box's own width and is drawn on baseline
                    // boxY + 13, so a wider sprite pushes its label along.
                    int firstLabelX = boxX + (firstBox.width + 5);
                    smallFont.drawStringRight(ClientEvent.firstOptionLabel, firstLabelX, 13 + boxY, 16776960, 0);
                    int secondBoxX = 24 + -312550919 * SecureRandomField.anchorX;
                    boolean secondChecked = ClientContext.preferences.checkOption((short) 438);
                    boolean secondHovered = InputState.secondBoxHovered;
                    IndexedSprite secondBox;
                    if (secondChecked) {
                        secondBox = secondHovered ? ListenerOnClick.checkedHoverSprite : InputState.checkedSprite;
                    } else if (secondHovered) {
                        if (guard == 1786636671) {
                            return;
                        }
                        secondBox = SpriteHolder.uncheckedHoverSprite;
                    } else {
                        secondBox = InputState.uncheckedSprite;
                    }
                    secondBox.setPosition(secondBoxX, boxY);
                    int secondLabelX = secondBoxX + (5 + secondBox.width);
                    smallFont.drawStringRight(ClientEvent.secondOptionLabel, secondLabelX, boxY + 13, 16776960, 0);
                    boxY += 15;
                    int leftX = SecureRandomField.anchorX * -312550919 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.loginButtonText, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = -312550919 * SecureRandomField.anchorX + 80;
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.cancelText, rightX, buttonY + 5, 16777215, 0);
                    int linkY = 357;
                    // A linkMode of 2 selects the alternative link text; any other value selects
                    // the default.
                    switch (1374593207 * InputState.linkMode) {
                        case 2:
                            LabelHolder.linkText = ClientEvent.linkTextAlt;
                            break;
                        default:
                            LabelHolder.linkText = ClientEvent.linkTextDefault;
                            break;
                    }

                    // The link's rectangle is sized from the measured width of the chosen text,
                    // with height 11 at (anchor, 357). Both rectangles are rebuilt every frame, so
                    // a change to the text or to the anchor takes effect on the next draw.
                    OfferBox.linkBounds = new BoundingRect(SecureRandomField.anchorX * -312550919, linkY, smallFont.measureWidth(LabelHolder.linkText), 11);
                    ClickRegion.secondLinkBounds = new BoundingRect(-312550919 * SecureRandomField.anchorX, linkY, smallFont.measureWidth(ClientEvent.secondLinkText), 11);
                    smallFont.drawString(LabelHolder.linkText, SecureRandomField.anchorX * -312550919, linkY, 16777215, 0);
                } else if (3 == InputState.screenIndex * 830758527) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 201;
                    font.drawString(ClientEvent.infoTitle, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 20;
                    smallFont.drawString(ClientEvent.infoLine1, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    smallFont.drawString(ClientEvent.infoLine2, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    int firstX = 180 + InputState.centerX * 1865803391;
                    int firstY = 276;
                    InputState.buttonSprite.setPosition(firstX - 73, firstY - 20);
                    textFont.drawString(ClientEvent.primaryButtonText, firstX, 5 + firstY, 16777215, 0);
                    int secondX = 180 + InputState.centerX * 1865803391;
                    int secondY = 326;
                    InputState.buttonSprite.setPosition(secondX - 73, secondY - 20);
                    textFont.drawString(ClientEvent.secondaryButtonText, secondX, 5 + secondY, 16777215, 0);
                } else if (4 == InputState.screenIndex * 830758527) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    font.drawString(ClientEvent.authHeader, 180 + InputState.centerX * 1865803391, 201, 16776960, 0);
                    int y = 236;
                    font.drawString(InputState.response1, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    y += 15;
                    font.drawString(InputState.response2, 180 + InputState.centerX * 1865803391, y, 16777215, 0);
                    y += 15;
                    font.drawString(InputState.response3, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    y += 15;
                    StringBuilder codeLine = new StringBuilder().append(ClientEvent.codeLabel).append(Overlay.padString('*', FileStore.authCode.length(), -332500729));
                    String codeCursor;
                    // This cursor ignores currentField and blinks on the 40-tick cycle whenever
                    // screen 4 is shown.
                    if (client.tickCounter * -2058959797 % 40 < 20) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        codeCursor = StringIntField.colorTag(16776960, 1768978340) + ScriptCache.cursor;
                    } else {
                        codeCursor = "";
                    }
                    font.drawStringRight(codeLine.append(codeCursor).toString(), InputState.centerX * 1865803391 + 180 - 108, y, 16777215, 0);
                    // The code row sits at y 281. The two checkbox lines then go at 273 and 288,
                    // because y first drops back by 8 and then advances by 15.
                    y -= 8;
                    font.drawStringRight(ClientEvent.checkboxLine1, 180 + InputState.centerX * 1865803391 - 9, y, 16776960, 0);
                    y += 15;
                    font.drawStringRight(ClientEvent.checkboxLine2, InputState.centerX * 1865803391 + 180 - 9, y, 16776960, 0);
                    // The box's x is 15 pixels past the measured width of the second line, counted
                    // from the same middle - 9 x used to draw that line. Its top is one lineHeight
                    // above that line's baseline.
                    int boxX = InputState.centerX * 1865803391 + 180 - 9 + font.measureWidth(ClientEvent.checkboxLine2) + 15;
                    int boxY = y - font.lineHeight;
                    IndexedSprite box;
                    if (InputState.checkboxChecked) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        box = InputState.checkedSprite;
                    } else {
                        box = InputState.uncheckedSprite;
                    }
                    box.setPosition(boxX, boxY);
                    y += 15;
                    int leftX = 180 + InputState.centerX * 1865803391 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.continueText, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = 80 + (InputState.centerX * 1865803391 + 180);
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.cancelText, rightX, buttonY + 5, 16777215, 0);
                    // The help link is drawn 36 pixels below buttonY, at y 357, in colour 255.
                    smallFont.drawString(ClientEvent.helpLinkText, 180 + InputState.centerX * 1865803391, buttonY + 36, 255, 0);
                } else if (5 == InputState.screenIndex * 830758527) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    font.drawString(ClientEvent.recoveryHeader, 180 + InputState.centerX * 1865803391, 201, 16776960, 0);
                    int y = 221;
                    textFont.drawString(InputState.response1, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(InputState.response2, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(InputState.response3, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    y += 14;
                    font.drawStringRight(ClientEvent.usernameInputLabel, 180 + InputState.centerX * 1865803391 - 145, y, 16777215, 0);
                    int maxWidth = 174;
                    String username;
                    for (username = BinaryUtil.readLabel(-1411990566); font.measureWidth(username) > maxWidth; username = username.substring(1)) {
                        ;
                    }

                    font.drawStringRight(BaseFont.toDisplayText(username) + (-2058959797 * client.tickCounter % 40 < 20 ? StringIntField.colorTag(16776960, 1768978340) + ScriptCache.cursor : ""), InputState.centerX * 1865803391 + 180 - 34, y, 16777215, 0);
                    y += 15;
                    int leftX = InputState.centerX * 1865803391 + 180 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.recoverButtonText, leftX, buttonY + 5, 16777215, 0);
                    int rightX = 80 + (InputState.centerX * 1865803391 + 180);
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.backButtonText, rightX, buttonY + 5, 16777215, 0);
                    smallFont.drawString(ClientEvent.secondLinkText, SecureRandomField.anchorX * -312550919, 356, 268435455, 0);
                } else if (6 == InputState.screenIndex * 830758527) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 201;
                    font.drawString(InputState.response1, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    font.drawString(InputState.response2, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    font.drawString(InputState.response3, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 15;
                    int buttonX = InputState.centerX * 1865803391 + 180;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(buttonX - 73, buttonY - 20);
                    font.drawString(ClientEvent.backButtonText, buttonX, 5 + buttonY, 16777215, 0);
                } else if (InputState.screenIndex * 830758527 == 7) {
                    if (guard == 1786636671) {
                        return;
                    }
                    if (PathGrid.debugMode) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        if (!client.entryLocked) {
                            if (guard == 1786636671) {
                                throw new IllegalStateException();
                            }
                            int y = 201;
                            font.drawString(InputState.response1, SecureRandomField.anchorX * -312550919, y, 16776960, 0);
                            y += 15;
                            font.drawString(InputState.response2, SecureRandomField.anchorX * -312550919, y, 16776960, 0);
                            y += 15;
                            font.drawString(InputState.response3, -312550919 * SecureRandomField.anchorX, y, 16776960, 0);
                            int boxX = SecureRandomField.anchorX * -312550919 - 150;
                            y += 10;

                            // eight input boxes, with a "/" after the second and the fourth
                            for (int index = 0; index < 8; ++index) {
                                if (guard == 1786636671) {
                                    throw new IllegalStateException();
                                }
                                // Every box reuses the shared button sprite with a 30x40 region at
                                // its own x.
                                InputState.buttonSprite.setRegion(boxX, y, 30, 40);
                                int selected;
                                // dateCursor picks which box shows the blinking cursor. Each box
                                // is checked against the same value, so at most one box shows it
                                // in a frame.
                                if (index == -312548173 * InputState.dateCursor) {
                                    if (guard == 1786636671) {
                                        throw new IllegalStateException();
                                    }
                                    selected = 1;
                                } else {
                                    selected = 0;
                                }
                                int blink;
                                if (client.tickCounter * -2058959797 % 40 < 20) {
                                    if (guard == 1786636671) {
                                        throw new IllegalStateException();
                                    }
                                    blink = 1;
                                } else {
                                    blink = 0;
                                }
                                int showCursor = selected & blink;
                                StringBuilder digitLine = new StringBuilder();
                                String digit;
                                // A null slot in dateDigits is drawn as an empty box instead of
                                // failing.
                                if (null == InputState.dateDigits[index]) {
                                    if (guard == 1786636671) {
                                        return;
                                    }
                                    digit = "";
                                } else {
                                    digit = InputState.dateDigits[index];
                                }

                                // The digit and its optional cursor are drawn 10 pixels into the
                                // box, on baseline y + 27.
                                font.drawStringRight(digitLine.append(digit).append(showCursor != 0 ? StringIntField.colorTag(16776960, 1768978340) + ScriptCache.cursor : "").toString(), boxX + 10, y + 27, 16777215, 0);
                                if (index != 1) {
                                    if (guard == 1786636671) {
                                        throw new IllegalStateException();
                                    }
                                    if (3 != index) {
                                        boxX += 35;
                                        continue;
                                    }
                                }
                                boxX += 50;
                                font.drawStringRight(BaseFont.toDisplayText("/"), boxX - 13, 27 + y, 16777215, 0);
                            }

                            int leftX = -312550919 * SecureRandomField.anchorX - 80;
                            int buttonY = 321;
                            InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                            font.drawString("Submit", leftX, 5 + buttonY, 16777215, 0);
                            int rightX = -312550919 * SecureRandomField.anchorX + 80;
                            InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                            font.drawString(ClientEvent.cancelText, rightX, buttonY + 5, 16777215, 0);
                            // Breaking out here skips the notice text. That text is reached only
                            // when debugMode is off or entry is locked.
                            break screens;
                        }
                    }

                    int y = 216;
                    font.drawString(ClientEvent.noticeLine1, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(ClientEvent.noticeLine2, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(ClientEvent.noticeLine3, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 15;
                    int leftX = 180 + InputState.centerX * 1865803391 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.noticeButtonText, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = 180 + InputState.centerX * 1865803391 + 80;
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.backButtonText, rightX, 5 + buttonY, 16777215, 0);
                } else if (InputState.screenIndex * 830758527 == 8) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 216;
                    font.drawString(ClientEvent.warningLine1, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(ClientEvent.warningLine2, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(ClientEvent.warningLine3, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 15;
                    int leftX = 180 + InputState.centerX * 1865803391 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.warningButtonText, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = 180 + InputState.centerX * 1865803391 + 80;
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.backButtonText, rightX, 5 + buttonY, 16777215, 0);
                } else if (9 == 830758527 * InputState.screenIndex) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 221;
                    font.drawString(InputState.response1, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 25;
                    font.drawString(InputState.response2, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 25;
                    font.drawString(InputState.response3, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    int buttonX = InputState.centerX * 1865803391 + 180;
                    int buttonY = 311;
                    InputState.buttonSprite.setPosition(buttonX - 73, buttonY - 20);
                    font.drawString(ClientEvent.primaryButtonText, buttonX, 5 + buttonY, 16777215, 0);
                } else if (InputState.screenIndex * 830758527 == 10) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int middleX = 180 + InputState.centerX * 1865803391;
                    int y = 209;
                    font.drawString(ClientEvent.welcomeText, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 20;
                    TitleBanner.bannerSprite.setPosition(middleX - 109, y);
                    if (InputState.statusText.isEmpty()) {
                        ConfigLoader.iconSprite.setPosition(middleX - 48, 18 + y);
                    } else {
                        ConfigLoader.iconSprite.setPosition(middleX - 48, 5 + y);
                        font.drawString(InputState.statusText, middleX, y + 68 - 15, 16776960, 0);
                    }
                } else if (InputState.screenIndex * 830758527 == 12) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int middleX = SecureRandomField.anchorX * -312550919;
                    int y = 216;
                    textFont.drawString(ClientEvent.promptLine1, middleX, y, 16777215, 0);
                    y += 17;
                    textFont.drawString(ClientEvent.promptLine2, middleX, y, 16777215, 0);
                    y += 17;
                    textFont.drawString(ClientEvent.promptLine3, middleX, y, 16777215, 0);
                    y += 17;
                    textFont.drawString(ClientEvent.promptLine4, middleX, y, 16777215, 0);
                    int leftX = -312550919 * SecureRandomField.anchorX - 80;
                    int buttonY = 311;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.promptAcceptText, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = SecureRandomField.anchorX * -312550919 + 80;
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.promptDeclineText, rightX, buttonY + 5, 16777215, 0);
                } else if (13 == InputState.screenIndex * 830758527) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 231;
                    textFont.drawString(ClientEvent.infoTextTop, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    y += 20;
                    textFont.drawString(ClientEvent.infoTextBottom, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    int buttonX = InputState.centerX * 1865803391 + 180;
                    int buttonY = 311;
                    InputState.buttonSprite.setPosition(buttonX - 73, buttonY - 20);
                    font.drawString(ClientEvent.backButtonText, buttonX, buttonY + 5, 16777215, 0);
                } else if (14 == 830758527 * InputState.screenIndex) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    int y = 201;
                    String firstLine = "";
                    String secondLine = "";
                    String thirdLine = "";
                    switch (2070143889 * InputState.messageType) {
                        case 0:
                            firstLine = ClientEvent.firstTypeLine1;
                            secondLine = ClientEvent.firstTypeLine2;
                            thirdLine = ClientEvent.firstTypeLine3;
                            break;
                        case 1:
                            firstLine = ClientEvent.secondTypeLine1;
                            secondLine = ClientEvent.secondTypeLine2;
                            thirdLine = ClientEvent.secondTypeLine3;
                            break;
                        case 2:
                            firstLine = ClientEvent.thirdTypeLine1;
                            secondLine = ClientEvent.thirdTypeLine2;
                            thirdLine = ClientEvent.thirdTypeLine3;
                            break;
                        default:
                            // Any other messageType calls showLoginScreen(false) and leaves all
                            // three lines as empty strings. The draws and buttons below still run
                            // in this frame.
                            AttributeComparator.showLoginScreen(false, 904059871);
                            break;
                    }

                    font.drawString(firstLine, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 20;
                    font.drawString(secondLine, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 20;
                    font.drawString(thirdLine, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    int firstX = 180 + InputState.centerX * 1865803391;
                    int firstY = 276;
                    InputState.buttonSprite.setPosition(firstX - 73, firstY - 20);
                    // Only type 1 has its own first-button text. Types 0 and 2, and any unknown
                    // type, share the default text.
                    if (1 == 2070143889 * InputState.messageType) {
                        if (guard == 1786636671) {
                            throw new IllegalStateException();
                        }
                        font.drawString(ClientEvent.secondTypeButtonText, firstX, 5 + firstY, 16777215, 0);
                    } else {
                        font.drawString(ClientEvent.defaultTypeButtonText, firstX, 5 + firstY, 16777215, 0);
                    }

                    int secondX = 180 + InputState.centerX * 1865803391;
                    int secondY = 326;
                    InputState.buttonSprite.setPosition(secondX - 73, secondY - 20);
                    font.drawString(ClientEvent.backButtonText, secondX, 5 + secondY, 16777215, 0);
                } else if (24 == InputState.screenIndex * 830758527) {
                    if (guard == 1786636671) {
                        return;
                    }
                    int y = 221;
                    font.drawString(InputState.response1, 180 + InputState.centerX * 1865803391, y, 16777215, 0);
                    y += 15;
                    font.drawString(InputState.response2, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    y += 15;
                    font.drawString(InputState.response3, InputState.centerX * 1865803391 + 180, y, 16777215, 0);
                    y += 15;
                    int buttonX = InputState.centerX * 1865803391 + 180;
                    int buttonY = 301;
                    InputState.buttonSprite.setPosition(buttonX - 73, buttonY - 20);
                    font.drawString(ClientEvent.retryButtonText, buttonX, buttonY + 5, 16777215, 0);
                } else if (830758527 * InputState.screenIndex == 26) {
                    if (guard == 1786636671) {
                        return;
                    }
                    int y = 216;
                    font.drawString(ClientEvent.noticeLine1, InputState.centerX * 1865803391 + 180, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(ClientEvent.noticeLine2, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    textFont.drawString(ClientEvent.noticeLine3, 180 + InputState.centerX * 1865803391, y, 16776960, 0);
                    y += 15;
                    int leftX = 180 + InputState.centerX * 1865803391 - 80;
                    int buttonY = 321;
                    InputState.buttonSprite.setPosition(leftX - 73, buttonY - 20);
                    font.drawString(ClientEvent.noticeButtonText, leftX, buttonY + 5, 16777215, 0);
                    int rightX = 80 + (180 + InputState.centerX * 1865803391);
                    InputState.buttonSprite.setPosition(rightX - 73, buttonY - 20);
                    font.drawString(ClientEvent.backButtonText, rightX, 5 + buttonY, 16777215, 0);
                }
            }

            // From loginState 10 upward, a frame spanning the 765-pixel band and the full screen
            // height is drawn, together with two cachePool effects. The left effect is at offset -
            // 22 and the right one at offset + 659, which is 765 + 22 - 128. The same clip array
            // is handed to pushRaster before these draws and to popRaster after them, so the two
            // calls bracket this drawing.
            if (client.loginState * 1478828793 >= 10) {
                if (guard == 1786636671) {
                    return;
                }
                int[] clip = new int[4];
                RasterDrawer.pushRaster(clip);
                RasterDrawer.drawFrame(InputState.xOffset * -1185580279, 0, 765 + -1185580279 * InputState.xOffset, -1659069287 * ScreenSize.height);
                ObjectRegistry2.cachePool.drawIfEnabled(-1185580279 * InputState.xOffset - 22, client.tickCounter * -2058959797, 531628471);
                ObjectRegistry2.cachePool.drawIfEnabled(22 + (InputState.xOffset * -1185580279 + 765) - 128, client.tickCounter * -2058959797, 531628471);
                RasterDrawer.popRaster(clip);
            }

            IndexedSprite[] toggles = InputState.toggleSprites;
            int toggleIndex;
            // Index 1 is used when the toggle is on and 0 otherwise, so toggleSprites needs at
            // least two entries. The sprite sits 40 pixels in from the band's right edge at y 463.
            if (ClientContext.preferences.isToggleOn(1585419909)) {
                if (guard == 1786636671) {
                    throw new IllegalStateException();
                }
                toggleIndex = 1;
            } else {
                toggleIndex = 0;
            }
            toggles[toggleIndex].setPosition(-1185580279 * InputState.xOffset + 765 - 40, 463);
            // The world button is considered only above loginState 5 and when fallbackState ==
            // expectedState.
            if (client.loginState * 1478828793 > 5) {
                if (guard == 1786636671) {
                    throw new IllegalStateException();
                }
                if (ReflectBridge.fallbackState == SpriteLoader2.expectedState) {
                    if (guard == 1786636671) {
                        throw new IllegalStateException();
                    }
                    // selectButton is loaded lazily. The first frame that qualifies loads
                    // "sl_button" from the sprite archive and draws nothing, and later frames draw
                    // it.
                    if (null != InputState.selectButton) {
                        if (guard == 1786636671) {
                            return;
                        }
                        int buttonX = InputState.xOffset * -1185580279 + 5;
                        int buttonY = 463;
                        int buttonWidth = 100;
                        int buttonHeight = 35;
                        InputState.selectButton.setPosition(buttonX, buttonY);
                        // The world label is centred on the 100x35 button at x + 50 and baseline
                        // 463 + 17 - 2 = 478, followed by the current world number.
                        font.drawString(ClientEvent.worldLabel + " " + client.currentWorld * 986258055, buttonWidth / 2 + buttonX, buttonY + buttonHeight / 2 - 2, 16777215, 0);
                        // The second line is drawn 12 pixels below the button's middle, at 492. It
                        // shows availableText once worldList has been loaded and unavailableText
                        // before that.
                        if (null != ClanChannelSink.worldList) {
                            smallFont.drawString(ClientEvent.availableText, buttonX + buttonWidth / 2, buttonHeight / 2 + buttonY + 12, 16777215, 0);
                        } else {
                            smallFont.drawString(ClientEvent.unavailableText, buttonWidth / 2 + buttonX, buttonY + buttonHeight / 2 + 12, 16777215, 0);
                        }
                    } else {
                        InputState.selectButton = VarcIntDecoder.loadIndexedSprite(Archives.spriteArchive, "sl_button", "", 749635841);
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            // Every runtime failure in the drawing, apart from one raised by the hook called
            // before the try, is wrapped with the tag ma.p().
            throw ErrorUtil.wrapException(e, "ma.p(" + ')');
        }
    }

}
