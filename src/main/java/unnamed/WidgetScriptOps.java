/*
 * Decodes a record made of an optional text and two signed byte offsets, and copies those values
 * into a ClanChannelSink. The four read methods (readFieldsA, readFieldsB, decodeHeader,
 * readValue) all read the same layout: a string, then, only when it is non-null, a two-byte value
 * followed by the x and y offset bytes. deliver and applyAlt then copy the decoded state into a
 * sink, so a read has to happen first for the sink to get real values. The file also holds a
 * static script step, runWidgetCommand. It reads properties of a selected widget (scrolling, size,
 * look, flags, input-field state) and pushes them onto the shared int or string stacks in
 * ScriptStacks. It returns 1 when it handled the opcode and 2 when it did not.
 */
package unnamed;

/**
 * Holds an optional text plus a signed x/y byte offset pair. All decode variants read the same
 * layout, but decodeHeader also rejects versions 1 and above when text is present.
 */
public class WidgetScriptOps extends ClanRecordBase {
    /**
     * Signed byte taken straight from the buffer, so its range is -128 to 127. It is only assigned
     * when text is non-null; otherwise it keeps its previous value.
     */
    byte offsetX;
    byte offsetY;
    public static final int DEFAULT_FLAGS = 19136899;
    /**
     * Owning list passed in at construction. It is final and is not read anywhere in this class.
     */
    final ComponentList2 parent;
    /**
     * A null value means the record carries no offsets, and every read and apply method branches
     * on it.
     */
    String text;
    static final byte MAX_SIGNED_BYTE = (byte) 127;

    @Override
    void readFieldsA(Buffer buffer) {
        // Reads the text first, because its presence decides whether any more bytes belong to this
        // record. When it is null, nothing else is consumed.
        this.text = buffer.readString((byte) 1);
        if (null != this.text) {
            // Consumes the two-byte value that sits between the text and the offsets, so that the
            // two following single-byte reads land on the offset bytes. Its value is not stored.
            buffer.readShort(953878016);
            this.offsetX = buffer.readByte(2006618623);
            this.offsetY = buffer.readByte(-1993676644);
        }
    }

    /**
     * Copies the text to the sink unconditionally. The offsets are copied only when the text is
     * non-null and guard is not 1511681408. With that guard value the sink gets the new text but
     * keeps its old offsets. Any RuntimeException, such as one from a null sink, is rethrown
     * wrapped with a short tag.
     */
    @Override
    void deliver(ClanChannelSink c, int guard) {
        try {
            c.text = this.text;
            if (null != this.text) {
                if (guard == 1511681408) {
                    return;
                }
                c.offsetX = this.offsetX;
                c.offsetY = this.offsetY;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e,
                    "fu.w(" + ')');
        }
    }

    /**
     * Same layout and same effect on the fields as readFieldsA. Only the argument values passed to
     * the buffer reads differ.
     */
    @Override
    void readFieldsB(Buffer buffer) {
        this.text = buffer.readString((byte) 1);
        if (null != this.text) {
            buffer.readShort(953878016);
            this.offsetX = buffer.readByte(-1184215477);
            this.offsetY = buffer.readByte(-1763468782);
        }
    }

    /**
     * Same layout as the other readers, plus a version check that runs only after a non-null text
     * has been read. The text field is therefore already overwritten when the
     * IllegalStateException is thrown, and that exception is rewrapped by the catch below. A null
     * text passes for any version.
     */
    @Override
    void decodeHeader(Buffer buffer, byte version) {
        try {
            this.text = buffer.readString((byte) 1);
            if (null != this.text) {
                // The check comes before the short and the offset bytes are consumed, so on
                // rejection the buffer stops right after the string.
                if (version >= 1) {
                    throw new IllegalStateException();
                }
                buffer.readShort(953878016);
                this.offsetX = buffer.readByte(-1294108686);
                this.offsetY = buffer.readByte(-1170890979);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e,
                    "fu.f(" + ')');
        }
    }

    /**
     * Unlike deliver, there is no guard and no exception wrapping here: for a non-null text it
     * always copies both offsets.
     */
    @Override
    void applyAlt(ClanChannelSink sink) {
        sink.text = this.text;
        // As in deliver, a null text clears the sink's text and leaves its offsets untouched.
        if (this.text != null) {
            sink.offsetX = this.offsetX;
            sink.offsetY = this.offsetY;
        }
    }

