/*
 * Keeps a small queue of timed health-bar updates and hands back the one that applies at a given
 * cycle, dropping entries that are superseded or have outlived their display time. The insert
 * methods merge an update into an entry with the same cycle, or place it beside the last entry at
 * or before its cycle, and trim the head once four entries exist. The take methods treat the head
 * as the oldest entry and walk the queue with first() and next(). Each pass discards every due
 * entry except the newest, then keeps that one only while its cycle, cycleLimit and the
 * definition's duration together reach past the current cycle. The class also holds static helpers
 * that do not touch the queue: overlay key and click handling, a tile bounds check and a region
 * test. Several methods take a guard int that only decides whether IllegalStateException is thrown
 * or the method returns early, and most wrap runtime failures through ErrorUtil.wrapException with
 * a short tag.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBar;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSIterableNodeDeque;

public class HealthBarManager extends LinkedNode implements RSHealthBar {
    /**
     * Equals the literal 4 that insertUpdate, addUpdate and queueUpdate compare the walked entry
     * count against.
     */
    static final int MAX_UPDATES = 4;
    static final int COLOR_WHITE = 16777215;
    static final int DEFAULT_HEIGHT = 6;
    static final int ANGLE_HALF = 512;
    public static final int ROW_BOTTOM = 18;
    static final int MAX_BYTE = 127;
    /**
     * Supplies duration, which the take methods add to an update's cycle and cycleLimit to decide
     * whether that update is still shown; getDefinition also returns it.
     */
    HealthBarDefinition definition;
    /**
     * Filled only through the insert methods, this queue stays at four entries or fewer, because a
     * full queue either rejects the new update or loses its head after the insertion.
     */
    NodeDeque2 updates = new NodeDeque2();

    HealthBarManager(HealthBarDefinition definition) {
        this.definition = definition;
    }

    /**
     * Reports whether the queue is empty and never reads the guard; the wrapper tag works out to
     * cv.v() because "cv.w(" never equals the empty string.
     */
    boolean hasUpdatesFor(int guard) {
        try {
            return this.updates.isEmpty();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "cv.w(".equals("") ? "" : "cv.v(" + ')');
        }
    }

    /**
     * Returns the newest update already due at the given cycle and removes every older due one.
     * The guard must be 1621839790 whenever the queue is non-empty; any other value raises
     * IllegalStateException, which is rethrown through ErrorUtil.wrapException. An empty queue, or a
     * first entry still in the future, gives null and leaves the queue as it is.
     */
    HealthBarUpdate takeUpdate(int cycle, int guard) {
        try {
            // A null head means nothing is queued, so the method falls through to null without
            // checking the guard.
            HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
            if (current != null) {
                if (guard != 1621839790) {
                    throw new IllegalStateException();
                }

                // A head whose cycle is still after the given cycle means nothing is due yet, and
                // the queue is left untouched.
                if (-1205456479 * current.cycle <= cycle) {
                    for (HealthBarUpdate next = (HealthBarUpdate) this.updates.next(); next != null; next = (HealthBarUpdate) this.updates.next()) {
                        if (guard != 1621839790) {
                            throw new IllegalStateException();
                        }

                        // The walk stops at the first entry that is not yet due. Each due entry
                        // passed over is removed, so only the newest due entry survives the loop.
                        if (-1205456479 * next.cycle > cycle) {
                            break;
                        }

                        if (guard != 1621839790) {
                            throw new IllegalStateException();
                        }

                        current.removeFromList();
                        current = next;
                    }

                    // Example: read values of 20 for cycle, 5 for cycleLimit and 30 for duration
                    // sum to 55. At cycle 40 the entry is returned and stays queued; at cycle 60
                    // it is removed and null comes back.
                    if (-496661429 * this.definition.duration + (1800793113 * current.cycleLimit + -1205456479 * current.cycle) > cycle) {
                        if (guard != 1621839790) {
                            throw new IllegalStateException();
                        }

                        return current;
                    }

                    current.removeFromList();
                    return null;
                }

                if (guard != 1621839790) {
                    throw new IllegalStateException();
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "cv.w(" + ')');
        }
    }

    /**
     * Runs the same steps and factors as takeUpdate, but with no guard and no exception wrapping.
     * Example: entries read as 10, 20 and 50 at cycle 25 lose 10 and stop at 50. Entry 20 is then
     * returned or removed by the expiry sum.
     */
    HealthBarUpdate takeExpiredUpdate(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
        if (current != null && current.cycle * -1205456479 <= cycle) {
            HealthBarUpdate result;
            for (HealthBarUpdate next = (HealthBarUpdate) this.updates.next(); next != null && next.cycle * -1205456479 <= cycle; next = (HealthBarUpdate) this.updates.next()) {
                current.removeFromList();
                current = next;
            }
            if (-1205456479 * current.cycle + 1800793113 * current.cycleLimit + this.definition.duration * -496661429 > cycle) {
                result = current;
            } else {
                current.removeFromList();
                result = null;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Follows the steps of takeExpiredUpdate, but reads the cycle field through a different factor
     * in the head test, the loop test and the expiry sum. It also scales duration differently, so
     * on the same queue it can keep or drop a different entry than the other take methods.
     */
    HealthBarUpdate takeUpdateUpTo(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
        if (current != null && current.cycle * 302144064 <= cycle) {
            HealthBarUpdate result;
            for (HealthBarUpdate next = (HealthBarUpdate) this.updates.next(); next != null && 1162422771 * next.cycle <= cycle; next = (HealthBarUpdate) this.updates.next()) {
                current.removeFromList();
                current = next;
            }
            if (current.cycle * -1181442127 + 1800793113 * current.cycleLimit + 1661912741 * this.definition.duration > cycle) {
                result = current;
            } else {
                current.removeFromList();
                result = null;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Has the shape of takeExpiredUpdate with the same head test. The loop test and the factors on
     * cycleLimit and duration differ, so which entry survives can differ too.
     */
    HealthBarUpdate takeVisibleUpdate(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
        if (current != null && current.cycle * -1205456479 <= cycle) {
            HealthBarUpdate result;
            for (HealthBarUpdate next = (HealthBarUpdate) this.updates.next(); next != null && 187540733 * next.cycle <= cycle; next = (HealthBarUpdate) this.updates.next()) {
                current.removeFromList();
                current = next;
            }
            if (current.cycle * -1205456479 + -1404150882 * current.cycleLimit + definition.duration * -1862135595 > cycle) {
                result = current;
            } else {
                current.removeFromList();
                result = null;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Matches takeExpiredUpdate in the head test and in the cycle and cycleLimit terms of the
     * expiry sum. Only the loop test and the duration factor differ.
     */
    HealthBarUpdate takeLatestUpdate(int cycle) {
        HealthBarUpdate current = (HealthBarUpdate) this.updates.first();
        if (current != null && current.cycle * -1205456479 <= cycle) {
            HealthBarUpdate result;
            for (HealthBarUpdate next = (HealthBarUpdate) this.updates.next(); next != null && 1746621464 * next.cycle <= cycle; next = (HealthBarUpdate) this.updates.next()) {
                current.removeFromList();
                current = next;
            }
            if (current.cycle * -1205456479 + 1800793113 * current.cycleLimit + 1203371211 * this.definition.duration > cycle) {
                result = current;
            } else {
                current.removeFromList();
                result = null;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * True when the deque has no entries. isCacheEmpty, isRecordEmpty, isBufferEmpty and
     * hasUpdatesFor all give this same answer.
     */
    boolean isQueueEmpty() {
        return this.updates.isEmpty();
    }

    boolean isCacheEmpty() {
        return this.updates.isEmpty();
    }

    boolean isRecordEmpty() {
        return this.updates.isEmpty();
    }

    boolean isBufferEmpty() {
        return this.updates.isEmpty();
    }

    /**
     * Merges one update into the queue with no guard and no wrapping. Example: entries read as 10,
     * 20, 30 and 40 with a new cycle of 25 anchor on 20; the update is inserted there and 10 is
     * then removed. A new cycle of 5 finds no anchor and is dropped. A new cycle of 30 overwrites
     * the existing entry.
     */
    void insertUpdate(int cycle, int health, int health2, int cycleOffset) {
        HealthBarUpdate anchor = null;
        int count = 0;

        for (HealthBarUpdate update = (HealthBarUpdate) this.updates.first(); update != null; update = (HealthBarUpdate) this.updates.next()) {
            ++count;
            // An entry already at this cycle takes the new values through update, which receives
            // this method's own byte constant. Nothing is added or removed, and the walk ends
            // early with a partial count.
            if (cycle == -1205456479 * update.cycle) {
                update.update(cycle, health, health2, cycleOffset, (byte) 86);
                return;
            }

            // The anchor ends up as the last walked entry that passes this test. This test reads
            // cycle through -425346530, not through the factor used in the equality test just
            // above.
            if (-425346530 * update.cycle <= cycle) {
                anchor = update;
            }
        }

        // No anchor means the queue is empty or every entry is later. The update is appended only
        // while fewer than four entries exist.
        if (null == anchor) {
            if (count < 4) {
                this.updates.add(new HealthBarUpdate(cycle, health, health2, cycleOffset));
            }

        } else {
            // Placement relative to the anchor is left to NodeDeque2.insertAt. When four entries
            // were walked beforehand, the head is removed afterwards, so the count goes back to
            // four.
            NodeDeque2.insertAt(new HealthBarUpdate(cycle, health, health2, cycleOffset), anchor);
            if (count >= 4) {
                this.updates.first().removeFromList();
            }

        }
    }

    // Keeps at most four updates; an update for an existing cycle replaces its values.
    void addUpdate(int cycle, int health, int health2, int cycleOffset, int guard) {
        // The guard must be greater than 2132881180. A smaller value raises IllegalStateException
        // inside the loop, or at the anchor check when the queue is empty, and the exception is
        // rethrown through ErrorUtil.wrapException.
        try {
            HealthBarUpdate anchor = null;
            int count = 0;

            HealthBarUpdate update;
            for (update = (HealthBarUpdate) this.updates.first(); null != update; update = (HealthBarUpdate) this.updates.next()) {
                if (guard <= 2132881180) {
                    throw new IllegalStateException();
                }

                ++count;
                // The in-place update passes byte 88, where insertUpdate passes 86 and queueUpdate
                // passes 94.
                if (cycle == update.cycle * -1205456479) {
                    if (guard <= 2132881180) {
                        throw new IllegalStateException();
                    }

                    update.update(cycle, health, health2, cycleOffset, (byte) 88);
                    return;
                }

                if (update.cycle * -1205456479 <= cycle) {
                    if (guard <= 2132881180) {
                        throw new IllegalStateException();
                    }

                    anchor = update;
                }
            }

            // This check also runs when the loop never ran, so with an empty queue a guard at or
            // below the limit fails here rather than inside the loop.
            if (null == anchor) {
                if (guard <= 2132881180) {
                    throw new IllegalStateException();
                }

                if (count < 4) {
                    if (guard <= 2132881180) {
                        return;
                    }

                    this.updates.add(new HealthBarUpdate(cycle, health, health2, cycleOffset));
                }

            } else {
                // Example: entries read as 5, 10, 15 and 20 with a new cycle of 12 anchor on 10.
                // The new entry goes in beside it, and 5 is removed because four entries were
                // walked.
                update = new HealthBarUpdate(cycle, health, health2, cycleOffset);
                NodeDeque2.insertAt(update, anchor);
                if (count >= 4) {
                    if (guard <= 2132881180) {
                        throw new IllegalStateException();
                    }

                    this.updates.first().removeFromList();
                }

            }
        } catch (RuntimeException e) {
            // isValidTile uses the same cv.f() tag, so wrapped failures from these two methods
            // carry identical text.
            throw ErrorUtil.wrapException(e, "cv.f(" + ')');
        }
    }

    /**
     * Runs the steps of addUpdate without a guard or wrapping. Unlike insertUpdate, it reads cycle
     * through the same factor for both the equality test and the anchor test.
     */
    void queueUpdate(int cycle, int health, int health2, int cycleOffset) {
        HealthBarUpdate anchor = null;
        int count = 0;

        HealthBarUpdate update;
        for (update = (HealthBarUpdate) this.updates.first(); null != update; update = (HealthBarUpdate) this.updates.next()) {
            ++count;
            if (cycle == update.cycle * -1205456479) {
                update.update(cycle, health, health2, cycleOffset, (byte) 94);
                return;
            }

            if (update.cycle * -1205456479 <= cycle) {
                anchor = update;
            }
        }

        if (null == anchor) {
            if (count < 4) {
                this.updates.add(new HealthBarUpdate(cycle, health, health2, cycleOffset));
            }

        } else {
            update = new HealthBarUpdate(cycle, health, health2, cycleOffset);
            NodeDeque2.insertAt(update, anchor);
            if (count >= 4) {
                this.updates.first().removeFromList();
            }

        }
    }

    /**
     * True when region equals the id of decoration type 22 (a copy of
     * WorldMapDecorationType's type-22 test); the guard is not read.
     */
    public static boolean isSameRegion(int region, int guard) {
        try {
            return region == 1086301515 * WorldMapDecorationType.TYPE_22.decorationId;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "cv.z(" + ')');
        }
    }

    /**
     * Handles overlay input in a fixed order: queued keys first, then a click-state gate, then
     * click boxes in four columns, then a close box, then a hovered entry, and finally the two
     * scroll arrows. Each hit acts once and ends the call. Any guard other than -1314265002 lets
     * the method run. That value makes the first guarded step reached either throw
     * IllegalStateException or return, depending on the branch.
     */
    static void processInput(Viewport viewport, int guard) {
        try {
            KeyboardHandler keyboard = client.keyboard;
            // key codes 13, 96 and 97: close, scroll left, scroll right
            while (keyboard.nextKey((byte) 49)) {
                // Returning here on key 13 also skips all of the click handling below for this
                // call.
                if (keyboard.currentKeyCode * -1124742409 == 13) {
                    OverlayScreen.close((short) 6666);
                    return;
                }

                if (-1124742409 * keyboard.currentKeyCode == 96) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    // Stepping back needs scrollIndex above zero and Widgets.leftArrow present,
                    // the same conditions the left-arrow click test checks further down.
                    if (InputState.scrollIndex * -1797889597 > 0 && Widgets.leftArrow != null) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        InputState.scrollIndex -= 1269077739;
                    }
                } else if (-1124742409 * keyboard.currentKeyCode == 97) {
                    if (guard == -1314265002) {
                        return;
                    }

                    // Stepping forward needs scrollIndex below maxScrollIndex and
                    // KeyboardHandler.activeKeyboard non-null, matching the right-arrow click
                    // test.
                    if (InputState.scrollIndex * -1797889597 < InputState.maxScrollIndex * 1497941413) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (null != KeyboardHandler.activeKeyboard) {
                            if (guard == -1314265002) {
                                return;
                            }

                            InputState.scrollIndex += 1269077739;
                        }
                    }
                }
            }

            // Clicks go on to be tested only when clickState reads 1, or reads 4 while
            // FriendsChatMember.dirtyFlag is false. Any other combination ends the call here.
            if (SessionState.clickState * 743788703 != 1) {
                if (FriendsChatMember.dirtyFlag) {
                    return;
                }

                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (4 != 743788703 * SessionState.clickState) {
                    return;
                }

                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }
            }

            // Each column starts at 280, 390, 500 or 610 plus the xOffset term. A 15-wide box at c
            // to c+14 calls removeEntryByKey(column, 0), and a box at c+15 to c+80 calls
            // removeEntryByKey(column, 1); both cover y 4 to 18. Example: with an offset term of
            // 0, a click at (300, 10) misses 280 to 294, hits 295 to 360 and calls
            // removeEntryByKey(0, 1).
            int columnX = 280 + -1185580279 * InputState.xOffset;
            if (SessionState.clickX * 1894371577 >= columnX) {
                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (SessionState.clickX * 1894371577 <= columnX + 14) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (SessionState.clickY * 464680597 >= 4) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (SessionState.clickY * 464680597 <= 18) {
                            EntryIterator.removeEntryByKey(0, 0, -1585797932);
                            return;
                        }
                    }
                }
            }

            if (1894371577 * SessionState.clickX >= columnX + 15) {
                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (SessionState.clickX * 1894371577 <= columnX + 80) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (464680597 * SessionState.clickY >= 4) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (464680597 * SessionState.clickY <= 18) {
                            if (guard == -1314265002) {
                                throw new IllegalStateException();
                            }

                            EntryIterator.removeEntryByKey(0, 1, -1585797932);
                            return;
                        }
                    }
                }
            }

            columnX = 390 + -1185580279 * InputState.xOffset;
            if (1894371577 * SessionState.clickX >= columnX && SessionState.clickX * 1894371577 <= columnX + 14) {
                if (guard == -1314265002) {
                    return;
                }

                if (464680597 * SessionState.clickY >= 4) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (464680597 * SessionState.clickY <= 18) {
                        EntryIterator.removeEntryByKey(1, 0, -1585797932);
                        return;
                    }
                }
            }

            if (1894371577 * SessionState.clickX >= 15 + columnX) {
                if (guard == -1314265002) {
                    return;
                }

                if (SessionState.clickX * 1894371577 <= columnX + 80 && SessionState.clickY * 464680597 >= 4) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (SessionState.clickY * 464680597 <= 18) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        EntryIterator.removeEntryByKey(1, 1, -1585797932);
                        return;
                    }
                }
            }

            columnX = 500 + -1185580279 * InputState.xOffset;
            if (1894371577 * SessionState.clickX >= columnX) {
                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (SessionState.clickX * 1894371577 <= columnX + 14) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (SessionState.clickY * 464680597 >= 4 && 464680597 * SessionState.clickY <= 18) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        EntryIterator.removeEntryByKey(2, 0, -1585797932);
                        return;
                    }
                }
            }

            if (1894371577 * SessionState.clickX >= columnX + 15) {
                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (1894371577 * SessionState.clickX <= 80 + columnX) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (SessionState.clickY * 464680597 >= 4) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (464680597 * SessionState.clickY <= 18) {
                            if (guard == -1314265002) {
                                return;
                            }

                            EntryIterator.removeEntryByKey(2, 1, -1585797932);
                            return;
                        }
                    }
                }
            }

            columnX = 610 + InputState.xOffset * -1185580279;
            if (1894371577 * SessionState.clickX >= columnX) {
                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (SessionState.clickX * 1894371577 <= 14 + columnX) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (SessionState.clickY * 464680597 >= 4) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (464680597 * SessionState.clickY <= 18) {
                            if (guard == -1314265002) {
                                return;
                            }

                            EntryIterator.removeEntryByKey(3, 0, -1585797932);
                            return;
                        }
                    }
                }
            }

            if (SessionState.clickX * 1894371577 >= columnX + 15) {
                if (guard == -1314265002) {
                    throw new IllegalStateException();
                }

                if (SessionState.clickX * 1894371577 <= 80 + columnX) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (464680597 * SessionState.clickY >= 4) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (SessionState.clickY * 464680597 <= 18) {
                            if (guard == -1314265002) {
                                throw new IllegalStateException();
                            }

                            EntryIterator.removeEntryByKey(3, 1, -1585797932);
                            return;
                        }
                    }
                }
            }

            // The close box spans x 708 to 758 plus the xOffset term and y 4 to 20, reaching two
            // rows lower than the column boxes.
            if (1894371577 * SessionState.clickX >= 708 + -1185580279 * InputState.xOffset) {
                if (guard == -1314265002) {
                    return;
                }

                if (464680597 * SessionState.clickY >= 4) {
                    if (guard == -1314265002) {
                        return;
                    }

                    if (SessionState.clickX * 1894371577 <= 50 + (-1185580279 * InputState.xOffset + 708)) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (464680597 * SessionState.clickY <= 20) {
                            if (guard == -1314265002) {
                                return;
                            }

                            OverlayScreen.close((short) 5152);
                            return;
                        }
                    }
                }
            }

            // A hovered entry takes priority over the arrows: its tile from RegionUtil.regionTiles
            // goes to PackedSoundInfo.select, then the overlay closes and neither arrow is tested.
            if (-1 != InputState.hoveredIndex * -995626195) {
                if (guard == -1314265002) {
                    return;
                }

                PackedSoundInfo.select(RegionUtil.regionTiles[InputState.hoveredIndex * -995626195], (byte) -21);
                OverlayScreen.close((short) 18264);
            } else {
                // Both arrow hit areas are 100 tall and centred on half of ScreenSize.height. The
                // left one spans from 0 to the arrow's width. The right one ends at ColorState.windowHeight
                // and starts activeKeyboard.width plus 5 before it. Example: a height term of 500
                // gives y 200 to 300.
                if (InputState.scrollIndex * -1797889597 > 0) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (null != Widgets.leftArrow) {
                        if (guard == -1314265002) {
                            throw new IllegalStateException();
                        }

                        if (1894371577 * SessionState.clickX >= 0) {
                            if (guard == -1314265002) {
                                throw new IllegalStateException();
                            }

                            if (1894371577 * SessionState.clickX <= Widgets.leftArrow.width && 464680597 * SessionState.clickY >= ScreenSize.height * -1659069287 / 2 - 50) {
                                if (guard == -1314265002) {
                                    throw new IllegalStateException();
                                }

                                if (SessionState.clickY * 464680597 <= 50 + -1659069287 * ScreenSize.height / 2) {
                                    if (guard == -1314265002) {
                                        throw new IllegalStateException();
                                    }

                                    InputState.scrollIndex -= 1269077739;
                                }
                            }
                        }
                    }
                }

                // The right-arrow test runs even after the left arrow has moved scrollIndex, but
                // the two boxes sit at opposite edges, so one click normally hits at most one of
                // them.
                if (InputState.scrollIndex * -1797889597 < InputState.maxScrollIndex * 1497941413) {
                    if (guard == -1314265002) {
                        throw new IllegalStateException();
                    }

                    if (KeyboardHandler.activeKeyboard != null) {
                        if (guard == -1314265002) {
                            return;
                        }

                        if (SessionState.clickX * 1894371577 >= ColorState.windowHeight * 949672115 - KeyboardHandler.activeKeyboard.width - 5) {
                            if (guard == -1314265002) {
                                return;
                            }

                            if (1894371577 * SessionState.clickX <= 949672115 * ColorState.windowHeight && SessionState.clickY * 464680597 >= ScreenSize.height * -1659069287 / 2 - 50) {
                                if (guard == -1314265002) {
                                    throw new IllegalStateException();
                                }

                                if (SessionState.clickY * 464680597 <= 50 + -1659069287 * ScreenSize.height / 2) {
                                    if (guard == -1314265002) {
                                        throw new IllegalStateException();
                                    }

                                    InputState.scrollIndex += 1269077739;
                                }
                            }
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            // Every runtime failure in this method, including the guard's IllegalStateException,
            // leaves wrapped under the tag cv.x().
            throw ErrorUtil.wrapException(e, "cv.x(" + ')');
        }
    }

    /**
     * True only for plane 0 to 3 and x and y each 0 to 103. Example: (3, 103, 0) passes, while (4,
     * 0, 0) and (0, 104, 5) fail. With guard 1478122447, any plane of zero or more throws, while a
     * negative plane still returns false.
     */
    static boolean isValidTile(int plane, int x, int y, int guard) {
        try {
            if (plane >= 0) {
                if (guard == 1478122447) {
                    throw new IllegalStateException();
                }

                if (plane < 4 && x >= 0) {
                    if (guard == 1478122447) {
                        throw new IllegalStateException();
                    }

                    if (x < 104 && y >= 0 && y < 104) {
                        if (guard == 1478122447) {
                            throw new IllegalStateException();
                        }

                        return true;
                    }
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "cv.f(" + ')');
        }
    }

    @Override
    public RSHealthBarDefinition getDefinition() {
        // Returns the field itself, so callers act on the same definition whose duration the take
        // methods read.
        return definition;
    }

    @Override
    public RSIterableNodeDeque getUpdates() {
        // Returns the field itself, so callers see and can change the same entries that the insert
        // and take methods walk.
        return updates;
    }
}
