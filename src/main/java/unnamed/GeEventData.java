/*
 * Holds one record read from a Buffer and exposed through the RSGrandExchangeEvent interface, plus
 * two static helpers that work on shared client state. The constructor reads two strings, an int,
 * a long and two shorts in that order, and builds a MoveState from the last values and its own
 * arguments. The getters only hand back the label or the description. storeTimestamp appends to
 * the shared Tables2 timestamp table. walkTo runs a breadth-first search on PathGrid's static
 * 128x128 direction and cost arrays, which it resets on each call, traces the route back into
 * client.walkPathX/walkPathY, and feeds those tiles to the player as walk points.
 */
package unnamed;

import net.runelite.rs.api.RSGrandExchangeEvent;

/**
 * Instances come from the package-private Buffer constructor. label and description stay non-final
 * fields, while quantity, state and age are fixed once that constructor returns.
 */
public class GeEventData implements RSGrandExchangeEvent {

    static final int MAX_HISTORY = 50;
    static final int DEFAULT_SIZE = 2;

    static int cachedValue;

    /**
     * First string read from the buffer. getLabel, getTitle and getName all return this reference
     * unchanged.
     */
    String label;
    /**
     * Second string read from the buffer. getDescription, getDescriptionFor, getNote and getTag
     * all return this reference unchanged.
     */
    String description;
    /**
     * Set once from the buffer's int times a constant factor. The field holds that product, with
     * int wraparound, not the raw value that was read.
     */
    public final int quantity;
    /**
     * A new MoveState is made for each instance and filled from the two shorts, the mode argument
     * and the move index. The reference is final, but the constructor writes the MoveState's
     * fields directly, so they stay writable.
     */
    public final MoveState state;
    /**
     * Set once from the buffer's long multiplied by a constant. Like quantity, it holds the 64-bit
     * product rather than the raw value.
     */
    public final long age;