    /**
     * Only the parent is set. text starts as null and the offsets start as 0 until a read method
     * runs.
     */
    WidgetScriptOps(ComponentList2 parent) {
        this.parent = parent;
    }

    /**
     * Fourth reader with the identical layout. Calling any of them replaces text and, when text is
     * present, both offsets.
     */
    @Override
    void readValue(Buffer buffer) {
        this.text = buffer.readString((byte) 1);
        if (null != this.text) {
            buffer.readShort(953878016);
            this.offsetX = buffer.readByte(-305078116);
            this.offsetY = buffer.readByte(1350804586);
        }
    }

    /**
     * Picks a widget, then handles a single opcode between 1600 and 1634 by pushing values derived
     * from that widget onto ScriptStacks. A handled opcode returns 1. Any other opcode returns 2
     * without touching either stack. Many branches throw IllegalStateException unless guard is
     * -1856713774. Any RuntimeException, including one from a null selected widget on a handled
     * opcode, is rethrown wrapped with a short tag.
     */
    static int runWidgetCommand(int opcode, ScriptContext csc, boolean useActiveWidget,
                                int guard) {
        try {
            Widget2 selected;
            // The guard is checked only on the active-widget path. Choosing the secondary widget
            // skips that check here, although most opcode branches below check it again.
            if (useActiveWidget) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                selected = ScriptStacks.activeWidget;
            } else {
                selected = ScriptStacks.secondaryWidget;
            }

            Widget2 widget = selected;
            // Template shared by every int push below: CharacterUtils.counter is first changed by
            // -8448203, and the updated counter times -992361699, minus one, gives the slot that
            // is written. The pushed value is the widget field multiplied by a per-field constant,
            // not the raw field.
            if (1600 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = 1373308277
                        * widget.scrollX;
                return 1;
            }
            if (opcode == 1601) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = 1772436737
                        * widget.scrollY;
                return 1;
            }
            // Pushes a string. For a widget whose scaled type equals 12 and that has an input
            // field, that field's text is pushed. Otherwise the widget's name is pushed, and this
            // includes a type-12 widget whose getInputField returns null.
            if (1602 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                if (
                        12
                        == 1180161427
                                * widget.type) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }
                    InputField inputField = widget.getInputField(-2087627061);
                    if (null != inputField) {
                        if (guard != -1856713774) {
                            throw new IllegalStateException();
                        }
                        // String pushes use their own counter, ClientState.stringStackSize, with
                        // a different step and scale. Int depth and string depth therefore move
                        // independently.
                        ScriptStacks.stringStack[
                                70424649
                                        * (ClientState.stringStackSize += 303356409)
                                        - 1] = inputField.getText(1558967846).readText((short) -14961);
                        return 1;
                    }
                }

                ScriptStacks.stringStack[
                        70424649
                                * (ClientState.stringStackSize += 303356409)
                                - 1] = widget.name;
                return 1;
            }
            // Like 1600 and 1601, this pushes one scaled widget field. The branches for 1603 to
            // 1606 and 1608 to 1612 differ only in the field and the multiplier.
            if (opcode == 1603) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = 1727370963
                        * widget.scrollWidth;
                return 1;
            }
            if (opcode == 1604) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = -2014827871
                        * widget.scrollHeight;
                return 1;
            }
            if (opcode == 1605) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = -2094667345
                        * widget.scriptValue1605;
                return 1;
            }
            if (1606 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = 1182255807
                        * widget.scriptValue1606;
                return 1;
            }
            // The only field-push branch with no guard check of its own. With useActiveWidget
            // false, opcode 1607 runs without the guard ever being compared.
            if (1607 == opcode) {
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = 1808943705
                        * widget.opacity;
                return 1;
            }
            if (opcode == 1608) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = -1874315713
                        * widget.rotationX;
                return 1;
            }
            if (1609 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = -1539126233
                        * widget.scriptValue1609;
                return 1;
            }
            if (1610 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = -156318013
                        * widget.itemCount;
                return 1;
            }
            if (1611 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = -1428016323
                        * widget.spriteId;
                return 1;
            }
            if (1612 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1] = 183396475
                        * widget.fontId;
                return 1;
            }
            // Pushes the result of widget.bounds.getIndexFor directly, with no multiplier.
            if (1613 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                ScriptStacks.intStack[
                        -992361699
                                * (
                                CharacterUtils.counter -= 8448203) - 1]
                        = widget.bounds.getIndexFor((byte) -100);
                return 1;
            }
            if (1614 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                // The counter is adjusted before the value is chosen, so a guard failure inside
                // the hidden branch throws after the depth has already moved.
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (widget.hidden) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    // Booleans are pushed as 1 for hidden and 0 for visible.
                    value = 1;
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            // Opcodes 1615 and 1616 have no branch and reach the final return 2.
            if (1617 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                CharacterUtils flags = widget.getFlags((byte) -80);
                // A widget with no flags object pushes 0.
                ScriptStacks.intStack[
                        -992361699
                                * (CharacterUtils.counter -= 8448203) - 1]
                        = null != flags ? -1366058679 * flags.flagsA : 0;
                return 1;
            } else if (opcode == 1618) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                // Same null-to-0 rule as 1617, but it reads flagsC with a different multiplier.
                CharacterUtils flags = widget.getFlags((byte) -28);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (null != flags) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value
                            = 2101478585
                            * flags.flagsC;
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            if (opcode == 1619) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                // A missing input field pushes the empty string instead of the undo-buffer text.
                InputField edt = widget.getInputField(-1881596355);
                ScriptStacks.stringStack[
                        70424649
                                * (ClientState.stringStackSize += 303356409)
                                - 1] = edt != null ? edt.fetchUndoBuffer(-1034233503).readText((short) 24416) : "";
                return 1;
            }

            if (opcode == 1620) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                // Reads flagsB. Together with 1617 and 1618 this covers the three flag fields,
                // each pushing 0 when the widget has no flags object.
                CharacterUtils flags = widget.getFlags((byte) -108);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (null != flags) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = flags.flagsB * 1069637893;
                } else {
                    value = 0;
                }

                stack[
                        -992361699 *
                                index - 1] = value;
                return 1;
            }

            // No guard check before the lookup. The guard is compared only when an input field
            // exists, so with no field this pushes 0 for any guard.
            if (1621 == opcode) {
                InputField inputField = widget.getInputField(-1997032626);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (null != inputField) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = inputField.getLength(-880385464);
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            // Same shape as 1621 but pushes the field's width. With no input field, 0 is pushed
            // for any guard.
            if (opcode == 1622) {
                InputField inputField = widget.getInputField(-1948553743);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (inputField != null) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = inputField.getWidth(595036192);
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            if (1623 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                // The guard is checked both before the lookup and again once a field is found.
                InputField inputField = widget.getInputField(-1871324262);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (inputField != null) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = inputField.getVisibleLines(641760578);
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            // The guard is not checked at the top. Without an input field, 0 is pushed for any
            // guard. With one, the active state is pushed as 1 or 0, and the guard is checked
            // again before pushing 1.
            if (1624 == opcode) {
                InputField inputField = widget.getInputField(-1924182942);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (inputField != null) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    boolean active = inputField.isActive(-1429799448);
                    if (active) {
                        if (guard != -1856713774) {
                            throw new IllegalStateException();
                        }

                        value = 1;
                    } else {
                        value = 0;
                    }
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            // Same 1-or-0 encoding as 1624, applied to isEnabled, but with the guard checked up
            // front as well.
            if (1625 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                InputField inputField = widget.getInputField(-2022465914);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (inputField != null) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    boolean enabled = inputField.isEnabled(2083270958);
                    if (enabled) {
                        if (guard != -1856713774) {
                            throw new IllegalStateException();
                        }

                        value = 1;
                    } else {
                        value = 0;
                    }
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            if (opcode == 1626) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                // A missing input field pushes the empty string. Otherwise the text comes from the
                // field's text view rather than from getText as in 1602.
                InputField inputField = widget.getInputField(-1995710380);
                ScriptStacks.stringStack[
                        70424649
                                * (ClientState.stringStackSize += 303356409)
                                - 1] = inputField != null ? inputField.getTextView((byte) -44).getText(-1661938253) : "";
                return 1;
            } else if (1627 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }
                {
                    InputField inputField = widget.getInputField(-2110860175);
                    int columnValue;
                    if (null != inputField) {
                        if (guard != -1856713774) {
                            throw new IllegalStateException();
                        }

                        columnValue = inputField.getCaretX(1872876317);
                    } else {
                        columnValue = 0;
                    }

                    // For example, a caret column of 7 and a caret position of 3 push 3 first and
                    // then 7, leaving 7 on top. Equal values push the same number twice.
                    int first = columnValue;
                    int rowValue;
                    if (inputField != null) {
                        if (guard != -1856713774) {
                            throw new IllegalStateException();
                        }

                        rowValue = inputField.getCaretPosition(-1889382032);
                    } else {
                        rowValue = 0;
                    }

                    int second = rowValue;
                    // Two slots are pushed. The smaller of the caret column and caret position goes
                    // into the lower slot and the larger ends up on top. With no input field both
                    // are 0.
                    ScriptStacks.intStack[
                            -992361699
                                    * (CharacterUtils.counter -= 8448203) - 1]
                            = Math.min(first, second);
                    ScriptStacks.intStack[
                            -992361699
                                    * (CharacterUtils.counter -= 8448203) - 1]
                            = Math.max(first, second);
                    return 1;
                }
            }

            // Pushes the same getCaretPosition value that 1627 uses as its second operand, but
            // alone and without reordering.
            if (1628 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                InputField inputField = widget.getInputField(-2085207128);
                ScriptStacks.intStack[
                        -992361699
                                * (
                                CharacterUtils.counter -= 8448203) - 1]
                        = null != inputField ? inputField.getCaretPosition(-1889382032) : 0;
                return 1;
            }

            // Each of 1629 to 1632 pushes one input-field metric (row count, page size, filter,
            // column count), or 0 when the widget has no input field.
            if (opcode == 1629) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                InputField inputField = widget.getInputField(-1849958048);
                ScriptStacks.intStack[
                        -992361699
                                * (
                                CharacterUtils.counter -= 8448203) - 1]
                        = inputField != null ? inputField.getRowCount(-1235797121) : 0;
                return 1;
            }

            if (1630 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                InputField inputField = widget.getInputField(-2051125555);
                ScriptStacks.intStack[
                        -992361699
                                * (
                                CharacterUtils.counter -= 8448203) - 1]
                        = inputField != null ? inputField.getPageSize(1845471827) : 0;
                return 1;
            }

            if (opcode == 1631) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                InputField inputField = widget.getInputField(-1901373738);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (null != inputField) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = inputField.getFilter(-347080143);
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            if (opcode == 1632) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                InputField inputField = widget.getInputField(-2129166487);
                int[] stack = ScriptStacks.intStack;
                int index = CharacterUtils.counter -= 8448203;
                int value;
                if (inputField != null) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = inputField.getColumnCount((byte) 19);
                } else {
                    value = 0;
                }

                stack[
                        -992361699 * index - 1] = value;
                return 1;
            }

            if (1633 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                // replaces the top of the int stack in place
                TertiaryState textState = widget.getTextState(-187612141);
                // The slot index comes from the current counter without changing it, so the stack
                // depth stays the same. The input is read from that same top slot and then
                // overwritten by the result, which is 0 when there is no text state.
                int[] stack = ScriptStacks.intStack;
                int index = -992361699
                        * CharacterUtils.counter - 1;
                int value;
                if (null != textState) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = textState.valueFor(
                            ScriptStacks.intStack[
                                    -992361699
                                            * CharacterUtils.counter
                                            - 1], 969220450);
                } else {
                    value = 0;
                }

                stack[index] = value;
                return 1;
            }

            // Same read-and-replace pattern as 1633. Here the top int is narrowed to a 16-bit char
            // before the lookup, so 65601 (65536 + 65) is looked up as char 65.
            if (1634 == opcode) {
                if (guard != -1856713774) {
                    throw new IllegalStateException();
                }

                TertiaryState textState = widget.getTextState(-2127710777);
                int[] stack = ScriptStacks.intStack;
                int index = -992361699
                        * CharacterUtils.counter - 1;
                int value;
                if (textState != null) {
                    if (guard != -1856713774) {
                        throw new IllegalStateException();
                    }

                    value = textState.indexOfChar(
                            (char) ScriptStacks.intStack[
                                    -992361699
                                            * CharacterUtils.counter
                                            - 1], 2077314756);
                } else {
                    value = 0;
                }

                stack[index] = value;
                return 1;
            } else {
                // Reached for 1615, 1616 and any opcode outside 1600 to 1634. The widget is still
                // selected first, so a guard failure on the active-widget path throws even for an
                // unhandled opcode.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e,
                    "fu.m(" + ')');
        }
    }
}
