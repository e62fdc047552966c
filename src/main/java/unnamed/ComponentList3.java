/*
 * Decodes a fixed-size array of AnimationFrames from a Buffer and links each entry to a parent
 * entry in the same array. It then hands that array to callers, either directly or by passing each
 * entry with its position to WidgetUtil.writeComponent, optionally filtered by a boolean mask. The
 * constructor reads the buffer in one pass, building every entry before the parent-linking pass,
 * so a parent can sit at a later index than its child. Two static handlers serve script opcodes:
 * runSimpleOp handles 5630, and executeScript handles 3100-3189. executeScript reads arguments
 * from ScriptStacks.intStack and stringStack through CharacterUtils.counter and
 * ClientState.stringStackSize, then updates client state, sends packets over client.connection, or
 * pushes results back. Failures in most methods are rethrown through ErrorUtil.wrapException with
 * a fixed tag string.
 */
package unnamed;

public class ComponentList3 {

    /**
     * Read from the buffer as one unsigned byte and multiplied by 645190447 in the constructor;
     * each component is then built with baseId multiplied by 968840143, so every entry receives
     * the same derived id.
     */
    int baseId;

    /**
     * Array sized once in the constructor and never replaced. Each accessor returns this same
     * array object, so a caller writing into the returned array changes this list's contents.
     */
    AnimationFrames[] components;

    /**
     * Static final flag, given its value false in the static initializer at the end of the class.
     */
    static final boolean verbose;

    static int[] tempInts;

    /**
     * For each component whose checksum times 755689495 is zero or more, parent is set to the
     * array entry at -1992030896 times checksum. If that product falls outside the array, an
     * ArrayIndexOutOfBoundsException escapes, because this method has no wrapping catch.
     * Components failing the test keep whatever parent they already had.
     */
    void linkNodes() {
        for(AnimationFrames component:components) {
            if(component.checksum * 755689495 >= 0) {
                component.parent = components[-1992030896 * component.checksum];
            }
        }
    }

    /**
     * Passes components to util.writeComponent in array order, together with the index and a mode
     * read once from util before the loop. When filter is non-null, only entries whose filter slot
     * equals v are written. The draw argument gates the loop: any value at or above -1295610814
     * makes the first iteration return, so nothing is written. writeAll passes -1517468035,
     * sendAll -1637964112 and sendAllChecked -1711302169, all below that bound, so those callers
     * write every entry.
     */
    void writeComponents(WidgetUtil util, int i, boolean[] filter, boolean v, int draw) {
        try {
            // The mode is read even when the array is empty. It is read once, so every component
            // in the pass shares the same mode value.
            int mode = util.readMode((byte)1);
            int index = 0;
            AnimationFrames[] children = getComponentsRaw((byte)-24);

            // index and slot advance together, so filter[index] lines up with the component at the
            // same position. A filter shorter than the array throws
            // ArrayIndexOutOfBoundsException, which the catch below wraps.
            for(int slot = 0; slot < children.length; slot++) {
                // Example: with draw -1517468035 this test is false and the loop continues; with
                // draw -1295610814 itself it is true, and the method returns before writing the
                // first component.
                if (draw >= -1295610814) {
                    return;
                }

                AnimationFrames component = children[slot];

                if(filter != null) {
                    if (draw >= -1295610814) {
                        throw new IllegalStateException();
                    }
                    if(filter[index] == v) {
                        if (draw >= -1295610814) {
                            throw new IllegalStateException();
                        }
                        util.writeComponent(i, component, index, mode, -2140393878);
                    }
                } else{
                    util.writeComponent(i, component, index, mode, -2140393878);
                }
                // index increases whether or not the component was written, so a skipped entry
                // still uses up its filter slot.
                index++;
            }

        } catch(RuntimeException e) {
            // Any RuntimeException, including the IllegalStateException thrown above, leaves
            // through ErrorUtil.wrapException with a fixed tag string.
            throw ErrorUtil.wrapException(e, "hk.j(" + ')');
        }
    }

    /**
     * Writes every component unfiltered; the draw value it passes is below the early-return bound
     * in writeComponents.
     */
    void writeAll(WidgetUtil util, int i) {
        writeComponents(util, i, null, false, -1517468035);
    }

