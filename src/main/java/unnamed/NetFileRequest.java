/*
 * Walks packed region object data in two ways. Both methods read a large-smart delta added to an
 * ID that starts at -1, so a first delta of 1 gives ID 0, and a zero delta ends the stream. Within
 * each ID, smart steps minus one accumulate into a packed tile position, ending at zero, and each
 * step is followed by one attribute byte. decodeRegionFlags only checks whether the needed
 * definitions are loaded, while applyRegionObjects places every in-bounds object with a matching
 * collision map.
 */
package unnamed;

import net.runelite.rs.api.RSNetFileRequest;

public class NetFileRequest extends Definition implements RSNetFileRequest {

    byte typeByte;

    int requestId;

    CacheArchive nodeRef;

    static final int PRIORITY = 22;

    NetFileRequest() {
    }

    /**
     * Returns true when every checked definition is loaded, including when the first delta is
     * zero. For each ID, positions are examined only until one is in bounds and not skipped; after
     * that, the remaining entries are read past without being checked, so each definition is
     * tested at most once.
     */
    static final boolean decodeRegionFlags(final byte[] compressedData, final int baseZ, final int baseX,
            int guard) {
        try {
            boolean allLoaded = true;
            final Buffer buffer = new Buffer(compressedData);

            int regionIndex = -1;

            while (true) {
                final int delta = buffer.readLargeSmart(1585949147);

                if (delta == 0) {
                    if (guard >= -2014827871) {
                        throw new IllegalStateException();
                    }
                    break;
                }

                regionIndex += delta;
                int index = 0;
                boolean decoded = false;

                while (true) {
                    if (decoded) {
                        if (guard >= -2014827871) {
                            throw new IllegalStateException();
                        }
                        // These values are read only to move the buffer past the remaining
                        // positions and attribute bytes of this ID.
                        if (0 == buffer.readSmart(129394286)) {
                            break;
                        }

                        buffer.readUnsignedByte(953878016);
                    } else {
                        final int step = buffer.readSmart(1078338799);
                        if (step == 0) {
                            if (guard >= -2014827871) {
                                throw new IllegalStateException();
                            }
                            break;
                        }

                        // Packed index 65 (0x41) gives localX 1 and localY 1; bits 6 to 11 hold
                        // localY.
                        index += step - 1;
                        final int localX = index & 0x3f;
                        final int localY = index >> 6 & 0x3f;
                        // The upper six bits of the attribute byte give the object type; the low
                        // two bits are discarded here.
                        final int typeCode = buffer.readUnsignedByte(953878016) >> 2;
                        final int x = localY + baseZ;
                        final int y = localX + baseX;

                        // Only tiles strictly between 0 and 103 on both axes count. Out-of-bounds
                        // or skipped entries leave decoded false, so the next position is still
                        // examined.
                        if (x > 0) {
                            if (guard >= -2014827871) {
                                throw new IllegalStateException();
                            }
                            if (y > 0 && x < 103 && y < 103) {
                                final ConfigDefinition2 definition = ValueType2.loadDefinition(regionIndex, (short) -12880);
                                // Type 22 objects are skipped in low detail unless they clip or block the ground
                                if (22 == typeCode && client.lowDetail && 0 == 411172975 * definition.interactFlag
                                        && 1 != 298527335 * definition.interactType && !definition.alwaysShown) {
                                    continue;
                                }

                                // Each unloaded definition clears allLoaded and raises the
                                // client's pending load counter.
                                if (!definition.isLoaded(484018991)) {
                                    allLoaded = false;
                                    client.pendingLoadCount += 1713403921;
                                }

                                decoded = true;
                            }
                        }
                    }
                }
            }

            return allLoaded;
            
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ld.n(" + ')');
        }
    }

    /**
     * Requires SceneLoader.tileFlags to be filled for level 1 and collisionMaps to have an entry
     * at every level the data uses.
     */
    static final void applyRegionObjects(final byte[] compressedData, final int baseX,
            final int baseY, final ActorDrawer actorDrawer, final CollisionMap[] collisionMaps, byte guard) {
        try {
            final Buffer buffer = new Buffer(compressedData);

            int definitionId = -1;
            while (true) {
                final int delta = buffer.readLargeSmart(1585949147);
                if (delta == 0) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    break;
                }

                definitionId += delta;
                int packedPos = 0;

                while (true) {
                    final int step = buffer.readSmart(339649515);
                    if (0 == step) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        break;
                    }

                    // Packed value 0x1041 (4161) gives localX 1, localY 1 and height 1, from bits
                    // 12 and above.
                    packedPos += step - 1;
                    final int localX = packedPos & 0x3f;
                    final int localY = packedPos >> 6 & 0x3f;
                    final int height = packedPos >> 12;
                    final int attributes = buffer.readUnsignedByte(953878016);
                    // Attribute byte 42 (0x2A) gives type 10 and rotation 2.
                    final int type = attributes >> 2;
                    final int rotation = attributes & 0x3;
                    final int worldX = baseX + localY;
                    final int worldY = localX + baseY;

                    if (worldX > 0 && worldY > 0) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        if (worldX < 103 && worldY < 103) {
                            int adjustedHeight = height;
                            // When bit 0x2 is set in SceneLoader.tileFlags[1] at this tile, collision uses
                            // one level lower. At level 0 that gives -1, so no collision map is
                            // passed, but the object is still added at its original height.
                            if (2 == (SceneLoader.tileFlags[1][worldX][worldY] & 0x2)) {
                                --adjustedHeight;
                            }

                            // With no collision map, addObject receives null.
                            CollisionMap collisionMap = null;
                            if (adjustedHeight >= 0) {
                                collisionMap = collisionMaps[adjustedHeight];
                            }

                            TileObjectBuilder.addObject(height, worldX, worldY, definitionId, rotation,
                                    type, actorDrawer, collisionMap, -2041787633);
                        }
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ld.l(" + ')');
        }
    }
}
