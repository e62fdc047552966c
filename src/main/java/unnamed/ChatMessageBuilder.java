/*
 * Builds outgoing chat-message packets whose text may start with style and effect prefixes, which
 * are turned into numeric codes and removed from the text. Each of the four static builders
 * follows the same path: create a packet from the chat-message template with the current
 * connection's cipher, write a leading zero, mark the offset, then write the channel, style code,
 * effect code and text. For one channel they also write a trailing value. They finish by patching
 * in the size. The only outside state read is the connection's cipher, along with the shared
 * prefix constants on ClientEvent and the CacheConfig.DEFAULT instance.
 */
package unnamed;

/**
 * Holds only static builders and no fields. Each call returns a fresh packet from
 * ObjectRegistry.create and does not send it, so the caller decides when, and whether, it goes
 * out.
 */
public class ChatMessageBuilder {
    /**
     * The channel is written as given and also decides whether the value is appended. The message
     * may begin with one style prefix and then one effect prefix. The config selects whether the
     * alternate prefix sets are tried. Worked case: with a style prefix for code 3 followed by
     * "hi", and a non-matching channel, the packet carries channel, 3, 0 and "hi".
     */
    public static ObjectPool buildStyledMessage(int channel, String message, CacheConfig config, int value) {
        // The cipher comes from client.connection at build time, so a connection object must exist
        // when this runs. If client.connection is null, Java throws a NullPointerException here
        // before anything is written.
        ObjectPool packet = ObjectRegistry.create(ObjectTemplate.chatMessage, client.connection.cipher, -1970678767);
        // This zero is written before the offset mark is taken, so it lies outside the span that
        // the size at the end measures.
        packet.buffer.putValue(0, (short) 15439);
        // The offset mark is recorded in scaled form right after the leading zero. The final
        // putSize call compares the end offset against this mark, so this line must stay between
        // the leading write and the channel write.
        int start = -612074329 * packet.buffer.offset;
        packet.buffer.putValue(channel, (short) 4759);
        // A leading style prefix picks the style code and is cut off the message
        String lowered = message.toLowerCase();
        int style = 0;
        // The chain is checked top to bottom and the first match wins. If one prefix were the
        // beginning of a later one, the later one could never be reached. Only one style prefix is
        // removed; a second style prefix stays in the text.
        if (lowered.startsWith(ClientEvent.stylePrefix0)) {
            // Code 0 is the same code sent when no prefix matches, but the difference is that here
            // the prefix text is also removed from the message.
            style = 0;
            message = message.substring(ClientEvent.stylePrefix0.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix1)) {
            style = 1;
            message = message.substring(ClientEvent.stylePrefix1.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix2)) {
            style = 2;
            message = message.substring(ClientEvent.stylePrefix2.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix3)) {
            style = 3;
            message = message.substring(ClientEvent.stylePrefix3.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix4)) {
            style = 4;
            message = message.substring(ClientEvent.stylePrefix4.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix5)) {
            style = 5;
            message = message.substring(ClientEvent.stylePrefix5.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix6)) {
            style = 6;
            message = message.substring(ClientEvent.stylePrefix6.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix7)) {
            style = 7;
            message = message.substring(ClientEvent.stylePrefix7.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix8)) {
            style = 8;
            message = message.substring(ClientEvent.stylePrefix8.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix9)) {
            style = 9;
            message = message.substring(ClientEvent.stylePrefix9.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix10)) {
            style = 10;
            message = message.substring(ClientEvent.stylePrefix10.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix11)) {
            style = 11;
            message = message.substring(ClientEvent.stylePrefix11.length());
        } else if (CacheConfig.DEFAULT != config) {
            if (lowered.startsWith(ClientEvent.altStylePrefix0)) {
                style = 0;
                message = message.substring(ClientEvent.altStylePrefix0.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix1)) {
                style = 1;
                message = message.substring(ClientEvent.altStylePrefix1.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix2)) {
                style = 2;
                message = message.substring(ClientEvent.altStylePrefix2.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix3)) {
                style = 3;
                message = message.substring(ClientEvent.altStylePrefix3.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix4)) {
                style = 4;
                message = message.substring(ClientEvent.altStylePrefix4.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix5)) {
                style = 5;
                message = message.substring(ClientEvent.altStylePrefix5.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix6)) {
                style = 6;
                message = message.substring(ClientEvent.altStylePrefix6.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix7)) {
                style = 7;
                message = message.substring(ClientEvent.altStylePrefix7.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix8)) {
                style = 8;
                message = message.substring(ClientEvent.altStylePrefix8.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix9)) {
                style = 9;
                message = message.substring(ClientEvent.altStylePrefix9.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix10)) {
                style = 10;
                message = message.substring(ClientEvent.altStylePrefix10.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix11)) {
                style = 11;
                message = message.substring(ClientEvent.altStylePrefix11.length());
            }
        }
        // Then an effect prefix picks the effect code and is cut off as well
        String lowered2 = message.toLowerCase();
        // Effect codes run from 1 to 5. A message with no effect prefix sends 0.
        int effect = 0;
        if (lowered2.startsWith(ClientEvent.effectPrefix1)) {
            effect = 1;
            message = message.substring(ClientEvent.effectPrefix1.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix2)) {
            effect = 2;
            message = message.substring(ClientEvent.effectPrefix2.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix3)) {
            effect = 3;
            message = message.substring(ClientEvent.effectPrefix3.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix4)) {
            effect = 4;
            message = message.substring(ClientEvent.effectPrefix4.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix5)) {
            effect = 5;
            message = message.substring(ClientEvent.effectPrefix5.length());
        } else if (config != CacheConfig.DEFAULT) {
            if (lowered2.startsWith(ClientEvent.altEffectPrefix1)) {
                effect = 1;
                message = message.substring(ClientEvent.altEffectPrefix1.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix2)) {
                effect = 2;
                message = message.substring(ClientEvent.altEffectPrefix2.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix3)) {
                effect = 3;
                message = message.substring(ClientEvent.altEffectPrefix3.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix4)) {
                effect = 4;
                message = message.substring(ClientEvent.altEffectPrefix4.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix5)) {
                effect = 5;
                message = message.substring(ClientEvent.altEffectPrefix5.length());
            }
        }
        // The fields are written in a fixed order: style, effect, then text. Reordering these
        // calls changes the byte layout of the packet.
        packet.buffer.putValue(style, (short) -4193);
        packet.buffer.putValue(effect, (short) 14197);
        // The text is written after both codes have been removed from it. A message that consisted
        // of nothing but prefixes is still written, as an empty string.
        PacketWriter.writeText(packet.buffer, message, 125668540);
        // The extra value is appended only for the channel that ValueType.TYPE_GAMMA maps to. For
        // any other channel the value argument is ignored and the packet ends with the text.
        if (channel == ValueType.TYPE_GAMMA.getIndexFor((byte) -76)) {
            packet.buffer.putValue(value, (short) -18429);
        }
        // The size is patched in last so that it covers every field written after the mark,
        // including the optional trailing value. Writing anything after this call would leave that
        // data outside the recorded size.
        packet.buffer.putSize(packet.buffer.offset * -255161926 - start, 866198529);
        // The packet is returned unsent, and the caller takes over from here.
        return packet;
    }

