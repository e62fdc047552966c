/*
 * Reads one clan member entry from a Buffer and turns it into a ClanChannelMember for a
 * ClanChannelSink. The four read methods fill displayName, world and rank the same way. deliver
 * and applyAlt then build a new member from those fields, so a read must come first or the member
 * gets a null name. A static executeOp also lives here: it runs script ops 3400, 3408 and 3411
 * against ScriptDefinition lookups on the ScriptStacks. It returns 1 when it handled the op and 2
 * otherwise.
 */
package unnamed;

/**
 * One clan member entry: displayName, world and rank. readFieldsA, readFieldsB, readValue and
 * decodeHeader share one layout: an optional int after a non-255 byte, the name, an unsigned short
 * world, a signed byte rank, and a trailing int.
 */
public class ClanMessageRecord extends ClanRecordBase {

    static int totalCount;

    public static final int BITS = 31;
    static final int LIMIT = 10;
    /**
     * Owning list supplied by the constructor and never reassigned.
     */
    final ComponentList2 outer;
    static final int BUFFER_SIZE = 256;
    /**
     * Stays null until one of the read methods runs.
     */
    String displayName = null;
    byte rank;
    int world;
    static CacheArchive sharedCache;


    @Override
    void decodeHeader(Buffer buffer, byte v) {
        try {
            if (buffer.readUnsignedByte(953878016) != 255) {
                buffer.offset -= 1441360663;
                buffer.readInt(1752384963);
            }
            displayName = buffer.readString((byte) 1);
            // world is kept multiplied by a fixed factor. deliver and applyAlt apply a second
            // factor when they copy it into ClanChannelMember.
            world = buffer.readUnsignedShort(2041767746) * -1761836345;
            rank = buffer.readByte(-1133591117);
            // The trailing int is read only to move the buffer past the end of this entry; its
            // value is dropped.
            buffer.readInt(2133924879);
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("et.f").append('(').append(')').toString());
        }
    }

    ClanMessageRecord(ComponentList2 outer) {
        this.outer = outer;
    }

    @Override
    void deliver(ClanChannelSink sink, int params) {
        try {
            ClanChannelMember member = new ClanChannelMember();
            member.username = new DisplayName(displayName);
            member.world = world * -145643369;
            member.rank = rank;
            sink.accept(member, -758878496);
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("et.w").append('(').append(')').toString());
        }
    }

    @Override
    void readFieldsA(Buffer bigbuff) {
        if (bigbuff.readUnsignedByte(953878016) != 255) {
            bigbuff.offset -= 1441360663;
            bigbuff.readInt(918378372);
        }

        this.displayName = bigbuff.readString((byte) 1);
        this.world = bigbuff.readUnsignedShort(66971581) * -1761836345;
        this.rank = bigbuff.readByte(686575559);
        bigbuff.readInt(2068724683);
    }

    @Override
    void readFieldsB(Buffer bigbuff) {
        if (bigbuff.readUnsignedByte(953878016) != 255) {
            bigbuff.offset -= 1441360663;
            bigbuff.readInt(811273686);
        }

        this.displayName = bigbuff.readString((byte) 1);
        this.world = bigbuff.readUnsignedShort(723466897) * -1761836345;
        this.rank = bigbuff.readByte(1969284578);
        bigbuff.readInt(757874012);
    }

    @Override
    void readValue(Buffer bigbuff) {
        if (bigbuff.readUnsignedByte(953878016) != 255) {
            bigbuff.offset -= 1441360663;
            bigbuff.readInt(1796357649);
        }

        this.displayName = bigbuff.readString((byte) 1);
        this.world = bigbuff.readUnsignedShort(1213924583) * -1761836345;
        this.rank = bigbuff.readByte(1577351116);
        bigbuff.readInt(1031439547);
    }

    @Override
    void applyAlt(ClanChannelSink clanChannelSink) {
        ClanChannelMember member = new ClanChannelMember();
        member.username = new DisplayName(this.displayName);
        member.world = this.world * -145643369;
        member.rank = this.rank;
        clanChannelSink.accept(member, 1636416132);
    }

    /**
     * Script op dispatcher. CharacterUtils.counter and ClientState.stringStackSize are stack
     * pointers kept in scaled form: every pop or push adjusts them by a multiple and multiplies
     * back before indexing. A caller sees 1 for ops 3400, 3408 and 3411 and 2 for any other op.
     */
    static int executeOp(int op, ScriptContext context, boolean gtSupported, int v) {
        try {
            int config;
            if (3400 == op) {
                if (v >= -934931019) {
                    throw new IllegalStateException();
                }

                // Lowers the int stack pointer, then reads the definition id at the new top and
                // the lookup key in the slot after it.
                int configId = ScriptStacks.intStack[(CharacterUtils.counter -= -16896406) * -992361699];
                int key = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1];
                ScriptDefinition configDef = LevelComparator.loadDefinition(configId, (byte) 61);
                if (configDef.kind != 's') {
                    if (v >= -934931019) {
                        throw new IllegalStateException();
                    }
                }
                // Linear search of keys. On a match the paired string is pushed and configDef is
                // set to null, which marks the value as found.
                for (int i = 0; i < configDef.length * -1265657645; ++i) {
                    if (v >= -934931019) {
                        throw new IllegalStateException();
                    }

                    if (configDef.keys[i] == key) {
                        if (v >= -934931019) {
                            throw new IllegalStateException();
                        }

                        ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = configDef.stringValues[i];
                        configDef = null;
                        break;
                    }
                }

                // Reached with a non-null configDef only when no key matched. For example, with
                // keys {5, 9}, key 9 pushes stringValues[1] while key 7 pushes defaultString.
                if (configDef != null) {
                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = configDef.defaultString;
                }

                return 1;

            }
            if (3408 == op) {
                int classId;
                int key;
                int keyValue;
                if (v >= -934931019) {
                    throw new IllegalStateException();
                }

                // Reads four ints from the lowered pointer: an expected classId, an expected kind,
                // the definition id to load, and the key to look up.
                classId = ScriptStacks.intStack[(CharacterUtils.counter -= -33792812) * -992361699];
                key = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1];
                keyValue = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 2];
                config = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 3];
                ScriptDefinition configDef = LevelComparator.loadDefinition(keyValue, (byte) 102);
                // A value is looked up only when both classId and kind match the definition. Any
                // mismatch skips to the generic default further down.
                if (classId == configDef.classId) {
                    if (v >= -934931019) {
                        throw new IllegalStateException();
                    }

                    if (key == configDef.kind) {
                        for (int i = 0; i < configDef.length * -1265657645; ++i) {
                            if (v >= -934931019) {
                                throw new IllegalStateException();
                            }

                            if (configDef.keys[i] == config) {
                                if (v >= -934931019) {
                                    throw new IllegalStateException();
                                }

                                // 115 is the char code of 's', the same kind tested in op 3400, so
                                // string kinds push to the string stack and all others push to the
                                // int stack.
                                if (115 == key) {
                                    if (v >= -934931019) {
                                        throw new IllegalStateException();
                                    }

                                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = configDef.stringValues[i];
                                } else {
                                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = configDef.intValues[i];
                                }

                                configDef = null;
                                break;
                            }
                        }

                        if (null != configDef) {
                            if (v >= -934931019) {
                                throw new IllegalStateException();
                            }

                            if (115 == key) {
                                if (v >= -934931019) {
                                    throw new IllegalStateException();
                                }

                                ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = configDef.defaultString;
                            } else {
                                // The stored defaultInt is multiplied by a fixed factor before it
                                // is pushed.
                                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = configDef.defaultInt * 1053984563;
                            }
                        }

                        return 1;
                    }

                    if (v >= -934931019) {
                        throw new IllegalStateException();
                    }
                }

                // A definition whose classId or kind does not match pushes ClientEvent.defaultText
                // for kind 's' and 0 for any other kind.
                if (key == 115) {
                    if (v >= -934931019) {
                        throw new IllegalStateException();
                    }

                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = ClientEvent.defaultText;
                } else {
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                }

                return 1;
            }
            if (op == 3411) {
                if (v >= -934931019) {
                    throw new IllegalStateException();
                }

                // Pops a definition id and pushes the value of getSize for that definition in its
                // place.
                ScriptDefinition configDef = LevelComparator.loadDefinition(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], (byte) 28);
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = configDef.getSize((byte) 59);
                return 1;
            }

            return 2;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("et.af").append('(').append(')').toString());
        }

    }
}