    /**
     * Returns the component at index when index is below size. Otherwise the result depends on
     * draw: -1083474755 yields null and any other value throws IllegalStateException. A negative
     * index fails with ArrayIndexOutOfBoundsException. Both exceptions are wrapped by the catch.
     */
    AnimationFrames getComponent(int index, int draw) {
        try {
            if(index >= size((byte)14)) {
                if (draw == -1083474755) {
                    return null;
                } else {
                    throw new IllegalStateException();
                }
            } else{
                return components[index];
            }
        } catch(RuntimeException e) {
            throw ErrorUtil.wrapException(e, "hk.v(" + ')');
        }
    }

    /**
     * Only opcode 5630 is handled here: it sets client.hbState to a fixed value and returns 1. Any
     * other opcode returns 2 and changes nothing, matching the handled/unhandled codes that
     * executeScript uses.
     */
    static int runSimpleOp(int op, ScriptContext ctx, boolean active, short s) {
        try {
            if(op == 5630) {
                client.hbState = -480290314;
                return 1;
            }
            return 2;
        } catch(RuntimeException e) {
            throw ErrorUtil.wrapException(e, "hk.ay(" + ')');
        }
    }

    /**
     * Does the same work as writeComponents, but with no draw gate and no exception wrapping. A
     * null filter writes every component. Otherwise only entries whose filter slot equals v are
     * written. For example, filter {true,false,true} with v true writes indexes 0 and 2.
     */
    void writeFiltered(WidgetUtil r, int i, boolean[] filter, boolean v) {
        // Mode is read once before iterating, so all writes in one call share it.
        int mode = r.readMode((byte)1);
        int index = 0;
        AnimationFrames[] children = getComponentsRaw((byte)-6);

        for(int slot = 0; slot < children.length; slot++) {
            AnimationFrames component = children[slot];
            if(filter == null || filter[index] == v) {
                r.writeComponent(i, component, index, mode, -2098838385);
            }
            index++;
        }
    }

    /**
     * The byte argument is not read. The result is simply the array length, which getComponent,
     * getChild and peekComponent use as their upper bound.
     */
    public int size(byte b) {
        try {
            return components.length;
        } catch(RuntimeException e) {
            throw ErrorUtil.wrapException(e, "hk.w(" + ')');
        }
    }

    /**
     * Uses the multiplier 1091024745 both for the non-negative test and for the parent index. It
     * gives the same result as refreshNodes and, for any draw other than 1393436307,
     * relinkNodesChecked. An out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    void relinkNodes() {
        for(AnimationFrames component:components) {
            if(component.checksum * 1091024745 >= 0) {
                component.parent = components[1091024745 * component.checksum];
            }
        }
    }

    /**
     * Same linking as relinkNodes, but the draw check runs only when a component passes the
     * checksum test. With draw 1393436307 the first such component throws IllegalStateException.
     * If no component passes, that draw value returns normally. The constructor passes 1141045260,
     * so linking proceeds.
     */
    void relinkNodesChecked(int draw) {
        try {
            for(AnimationFrames component:components) {
                if(component.checksum * 1091024745 >= 0) {
                    if(draw != 1393436307) {
                        component.parent = components[1091024745 * component.checksum];
                    } else{
                        throw new IllegalStateException();
                    }
                }
            }

        } catch(RuntimeException e) {
            throw ErrorUtil.wrapException(e, "hk.f(" + ')');
        }
    }

    /**
     * Returns the live components array, not a new array. writeComponents, writeFiltered and
     * writeVisible iterate it through this method.
     */
    AnimationFrames[] getComponentsRaw(byte b) {
        try {
            return components;
        } catch(RuntimeException e) {
            throw ErrorUtil.wrapException(e, "hk.s(" + ')');
        }
    }

    /**
     * getCount, getLength and getTotal all return components.length, the same value as size.
     */
    public int getCount() {
        return components.length;
    }

    public int getLength() {
        return components.length;
    }

    public int getTotal() {
        return components.length;
    }