    /**
     * Performs the same prefix parsing and field order as buildStyledMessage. Only the constant
     * arguments passed to the registry, buffer and writer calls differ. For a message with no
     * prefixes, both codes are sent as 0 and the text is unchanged.
     */
    public static ObjectPool buildStyledPublicMessage(int channel, String message, CacheConfig config, int value) {
        // This reads the same shared client.connection.cipher, so it has the same requirement that
        // a connection be present.
        ObjectPool packet = ObjectRegistry.create(ObjectTemplate.chatMessage, client.connection.cipher, -1422658153);
        // The leading zero again goes before the mark, so it is not counted in the size.
        packet.buffer.putValue(0, (short) 23486);
        // The mark is recorded before the channel; putSize at the end relies on it.
        int start = -612074329 * packet.buffer.offset;
        packet.buffer.putValue(channel, (short) 5604);
        // A leading style prefix picks the style code and is cut off the message
        String lowered = message.toLowerCase();
        int style = 0;
        // Only the first matching primary prefix is used and removed, even if the rest of the
        // message starts with another prefix.
        if (lowered.startsWith(ClientEvent.stylePrefix0)) {
            style = 0;
            message = message.substring(ClientEvent.stylePrefix0.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix1)) {
            style = 1;
            message = message.substring(ClientEvent.stylePrefix1.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix2)) {
            style = 2;
            message = message.substring(ClientEvent.stylePrefix2.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix3)) {
            style = 3;
            message = message.substring(ClientEvent.stylePrefix3.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix4)) {
            style = 4;
            message = message.substring(ClientEvent.stylePrefix4.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix5)) {
            style = 5;
            message = message.substring(ClientEvent.stylePrefix5.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix6)) {
            style = 6;
            message = message.substring(ClientEvent.stylePrefix6.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix7)) {
            style = 7;
            message = message.substring(ClientEvent.stylePrefix7.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix8)) {
            style = 8;
            message = message.substring(ClientEvent.stylePrefix8.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix9)) {
            style = 9;
            message = message.substring(ClientEvent.stylePrefix9.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix10)) {
            style = 10;
            message = message.substring(ClientEvent.stylePrefix10.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix11)) {
            style = 11;
            message = message.substring(ClientEvent.stylePrefix11.length());
        } else if (CacheConfig.DEFAULT != config) {
            if (lowered.startsWith(ClientEvent.altStylePrefix0)) {
                style = 0;
                message = message.substring(ClientEvent.altStylePrefix0.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix1)) {
                style = 1;
                message = message.substring(ClientEvent.altStylePrefix1.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix2)) {
                style = 2;
                message = message.substring(ClientEvent.altStylePrefix2.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix3)) {
                style = 3;
                message = message.substring(ClientEvent.altStylePrefix3.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix4)) {
                style = 4;
                message = message.substring(ClientEvent.altStylePrefix4.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix5)) {
                style = 5;
                message = message.substring(ClientEvent.altStylePrefix5.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix6)) {
                style = 6;
                message = message.substring(ClientEvent.altStylePrefix6.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix7)) {
                style = 7;
                message = message.substring(ClientEvent.altStylePrefix7.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix8)) {
                style = 8;
                message = message.substring(ClientEvent.altStylePrefix8.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix9)) {
                style = 9;
                message = message.substring(ClientEvent.altStylePrefix9.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix10)) {
                style = 10;
                message = message.substring(ClientEvent.altStylePrefix10.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix11)) {
                style = 11;
                message = message.substring(ClientEvent.altStylePrefix11.length());
            }
        }
        // Then an effect prefix picks the effect code and is cut off as well
        String lowered2 = message.toLowerCase();
        int effect = 0;
        if (lowered2.startsWith(ClientEvent.effectPrefix1)) {
            effect = 1;
            message = message.substring(ClientEvent.effectPrefix1.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix2)) {
            effect = 2;
            message = message.substring(ClientEvent.effectPrefix2.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix3)) {
            effect = 3;
            message = message.substring(ClientEvent.effectPrefix3.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix4)) {
            effect = 4;
            message = message.substring(ClientEvent.effectPrefix4.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix5)) {
            effect = 5;
            message = message.substring(ClientEvent.effectPrefix5.length());
        } else if (config != CacheConfig.DEFAULT) {
            if (lowered2.startsWith(ClientEvent.altEffectPrefix1)) {
                effect = 1;
                message = message.substring(ClientEvent.altEffectPrefix1.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix2)) {
                effect = 2;
                message = message.substring(ClientEvent.altEffectPrefix2.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix3)) {
                effect = 3;
                message = message.substring(ClientEvent.altEffectPrefix3.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix4)) {
                effect = 4;
                message = message.substring(ClientEvent.altEffectPrefix4.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix5)) {
                effect = 5;
                message = message.substring(ClientEvent.altEffectPrefix5.length());
            }
        }
        // Style then effect, before the text. Both are 0 when no prefix matched.
        packet.buffer.putValue(style, (short) 3322);
        packet.buffer.putValue(effect, (short) 916);
        // After this call the text written carries no matched prefixes.
        PacketWriter.writeText(packet.buffer, message, 1752390801);
        // Only for this one channel does the packet carry the extra value after the text.
        if (channel == ValueType.TYPE_GAMMA.getIndexFor((byte) -123)) {
            packet.buffer.putValue(value, (short) -2506);
        }
        // The size is written after every field, including the optional one, so it spans all of
        // them from the mark.
        packet.buffer.putSize(packet.buffer.offset * -612074329 - start, -1849064485);
        return packet;
    }

