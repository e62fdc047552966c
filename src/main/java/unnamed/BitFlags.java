/*
 * Provides static helpers that read single bits or small bit fields from an int flag word, plus
 * two larger routines. buildServerUrl assembles a URL from a protocol, a host adjusted by the
 * client's server environment, optional label text and two client values. readPlayerUpdates reads
 * one update mask per pending player from a buffer, hands each to HitSplatDefinition.applyUpdate,
 * then checks that exactly dataLength bytes were consumed. Both routines rethrow runtime failures
 * through ErrorUtil.wrapException with a short tag, and the constructor throws, so the class is
 * never instantiated.
 */
package unnamed;

public class BitFlags {
    static final int MAX_DEPTH = 0x59;
    static final String SEPARATOR = "_";
    static final int FLAG_ONE = 0x1;
    static final int FLAG_NONE = -1;

    /**
     * Keeps only bit 28, so the sign-extending shift has no effect: 0x10000000 gives true and
     * 0x08000000 gives false.
     */
    public static boolean isBit28Set(int flags) {
        return 0 != (flags >> 28 & 0x1);
    }

    /**
     * Returns the three-bit field at bits 17 to 19, always 0 to 7; for example 0x60000 >> 17 gives
     * 3.
     */
    public static int bits17To19(int flags) {
        return flags >> 17 & 0x7;
    }

    public static boolean isBit22Set(int flags) {
        return 0 != (flags >> 22 & 0x1);
    }
    /**
     * Addition binds tighter than the shift, so this tests bit (bit + 1): with bit 3 it reads bit
     * 4.
     */
    public static boolean testBitAt(int flags, int bit) {
        return 0 != (flags >> bit + 1 & 0x1);
    }

    static String buildServerUrl(final String host, final boolean secure, int guard) {
        try {
            final String protocol;
            if (secure) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                protocol = "https://";
            } else {
                protocol = "http://";
            }

            // Environment values 1, 2, 3 and 5 append a suffix to the host, 4 replaces the host
            // with "local", and any other value keeps the host unchanged.
            String hostname = host;
            if (-1449876163 * client.serverEnvironment == 1) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                hostname = host + "-wtrc";
            } else if (2 == -1449876163 * client.serverEnvironment) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                hostname = host + "-wtqa";
            } else if (3 == -1449876163 * client.serverEnvironment) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                hostname = host + "-wtwip";
            } else if (5 == -1449876163 * client.serverEnvironment) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                hostname = host + "-wti";
            } else if (4 == -1449876163 * client.serverEnvironment) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                hostname = "local";
            }

            // The "/p=" segment appears only when GraphicsDefaults.label is non-null, so the URL
            // never contains "/p=null".
            String label = "";
            if (null != GraphicsDefaults.label) {
                if (guard >= 2095524923) {
                    throw new IllegalStateException();
                }
                label = "/p=" + GraphicsDefaults.label;
            }

            return protocol + hostname + "." + "game.example" + "/l=" + ReflectBridge.fallbackState + "/a=" + 1273905497 * ClientClock.affiliateId + label + "/";
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "kw.ln(" + ')');
        }
    }

    /**
     * Precondition: dataLength is the exact byte size of this update block, or the method throws
     * after processing every player.
     */
    static final void readPlayerUpdates(final BitBuffer buffer, final int dataLength, int guard) {
        try {
            // The start offset is read through the same multiplier used in the final check, so
            // their difference is the number of bytes this method consumed.
            final int startIndex = buffer.offset * -612074329;

            // The count is zeroed before readPendingUpdates, so the loop covers only entries
            // recorded from that call onward.
            PlayerSync.playersAwaitingUpdateCount = 0;
            GroupTable.readPendingUpdates(buffer, 2050951825);

            for (int index = 0; index < PlayerSync.playersAwaitingUpdateCount * -542142145; ++index) {
                if (guard >= 2088711671) {
                    throw new IllegalStateException();
                }
                final int playerIndex = PlayerSync.playersAwaitingUpdate[index];
                final Player player = client.players[playerIndex];

                int mask = buffer.readUnsignedByte(953878016);
                // Bit 0x40 marks a second mask byte
                if ((mask & 0x40) != 0) {
                    if (guard >= 2088711671) {
                        throw new IllegalStateException();
                    }
                    // The second byte fills bits 8 to 15, for example a first byte 0x41 and a
                    // second byte 0x02 give mask 0x241.
                    mask += buffer.readUnsignedByte(953878016) << 8;
                }

                HitSplatDefinition.applyUpdate(buffer, playerIndex, player, mask, (byte) -77);
            }

            // A mismatch throws with the message "consumed expected", and the catch below wraps
            // it.
            if (dataLength != -612074329 * buffer.offset - startIndex) {
                if (guard >= 2088711671) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException(-612074329 * buffer.offset - startIndex + " " + dataLength);
            }
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "kw.w(" + ')');
        }
    }

    /**
     * Six-bit field at bits 11 to 16, always 0 to 63; 0x1F800 gives 63.
     */
    public static int bits11To16(int flags) {
        return flags >> 11 & 0x3f;
    }

    public static int bits11To16Alt(int flags) {
        return flags >> 11 & 0x3f;
    }

    public static int bits17To19Alt(int flags) {
        return flags >> 17 & 0x7;
    }

    public static int bits17To19Other(int flags) {
        return flags >> 17 & 0x7;
    }

    /**
     * Always throws, so the class serves only as a holder for its static methods.
     */
    BitFlags() throws Throwable {
        throw new Error();
    }
    public static boolean isBit20Set(int flags) {
        return (flags >> 20 & 0x1) != 0;
    }
    public static boolean testBitAtAlt(int flags, int bit) {
        return 0 != (flags >> bit + 1 & 0x1);
    }
    public static boolean hasBit28(int flags) {
        return 0 != (flags >> 28 & 0x1);
    }
    public static int maskedBits11(int flags) {
        return flags >> 11 & 0xbc966254;
    }
    public static boolean isBit29Set(int flags) {
        return 0 != (flags >> 29 & 0x1);
    }
    public static boolean hasBit29(int flags) {
        return 0 != (flags >> 29 & 0x1);
    }
    public static boolean isFlag29Set(int flags) {
        return 0 != (flags >> 29 & 0x1);
    }
    public static boolean testBitAtOther(int flags, int bit) {
        return 0 != (flags >> bit + 1 & 0x1);
    }
}
