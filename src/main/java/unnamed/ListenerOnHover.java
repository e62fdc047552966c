package unnamed;

final class ListenerOnHover implements PlaybackControl {

    final Widget2 widget;

    // Bytes 128..159 are mapped through the special character table; zero bytes are skipped.
    public static String decodeSpecialChars(byte[] bytes, int offset, int length, short guard) {
        try {
            char[] chars = new char[length];
            int count = 0;
            for (int i = 0; i < length; i++) {
                if (guard == 1419) {
                    throw new IllegalStateException();
                }
                int unsigned = bytes[offset + i] & 0xff;
                if (unsigned == 0) {
                    if (guard == 1419) {
                        throw new IllegalStateException();
                    }
                } else {
                    if (unsigned >= 128 && unsigned < 160) {
                        if (guard == 1419) {
                            throw new IllegalStateException();
                        }
                        char c = SpecialChars.chars[unsigned - 128];
                        if (c == '\u0000') {
                            if (guard != 1419) {
                                c = '?';
                            } else {
                                throw new IllegalStateException();
                            }
                        }
                        unsigned = c;
                    }
                    chars[count++] = (char) unsigned;
                }
            }
            return new String(chars, 0, count);
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "ci.z(" + ')');
        }
    }

    @Override
    public void onChange(int guard) {
        try {
            if (null != widget) {
                if (guard == -628533874) {
                    throw new IllegalStateException();
                }
                if (widget.getListeners(-289127951).onHover != null) {
                    if (guard == -628533874) {
                        return;
                    }
                    OutgoingPacket outgoingPacket = new OutgoingPacket();
                    outgoingPacket.setWidget(widget, 1635031651);
                    outgoingPacket.setArguments(widget.getListeners(443724975).onHover, 710868309);
                    HostConnection.getInstance(1245989523).queue(outgoingPacket);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "ci.f(" + ')');
        }
    }

    @Override
    public void begin() {
        if (null != widget && widget.getListeners(-626271296).onHover != null) {
            OutgoingPacket outgoingPacket = new OutgoingPacket();
            outgoingPacket.setWidget(widget, -1710106127);
            outgoingPacket.setArguments(widget.getListeners(351559687).onHover, 710868309);
            HostConnection.getInstance(2096022797).queue(outgoingPacket);
        }
    }

    @Override
    public void end() {
        if (null != widget && widget.getListeners(982856284).onHover != null) {
            OutgoingPacket outgoingPacket = new OutgoingPacket();
            outgoingPacket.setWidget(widget, -1420996059);
            outgoingPacket.setArguments(widget.getListeners(862346329).onHover, 710868309);
            HostConnection.getInstance(343440056).queue(outgoingPacket);
        }
    }

    static int handleClientOp(int opcode, ScriptContext ctx, boolean bl, byte marker) {
        try {
            if (opcode == 5504) {
                CharacterUtils.counter -= -16896406;
                int v1 = ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
                int v2 = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1];
                if (!client.cameraAnglesLocked) {
                    if (marker == 25) {
                        throw new IllegalStateException();
                    } else {
                        client.cameraPitchTarget = 873980361 * v1;
                        client.onCameraPitchTargetChanged(-1);
                        client.cameraYawTarget = v2 * 1337398129;
                    }
                }
                return 1;
            } else if (5505 == opcode) {
                if (marker == 25) {
                    throw new IllegalStateException();
                } else {
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = client.cameraPitchTarget * -1469577095;
                    return 1;
                }
            } else if (opcode == 5506) {
                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = client.cameraYawTarget * -1153086063;
                return 1;
            } else if (5530 == opcode) {
                if (marker == 25) {
                    throw new IllegalStateException();
                } else {
                    int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                    if (n < 0) {
                        if (marker == 25) {
                            throw new IllegalStateException();
                        } else {
                            n = 0;
                        }
                    }
                    client.cameraFollowHeight = n * -338227385;
                    return 1;
                }
            } else if (opcode == 5531) {
                if (marker == 25) {
                    throw new IllegalStateException();
                } else {
                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = -286791049 * client.cameraFollowHeight;
                    return 1;
                }
            } else {
                return 2;
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "ci.ap(" + ')');
        }
    }

    ListenerOnHover(Widget2 widget) {
        this.widget = widget;
    }
}