    /**
     * Has the same structure and prefix rules as the other builders, with its own constant
     * arguments to each call. When config is CacheConfig.DEFAULT, only the primary prefixes are
     * recognised, so a message starting with an alternate prefix keeps it in its text and gets
     * code 0.
     */
    public static ObjectPool buildStyledClanMessage(int channel, String message, CacheConfig config, int value) {
        // The packet is built from the chat-message template using the current connection's
        // cipher.
        ObjectPool packet = ObjectRegistry.create(ObjectTemplate.chatMessage, client.connection.cipher, -1691975549);
        packet.buffer.putValue(0, (short) -8277);
        // The mark is taken after the leading zero, so the measured span starts at the channel.
        int start = -554276566 * packet.buffer.offset;
        packet.buffer.putValue(channel, (short) 11778);
        // A leading style prefix picks the style code and is cut off the message
        String lowered = message.toLowerCase();
        int style = 0;
        if (lowered.startsWith(ClientEvent.stylePrefix0)) {
            style = 0;
            message = message.substring(ClientEvent.stylePrefix0.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix1)) {
            style = 1;
            message = message.substring(ClientEvent.stylePrefix1.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix2)) {
            style = 2;
            message = message.substring(ClientEvent.stylePrefix2.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix3)) {
            style = 3;
            message = message.substring(ClientEvent.stylePrefix3.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix4)) {
            style = 4;
            message = message.substring(ClientEvent.stylePrefix4.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix5)) {
            style = 5;
            message = message.substring(ClientEvent.stylePrefix5.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix6)) {
            style = 6;
            message = message.substring(ClientEvent.stylePrefix6.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix7)) {
            style = 7;
            message = message.substring(ClientEvent.stylePrefix7.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix8)) {
            style = 8;
            message = message.substring(ClientEvent.stylePrefix8.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix9)) {
            style = 9;
            message = message.substring(ClientEvent.stylePrefix9.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix10)) {
            style = 10;
            message = message.substring(ClientEvent.stylePrefix10.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix11)) {
            style = 11;
            message = message.substring(ClientEvent.stylePrefix11.length());
        } else if (CacheConfig.DEFAULT != config) {
            if (lowered.startsWith(ClientEvent.altStylePrefix0)) {
                style = 0;
                message = message.substring(ClientEvent.altStylePrefix0.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix1)) {
                style = 1;
                message = message.substring(ClientEvent.altStylePrefix1.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix2)) {
                style = 2;
                message = message.substring(ClientEvent.altStylePrefix2.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix3)) {
                style = 3;
                message = message.substring(ClientEvent.altStylePrefix3.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix4)) {
                style = 4;
                message = message.substring(ClientEvent.altStylePrefix4.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix5)) {
                style = 5;
                message = message.substring(ClientEvent.altStylePrefix5.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix6)) {
                style = 6;
                message = message.substring(ClientEvent.altStylePrefix6.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix7)) {
                style = 7;
                message = message.substring(ClientEvent.altStylePrefix7.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix8)) {
                style = 8;
                message = message.substring(ClientEvent.altStylePrefix8.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix9)) {
                style = 9;
                message = message.substring(ClientEvent.altStylePrefix9.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix10)) {
                style = 10;
                message = message.substring(ClientEvent.altStylePrefix10.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix11)) {
                style = 11;
                message = message.substring(ClientEvent.altStylePrefix11.length());
            }
        }
        // Then an effect prefix picks the effect code and is cut off as well
        String lowered2 = message.toLowerCase();
        int effect = 0;
        if (lowered2.startsWith(ClientEvent.effectPrefix1)) {
            effect = 1;
            message = message.substring(ClientEvent.effectPrefix1.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix2)) {
            effect = 2;
            message = message.substring(ClientEvent.effectPrefix2.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix3)) {
            effect = 3;
            message = message.substring(ClientEvent.effectPrefix3.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix4)) {
            effect = 4;
            message = message.substring(ClientEvent.effectPrefix4.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix5)) {
            effect = 5;
            message = message.substring(ClientEvent.effectPrefix5.length());
        } else if (config != CacheConfig.DEFAULT) {
            if (lowered2.startsWith(ClientEvent.altEffectPrefix1)) {
                effect = 1;
                message = message.substring(ClientEvent.altEffectPrefix1.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix2)) {
                effect = 2;
                message = message.substring(ClientEvent.altEffectPrefix2.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix3)) {
                effect = 3;
                message = message.substring(ClientEvent.altEffectPrefix3.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix4)) {
                effect = 4;
                message = message.substring(ClientEvent.altEffectPrefix4.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix5)) {
                effect = 5;
                message = message.substring(ClientEvent.altEffectPrefix5.length());
            }
        }
        // Both codes go ahead of the text, in fixed order.
        packet.buffer.putValue(style, (short) -21604);
        packet.buffer.putValue(effect, (short) -11455);
        PacketWriter.writeText(packet.buffer, message, -1468535820);
        // Any other channel leaves out the trailing value entirely.
        if (channel == ValueType.TYPE_GAMMA.getIndexFor((byte) -100)) {
            packet.buffer.putValue(value, (short) 19370);
        }
        // Patched last, so the size includes the text and any trailing value written above.
        packet.buffer.putSize(packet.buffer.offset * -1692648104 - start, -51657242);
        return packet;
    }