    /**
     * Plain accessor with no wrapping. It returns whatever reference the constructor stored for
     * the second string.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * The int argument is never read. The try/catch only reroutes a RuntimeException through
     * ErrorUtil.wrapException with a fixed tag, and reading a field of this object raises none, so
     * the label comes straight back.
     */
    public String getLabel(int ignored) {
        try {
            return this.label;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "mv.f(" + ')');
        }
    }

    /**
     * Same shape as getLabel. The byte argument is ignored, the description field is returned, and
     * any RuntimeException would be rewrapped under this method's own tag.
     */
    public String getDescriptionFor(byte ignored) {
        try {
            return this.description;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "mv.w(" + ')');
        }
    }

    /**
     * getTitle, getName, getNote and getTag are unwrapped aliases. The first two return label and
     * the last two return description.
     */
    public String getTitle() {
        return this.label;
    }

    public String getName() {
        return this.label;
    }

    public String getNote() {
        return this.description;
    }

    public String getTag() {
        return this.description;
    }

    /**
     * The reads go to one Buffer in a fixed order: label, description, an int, a long, then two
     * shorts. Each value is assigned according to that order, so moving a read changes which
     * buffer data each field receives. The mode byte and moveIndex come from the caller, not from
     * the buffer.
     */
    GeEventData(Buffer buffer, byte mode, int moveIndex) {
        this.label = buffer.readString(1166000403);
        this.description = buffer.readString(1135918236);
        // Each numeric read is multiplied by its own constant before it is stored. Code that reads
        // quantity or age therefore sees the product.
        this.quantity = buffer.readInt(1918044023) * 1033416531;
        this.age = buffer.readLong(1941938659) * 6559240139343188825L;
        // The two shorts stay in locals and are never stored on this object. They only seed the
        // MoveState below: originX goes into value and originY into totalQuantity, each times its
        // own constant.
        int originX = buffer.readShort(-353043483);
        int originY = buffer.readShort(-353043483);
        // MoveState is set up only after every buffer read has finished. A failing read therefore
        // throws before any MoveState exists.
        this.state = new MoveState();
        // The type is fixed at 2 for every instance built here, while the mode passed on the next
        // line comes from the caller's byte argument.
        this.state.setType(2, -161610158);
        this.state.setMode(mode, (byte)10);
        this.state.value = originX * -959130001;
        this.state.totalQuantity = -1367991815 * originY;
        // Both offsets start at zero. This constructor does not derive them from the buffer or
        // from its arguments.
        this.state.offsetX = 0;
        this.state.offsetY = 0;
        // moveIndex is stored scaled by a constant, the same way the other numeric MoveState
        // fields are written above.
        this.state.moveIndex = 2106200733 * moveIndex;
    }

    /**
     * Appends one timestamp to the shared Tables2 table. The compound assignment advances
     * Tables2.timestampCount first, and the slot index comes from the advanced counter minus one.
     * If the write then fails, for example on an index past the end of Tables2.timestamps, the
     * counter has already moved, and the ArrayIndexOutOfBoundsException is rethrown through
     * ErrorUtil.wrapException.
     */
    static final void storeTimestamp(long timestamp) {
        try {
            Tables2.timestamps[(Tables2.timestampCount += 1407102625) * -1104628383 - 1] = timestamp;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "mv.r(" + ')');
        }
    }

    /**
     * Routes the player from its current tile (index 0 of pathX/pathY) toward the target using
     * breadth-first search over the collision flags. The turning points of the route are then
     * added as walk points.
     */
    static final void walkTo(Player player, int targetX, int targetY, Tristate walkType, int guard) {
        // The whole routine sits in one try block. Any RuntimeException, such as an array index
        // outside PathGrid or the collision flags, surfaces through ErrorUtil.wrapException with
        // this method's tag.
        try {
            int startX = player.pathX[0];
            int startY = player.pathY[0];
            // radius limits where the start and target may lie. A second getRadius call with a
            // different argument supplies the footprint size that the search itself uses.
            int radius = player.getRadius(75000888);
            // The nested checks require startX, startY, targetX and targetY each to lie in
            // [radius, 104 - radius). With radius 1 that is 1..102, and with radius 2 it is
            // 2..101. If any check fails, the method returns without touching PathGrid or adding
            // walk points.
            if (startX >= radius) {
                // Every guard test in this method throws IllegalStateException or returns unless
                // guard equals -992361699. Callers must pass exactly that value for the routine to
                // do any work.
                if (guard != -992361699) {
                    throw new IllegalStateException();
                }
                if (startX < 104 - radius) {
                    if (guard != -992361699) {
                        throw new IllegalStateException();
                    }
                    if (startY >= radius) {
                        if (guard != -992361699) {
                            throw new IllegalStateException();
                        }
                        if (startY < 104 - radius) {
                            if (targetX >= radius) {
                                if (guard != -992361699) {
                                    throw new IllegalStateException();
                                }
                                if (targetX < 104 - radius) {
                                    if (guard != -992361699) {
                                        throw new IllegalStateException();
                                    }
                                    if (targetY >= radius) {
                                        if (guard != -992361699) {
                                            throw new IllegalStateException();
                                        }
                                        if (targetY < 104 - radius) {
                                            // size picks the search variant below. A size of 1
                                            // goes to SoundUtil.checkPath, 2 goes to the unrolled
                                            // search, and any other value goes to the general
                                            // loop, which scans the footprint's edges tile by
                                            // tile.
                                            int size = player.getRadius(849766131);
                                            // The strategy returned here is built from the target
                                            // tile. It later decides whether the current tile
                                            // counts as arrived. Its flags, width, stepCount and
                                            // height fields also give the rectangle used when the
                                            // search does not arrive.
                                            RouteStrategy strategy = ViewportUtil.setViewport(targetX, targetY, -874062293);
                                            // The collision map is chosen by the player's plane,
                                            // so the search only considers blocking flags on that
                                            // level.
                                            CollisionMap collisionMap = client.collisionMaps[player.plane * 1187195037];
                                            // pathX and pathY alias client.walkPathX and
                                            // client.walkPathY. The backtrack writes the route
                                            // into them, and the final loop reads it back from the
                                            // same arrays through client.
                                            int[] pathX = client.walkPathX;
                                            int[] pathY = client.walkPathY;
                                            // All 128x128 cells must be cleared before each
                                            // search. A direction of 0 is what marks a cell
                                            // unvisited, and the fallback treats any cost below
                                            // 100 as reached, so values left over from an earlier
                                            // call would look reachable.
                                            for (int x = 0; x < 128; x++) {
                                                for (int y = 0; y < 128; y++) {
                                                    PathGrid.directions[x][y] = 0;
                                                    PathGrid.costs[x][y] = 99999999;
                                                }
                                            }
                                            boolean reached;
                                            if (size != 1) {
                                                if (2 == size) {
                                                    if (guard != -992361699) {
                                                        throw new IllegalStateException();
                                                    }
                                                    // Breadth-first search on a 128x128 grid centred on the start tile
                                                    int currentX = startX;
                                                    int currentY = startY;
                                                    int centerX = 64;
                                                    int centerY = 64;
                                                    // The start always maps to cell (64,64). For a start
                                                    // of (40,50) the offsets are (-24,-14), so world
                                                    // tile (41,50) lands in cell (65,64).
                                                    int gridOffsetX = startX - centerX;
                                                    int gridOffsetY = startY - centerY;
                                                    // The start cell gets a non-zero direction so that
                                                    // neighbours never re-enqueue it. The backtrack
                                                    // stops on the start coordinates before it would
                                                    // treat this value as a step.
                                                    PathGrid.directions[centerX][centerY] = 99;
                                                    PathGrid.costs[centerX][centerY] = 0;
                                                    // queueX/queueY form a FIFO ring of 4096 entries.
                                                    // The tail advances on enqueue and the head on
                                                    // dequeue, both masked with 4095, and equal head and
                                                    // tail means the queue is empty. Seeding the start
                                                    // tile makes the first dequeue return it.
                                                    int queueTail = 0;
                                                    int queueHead = 0;
                                                    PathGrid.queueX[queueTail] = currentX;
                                                    PathGrid.queueY[queueTail++] = currentY;
                                                    // The flags array is indexed by flagX/flagY, which
                                                    // are world coordinates minus the collision map's
                                                    // base. These are not the local grid cells.
                                                    int[][] flags = collisionMap.flags;
                                                    boolean result;
                                                    while (true) {
                                                        // An empty queue means every reachable cell was
                                                        // expanded without the strategy accepting one.
                                                        // destX/destY then hold the last dequeued tile, and
                                                        // result false sends control to the nearest-tile
                                                        // fallback further down.
                                                        if (queueTail == queueHead) {
                                                            PathGrid.destX = 1781137445 * currentX;
                                                            PathGrid.destY = 1020379675 * currentY;
                                                            result = false;
                                                            break;
                                                        }
                                                        // In the search loops some guard checks return
                                                        // instead of throwing. A wrong guard can therefore
                                                        // leave PathGrid partly filled with no walk points
                                                        // added.
                                                        if (guard != -992361699) {
                                                            return;
                                                        }
                                                        currentX = PathGrid.queueX[queueHead];
                                                        currentY = PathGrid.queueY[queueHead];
                                                        queueHead = queueHead + 1 & 4095;
                                                        // localX/localY index PathGrid relative to the
                                                        // start, while flagX/flagY index the collision flags
                                                        // relative to the map's base. Each lookup must use
                                                        // the matching pair, because the two systems have
                                                        // different origins.
                                                        int localX = currentX - gridOffsetX;
                                                        int localY = currentY - gridOffsetY;
                                                        int flagX = currentX - collisionMap.baseX * -1430868227;
                                                        int flagY = currentY - 1439144823 * collisionMap.baseY;
                                                        // If the strategy accepts the current tile, the
                                                        // neighbour expansion is skipped and control falls
                                                        // to the success exit after this block. Otherwise
                                                        // all eight neighbours are tried, and continue
                                                        // fetches the next queued tile.
                                                        if (!strategy.canMoveDiagonal(2, currentX, currentY, collisionMap, 118374037)) {
                                                            // Cells are marked and costed when they are
                                                            // enqueued, not when dequeued, so each cell enters
                                                            // the queue at most once. Because the queue is FIFO,
                                                            // a cell's cost is its step count from the start,
                                                            // with a diagonal counting as one step.
                                                            int nextCost = PathGrid.costs[localX][localY] + 1;
                                                            // A 2x2 actor at (x,y) covers x..x+1 and y..y+1.
                                                            // Stepping west exposes only column flagX-1 at rows
                                                            // flagY and flagY+1, and each of those tiles is
                                                            // tested against its own mask. A set bit on either
                                                            // tile drops the move.
                                                            if (localX > 0) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (0 == PathGrid.directions[localX - 1][localY]) {
                                                                    if ((flags[flagX - 1][flagY] & 0x124010e) != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if ((flags[flagX - 1][flagY + 1] & 0x1240138) != 0) {
                                                                        if (guard != -992361699) {
                                                                            return;
                                                                        }
                                                                    } else {
                                                                        PathGrid.queueX[queueTail] = currentX - 1;
                                                                        PathGrid.queueY[queueTail] = currentY;
                                                                        queueTail = queueTail + 1 & 4095;
                                                                        // Direction values record how to walk back to the
                                                                        // parent. Bit 2 means x+1, bit 8 means x-1, bit 1
                                                                        // means y+1 and bit 4 means y-1, as the backtrack
                                                                        // decodes them. A west neighbour therefore stores 2.
                                                                        PathGrid.directions[localX - 1][localY] = 2;
                                                                        PathGrid.costs[localX - 1][localY] = nextCost;
                                                                    }
                                                                }
                                                            }
                                                            // The bound 126 keeps the new right column, at
                                                            // localX + 2, inside the 128-wide grid. The tiles
                                                            // tested sit at flagX+2, the column just past the
                                                            // actor's current right edge.
                                                            if (localX < 126) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (0 == PathGrid.directions[localX + 1][localY]) {
                                                                    if ((flags[flagX + 2][flagY] & 0x1240183) != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if ((flags[flagX + 2][flagY + 1] & 0x12401e0) == 0) {
                                                                        PathGrid.queueX[queueTail] = currentX + 1;
                                                                        PathGrid.queueY[queueTail] = currentY;
                                                                        queueTail = queueTail + 1 & 4095;
                                                                        // An east neighbour stores 8, so the backtrack steps
                                                                        // x-1 from it to reach the parent.
                                                                        PathGrid.directions[localX + 1][localY] = 8;
                                                                        PathGrid.costs[localX + 1][localY] = nextCost;
                                                                    }
                                                                }
                                                            }
                                                            // South tests row flagY-1 at columns flagX and
                                                            // flagX+1. The stored 1 tells the backtrack to step
                                                            // y+1 back to the parent.
                                                            if (localY > 0) {
                                                                if (guard != -992361699) {
                                                                    return;
                                                                }
                                                                if (0 == PathGrid.directions[localX][localY - 1]) {
                                                                    if ((flags[flagX][flagY - 1] & 0x124010e) != 0) {
                                                                        if (guard != -992361699) {
                                                                            return;
                                                                        }
                                                                    } else if ((flags[flagX + 1][flagY - 1] & 0x1240183) == 0) {
                                                                        PathGrid.queueX[queueTail] = currentX;
                                                                        PathGrid.queueY[queueTail] = currentY - 1;
                                                                        queueTail = queueTail + 1 & 4095;
                                                                        PathGrid.directions[localX][localY - 1] = 1;
                                                                        PathGrid.costs[localX][localY - 1] = nextCost;
                                                                    }
                                                                }
                                                            }
                                                            // North tests row flagY+2, just above the 2x2
                                                            // footprint, at both columns. The stored 4 tells the
                                                            // backtrack to step y-1.
                                                            if (localY < 126) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (0 != PathGrid.directions[localX][localY + 1]) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                } else if (0 != (flags[flagX][flagY + 2] & 0x1240138)) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                } else if (0 == (flags[flagX + 1][flagY + 2] & 0x12401e0)) {
                                                                    PathGrid.queueX[queueTail] = currentX;
                                                                    PathGrid.queueY[queueTail] = currentY + 1;
                                                                    queueTail = queueTail + 1 & 4095;
                                                                    PathGrid.directions[localX][localY + 1] = 4;
                                                                    PathGrid.costs[localX][localY + 1] = nextCost;
                                                                }
                                                            }
                                                            // A diagonal step for a 2x2 actor exposes three new
                                                            // tiles. For southwest these are (flagX-1,flagY),
                                                            // (flagX-1,flagY-1) and (flagX,flagY-1), and all
                                                            // three must be clear. The value 3 combines bits 2
                                                            // and 1, so the backtrack moves x+1 and y+1.
                                                            if (localX > 0) {
                                                                if (guard != -992361699) {
                                                                    return;
                                                                }
                                                                if (localY > 0) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (0 != PathGrid.directions[localX - 1][localY - 1]) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if ((flags[flagX - 1][flagY] & 0x124013e) != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if ((flags[flagX - 1][flagY - 1] & 0x124010e) != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if (0 != (flags[flagX][flagY - 1] & 0x124018f)) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else {
                                                                        PathGrid.queueX[queueTail] = currentX - 1;
                                                                        PathGrid.queueY[queueTail] = currentY - 1;
                                                                        queueTail = queueTail + 1 & 4095;
                                                                        PathGrid.directions[localX - 1][localY - 1] = 3;
                                                                        PathGrid.costs[localX - 1][localY - 1] = nextCost;
                                                                    }
                                                                }
                                                            }
                                                            // Southeast checks (flagX+1,flagY-1),
                                                            // (flagX+2,flagY-1) and (flagX+2,flagY). The value 9
                                                            // combines bits 8 and 1, so the walk back goes x-1,
                                                            // y+1.
                                                            if (localX < 126 && localY > 0) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (0 != PathGrid.directions[localX + 1][localY - 1]) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                } else if ((flags[flagX + 1][flagY - 1] & 0x124018f) != 0) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                } else if (0 != (flags[flagX + 2][flagY - 1] & 0x1240183)) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                } else if ((flags[flagX + 2][flagY] & 0x12401e3) != 0) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                } else {
                                                                    PathGrid.queueX[queueTail] = currentX + 1;
                                                                    PathGrid.queueY[queueTail] = currentY - 1;
                                                                    queueTail = queueTail + 1 & 4095;
                                                                    PathGrid.directions[localX + 1][localY - 1] = 9;
                                                                    PathGrid.costs[localX + 1][localY - 1] = nextCost;
                                                                }
                                                            }
                                                            // Northwest checks (flagX-1,flagY+1),
                                                            // (flagX-1,flagY+2) and (flagX,flagY+2). The value 6
                                                            // combines bits 2 and 4, so the walk back goes x+1,
                                                            // y-1.
                                                            if (localX > 0) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (localY < 126) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (PathGrid.directions[localX - 1][localY + 1] == 0) {
                                                                        if (0 != (flags[flagX - 1][flagY + 1] & 0x124013e)) {
                                                                            if (guard != -992361699) {
                                                                                return;
                                                                            }
                                                                        } else if (0 != (flags[flagX - 1][flagY + 2] & 0x1240138)) {
                                                                            if (guard != -992361699) {
                                                                                return;
                                                                            }
                                                                        } else if ((flags[flagX][flagY + 2] & 0x12401f8) != 0) {
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                        } else {
                                                                            PathGrid.queueX[queueTail] = currentX - 1;
                                                                            PathGrid.queueY[queueTail] = currentY + 1;
                                                                            queueTail = queueTail + 1 & 4095;
                                                                            PathGrid.directions[localX - 1][localY + 1] = 6;
                                                                            PathGrid.costs[localX - 1][localY + 1] = nextCost;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Northeast is the last neighbour tried. The plain
                                                            // continue statements on a visited or blocked cell
                                                            // therefore skip nothing and move straight to the
                                                            // next queued tile. The value 12 combines bits 8 and
                                                            // 4.
                                                            if (localX < 126) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (localY < 126) {
                                                                    if (PathGrid.directions[localX + 1][localY + 1] != 0) {
                                                                        if (guard != -992361699) {
                                                                            return;
                                                                        }
                                                                        continue;
                                                                    }
                                                                    if (0 != (flags[flagX + 1][flagY + 2] & 0x12401f8)) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        continue;
                                                                    }
                                                                    if (0 != (flags[flagX + 2][flagY + 2] & 0x12401e0)) {
                                                                        if (guard != -992361699) {
                                                                            return;
                                                                        }
                                                                        continue;
                                                                    }
                                                                    if (0 != (flags[flagX + 2][flagY + 1] & 0x12401e3)) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        continue;
                                                                    }
                                                                    PathGrid.queueX[queueTail] = currentX + 1;
                                                                    PathGrid.queueY[queueTail] = currentY + 1;
                                                                    queueTail = queueTail + 1 & 4095;
                                                                    PathGrid.directions[localX + 1][localY + 1] = 12;
                                                                    PathGrid.costs[localX + 1][localY + 1] = nextCost;
                                                                }
                                                            }
                                                            // Reached after all eight neighbours were tried.
                                                            // Control goes back to the top to dequeue the next
                                                            // tile or to detect an empty queue.
                                                            continue;
                                                        }
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                        // Success exit: the accepted tile becomes the
                                                        // destination that is read back after the search.
                                                        PathGrid.destX = currentX * 1781137445;
                                                        PathGrid.destY = currentY * 1020379675;
                                                        result = true;
                                                        break;
                                                    }
                                                    // reached decides below whether the recorded
                                                    // destination is used directly or the nearest-tile
                                                    // fallback runs.
                                                    reached = result;
                                                } else {
                                                    // Same search for actors larger than two tiles
                                                    int currentX = startX;
                                                    int currentY = startY;
                                                    int centerX = 64;
                                                    int centerY = 64;
                                                    // Setup matches the 2x2 variant. The start maps to
                                                    // cell (64,64), its direction and cost are seeded,
                                                    // and the queue holds only the start tile.
                                                    int gridOffsetX = startX - centerX;
                                                    int gridOffsetY = startY - centerY;
                                                    PathGrid.directions[centerX][centerY] = 99;
                                                    PathGrid.costs[centerX][centerY] = 0;
                                                    int queueTail = 0;
                                                    int queueHead = 0;
                                                    PathGrid.queueX[queueTail] = currentX;
                                                    PathGrid.queueY[queueTail++] = currentY;
                                                    int[][] flags = collisionMap.flags;
                                                    // The label lets the northeast loop drop the current
                                                    // tile with continue search. That equals finishing
                                                    // the tile, because northeast is expanded last.
                                                    search:
                                                    while (true) {
                                                        boolean result;
                                                        // A non-empty queue goes on to expansion. The else
                                                        // branch at the bottom handles the exhausted case:
                                                        // it stores the last dequeued tile as the
                                                        // destination with result false.
                                                        if (queueHead != queueTail) {
                                                            if (guard != -992361699) {
                                                                return;
                                                            }
                                                            currentX = PathGrid.queueX[queueHead];
                                                            currentY = PathGrid.queueY[queueHead];
                                                            queueHead = queueHead + 1 & 4095;
                                                            int localX = currentX - gridOffsetX;
                                                            int localY = currentY - gridOffsetY;
                                                            int flagX = currentX - collisionMap.baseX * -1430868227;
                                                            int flagY = currentY - 1439144823 * collisionMap.baseY;
                                                            // The footprint size is passed to the strategy here,
                                                            // where the 2x2 variant passes 2. The cell and flag
                                                            // mapping is the same as there.
                                                            if (!strategy.canMoveDiagonal(size, currentX, currentY, collisionMap, 1318601718)) {
                                                                int nextCost = PathGrid.costs[localX][localY] + 1;
                                                                // For an n-tile footprint, the west move exposes
                                                                // column flagX-1 from flagY to flagY+n-1. The two
                                                                // end tiles are tested first with their own masks.
                                                                // The inner loop then checks rows flagY+1 to
                                                                // flagY+n-2, which for n=3 is only flagY+1.
                                                                if (localX > 0) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (PathGrid.directions[localX - 1][localY] != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if (0 != (flags[flagX - 1][flagY] & 0x124010e)) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if (0 == (flags[flagX - 1][flagY + size - 1] & 0x1240138)) {
                                                                        // step starts at 1 and stops before size-1, so it
                                                                        // checks one inner tile for size 3 and two for size
                                                                        // 4. Reaching the bound with no hit enqueues the
                                                                        // neighbour, and a hit breaks out without
                                                                        // enqueueing.
                                                                        int step = 1;
                                                                        while (true) {
                                                                            if (step >= size - 1) {
                                                                                PathGrid.queueX[queueTail] = currentX - 1;
                                                                                PathGrid.queueY[queueTail] = currentY;
                                                                                queueTail = queueTail + 1 & 4095;
                                                                                PathGrid.directions[localX - 1][localY] = 2;
                                                                                PathGrid.costs[localX - 1][localY] = nextCost;
                                                                                break;
                                                                            }
                                                                            if ((flags[flagX - 1][step + flagY] & 0x124013e) != 0) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                break;
                                                                            }
                                                                            step++;
                                                                        }
                                                                    }
                                                                }
                                                                // The bound 128 - size keeps the new right column,
                                                                // at localX + size, inside the grid. For size 3,
                                                                // east moves are allowed while localX < 125.
                                                                if (localX < 128 - size) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    // The east edge is column flagX+size. Its bottom and
                                                                    // top tiles are tested here, and the rows between
                                                                    // them in the loop.
                                                                    if (0 == PathGrid.directions[localX + 1][localY]
                                                                            && (flags[flagX + size][flagY] & 0x1240183) == 0) {
                                                                        if (0 == (flags[flagX + size][flagY + size - 1] & 0x12401e0)) {
                                                                            int step = 1;
                                                                            while (true) {
                                                                                if (step >= size - 1) {
                                                                                    PathGrid.queueX[queueTail] = currentX + 1;
                                                                                    PathGrid.queueY[queueTail] = currentY;
                                                                                    queueTail = queueTail + 1 & 4095;
                                                                                    PathGrid.directions[localX + 1][localY] = 8;
                                                                                    PathGrid.costs[localX + 1][localY] = nextCost;
                                                                                    break;
                                                                                }
                                                                                if (guard != -992361699) {
                                                                                    return;
                                                                                }
                                                                                if (0 != (flags[flagX + size][step + flagY] & 0x12401e3)) {
                                                                                    if (guard != -992361699) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                step++;
                                                                            }
                                                                        } else if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    }
                                                                }
                                                                // South scans row flagY-1 from flagX to
                                                                // flagX+size-1. The corner tiles are checked first,
                                                                // then columns flagX+1 to flagX+size-2 inside the
                                                                // loop.
                                                                if (localY > 0) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (PathGrid.directions[localX][localY - 1] != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if (0 != (flags[flagX][flagY - 1] & 0x124010e)) {
                                                                        if (guard != -992361699) {
                                                                            return;
                                                                        }
                                                                    } else if (0 == (flags[flagX + size - 1][flagY - 1] & 0x1240183)) {
                                                                        int step = 1;
                                                                        while (true) {
                                                                            if (step >= size - 1) {
                                                                                PathGrid.queueX[queueTail] = currentX;
                                                                                PathGrid.queueY[queueTail] = currentY - 1;
                                                                                queueTail = queueTail + 1 & 4095;
                                                                                PathGrid.directions[localX][localY - 1] = 1;
                                                                                PathGrid.costs[localX][localY - 1] = nextCost;
                                                                                break;
                                                                            }
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (0 != (flags[step + flagX][flagY - 1] & 0x124018f)) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                break;
                                                                            }
                                                                            step++;
                                                                        }
                                                                    } else if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                }
                                                                // The labelled block lets the inner loop abandon the
                                                                // north move with break northCheck when a middle
                                                                // tile of row flagY+size is blocked. That skips the
                                                                // enqueue after the loop.
                                                                northCheck:
                                                                {
                                                                    if (localY < 128 - size) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (0 != PathGrid.directions[localX][localY + 1]) {
                                                                            if (guard != -992361699) {
                                                                                return;
                                                                            }
                                                                        } else if ((flags[flagX][flagY + size] & 0x1240138) != 0) {
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                        } else if (0 == (flags[flagX + size - 1][flagY + size] & 0x12401e0)) {
                                                                            for (int step = 1; step < size - 1; step++) {
                                                                                if (guard != -992361699) {
                                                                                    return;
                                                                                }
                                                                                if ((flags[step + flagX][flagY + size] & 0x12401f8) != 0) {
                                                                                    if (guard != -992361699) {
                                                                                        return;
                                                                                    }
                                                                                    break northCheck;
                                                                                }
                                                                            }
                                                                            PathGrid.queueX[queueTail] = currentX;
                                                                            PathGrid.queueY[queueTail] = currentY + 1;
                                                                            queueTail = queueTail + 1 & 4095;
                                                                            PathGrid.directions[localX][localY + 1] = 4;
                                                                            PathGrid.costs[localX][localY + 1] = nextCost;
                                                                        } else if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    }
                                                                }
                                                                // A diagonal move exposes one column, one row and
                                                                // their shared corner. For southwest, corner
                                                                // (flagX-1,flagY-1) is checked first. Then, for step
                                                                // 1 to size-1, both column tile (flagX-1,
                                                                // flagY-1+step) and row tile (flagX-1+step, flagY-1)
                                                                // are checked. With size 3 this covers column rows
                                                                // flagY and flagY+1 and row columns flagX and
                                                                // flagX+1.
                                                                if (localX > 0) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (localY > 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (0 != PathGrid.directions[localX - 1][localY - 1]) {
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                        } else if (0 == (flags[flagX - 1][flagY - 1] & 0x124010e)) {
                                                                            // The diagonal loops run up to size rather than
                                                                            // size-1, because the corner test above covers only
                                                                            // one end of each edge.
                                                                            int step = 1;
                                                                            while (true) {
                                                                                if (step >= size) {
                                                                                    PathGrid.queueX[queueTail] = currentX - 1;
                                                                                    PathGrid.queueY[queueTail] = currentY - 1;
                                                                                    queueTail = queueTail + 1 & 4095;
                                                                                    PathGrid.directions[localX - 1][localY - 1] = 3;
                                                                                    PathGrid.costs[localX - 1][localY - 1] = nextCost;
                                                                                    break;
                                                                                }
                                                                                if (guard != -992361699) {
                                                                                    return;
                                                                                }
                                                                                if (0 != (flags[flagX - 1][step + (flagY - 1)] & 0x124013e)) {
                                                                                    if (guard != -992361699) {
                                                                                        return;
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                if ((flags[flagX - 1 + step][flagY - 1] & 0x124018f) != 0) {
                                                                                    if (guard != -992361699) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                step++;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // Southeast mirrors southwest on the east side. It
                                                                // checks corner (flagX+size, flagY-1), then column
                                                                // flagX+size and row flagY-1 for step 1 to size-1.
                                                                if (localX < 128 - size) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (localY > 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (0 != PathGrid.directions[localX + 1][localY - 1]) {
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                        } else if ((flags[flagX + size][flagY - 1] & 0x1240183) == 0) {
                                                                            int step = 1;
                                                                            while (true) {
                                                                                if (step >= size) {
                                                                                    PathGrid.queueX[queueTail] = currentX + 1;
                                                                                    PathGrid.queueY[queueTail] = currentY - 1;
                                                                                    queueTail = queueTail + 1 & 4095;
                                                                                    PathGrid.directions[localX + 1][localY - 1] = 9;
                                                                                    PathGrid.costs[localX + 1][localY - 1] = nextCost;
                                                                                    break;
                                                                                }
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                if (0 != (flags[flagX + size][flagY - 1 + step] & 0x12401e3)) {
                                                                                    if (guard != -992361699) {
                                                                                        return;
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                if ((flags[step + flagX][flagY - 1] & 0x124018f) != 0) {
                                                                                    if (guard != -992361699) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                step++;
                                                                            }
                                                                        } else if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    }
                                                                }
                                                                // Northwest checks corner (flagX-1, flagY+size),
                                                                // then column flagX-1 rising from flagY+1 and row
                                                                // flagY+size starting at flagX. The stored 6 sends
                                                                // the backtrack to x+1, y-1.
                                                                if (localX > 0 && localY < 128 - size) {
                                                                    if (guard != -992361699) {
                                                                        return;
                                                                    }
                                                                    if (PathGrid.directions[localX - 1][localY + 1] != 0) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                    } else if ((flags[flagX - 1][flagY + size] & 0x1240138) == 0) {
                                                                        int step = 1;
                                                                        while (true) {
                                                                            if (step >= size) {
                                                                                PathGrid.queueX[queueTail] = currentX - 1;
                                                                                PathGrid.queueY[queueTail] = currentY + 1;
                                                                                queueTail = queueTail + 1 & 4095;
                                                                                PathGrid.directions[localX - 1][localY + 1] = 6;
                                                                                PathGrid.costs[localX - 1][localY + 1] = nextCost;
                                                                                break;
                                                                            }
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (0 != (flags[flagX - 1][flagY + step] & 0x124013e)) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                break;
                                                                            }
                                                                            if (0 != (flags[flagX - 1 + step][flagY + size] & 0x12401f8)) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                break;
                                                                            }
                                                                            step++;
                                                                        }
                                                                    } else if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                }
                                                                // Northeast checks corner (flagX+size, flagY+size),
                                                                // then row flagY+size and column flagX+size for step
                                                                // 1 to size-1. Any blocked tile drops the move
                                                                // through continue search.
                                                                if (localX < 128 - size) {
                                                                    if (guard != -992361699) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (localY < 128 - size) {
                                                                        if (guard != -992361699) {
                                                                            return;
                                                                        }
                                                                        if (0 != PathGrid.directions[localX + 1][localY + 1]) {
                                                                            if (guard != -992361699) {
                                                                                return;
                                                                            }
                                                                            continue;
                                                                        }
                                                                        if (0 != (flags[flagX + size][flagY + size] & 0x12401e0)) {
                                                                            if (guard != -992361699) {
                                                                                return;
                                                                            }
                                                                            continue;
                                                                        }
                                                                        for (int step = 1; step < size; step++) {
                                                                            if (guard != -992361699) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if ((flags[flagX + step][flagY + size] & 0x12401f8) != 0) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                continue search;
                                                                            }
                                                                            if ((flags[flagX + size][flagY + step] & 0x12401e3) != 0) {
                                                                                continue search;
                                                                            }
                                                                        }
                                                                        PathGrid.queueX[queueTail] = currentX + 1;
                                                                        PathGrid.queueY[queueTail] = currentY + 1;
                                                                        queueTail = queueTail + 1 & 4095;
                                                                        PathGrid.directions[localX + 1][localY + 1] = 12;
                                                                        PathGrid.costs[localX + 1][localY + 1] = nextCost;
                                                                    }
                                                                }
                                                                // Every neighbour has been tried, so the next
                                                                // iteration dequeues another tile.
                                                                continue;
                                                            }
                                                            if (guard != -992361699) {
                                                                throw new IllegalStateException();
                                                            }
                                                            // The accepted tile is recorded as the destination
                                                            // with result true, and the loop is left through the
                                                            // shared break below.
                                                            PathGrid.destX = 1781137445 * currentX;
                                                            PathGrid.destY = currentY * 1020379675;
                                                            result = true;
                                                        } else {
                                                            // The queue is exhausted. The last dequeued tile is
                                                            // recorded, and result false triggers the
                                                            // nearest-tile fallback.
                                                            PathGrid.destX = currentX * 1781137445;
                                                            PathGrid.destY = currentY * 1020379675;
                                                            result = false;
                                                        }
                                                        reached = result;
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // Single-tile actors use SoundUtil.checkPath. The
                                                // steps below read PathGrid.destX, destY, directions
                                                // and costs, so the route depends on that call
                                                // filling them the way the inline searches do.
                                                reached = SoundUtil.checkPath(startX, startY, strategy, collisionMap, -451842817);
                                            }
                                            // originX/originY turn world coordinates back into
                                            // grid cells. This is the same offset, start minus 64,
                                            // that gridOffsetX/Y applied during the search.
                                            int originX = startX - 64;
                                            int originY = startY - 64;
                                            // endX/endY start as the destination stored by the
                                            // search, read back through their own multipliers. The
                                            // fallback may replace them.
                                            int endX = 1024596909 * PathGrid.destX;
                                            int endY = PathGrid.destY * -822786029;
                                            int pathLength;
                                            computePath:
                                            {
                                                if (!reached) {
                                                    // Destination not reached: pick the closest visited tile near the target area
                                                    int bestDistance = Integer.MAX_VALUE;
                                                    // Both start at Integer.MAX_VALUE, so the first
                                                    // qualifying tile always wins. If none qualifies,
                                                    // bestDistance stays at MAX_VALUE and no route is
                                                    // built.
                                                    int bestCost = Integer.MAX_VALUE;
                                                    // The scan covers a 21x21 window, from approxX-10 to
                                                    // approxX+10 and from approxY-10 to approxY+10. That
                                                    // window is centred on the rectangle's low corner,
                                                    // not its middle.
                                                    int searchRadius = 10;
                                                    // The four strategy fields are used as a rectangle:
                                                    // approxX and approxY are its lowest corner, and
                                                    // approxWidth and approxHeight its extent. It spans
                                                    // approxX..approxX+approxWidth-1 and
                                                    // approxY..approxY+approxHeight-1.
                                                    int approxX = strategy.flags * 1813601119;
                                                    int approxY = strategy.width * 582937053;
                                                    int approxWidth = -1144807893 * strategy.stepCount;
                                                    int approxHeight = strategy.height * 1308573933;
                                                    for (int x = approxX - searchRadius; x <= searchRadius + approxX; x++) {
                                                        for (int y = approxY - searchRadius; y <= approxY + searchRadius; y++) {
                                                            if (guard != -992361699) {
                                                                return;
                                                            }
                                                            // Window tiles outside the 128x128 grid are skipped
                                                            // before any PathGrid lookup, which keeps every
                                                            // index in range.
                                                            int gridX = x - originX;
                                                            int gridY = y - originY;
                                                            if (gridX >= 0) {
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (gridY >= 0 && gridX < 128) {
                                                                    if (guard != -992361699) {
                                                                        return;
                                                                    }
                                                                    if (gridY < 128) {
                                                                        if (guard != -992361699) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        // Only reached cells qualify, because unreached
                                                                        // cells keep the reset cost 99999999, and cells more
                                                                        // than 99 steps away are ignored too. A cost below
                                                                        // 100 also means the cell's direction was set with
                                                                        // it, so the backtrack has a chain to follow.
                                                                        if (PathGrid.costs[gridX][gridY] < 100) {
                                                                            // dx is the horizontal gap to the rectangle and is 0
                                                                            // when x lies inside it. With approxX 50 and
                                                                            // approxWidth 2 the rectangle spans 50..51: x 47
                                                                            // gives dx 3, x 53 gives dx 2, and x 51 gives 0. dy
                                                                            // follows the same rule vertically.
                                                                            int dx = 0;
                                                                            if (x < approxX) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                dx = approxX - x;
                                                                            } else if (x > approxX + approxWidth - 1) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                dx = x - (approxX + approxWidth - 1);
                                                                            }
                                                                            int dy = 0;
                                                                            if (y < approxY) {
                                                                                if (guard != -992361699) {
                                                                                    return;
                                                                                }
                                                                                dy = approxY - y;
                                                                            } else if (y > approxHeight + approxY - 1) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                dy = y - (approxY + approxHeight - 1);
                                                                            }
                                                                            // distance is the squared gap, so dx 2 and dy 1 give
                                                                            // 5. Comparing squares keeps the same ordering as
                                                                            // true distances without a square root.
                                                                            int distance = dy * dy + dx * dx;
                                                                            // A strictly smaller distance always replaces the
                                                                            // best. An equal distance replaces it only when the
                                                                            // cell's cost is lower, so ties go to the tile
                                                                            // reached in fewer steps, and on a full tie the
                                                                            // first tile scanned is kept.
                                                                            if (distance >= bestDistance) {
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                if (distance != bestDistance || PathGrid.costs[gridX][gridY] >= bestCost) {
                                                                                    continue;
                                                                                }
                                                                                if (guard != -992361699) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                            }
                                                                            bestDistance = distance;
                                                                            bestCost = PathGrid.costs[gridX][gridY];
                                                                            endX = x;
                                                                            endY = y;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // No reached tile lies in the window. pathLength -1
                                                    // leads to the early return below, so the player
                                                    // gets no walk points.
                                                    if (Integer.MAX_VALUE == bestDistance) {
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                        pathLength = -1;
                                                        break computePath;
                                                    }
                                                }
                                                // If the end tile is the start tile, the route is
                                                // empty. pathX[0] is written, but pathLength 0 still
                                                // stops the method before any walk point is added.
                                                if (endX == startX) {
                                                    if (guard != -992361699) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (endY == startY) {
                                                        pathX[0] = endX;
                                                        pathY[0] = endY;
                                                        pathLength = 0;
                                                        break computePath;
                                                    }
                                                }
                                                // Walk the direction grid back to the start, keeping only turning points
                                                int count = 0;
                                                // queueX/queueY are reused here as a list of turning
                                                // points. It starts with the end tile and fills from
                                                // index 0 upward in end-to-start order.
                                                PathGrid.queueX[count] = endX;
                                                PathGrid.queueY[count++] = endY;
                                                int lastDirection;
                                                // direction always holds the value stored in the
                                                // current cell. lastDirection holds the value in
                                                // force at the last recorded turning point.
                                                int direction = lastDirection = PathGrid.directions[endX - originX][endY - originY];
                                                while (true) {
                                                    // Reaching the start copies the turning points into
                                                    // pathX/pathY in reverse. Index 0 then holds the
                                                    // point nearest the start, and the start tile itself
                                                    // is never included.
                                                    if (endX == startX) {
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (startY == endY) {
                                                            // Example: start (10,10), route east to (13,10) then
                                                            // north to (13,12). Cells (11..13,10) hold 8, and
                                                            // (13,11) and (13,12) hold 4. The walk back records
                                                            // (13,12), moves down to (13,10) where the value
                                                            // becomes 8 and records it, then reaches (10,10).
                                                            // The copy yields (13,10),(13,12) and pathLength 2.
                                                            int index = 0;
                                                            while (count-- > 0) {
                                                                if (guard != -992361699) {
                                                                    return;
                                                                }
                                                                pathX[index] = PathGrid.queueX[count];
                                                                pathY[index++] = PathGrid.queueY[count];
                                                                // The copy stops once pathX is full. A route with
                                                                // more turning points than pathX.length keeps only
                                                                // the points nearest the start.
                                                                if (index < pathX.length) {
                                                                    continue;
                                                                }
                                                                if (guard != -992361699) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                break;
                                                            }
                                                            // pathLength is the number of points copied, at most
                                                            // pathX.length.
                                                            pathLength = index;
                                                            break;
                                                        }
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                    }
                                                    // A point is recorded whenever the current cell's
                                                    // direction differs from the previous one. Runs of
                                                    // identical steps therefore collapse into one
                                                    // waypoint, placed at the cell where the run ends
                                                    // going forward.
                                                    if (lastDirection != direction) {
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                        lastDirection = direction;
                                                        PathGrid.queueX[count] = endX;
                                                        PathGrid.queueY[count++] = endY;
                                                    }
                                                    // Each step decodes the stored bits: 2 raises x and
                                                    // 8 lowers it, while 1 raises y and 4 lowers it.
                                                    // Diagonal values carry one bit from each pair, so
                                                    // both coordinates change in one step.
                                                    if ((direction & 2) != 0) {
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                        endX++;
                                                    } else if ((direction & 8) != 0) {
                                                        endX--;
                                                    }
                                                    if (0 != (direction & 1)) {
                                                        if (guard != -992361699) {
                                                            throw new IllegalStateException();
                                                        }
                                                        endY++;
                                                    } else if ((direction & 4) != 0) {
                                                        endY--;
                                                    }
                                                    // Reads the next cell's value. Every visited cell
                                                    // was marked from a parent already in the grid, so
                                                    // following these values leads back to the start
                                                    // cell.
                                                    direction = PathGrid.directions[endX - originX][endY - originY];
                                                }
                                            }
                                            // Values below 1 cover both the -1 case, where nothing
                                            // was reachable near the target, and the 0 case, where
                                            // the end is the start tile.
                                            int stepCount = pathLength;
                                            if (stepCount < 1) {
                                                if (guard != -992361699) {
                                                    throw new IllegalStateException();
                                                }
                                                return;
                                            }
                                            // Walk points are added in route order from the start
                                            // outward, each with the caller's walkType.
                                            for (int k = 0; k < stepCount; k++) {
                                                if (guard != -992361699) {
                                                    return;
                                                }
                                                player.addWalkPoint(client.walkPathX[k], client.walkPathY[k], walkType, -25109221);
                                            }
                                            return;
                                        }
                                        // Reached when targetY is at or above 104 - radius. After
                                        // the guard check, the method returns at the statement
                                        // below.
                                        if (guard != -992361699) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                }
                            }
                            // Any target coordinate outside [radius, 104 - radius) ends here
                            // without a search.
                            return;
                        }
                        // Reached when startY is at or above 104 - radius.
                        if (guard != -992361699) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            // Also the exit when startX is below radius, startX is too large, or startY is below
            // radius.
            return;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "mv.it(" + ')');
        }
    }
}