    /**
     * Returns null for any i at or past the array length; a negative i throws
     * ArrayIndexOutOfBoundsException instead of returning null.
     */
    AnimationFrames getChild(int i) {
        if(i >= size((byte)66)) {
            return null;
        } else{
            return components[i];
        }
    }

    /**
     * Same bounds handling as getChild: null when i is at least the length, an exception when i is
     * negative.
     */
    AnimationFrames peekComponent(int i) {
        if(i >= size((byte)-35)) {
            return null;
        } else{
            return components[i];
        }
    }

    /**
     * getComponents, listComponents and copyComponents all return the same array object held in
     * components.
     */
    AnimationFrames[] getComponents() {
        return components;
    }

    AnimationFrames[] listComponents() {
        return components;
    }

    AnimationFrames[] copyComponents() {
        return components;
    }

    /**
     * Writes every component unfiltered through writeComponents; its draw value, -1637964112, lies
     * below the early-return bound there.
     */
    void sendAll(WidgetUtil util, int i) {
        writeComponents(util, i, null, false, -1637964112);
    }

    /**
     * The buffer is consumed strictly in order: first one unsigned byte for baseId, then each
     * AnimationFrames reads its own data in array order. Changing this order would misread every
     * entry after the change. A negative i throws NegativeArraySizeException. With i 0 the byte is
     * still read, but no components are built.
     */
    ComponentList3(Buffer buffer, int i) {
        components = new AnimationFrames[i];
        baseId = buffer.readUnsignedByte(953878016) * 645190447;
        for(int index = 0; index < components.length; index++) {
            // All entries are built with the same derived baseId and the same false flag; only the
            // buffer position differs between them.
            AnimationFrames component = new AnimationFrames(baseId * 968840143, buffer, false);
            components[index] = component;
        }

        // Linking runs after the loop because a component's parent index may point at an entry
        // that has not been built yet. Linking inside the loop would read a null slot and throw on
        // the parent assignment.
        relinkNodesChecked(1141045260);
    }

    /**
     * Performs the same linking pass as relinkNodes, with the same checksum test and index
     * formula, and can be rerun after components are changed.
     */
    void refreshNodes() {
        for(AnimationFrames component:components) {
            if(component.checksum * 1091024745 >= 0) {
                component.parent = components[1091024745 * component.checksum];
            }
        }
    }

    /**
     * Same filtered write pass as writeFiltered. A null filter writes all entries, and otherwise
     * each entry is written only when its filter slot equals v. The filter must be at least as
     * long as the array.
     */
    void writeVisible(WidgetUtil util, int i, boolean[] filter, boolean v) {
        int mode = util.readMode((byte)1);
        int index = 0;
        AnimationFrames[] children = getComponentsRaw((byte)7);

        for(int slot = 0; slot < children.length; slot++) {
            AnimationFrames component = children[slot];
            if(filter == null || filter[index] == v) {
                util.writeComponent(i, component, index, mode, -1920538954);
            }
            index++;
        }
    }

    /**
     * The draw argument is not passed on; writeComponents always gets -1711302169, which is below
     * its early-return bound, so every component is written. Exceptions are wrapped a second time
     * with this method's own tag.
     */
    void sendAllChecked(WidgetUtil util, int i, int draw) {
        try {
            writeComponents(util, i, null, false, -1711302169);

        } catch(RuntimeException e) {
            throw ErrorUtil.wrapException(e, "hk.z(" + ')');
        }
    }