    /**
     * This is the fourth variant, with identical parsing and layout and only different constant
     * arguments. Trace: a primary style prefix for code 11, then a primary effect prefix for code
     * 2, then "ok" gives style 11, effect 2 and the text "ok".
     */
    public static ObjectPool buildStyledPrivateMessage(int channel, String message, CacheConfig config, int value) {
        // This depends on client.connection being set, like the other builders.
        ObjectPool packet = ObjectRegistry.create(ObjectTemplate.chatMessage, client.connection.cipher, -518104001);
        packet.buffer.putValue(0, (short) 1115);
        // The mark is set before the channel is written and is used by putSize at the end.
        int start = -612074329 * packet.buffer.offset;
        packet.buffer.putValue(channel, (short) 7424);
        // A leading style prefix picks the style code and is cut off the message
        String lowered = message.toLowerCase();
        int style = 0;
        if (lowered.startsWith(ClientEvent.stylePrefix0)) {
            style = 0;
            message = message.substring(ClientEvent.stylePrefix0.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix1)) {
            style = 1;
            message = message.substring(ClientEvent.stylePrefix1.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix2)) {
            style = 2;
            message = message.substring(ClientEvent.stylePrefix2.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix3)) {
            style = 3;
            message = message.substring(ClientEvent.stylePrefix3.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix4)) {
            style = 4;
            message = message.substring(ClientEvent.stylePrefix4.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix5)) {
            style = 5;
            message = message.substring(ClientEvent.stylePrefix5.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix6)) {
            style = 6;
            message = message.substring(ClientEvent.stylePrefix6.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix7)) {
            style = 7;
            message = message.substring(ClientEvent.stylePrefix7.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix8)) {
            style = 8;
            message = message.substring(ClientEvent.stylePrefix8.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix9)) {
            style = 9;
            message = message.substring(ClientEvent.stylePrefix9.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix10)) {
            style = 10;
            message = message.substring(ClientEvent.stylePrefix10.length());
        } else if (lowered.startsWith(ClientEvent.stylePrefix11)) {
            style = 11;
            message = message.substring(ClientEvent.stylePrefix11.length());
        } else if (CacheConfig.DEFAULT != config) {
            if (lowered.startsWith(ClientEvent.altStylePrefix0)) {
                style = 0;
                message = message.substring(ClientEvent.altStylePrefix0.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix1)) {
                style = 1;
                message = message.substring(ClientEvent.altStylePrefix1.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix2)) {
                style = 2;
                message = message.substring(ClientEvent.altStylePrefix2.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix3)) {
                style = 3;
                message = message.substring(ClientEvent.altStylePrefix3.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix4)) {
                style = 4;
                message = message.substring(ClientEvent.altStylePrefix4.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix5)) {
                style = 5;
                message = message.substring(ClientEvent.altStylePrefix5.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix6)) {
                style = 6;
                message = message.substring(ClientEvent.altStylePrefix6.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix7)) {
                style = 7;
                message = message.substring(ClientEvent.altStylePrefix7.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix8)) {
                style = 8;
                message = message.substring(ClientEvent.altStylePrefix8.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix9)) {
                style = 9;
                message = message.substring(ClientEvent.altStylePrefix9.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix10)) {
                style = 10;
                message = message.substring(ClientEvent.altStylePrefix10.length());
            } else if (lowered.startsWith(ClientEvent.altStylePrefix11)) {
                style = 11;
                message = message.substring(ClientEvent.altStylePrefix11.length());
            }
        }
        // Then an effect prefix picks the effect code and is cut off as well
        String lowered2 = message.toLowerCase();
        int effect = 0;
        if (lowered2.startsWith(ClientEvent.effectPrefix1)) {
            effect = 1;
            message = message.substring(ClientEvent.effectPrefix1.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix2)) {
            effect = 2;
            message = message.substring(ClientEvent.effectPrefix2.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix3)) {
            effect = 3;
            message = message.substring(ClientEvent.effectPrefix3.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix4)) {
            effect = 4;
            message = message.substring(ClientEvent.effectPrefix4.length());
        } else if (lowered2.startsWith(ClientEvent.effectPrefix5)) {
            effect = 5;
            message = message.substring(ClientEvent.effectPrefix5.length());
        } else if (config != CacheConfig.DEFAULT) {
            if (lowered2.startsWith(ClientEvent.altEffectPrefix1)) {
                effect = 1;
                message = message.substring(ClientEvent.altEffectPrefix1.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix2)) {
                effect = 2;
                message = message.substring(ClientEvent.altEffectPrefix2.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix3)) {
                effect = 3;
                message = message.substring(ClientEvent.altEffectPrefix3.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix4)) {
                effect = 4;
                message = message.substring(ClientEvent.altEffectPrefix4.length());
            } else if (lowered2.startsWith(ClientEvent.altEffectPrefix5)) {
                effect = 5;
                message = message.substring(ClientEvent.altEffectPrefix5.length());
            }
        }
        // The codes are written before the text; their order is part of the layout.
        packet.buffer.putValue(style, (short) -5407);
        packet.buffer.putValue(effect, (short) -2459);
        PacketWriter.writeText(packet.buffer, message, -1416630602);
        // The value is appended only when the channel matches this mapped index.
        if (channel == ValueType.TYPE_GAMMA.getIndexFor((byte) -33)) {
            packet.buffer.putValue(value, (short) -15924);
        }
        // Called after all writes so that the size covers every field after the mark.
        packet.buffer.putSize(packet.buffer.offset * -312700410 - start, 1573959848);
        return packet;
    }

    // Not meant to be instantiated
    ChatMessageBuilder() throws Throwable {
        try {
            // Error is not a RuntimeException, so the catch clause below does not handle it. Every
            // attempt to construct this class ends with this Error reaching the caller.
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("sd.<init>(").append(')').toString());
        }
    }

}
