/*
 * Walks the entries of a ReferenceCache by position, serving each from the owner's cache when it
 * is present and loading it through loadEntry otherwise. hasNext and the hasMore checks compare
 * the stored position with the owner's getIndexHash result. next advances the position before it
 * builds the key, so calls to hasNext and next must alternate as with any Iterator. Entries cannot
 * be removed through this iterator. The class also holds runScriptOp, a static handler for widget
 * script ops that reads and writes the shared ScriptStacks stacks.
 */
package unnamed;

import java.util.Iterator;

class NodeIterator implements Iterator {

    public static final int VALUE_56 = 56;

    final ReferenceCache owner;
    /**
     * Kept scaled like the other counters here; it starts at 0 and grows by a fixed constant on
     * each next or advance call.
     */
    int index;

    NodeIterator(ReferenceCache owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasNext() {
        try {
            return this.index * 358564795 < this.owner.getIndexHash(510748857);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qb.hasNext(" + ')');
        }
    }

    public Object advance() {
        int key = (this.index += 768149875) * -1180672297 - 1;
        EmptyCacheNode cached = (EmptyCacheNode) this.owner.cache.get(key);
        return cached != null ? cached : this.owner.loadEntry(key, -1876607651);
    }

    public boolean hasMore() {
        return this.index * -1522441337 < this.owner.getIndexHash(87423259);
    }

    @Override
    public Object next() {
        try {
            // The position is advanced before the key is taken, and the key is the read-back
            // position minus one.
            int key = (this.index += 768149875) * 358564795 - 1;
            EmptyCacheNode cached = (EmptyCacheNode) this.owner.cache.get(key);
            // A cache miss falls back to owner.loadEntry; the cast requires the cache to hold only
            // EmptyCacheNode values, or else a ClassCastException is wrapped and rethrown.
            return cached != null ? cached : this.owner.loadEntry(key, -1876607651);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qb.next(" + ')');
        }
    }

    @Override
    public void remove() {
        try {
            // UnsupportedOperationException is a RuntimeException, so the catch below passes it
            // through ErrorUtil.wrapException and callers never receive it bare.
            throw new UnsupportedOperationException();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qb.remove(" + ')');
        }
    }

    public Object advanceAlt() {
        int key = (this.index += 768149875) * 358564795 - 1;
        EmptyCacheNode cached = (EmptyCacheNode) this.owner.cache.get(key);
        return cached != null ? cached : this.owner.loadEntry(key, -1876607651);
    }

    public boolean hasMoreAlt() {
        return this.index * 562614855 < this.owner.getIndexHash(30827574);
    }

    public boolean hasMoreB() {
        return this.index * -102219623 < this.owner.getIndexHash(1500990946);
    }


    /**
     * Runs widget ops 1800 to 1802 against ScriptStacks.secondaryWidget, or against
     * ScriptStacks.activeWidget when isFMC is set, as every widget op group reads its flag.
     * Returns 1 when the opcode is handled and 2 for any other opcode.
     */
    static int runScriptOp(int opcode, ScriptContext state, boolean isFMC, int dummy) {
        try {
            Widget2 selected;
            if(isFMC) {
                if(dummy <= 751568620) {
                    throw new IllegalStateException();
                }

                selected = ScriptStacks.activeWidget;
            } else {
                selected = ScriptStacks.secondaryWidget;
            }

            Widget2 widget = selected;
            if(opcode == 1800) {
                if(dummy <= 751568620) {
                    throw new IllegalStateException();
                }

                // Op 1800 pushes the widget's click mask, read through WidgetState.getWidgetClickMask, onto the int
                // stack.
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = Bits.extractFlags(WidgetState.getWidgetClickMask(widget, 804442290), (byte) 19);
                return 1;
            } else if(1801 == opcode) {
                if(dummy <= 751568620) {
                    throw new IllegalStateException();
                }

                int optionIndex = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                // Script indices start at 1, so an input of 1 selects options[0]; an input of 0
                // becomes -1, passes the length check below, and makes the array read throw, which
                // is rethrown through ErrorUtil.wrapException.
                --optionIndex;
                if(null != widget.options) {
                    if(dummy <= 751568620) {
                        throw new IllegalStateException();
                    }

                    if(optionIndex < widget.options.length) {
                        if(dummy <= 751568620) {
                            throw new IllegalStateException();
                        }

                        if(widget.options[optionIndex] != null) {
                            ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = widget.options[optionIndex];
                            return 1;
                        }

                        if(dummy <= 751568620) {
                            throw new IllegalStateException();
                        }
                    }
                }

                // Reached when options is null, when the index is past its end or when that slot
                // is null; each case pushes an empty string, so the script always gets exactly one
                // string back.
                ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                return 1;
            } else if(1802 == opcode) {
                if(dummy <= 751568620) {
                    throw new IllegalStateException();
                }

                if(widget.optionBase == null) {
                    if(dummy <= 751568620) {
                        throw new IllegalStateException();
                    }

                    // A missing optionBase also pushes an empty string, so op 1802 always pushes
                    // exactly one string.
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                } else {
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = widget.optionBase;
                }

                return 1;
            } else {
                // 2 signals an opcode outside 1800 to 1802, and no stack is touched.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "qb.o(" + ')');
        }
    }


    public void unsupportedOp() {
        throw new UnsupportedOperationException();
    }

    public void unsupportedOpAlt() {
        throw new UnsupportedOperationException();
    }

}
