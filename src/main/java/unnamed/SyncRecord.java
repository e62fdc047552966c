/*
 * Holds a name and an optional key that are read from and written to buffers, plus two unrelated
 * static routines. The three encoders write the key and name with writeEntry, and readHeader and
 * decodeBody read an optional int key followed by the name. updatePlayers decodes one player's
 * movement from a BitBuffer. It edits client.players, the PlayerSync arrays and the player's path,
 * pending target and plane, and it notifies the client when a player is removed or the local
 * player's plane changes. loadDefinition returns a cached ConfigDefinition or builds and caches a
 * new one.
 */
package unnamed;

public class SyncRecord extends BinaryRecord {

    static int instanceCount;

    public static final int TYPE_CODE = 73;
    final ComponentList outer;
    String name;
    /**
     * Keeps this initial value whenever the leading byte read is 255, because only the other
     * branch assigns key.
     */
    long key = -1097434549283230009L;

    @Override
    void encode(WriteBuffer write) {
        // This encoder, writeChecked and encodeAll all write the same entry. Changing the
        // arguments here without matching them there makes the variants produce different output.
        write.writeEntry(key * 2074990388668468489L, name, 0, (byte) 41);
    }

    @Override
    void readHeader(Buffer reader, short v) {
        try {
            if (reader.readUnsignedByte(953878016) != 255) {
                if (v >= 1115) {
                    throw new IllegalStateException();
                }
                reader.offset -= 1441360663;
                // The int is widened to long before the multiply, so the product is computed in 64
                // bits.
                key = 1097434549283230009L * (long) reader.readInt(2058846183);
            }
            name = reader.readString((byte) 1);
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("es.f").append('(').append(')').toString());
        }
    }

    @Override
    void writeChecked(WriteBuffer write, byte v) {
        try {
            write.writeEntry(key * 2074990388668468489L, name, 0, (byte) 41);
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("es.w").append('(').append(')').toString());
        }
    }

    @Override
    void decodeBody(Buffer reader) {
        if (reader.readUnsignedByte(953878016) != 0xFF) {
            reader.offset -= 1441360663;
            key = 1097434549283230009L * (long) reader.readInt(2121501356);
        }
        name = reader.readString((byte) 1);
    }

    /**
     * Decodes one player's movement record. It reads a one-bit update flag, then a two-bit type.
     * Type 0 removes the player unless the flag is set, types 1 and 2 read 3 or 4 direction bits
     * for a step of up to one or two tiles, and type 3 reads one more bit to choose a relative or
     * an absolute move. Each move either goes through player.move or is parked in pendingX and
     * pendingY when the flag is set.
     */
    static void updatePlayers(BitBuffer reader, int players, int v) {
        try {
            int updating;
            if (reader.readBits(1, -2047166334) == 1) {
                if (v >= -1090498719) {
                    throw new IllegalStateException();
                }
                updating = 1;
            } else {
                updating = 0;
            }
            int hasUpdate = updating;
            if (hasUpdate != 0) {
                if (v >= -1090498719) {
                    throw new IllegalStateException();
                }
                // Flagged players are appended to playersAwaitingUpdate. playersAwaitingUpdateCount is advanced first,
                // so the new entry lands at the new count minus one.
                PlayerSync.playersAwaitingUpdate[(PlayerSync.playersAwaitingUpdateCount += 1383259839) * -542142145 - 1] = players;
            }
            // type 0 removes the player, 1 and 2 step one or two tiles, otherwise the player jumps
            int type = reader.readBits(2, -949178831);
            // The slot for this index is expected to hold a player, since every branch reads its
            // path or fields.
            Player player = client.players[players];
            if (0 == type) {
                if (v >= -1090498719) {
                    throw new IllegalStateException();
                }
                // With an update pending, a removal record only clears the pending move and keeps
                // the player in client.players.
                if (hasUpdate != 0) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    player.hasPendingMove = false;
                } else if (-1049273929 * client.localPlayerIndex == players) {
                    throw new RuntimeException();
                } else {
                    // Packs the plane into bits 28 and up, and places the absolute x and y, each
                    // shifted right by 13, at bit 14 and bit 0. For example, plane 1, absolute x
                    // 16384 and absolute y 8192 give (1 << 28) + (2 << 14) + 1.
                    PlayerSync.playerPositions[players] = (1187195037 * player.plane << 28) + (((ParamDefinition.baseX * -1984383565 + player.pathX[0] >> 13) << 14) + (player.pathY[0] + -1421375125 * client.baseY >> 13));
                    // A targetOrientation of -1 falls back to orientation, so playerAnimationIds never stores -1 from
                    // this path.
                    if (-1 != -1500523149 * player.targetOrientation) {
                        PlayerSync.playerAnimationIds[players] = -1500523149 * player.targetOrientation;
                    } else {
                        PlayerSync.playerAnimationIds[players] = 914646583 * player.orientation;
                    }
                    // Saves the target index beside the position and orientation before the slot
                    // is cleared.
                    PlayerSync.playerEquipmentIds[players] = 114853969 * player.targetIndex;
                    // The slot is cleared before cachedPlayersChanged runs, so the client sees the
                    // player already gone.
                    client.players[players] = null;
                    client.cachedPlayersChanged(players);
                    // One more bit says whether decodePlayerUpdate reads further data for this
                    // index straight away.
                    if (reader.readBits(1, 397471449) != 0) {
                        if (v >= -1090498719) {
                            return;
                        }
                        ClientUtils.decodePlayerUpdate(reader, players, 663476673);
                    }
                }
            } else if (1 == type) {
                // Offsets by direction: 0, 1 and 2 set y to minus one with x at minus one, zero
                // and plus one. 3 and 4 move x by minus one and plus one. 5, 6 and 7 set y to plus
                // one with x at minus one, zero and plus one.
                int direction = reader.readBits(3, -1161969955);
                int x = player.pathX[0];
                int y = player.pathY[0];
                if (direction == 0) {
                    --x;
                    --y;
                } else if (direction == 1) {
                    --y;
                } else if (direction == 2) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    ++x;
                    --y;
                } else if (3 == direction) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    --x;
                } else if (4 == direction) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    ++x;
                } else if (5 == direction) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    --x;
                    ++y;
                } else if (direction == 6) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    ++y;
                } else if (7 == direction) {
                    ++x;
                    ++y;
                }
                // For the local player, a player.x or player.y value below 1536 or at 11776 or
                // above resets the path to the new tile instead of walking to it. The method then
                // returns early.
                if (players == -1049273929 * client.localPlayerIndex) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (player.x * 447826103 < 1536) {
                        player.resetPath(x, y, 456600061);
                        player.hasPendingMove = false;
                        return;
                    }
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (577677539 * player.y < 1536) {
                        player.resetPath(x, y, 456600061);
                        player.hasPendingMove = false;
                        return;
                    }
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (447826103 * player.x >= 11776) {
                        player.resetPath(x, y, 456600061);
                        player.hasPendingMove = false;
                        return;
                    }
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (player.y * 577677539 >= 11776) {
                        if (v >= -1090498719) {
                            throw new IllegalStateException();
                        }
                        player.resetPath(x, y, 456600061);
                        player.hasPendingMove = false;
                        return;
                    }
                }
                // With an update pending, the destination is only stored as the target. Otherwise
                // the player walks there at its playerMoveSpeeds entry.
                if (hasUpdate != 0) {
                    if (v >= -1090498719) {
                        return;
                    }
                    player.hasPendingMove = true;
                    player.pendingX = -24031445 * x;
                    player.pendingY = -864306749 * y;
                } else {
                    player.hasPendingMove = false;
                    player.move(x, y, PlayerSync.playerMoveSpeeds[players], -1239159645);
                }
            } else if (type == 2) {
                // Sixteen offsets on the ring two tiles out. 0 to 4 set y to minus two with x from
                // minus two to plus two. 5 and 6 set y to minus one with x at minus two and plus
                // two. 7 and 8 move x by minus two and plus two. 9 and 10 set y to plus one with x
                // at minus two and plus two. 11 to 15 set y to plus two with x from minus two to
                // plus two.
                int direction = reader.readBits(4, -2140993647);
                int x = player.pathX[0];
                int y = player.pathY[0];
                if (0 == direction) {
                    x -= 2;
                    y -= 2;
                } else if (direction == 1) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    --x;
                    y -= 2;
                } else if (direction == 2) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    y -= 2;
                } else if (3 == direction) {
                    ++x;
                    y -= 2;
                } else if (4 == direction) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    x += 2;
                    y -= 2;
                } else if (direction == 5) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    x -= 2;
                    --y;
                } else if (direction == 6) {
                    if (v >= -1090498719) {
                        return;
                    }
                    x += 2;
                    --y;
                } else if (7 == direction) {
                    x -= 2;
                } else if (8 == direction) {
                    x += 2;
                } else if (direction == 9) {
                    if (v >= -1090498719) {
                        return;
                    }
                    x -= 2;
                    ++y;
                } else if (10 == direction) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    x += 2;
                    ++y;
                } else if (11 == direction) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    x -= 2;
                    y += 2;
                } else if (direction == 12) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    --x;
                    y += 2;
                } else if (direction == 13) {
                    y += 2;
                } else if (direction == 14) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    ++x;
                    y += 2;
                } else if (direction == 15) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    x += 2;
                    y += 2;
                }
                // Same edge rule as for one-tile steps: the local player is reset to the new tile
                // rather than walked.
                if (client.localPlayerIndex * -1049273929 == players) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (player.x * 447826103 < 1536) {
                        player.resetPath(x, y, 110283539);
                        player.hasPendingMove = false;
                        return;
                    }
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (577677539 * player.y < 1536) {
                        player.resetPath(x, y, 110283539);
                        player.hasPendingMove = false;
                        return;
                    }
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (player.x * 447826103 >= 11776) {
                        player.resetPath(x, y, 110283539);
                        player.hasPendingMove = false;
                        return;
                    }
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    if (577677539 * player.y >= 11776) {
                        player.resetPath(x, y, 110283539);
                        player.hasPendingMove = false;
                        return;
                    }
                }
                // Stores the target or walks there exactly as for one-tile steps.
                if (hasUpdate != 0) {
                    player.hasPendingMove = true;
                    player.pendingX = -24031445 * x;
                    player.pendingY = y * -864306749;
                } else {
                    player.hasPendingMove = false;
                    player.move(x, y, PlayerSync.playerMoveSpeeds[players], -1040200316);
                }
            } else if (0 == reader.readBits(1, -1873323447)) {
                if (v >= -1090498719) {
                    return;
                }
                // plane delta in the top bits, then two signed 5-bit tile offsets
                int packed = reader.readBits(12, 991047494);
                int planeDelta = packed >> 10;
                int dx = packed >> 5 & 31;
                // Each 5-bit field is turned into a signed value from -16 to 15. For example,
                // packed 0b01_00011_11110 gives planeDelta 1, dx 3, and dy 30 - 32 = -2.
                if (dx > 15) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    dx -= 32;
                }
                int dy = packed & 31;
                if (dy > 15) {
                    dy -= 32;
                }
                int x = dx + player.pathX[0];
                int y = dy + player.pathY[0];
                // For the local player, break edgeCheck skips to the normal move only when both
                // coordinates are inside the allowed range. Otherwise the path is reset and break
                // movement skips the move. Other players fall through edgeCheck to the move. The
                // plane update after this block runs in every case.
                movement:
                {
                    edgeCheck:
                    {
                        if (players == client.localPlayerIndex * -1049273929) {
                            if (v >= -1090498719) {
                                throw new IllegalStateException();
                            }
                            if (player.x * 447826103 >= 1536) {
                                if (v >= -1090498719) {
                                    throw new IllegalStateException();
                                }
                                if (player.y * 577677539 >= 1536) {
                                    if (v >= -1090498719) {
                                        throw new IllegalStateException();
                                    }
                                    if (447826103 * player.x < 11776) {
                                        if (v >= -1090498719) {
                                            throw new IllegalStateException();
                                        }
                                        if (player.y * 577677539 < 11776) {
                                            break edgeCheck;
                                        }

                                        if (v >= -1090498719) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                }
                            }

                            player.resetPath(x, y, 295051312);
                            player.hasPendingMove = false;
                            break movement;
                        }
                    }

                    if (hasUpdate != 0) {
                        if (v >= -1090498719) {
                            throw new IllegalStateException();
                        }

                        player.hasPendingMove = true;
                        player.pendingX = x * -24031445;
                        player.pendingY = y * -864306749;
                    } else {
                        player.hasPendingMove = false;
                        player.move(x, y, PlayerSync.playerMoveSpeeds[players], -820542124);
                    }
                }

                // The plane wraps within 0 to 3. For example, plane 3 with delta 2 gives 5 & 3 =
                // 1.
                player.plane = (byte) (planeDelta + player.plane * 1187195037 & 3) * 667721141;
                // Only a local player's plane change updates WorldState.modCount and calls
                // clientPlaneChanged.
                if (client.localPlayerIndex * -1049273929 == players) {
                    if (v >= -1090498719) {
                        throw new IllegalStateException();
                    }
                    WorldState.modCount = player.plane * 379710541;
                    client.clientPlaneChanged(-1);
                }
            } else {
                // plane delta in the top bits, then 14-bit absolute tile coordinates
                int packed = reader.readBits(30, 13394329);
                // Bits 28 and up of the 30-bit value give the plane delta, which ranges from 0 to
                // 3.
                int planeDelta = packed >> 28;
                int tileX = packed >> 14 & 16383;
                int tileY = packed & 16383;
                // tileX is added to the current absolute x modulo 16384 and then made
                // base-relative again, so it acts as a wrapping delta. For example, absolute 3200
                // plus 16380 gives 19580 & 16383 = 3196, a move of -4.
                int x = (tileX + (ParamDefinition.baseX * -1984383565 + player.pathX[0]) & 16383) - ParamDefinition.baseX * -1984383565;
                int y = (tileY + (player.pathY[0] + -1421375125 * client.baseY) & 16383) - client.baseY * -1421375125;
                movement:
                {
                    edgeCheck:
                    {
                        if (client.localPlayerIndex * -1049273929 == players) {
                            if (v >= -1090498719) {
                                return;
                            }
                            if (player.x * 447826103 >= 1536) {
                                if (v >= -1090498719) {
                                    throw new IllegalStateException();
                                }
                                if (player.y * 577677539 >= 1536) {
                                    if (v >= -1090498719) {
                                        throw new IllegalStateException();
                                    }
                                    if (447826103 * player.x < 11776) {
                                        if (v >= -1090498719) {
                                            return;
                                        }
                                        if (player.y * 577677539 < 11776) {
                                            break edgeCheck;
                                        }

                                        if (v >= -1090498719) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                }
                            }

                            player.resetPath(x, y, -474011743);
                            player.hasPendingMove = false;
                            break movement;
                        }
                    }

                    if (hasUpdate != 0) {
                        player.hasPendingMove = true;
                        player.pendingX = -24031445 * x;
                        player.pendingY = y * -864306749;
                    } else {
                        player.hasPendingMove = false;
                        player.move(x, y, PlayerSync.playerMoveSpeeds[players], -1522550990);
                    }
                }

                // Same wrapping plane update as the relative move.
                player.plane = (byte) (player.plane * 1187195037 + planeDelta & 3) * 667721141;
                if (players == -1049273929 * client.localPlayerIndex) {
                    if (v >= -1090498719) {
                        return;
                    }
                    WorldState.modCount = player.plane * 379710541;
                    client.clientPlaneChanged(-1);
                }
            }

        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("es.z").append('(').append(')').toString());
        }
    }

    /**
     * Looks up the cache, and on a miss loads group 9 for the id. The id is set before decoding.
     * Missing data still produces a postDecoded default that is cached, so later calls for that id
     * return it without reading the archive again.
     */
    public static ConfigDefinition loadDefinition(int id, short v) {
        try {
            ConfigDefinition def = (ConfigDefinition) ConfigDefinition.cache.get(id);
            if (def != null) {
                return def;
            } else {
                byte[] data = ConfigDefinition.archive.loadGroup(9, id, (byte) 1);
                def = new ConfigDefinition();
                def.id = id * -537099407;
                if (data != null) {
                    if (v == 160) {
                        throw new IllegalStateException();
                    }
                    def.decode(new Buffer(data), -992361699);
                }
                def.postDecode((byte) -20);
                ConfigDefinition.cache.put(def, id);
                return def;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("es.w").append('(').append(')').toString());
        }
    }

    @Override
    void encodeAll(WriteBuffer write) {
        write.writeEntry(key * 2074990388668468489L, name, 0, (byte) 41);
    }

    /**
     * name starts null until readHeader or decodeBody runs, and key keeps its field initialiser.
     */
    SyncRecord(ComponentList outer) {
        this.outer = outer;
        name = null;
    }
}