    // Runs script opcodes 3100-3189; returns 1 when the opcode was handled, 2 otherwise.
    static int executeScript(int opcode, ScriptContext ctx, boolean active, int draw) {
        try {
            // Most branches throw IllegalStateException unless draw equals 1299309656. Some
            // branches, such as 3107, 3124, 3134 and 3156, run whatever draw is, so the check does
            // not apply uniformly across opcodes.
            if(opcode == 3100) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Takes one string argument from the string stack by adjusting
                    // ClientState.stringStackSize, then forwards it to BufferSize.reportEvent with
                    // a fixed 0 and an empty string.
                    BufferSize.reportEvent(0, "", ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649], -759317911);
                    return 1;
                }
            } else if(3101 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // The counter is adjusted once, and both arguments are then read at the
                    // resulting slot and the slot after it. The lower slot becomes the second
                    // argument of updateSequence and the next slot the third, both applied to the
                    // local player.
                    CharacterUtils.counter -= -16896406;
                    PendingSpawn.updateSequence(RequestHeaders.localPlayer, ScriptStacks.intStack[CharacterUtils.counter * -992361699], ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1], (byte)4);
                    return 1;
                }
            } else if(opcode == 3103) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // The pending flag is raised only when hasPending is false. When hasPending is
                    // already true the opcode still counts as handled but changes nothing.
                    if(!ScriptStacks.hasPending) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        ScriptStacks.pending = true;
                    }

                    return 1;
                }
            } else if(3104 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // The value sent defaults to 0 and is replaced only when
                    // ComponentList.isIntString accepts the text. For example, text "abc" sends 0,
                    // while text that passes the check is converted by parseDecimal and sent as a
                    // full int.
                    String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
                    int value = 0;
                    if(ComponentList.isIntString(text, -2084921227)) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }

                        value = WorldMapMaskCache.parseDecimal(text, -830033336);
                    }

                    // The packet is built from the connection's cipher before the payload is
                    // written, and it is sent only after the int is in its buffer.
                    ObjectPool packet = ObjectRegistry.create(ObjectTemplate.OPCODE_BA, client.connection.cipher, -1051914583);
                    packet.buffer.writeInt(value, 1868945405);
                    client.connection.send(packet, (byte)35);
                    return 1;
                }
            } else if(opcode == 3105) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
                    ObjectPool packet = ObjectRegistry.create(ObjectTemplate.OPCODE_BZ, client.connection.cipher, -2025064134);
                    // The header size is text.length() plus one, counted in chars rather than
                    // encoded bytes. 3116 below measures strings through ScriptCache.encodedLength
                    // instead.
                    packet.buffer.writeHeader(text.length() + 1, (short)7990);
                    packet.buffer.writeString(text, (byte)3);
                    client.connection.send(packet, (byte)35);
                    return 1;
                }
            } else if(3106 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Same layout as 3105: a string taken from the stack, a size header of length
                    // plus one, then the string. Only the packet type, OPCODE_AK, differs.
                    String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
                    ObjectPool packet = ObjectRegistry.create(ObjectTemplate.OPCODE_AK, client.connection.cipher, -1657359643);
                    packet.buffer.writeHeader(text.length() + 1, (short)15472);
                    packet.buffer.writeString(text, (byte)69);
                    client.connection.send(packet, (byte)35);
                    return 1;
                }
            } else if(3107 == opcode) {
                // Java evaluates arguments left to right, so the int stack is read before the
                // string stack. Each stack gives up one argument to sendPlayerActionByName.
                WorldMapIcon.sendPlayerActionByName(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649], (byte)-90);
                return 1;
            } else if(3108 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Three int arguments: the slot reached after the counter adjustment is x, the
                    // next is y, and the one after that is a widget id resolved through
                    // WidgetUtil.getWidget to pick the widget that beginDrag starts on.
                    CharacterUtils.counter -= -25344609;
                    int x = ScriptStacks.intStack[CharacterUtils.counter * -992361699];
                    int y = ScriptStacks.intStack[1 + CharacterUtils.counter * -992361699];
                    BooleanEventI.beginDrag(WidgetUtil.getWidget(ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 2], (byte)-43), x, y, -331022637);
                    return 1;
                }
            } else if(opcode == 3109) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Reads only x and y; the widget comes from the active parameter instead of
                    // from the stack.
                    CharacterUtils.counter -= -16896406;
                    int x = ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
                    int y = ScriptStacks.intStack[1 + -992361699 * CharacterUtils.counter];
                    // The drag target comes from active: ScriptStacks.activeWidget when it is true, and
                    // ScriptStacks.secondaryWidget when it is false.
                    BooleanEventI.beginDrag(active ? ScriptStacks.activeWidget : ScriptStacks.secondaryWidget, x, y, -251282606);
                    return 1;
                }
            } else if(3110 == opcode) {
                boolean dirty;
                // Only an argument of exactly 1 gives true; 0, 2 or -1 all store false in
                // FriendsChatMember.dirtyFlag. The same "== 1" rule converts ints to booleans in
                // every flag opcode below.
                if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                    if(draw != 1299309656) {
                        throw new IllegalStateException();
                    }
                    dirty = true;
                } else{
                    dirty = false;
                }
                FriendsChatMember.dirtyFlag = dirty;
                return 1;
            } else if(opcode == 3111) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    int[] intStack = ScriptStacks.intStack;
                    // This step moves the counter in the opposite direction from the
                    // argument-reading opcodes, and the result is stored at the computed index
                    // minus one. This is the pattern every opcode here uses to return a value to
                    // the script.
                    int top = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
                    int enabled;
                    // archiveLoader.isEnabled is reported as 1 or 0, matching the "== 1" input
                    // convention that 3112 uses to set it.
                    if(ClientContext.archiveLoader.isEnabled((short)180)) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        enabled = 1;
                    } else{
                        enabled = 0;
                    }
                    intStack[top] = enabled;
                    return 1;
                }
            } else if(3112 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Sets the archive loader's enabled state from one int argument; only the
                    // value 1 enables it.
                    ClientContext.archiveLoader.setEnabled(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1, (byte)-109);
                    return 1;
                }
            } else if(opcode == 3113) {
                // The string argument is read before the int argument. The int selects the second
                // argument of openBrowser, and the third is always false.
                String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
                boolean toggle;
                if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                    if(draw != 1299309656) {
                        throw new IllegalStateException();
                    }
                    toggle = true;
                } else{
                    toggle = false;
                }
                AttackOption.openBrowser(text, toggle, false, 2060637862);
                return 1;
            } else if(opcode == 3115) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // The single int argument is written as a var-int into an OPCODE_CK packet and
                    // sent immediately.
                    int value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                    ObjectPool packet = ObjectRegistry.create(ObjectTemplate.OPCODE_CK, client.connection.cipher, -1193322931);
                    packet.buffer.writeVarInt(value, (byte)119);
                    client.connection.send(packet, (byte)35);
                    return 1;
                }
            } else if(3116 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    int value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                    // The string stack size is adjusted by 606712818, twice the single-string step
                    // of 303356409, so both strings are taken at once. text is read at the
                    // resulting slot and extraText at the slot after it.
                    String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 606712818) * 70424649];
                    String extraText = ScriptStacks.stringStack[1 + ClientState.stringStackSize * 70424649];
                    // If either string is longer than 500 chars, the opcode still returns 1 and
                    // its arguments are still consumed, but no packet is sent. For example, a
                    // 501-char text and a 10-char extraText send nothing.
                    if(text.length() > 500) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        } else{
                            return 1;
                        }
                    } else if(extraText.length() > 500) {
                        return 1;
                    } else{
                        ObjectPool packet = ObjectRegistry.create(ObjectTemplate.OPCODE_BS, client.connection.cipher, -2119536540);
                        // The size field is one plus the encoded lengths of both strings. It is
                        // written before the payload, and the payload order is extraText, then
                        // text, then the int as a short; reordering these writes would change the
                        // packet layout.
                        packet.buffer.writeVarInt(1 + ScriptCache.encodedLength(text, (byte)2) + ScriptCache.encodedLength(extraText, (byte)2), (byte)25);
                        packet.buffer.writeString(extraText, (byte)64);
                        packet.buffer.writeString(text, (byte)62);
                        packet.buffer.writeShortValue(value, (byte)58);
                        client.connection.send(packet, (byte)35);
                        return 1;
                    }
                }
            } else if(opcode == 3117) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean flag;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        flag = true;
                    } else{
                        flag = false;
                    }
                    // 3117, 3118 and 3119 each store one boolean into client.flagA, flagB and
                    // flagC respectively, true only for an argument of 1.
                    client.flagA = flag;
                    return 1;
                }
            } else if(opcode == 3118) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean flag;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        flag = true;
                    } else{
                        flag = false;
                    }
                    client.flagB = flag;
                    return 1;
                }
            } else if(3119 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean flag;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        flag = true;
                    } else{
                        flag = false;
                    }
                    client.flagC = flag;
                    return 1;
                }
            } else if(opcode == 3120) {
                if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                    if(draw != 1299309656) {
                        throw new IllegalStateException();
                    }
                    // 3120 to 3123 each set or clear one bit in 732439465 times client.flagBits
                    // and store the result multiplied by 119222425. The bit is 1 here, then 2, 4
                    // and 8 in the following opcodes. An argument of 1 sets the bit, and any other
                    // value clears it.
                    client.flagBits = (732439465 * client.flagBits | 1) * 119222425;
                } else{
                    client.flagBits = (732439465 * client.flagBits & ~1) * 119222425;
                }

                return 1;
            } else if(3121 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        // Same pattern as 3120 with bit 2; the other bits of the scaled value are
                        // left as they were.
                        client.flagBits = (732439465 * client.flagBits | 2) * 119222425;
                    } else{
                        client.flagBits = (732439465 * client.flagBits & ~2) * 119222425;
                    }

                    return 1;
                }
            } else if(opcode == 3122) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        // Bit 4; unlike 3121 there is no extra draw check inside this branch.
                        client.flagBits = (732439465 * client.flagBits | 4) * 119222425;
                    } else{
                        client.flagBits = (client.flagBits * 732439465 & ~4) * 119222425;
                    }

                    return 1;
                }
            } else if(3123 == opcode) {
                if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                    if(draw != 1299309656) {
                        throw new IllegalStateException();
                    }
                    // Bit 8, the last of the single-bit opcodes; the multiplications appear in the
                    // other order here, but integer multiplication is commutative, so the result
                    // is the same.
                    client.flagBits = 119222425 * (client.flagBits * 732439465 | 8);
                } else{
                    client.flagBits = (732439465 * client.flagBits & ~8) * 119222425;
                }

                return 1;
            } else if(3124 == opcode) {
                // Zeroing client.flagBits clears all four bits that 3120 to 3123 manage in one
                // step, along with any other bits.
                client.flagBits = 0;
                return 1;
            } else if(3125 == opcode) {
                boolean flag;
                if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                    if(draw != 1299309656) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else{
                    flag = false;
                }
                // 3125 and 3126 store booleans into client.flagD and client.flagE, using the same
                // "== 1" rule.
                client.flagD = flag;
                return 1;
            } else if(3126 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean flag;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        flag = true;
                    } else{
                        flag = false;
                    }
                    client.flagE = flag;
                    return 1;
                }
            } else if(opcode == 3127) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean flag;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        flag = true;
                    } else{
                        flag = false;
                    }
                    // The boolean is handed to TileHelper.setSettingsFlag rather than stored in a
                    // client field.
                    TileHelper.setSettingsFlag(flag, (byte)-13);
                    return 1;
                }
            } else if(3128 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Pushes CacheConfig.isEnabled as 1 or 0.
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = CacheConfig.isEnabled((byte)-97) ? 1 : 0;
                    return 1;
                }
            } else if(3129 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Two int arguments; the lower slot feeds client.targetX and the next feeds
                    // client.targetY, each multiplied by its own constant before being stored.
                    CharacterUtils.counter -= -16896406;
                    client.targetX = 850633261 * ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
                    client.targetY = ScriptStacks.intStack[1 + -992361699 * CharacterUtils.counter] * 293972501;
                    return 1;
                }
            } else if(opcode == 3130) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // 3130, 3131, 3133, 3135, 3157, 3172 and 3174 only move the counter,
                    // discarding their int arguments. This keeps the stack balanced for scripts
                    // that pass arguments to these opcodes.
                    CharacterUtils.counter -= -16896406;
                    return 1;
                }
            } else if(3131 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -8448203;
                    return 1;
                }
            } else if(3132 == opcode) {
                // Two results are pushed in turn, the windowHeight-based value first and the
                // ScreenSize.height-based value second, so the script sees the second one on top.
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ColorState.windowHeight * 949672115;
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ScreenSize.height * -1659069287;
                return 1;
            } else if(3133 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -8448203;
                    return 1;
                }
            } else if(3134 == opcode) {
                // 3134 and the other bare "return 1" branches (3145, 3148, 3156, 3169, 3176, 3177,
                // 3179) do nothing but report the opcode as handled, so the caller does not treat
                // it as unknown.
                return 1;
            } else if(opcode == 3135) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -16896406;
                    return 1;
                }
            } else if(3136 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // 3136 and 3137 set the same modeValue from one int argument, but set
                    // modeValueFlag to different constants. 3138 sets the flag to 0 and 3139 to
                    // yet another constant, leaving modeValue as it was.
                    client.modeValueFlag = 1541711627;
                    client.modeValue = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] * 1997667035;
                    return 1;
                }
            } else if(opcode == 3137) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    client.modeValueFlag = -403848014;
                    client.modeValue = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] * 1997667035;
                    return 1;
                }
            } else if(opcode == 3138) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    client.modeValueFlag = 0;
                    return 1;
                }
            } else if(3139 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    client.modeValueFlag = 1945559641;
                    return 1;
                }
            } else if(3140 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Uses the same flag constant as 3136, but modeValue comes from the id of the
                    // widget chosen by active rather than from the stack; no stack argument is
                    // read.
                    client.modeValueFlag = 1541711627;
                    int count;
                    if(active) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        count = -62043185 * ScriptStacks.activeWidget.id;
                    } else{
                        count = -62043185 * ScriptStacks.secondaryWidget.id;
                    }

                    client.modeValue = 1997667035 * count;
                    return 1;
                }
            } else if(3141 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean muted;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        muted = true;
                    } else{
                        muted = false;
                    }
                    // Sets the archive loader's muted state; 3142 below reads it back as 1 or 0.
                    ClientContext.archiveLoader.setMuted(muted, (byte)2);
                    return 1;
                }
            } else if(opcode == 3142) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    int[] intStack = ScriptStacks.intStack;
                    int top = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
                    int muted;
                    if(ClientContext.archiveLoader.isMuted((short)23019)) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        muted = 1;
                    } else{
                        muted = 0;
                    }
                    intStack[top] = muted;
                    return 1;
                }
            } else if(opcode == 3143) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean ready;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        ready = true;
                    } else{
                        ready = false;
                    }
                    // client.ready is stored first and then checked. Only a false value also makes
                    // archiveLoader.reportError run, so setting ready to true never reports.
                    client.ready = ready;
                    if(!client.ready) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        ClientContext.archiveLoader.reportError("", -83522118);
                    }

                    return 1;
                }
            } else if(opcode == 3144) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Pushes client.ready as 1 or 0, the same encoding that 3143 accepts.
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = client.ready ? 1 : 0;
                    return 1;
                }
            } else if(3145 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    return 1;
                }
            } else if(3146 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    boolean shown;
                    if(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        shown = true;
                    } else{
                        shown = false;
                    }
                    boolean hidden;
                    // The argument is inverted before storing: 1 means shown, so setHidden
                    // receives false, and any other value gives true. 3147 applies the inverse, so
                    // a round trip through these two opcodes returns the original 1 or 0.
                    if(!shown) {
                        if(draw != 1299309656) {
                            throw new IllegalStateException();
                        }
                        hidden = true;
                    } else{
                        hidden = false;
                    }
                    ClientContext.archiveLoader.setHidden(hidden, -642291381);
                    return 1;
                }
            } else if(opcode == 3147) {
                int[] intStack = ScriptStacks.intStack;
                int top = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
                int shown;
                // Pushes 0 when the loader reports hidden and 1 otherwise, undoing the inversion
                // done by 3146.
                if(ClientContext.archiveLoader.isHidden(1585419909)) {
                    if(draw != 1299309656) {
                        throw new IllegalStateException();
                    }
                    shown = 0;
                } else{
                    shown = 1;
                }
                intStack[top] = shown;
                return 1;
            } else if(3148 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    return 1;
                }
            } else if(opcode == 3149) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // 3149 to 3152, 3158 to 3160, 3170, 3171 and 3175 each push a constant 0 and
                    // read no arguments.
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(3150 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3151) {
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3152) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3153) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Pushes DateParts.value multiplied by a constant.
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = DateParts.value * -1234617649;
                    return 1;
                }
            } else if(3154 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Pushes the result of CombatStats.getWeightedPercent.
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = CombatStats.getWeightedPercent((byte)-16);
                    return 1;
                }
            } else if(3155 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // 3155, 3178 and 3180 discard one string argument and push nothing.
                    ClientState.stringStackSize -= 303356409;
                    return 1;
                }
            } else if(3156 == opcode) {
                return 1;
            } else if(3157 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -16896406;
                    return 1;
                }
            } else if(opcode == 3158) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3159) {
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3160) {
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3161) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // 3161, 3162, 3165 and 3173 first discard int arguments and then push a single
                    // 0. The discard must come first, because the push reuses the counter that the
                    // discard adjusted.
                    CharacterUtils.counter -= -8448203;
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3162) {
                CharacterUtils.counter -= -8448203;
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3163) {
                // Discards one string argument, then pushes an int 0; the two stacks are adjusted
                // independently.
                ClientState.stringStackSize -= 303356409;
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(3164 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Discards int arguments and pushes one empty string onto the string stack;
                    // string pushes use += on the size and store at the resulting index minus one.
                    CharacterUtils.counter -= -8448203;
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    return 1;
                }
            } else if(3165 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -8448203;
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3166) {
                // 3166 and 3167 discard a larger group of int arguments than 3161 before pushing
                // their single 0.
                CharacterUtils.counter -= -16896406;
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3167) {
                CharacterUtils.counter -= -16896406;
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3168) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // Discards int arguments, then pushes nine empty strings one after another;
                    // the string stack must have room for all nine.
                    CharacterUtils.counter -= -16896406;
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                    return 1;
                }
            } else if(opcode == 3169) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    return 1;
                }
            } else if(3170 == opcode) {
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(3171 == opcode) {
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                return 1;
            } else if(opcode == 3172) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -8448203;
                    return 1;
                }
            } else if(opcode == 3173) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -8448203;
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3174) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    CharacterUtils.counter -= -8448203;
                    return 1;
                }
            } else if(3175 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                    return 1;
                }
            } else if(opcode == 3176) {
                return 1;
            } else if(opcode == 3177) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    return 1;
                }
            } else if(3178 == opcode) {
                ClientState.stringStackSize -= 303356409;
                return 1;
            } else if(opcode == 3179) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    return 1;
                }
            } else if(3180 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    ClientState.stringStackSize -= 303356409;
                    return 1;
                }
            } else if(opcode == 3181) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    int level = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                    // setBrightness receives the raw argument, while the stored preference is
                    // clamped to the range 0 to 100. For example, 150 applies brightness 150 but
                    // stores 100, and -5 stores 0.
                    LoginScreenFire.setBrightness(level, (short)5494);
                    // kept as the device level (option 4), as AnimationFrames' 3181 stores it
                    ClientContext.preferences.setDeviceLevel(Math.max(Math.min(level, 100), 0), (byte) -8);
                    return 1;
                }
            } else if(3182 == opcode) {
                // Pushes the value returned by ValueType2.randomJitter, so repeated calls can push
                // different results.
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ValueType2.randomJitter(1891218900);
                return 1;
            } else if(3189 == opcode) {
                if(draw != 1299309656) {
                    throw new IllegalStateException();
                } else{
                    // The single int argument is passed to CacheArchive.queueGroupRequest; nothing
                    // is pushed.
                    CacheArchive.queueGroupRequest(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], -1489138096);
                    return 1;
                }
            } else{
                // Any opcode without a branch returns 2, including gaps inside the range such as
                // 3102, 3114 and 3183 to 3188, and leaves both stacks untouched.
                return 2;
            }
        } catch(RuntimeException e) {
            // Every RuntimeException from the branches above, including stack index errors and the
            // draw checks, is wrapped with a fixed tag before it propagates.
            throw ErrorUtil.wrapException(e, "hk.e(" + ')');
        }
    }

    static {
        // A static final field must be assigned exactly once during class initialization; this is
        // that assignment.
        verbose = false;
    }
}
