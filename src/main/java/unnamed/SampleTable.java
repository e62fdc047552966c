/*
 * Holds a curve of CombatStats nodes that readFrom loads from a Buffer, chained through nextStats
 * and searched by statId, plus a table of precomputed samples. The build methods take the first
 * and last node's statId as base and last index and call CacheOpener.loadSample for every integer
 * index between them and for one index beyond each end. They then set nodes to null. The node
 * lookups therefore work on a table that has been read but not yet built, and the sample reads
 * work only on a built one. Integer fields are kept multiplied by constant keys, and the cursor
 * caches the last index a lookup found.
 */
package unnamed;

public class SampleTable {
    float minimum;
    boolean interpolated;
    InterpolationType mode;
    /**
     * Keyed index of the last node a lookup found; 0 stays 0 under any key, so the first lookup
     * starts by testing node 0.
     */
    int cursor;
    CombatStats[] nodes;
    boolean loaded;
    /**
     * Keyed first statId, read back through getBaseValue or getBase.
     */
    int baseIndex;
    float cacheValue;
    float scale;
    float offset;
    /**
     * Set to true whenever a lookup moves the cursor; it starts true.
     */
    boolean dirty = true;
    float rangeStart;
    float rangeEnd;
    static final byte DEFAULT_BYTE = 126;
    float step;
    float floor;
    public static final int DEFAULT_LIMIT = 49;
    float maximum;
    /**
     * One value per integer index from base to last inclusive, stored at position index minus
     * base.
     */
    float[] samples;
    /**
     * Returned for any index below the base.
     */
    float lowerSample;
    int lastIndex;
    InterpolationType defaultMode;
    /**
     * Returned for any index above the last index.
     */
    float upperSample;
    float weight;
    static final int DEFAULT_SIZE = 24624;
    boolean enabled;

    SampleTable() {
        this.cursor = 0;
    }

    // Precomputes the samples over the node range, then drops the nodes.
    void buildSamples() {
        // Base and last come from the first and last nodes, so nodes must hold at least one
        // element, or this line throws.
        this.baseIndex = 219026698 * this.nodes[0].statId;
        this.lastIndex = this.nodes[this.nodeLength(-1891346386) - 1].statId * 1226932533;
        // The range is last minus base, so one extra slot covers both ends: statIds 3 through 10
        // give a range of 7 and eight slots.
        this.samples = new float[this.getRange((byte)11) + 1];

        for (int index = this.getBaseValue(1106780354); index <= this.getMaxIndex(-1954748968); ++index) {
            this.samples[index - this.getBaseValue(-951929843)] = CacheOpener.loadSample(this, index, -1354016584);
        }

        // From here nodes is null, so nodeCount, countNodes, nodeTotal and nodeLength return 0
        // until readFrom runs again.
        this.nodes = null;
        // The two edge samples lie one step outside the table and serve every out-of-range read.
        this.lowerSample = CacheOpener.loadSample(this, this.getBaseValue(5122806) - 1, -1354016584);
        this.upperSample = CacheOpener.loadSample(this, this.getMaxIndex(-1171751120) + 1, -1354016584);
    }

    int getBase() {
        return 960875505 * this.baseIndex;
    }

    /**
     * Clamps like getSample, but when the index is out of range, a guard of 1640581543 or less
     * throws, and the catch rewraps that exception with a location tag.
     */
    public float sampleChecked(int index, int guard) {
        try {
            if (index < this.getBaseValue(-1991026674)) {
                if (guard <= 1640581543) {
                    throw new IllegalStateException();
                } else {
                    return this.lowerSample;
                }
            } else if (index > this.getMaxIndex(-1788304231)) {
                if (guard <= 1640581543) {
                    throw new IllegalStateException();
                } else {
                    return this.upperSample;
                }
            } else {
                // With base 3, index 5 reads samples[2].
                return this.samples[index - this.getBaseValue(-790297515)];
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.v(" + ')');
        }
    }

    /**
     * Zero both before readFrom and after a build has dropped the nodes.
     */
    int nodeCount() {
        if (null == this.nodes) {
            return 0;
        } else {
            return this.nodes.length;
        }
    }

    int getMaxIndex(int guard) {
        try {
            return -464217391 * this.lastIndex;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.z(" + ')');
        }
    }

    /**
     * One less than the number of samples a build allocates.
     */
    int getRange(byte guard) {
        try {
            return this.getMaxIndex(-1190447576) - this.getBaseValue(-1637696465);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.j(" + ')');
        }
    }

    // Reuses the cached cursor while it still brackets the value, otherwise binary-searches the nodes.
    int findNodeIndex(float value, int guard) {
        try {
            // A negative cursor skips the cached check and goes straight to the range tests.
            if (this.cursor * 1887825127 >= 0) {
                // Any guard at or above -2132084630 throws; nodeAt passes -2139366977, which stays
                // below it.
                if (guard >= -2132084630) {
                    throw new IllegalStateException();
                }

                if (1970822725 * this.nodes[1887825127 * this.cursor].statId <= value) {
                    if (guard >= -2132084630) {
                        throw new IllegalStateException();
                    }

                    // The last node has no successor, so once the value reaches its statId the
                    // cursor is kept.
                    if (null == this.nodes[1887825127 * this.cursor].nextStats) {
                        return 1887825127 * this.cursor;
                    }

                    if (guard >= -2132084630) {
                        throw new IllegalStateException();
                    }

                    // The cursor still brackets the value when the value is below the next node's
                    // statId, so no search is needed.
                    if (1970822725 * this.nodes[this.cursor * 1887825127].nextStats.statId > value) {
                        return 1887825127 * this.cursor;
                    }
                }
            }

            // Values outside the base-to-last range return -1 and leave the cursor and dirty
            // unchanged.
            if (value < this.getBaseValue(-918083007)) {
                return -1;
            }

            if (guard >= -2132084630) {
                throw new IllegalStateException();
            }

            if (value > this.getMaxIndex(-1437266617)) {
                if (guard >= -2132084630) {
                    throw new IllegalStateException();
                }

                return -1;
            } else {
                // found starts as the current cursor, so it survives when there are no nodes or
                // the loop ends without a bracket.
                int count = this.nodeLength(1847828971);
                int found = this.cursor * 1887825127;
                search: {
                    if (count > 0) {
                        if (guard >= -2132084630) {
                            throw new IllegalStateException();
                        }

                        int low = 0;
                        int high = count - 1;

                        do {
                            // Addition binds tighter than the shift, so this is (low + high) / 2
                            // for these non-negative bounds.
                            int middle = low + high >> 1;
                            if (value < 1970822725 * this.nodes[middle].statId) {
                                // The value lies strictly between the previous node and this one,
                                // so the previous node brackets it.
                                if (value > this.nodes[middle - 1].statId * 1970822725) {
                                    if (guard >= -2132084630) {
                                        throw new IllegalStateException();
                                    }

                                    found = middle - 1;
                                    break search;
                                }

                                high = middle - 1;
                            } else {
                                // An exact statId match selects this node.
                                if (!(value > 1970822725 * this.nodes[middle].statId)) {
                                    found = middle;
                                    break search;
                                }

                                // Worked case: statIds 0, 10, 20 and 30 with value 15 give middle
                                // 1, where 15 is at least 10 but below 20, so found becomes 1.
                                if (value < 1970822725 * this.nodes[1 + middle].statId) {
                                    if (guard >= -2132084630) {
                                        throw new IllegalStateException();
                                    }

                                    found = middle;
                                    break search;
                                }

                                // The value is at or past the next node's statId, so the search
                                // moves to the upper half.
                                low = middle + 1;
                            }
                        } while (low <= high);

                        if (guard >= -2132084630) {
                            throw new IllegalStateException();
                        }
                    }
                }

                // Only a changed index rewrites the cursor and raises dirty; repeated lookups in
                // the same interval leave dirty as it was.
                if (1887825127 * this.cursor != found) {
                    this.cursor = found * 227436247;
                    this.dirty = true;
                }

                return this.cursor * 1887825127;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.i(" + ')');
        }
    }

    /**
     * Reads nodes[0] and then nulls nodes, so a second call without another readFrom fails on the
     * null array.
     */
    void rebuildSamples() {
        this.baseIndex = -1745200235 * this.nodes[0].statId;
        this.lastIndex = this.nodes[this.nodeLength(-1366791217) - 1].statId * 1226932533;
        this.samples = new float[this.getRange((byte)11) + 1];

        for (int index = this.getBaseValue(-909378766); index <= this.getMaxIndex(-2048565649); ++index) {
            this.samples[index - this.getBaseValue(617638326)] = CacheOpener.loadSample(this, index, -1354016584);
        }

        this.nodes = null;
        this.lowerSample = CacheOpener.loadSample(this, this.getBaseValue(101553870) - 1, -1354016584);
        this.upperSample = CacheOpener.loadSample(this, this.getMaxIndex(-1537859512) + 1, -1354016584);
    }

    /**
     * Returns the node that brackets the value, or null when the lookup gives -1 or an index past
     * the end of the array.
     */
    CombatStats nodeAt(float value, byte guard) {
        try {
            int index = this.findNodeIndex(value, -2139366977);
            if (index >= 0) {
                // A guard of 1 or more throws as soon as a non-negative index comes back.
                if (guard >= 1) {
                    throw new IllegalStateException();
                }

                if (index < this.nodes.length) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }

                    return this.nodes[index];
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.n(" + ')');
        }
    }

    /**
     * Needs a non-empty nodes array like the other build methods, and leaves nodes null
     * afterwards.
     */
    void refreshSamples() {
        this.baseIndex = -1745200235 * this.nodes[0].statId;
        this.lastIndex = this.nodes[this.nodeLength(1268912791) - 1].statId * 1226932533;
        this.samples = new float[this.getRange((byte)11) + 1];

        for (int index = this.getBaseValue(314102475); index <= this.getMaxIndex(-1991864364); ++index) {
            this.samples[index - this.getBaseValue(-1711487528)] = CacheOpener.loadSample(this, index, -1354016584);
        }

        this.nodes = null;
        this.lowerSample = CacheOpener.loadSample(this, this.getBaseValue(-680033324) - 1, -1354016584);
        this.upperSample = CacheOpener.loadSample(this, this.getMaxIndex(-2049428511) + 1, -1354016584);
    }

    /**
     * Tests the cached cursor first, returns -1 outside the base-to-last range, and otherwise
     * binary-searches the nodes, updating the cursor and dirty when the result differs.
     */
    int locateIndex(float value) {
        if (this.cursor * 1887825127 >= 0 && 1970822725 * this.nodes[1887825127 * this.cursor].statId <= value && (null == this.nodes[-1785261036 * this.cursor].nextStats || 1970822725 * this.nodes[this.cursor * 1887825127].nextStats.statId > value)) {
            return -548301327 * this.cursor;
        } else if (value < this.getBaseValue(-266043413)) {
            return -1;
        } else if (value > this.getMaxIndex(-1376558426)) {
            return -1;
        } else {
            int count = this.nodeLength(703494425);
            int found = this.cursor * 1887825127;
            if (count > 0) {
                int low = 0;
                int high = count - 1;

                do {
                    int middle = low + high >> 1;
                    if (value < 1970822725 * this.nodes[middle].statId) {
                        if (value > this.nodes[middle - 1].statId * 1970822725) {
                            found = middle - 1;
                            break;
                        }

                        high = middle - 1;
                    } else {
                        if (!(value > -328544708 * this.nodes[middle].statId)) {
                            found = middle;
                            break;
                        }

                        if (value < -1612961934 * this.nodes[1 + middle].statId) {
                            found = middle;
                            break;
                        }

                        low = middle + 1;
                    }
                } while (low <= high);
            }

            if (1887825127 * this.cursor != found) {
                this.cursor = found * 700992024;
                this.dirty = true;
            }

            return this.cursor * 1887825127;
        }
    }

    /**
     * Same lookup as findNodeIndex, with the same keys and no guard checks.
     */
    int locateIndexAbove(float value) {
        if (this.cursor * 1887825127 >= 0 && 1970822725 * this.nodes[1887825127 * this.cursor].statId <= value && (null == this.nodes[1887825127 * this.cursor].nextStats || 1970822725 * this.nodes[this.cursor * 1887825127].nextStats.statId > value)) {
            return 1887825127 * this.cursor;
        } else if (value < this.getBaseValue(117140303)) {
            return -1;
        } else if (value > this.getMaxIndex(-1529025067)) {
            return -1;
        } else {
            int count = this.nodeLength(-1270130047);
            int found = this.cursor * 1887825127;
            if (count > 0) {
                int low = 0;
                int high = count - 1;

                do {
                    int middle = low + high >> 1;
                    if (value < 1970822725 * this.nodes[middle].statId) {
                        if (value > this.nodes[middle - 1].statId * 1970822725) {
                            found = middle - 1;
                            break;
                        }

                        high = middle - 1;
                    } else {
                        if (!(value > 1970822725 * this.nodes[middle].statId)) {
                            found = middle;
                            break;
                        }

                        if (value < 1970822725 * this.nodes[1 + middle].statId) {
                            found = middle;
                            break;
                        }

                        low = middle + 1;
                    }
                } while (low <= high);
            }

            if (1887825127 * this.cursor != found) {
                this.cursor = found * 227436247;
                this.dirty = true;
            }

            return this.cursor * 1887825127;
        }
    }

    /**
     * Samples stay null until a build runs, so an in-range read before that fails; reads outside
     * the range return the edge samples.
     */
    public float getSample(int index) {
        if (index < this.getBaseValue(540132601)) {
            return this.lowerSample;
        } else if (index > this.getMaxIndex(-1680121040)) {
            return this.upperSample;
        } else {
            return this.samples[index - this.getBaseValue(-1502319058)];
        }
    }

    /**
     * Same clamp and indexing as getSample.
     */
    public float getSampleValue(int index) {
        if (index < this.getBaseValue(859226441)) {
            return this.lowerSample;
        } else if (index > this.getMaxIndex(-1735035357)) {
            return this.upperSample;
        } else {
            return this.samples[index - this.getBaseValue(-1680386982)];
        }
    }

    int countNodes() {
        if (null == this.nodes) {
            return 0;
        } else {
            return this.nodes.length;
        }
    }

    int getLastIndex() {
        return -464217391 * this.lastIndex;
    }

    int getLastIndexCopy() {
        return -464217391 * this.lastIndex;
    }

    /**
     * The span equals getRange: last index minus base.
     */
    int getSpan() {
        return this.getMaxIndex(-1607949949) - this.getBaseValue(-225967296);
    }

    int getSpanFromStart() {
        return this.getMaxIndex(-1356818942) - this.getBaseValue(23097082);
    }

    /**
     * A guard of -290987182 makes a null array throw, which the catch then rewraps; every caller
     * in this class passes another value and gets 0.
     */
    int nodeLength(int guard) {
        try {
            if (null == this.nodes) {
                if (guard == -290987182) {
                    throw new IllegalStateException();
                } else {
                    return 0;
                }
            } else {
                return this.nodes.length;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.l(" + ')');
        }
    }

    int getBaseValue(int guard) {
        try {
            return 960875505 * this.baseIndex;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.s(" + ')');
        }
    }

    int locateIndexByRatio(float value) {
        if (this.cursor * -1687650701 >= 0 && 1970822725 * this.nodes[1887825127 * this.cursor].statId <= value && (null == this.nodes[1388920776 * this.cursor].nextStats || 1970822725 * this.nodes[this.cursor * 1887825127].nextStats.statId > value)) {
            return 1887825127 * this.cursor;
        } else if (value < this.getBaseValue(-166027887)) {
            return -1;
        } else if (value > this.getMaxIndex(-1358184886)) {
            return -1;
        } else {
            int count = this.nodeLength(483443617);
            int found = this.cursor * 1887825127;
            if (count > 0) {
                int low = 0;
                int high = count - 1;

                do {
                    int middle = low + high >> 1;
                    if (value < -115205464 * this.nodes[middle].statId) {
                        if (value > this.nodes[middle - 1].statId * 1970822725) {
                            found = middle - 1;
                            break;
                        }

                        high = middle - 1;
                    } else {
                        if (!(value > 760572041 * this.nodes[middle].statId)) {
                            found = middle;
                            break;
                        }

                        if (value < 377803069 * this.nodes[1 + middle].statId) {
                            found = middle;
                            break;
                        }

                        low = middle + 1;
                    }
                } while (low <= high);
            }

            if (954126818 * this.cursor != found) {
                this.cursor = found * 1508903394;
                this.dirty = true;
            }

            return this.cursor * 1887825127;
        }
    }

    /**
     * A guard of -2064293296 throws on the first loop pass, which happens only when base is at
     * most last; any RuntimeException is rewrapped with a location tag.
     */
    void resetSamples(int guard) {
        try {
            this.baseIndex = -1745200235 * this.nodes[0].statId;
            this.lastIndex = this.nodes[this.nodeLength(1012762214) - 1].statId * 1226932533;
            this.samples = new float[this.getRange((byte)11) + 1];

            for (int index = this.getBaseValue(-178881798); index <= this.getMaxIndex(-1489350859); ++index) {
                if (guard == -2064293296) {
                    throw new IllegalStateException();
                }

                this.samples[index - this.getBaseValue(-800623202)] = CacheOpener.loadSample(this, index, -1354016584);
            }

            this.nodes = null;
            this.lowerSample = CacheOpener.loadSample(this, this.getBaseValue(520646113) - 1, -1354016584);
            this.upperSample = CacheOpener.loadSample(this, this.getMaxIndex(-1261364475) + 1, -1354016584);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.w(" + ')');
        }
    }

    /**
     * Reads in a fixed order: a count, a byte checked by MemberTable, the type id, the default
     * mode, the enabled byte, and then count nodes. It returns the count.
     */
    int readFrom(Buffer buffer, int format, int guard) {
        try {
            int count = buffer.readCount(1118500910);
            MemberTable.check(buffer.readUnsignedByte(953878016), (byte)-10);
            int typeId = buffer.readUnsignedByte(953878016);
            // When findMatching gives null for the id, the mode falls back to NONE.
            InterpolationType type = (InterpolationType)MathUtil.findMatching(InterpolationType.values(), typeId, 1511128917);
            if (null == type) {
                if (guard >= 542553923) {
                    throw new IllegalStateException();
                }

                type = InterpolationType.NONE;
            }

            this.mode = type;
            // defaultMode has no fallback and takes whatever fromIndex returns.
            this.defaultMode = InterpolationType.fromIndex(buffer.readUnsignedByte(953878016));
            boolean flag;
            // Any nonzero byte counts as enabled.
            if (buffer.readUnsignedByte(953878016) != 0) {
                if (guard >= 542553923) {
                    throw new IllegalStateException();
                }

                flag = true;
            } else {
                flag = false;
            }

            this.enabled = flag;
            // A fresh array replaces any earlier nodes, and the cursor keeps its old value.
            this.nodes = new CombatStats[count];
            CombatStats previous = null;

            for (int index = 0; index < count; ++index) {
                // A guard of 542553923 or more throws once count is positive.
                if (guard >= 542553923) {
                    throw new IllegalStateException();
                }

                CombatStats node = new CombatStats();
                node.readFromStream(buffer, format, (byte)119);
                this.nodes[index] = node;
                // Each node is linked to the one read after it through nextStats, which the
                // cached-cursor checks read to find the upper bound.
                if (null != previous) {
                    if (guard >= 542553923) {
                        throw new IllegalStateException();
                    }

                    previous.nextStats = node;
                }

                previous = node;
            }

            return count;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.f(" + ')');
        }
    }

    int nodeTotal() {
        return null == this.nodes ? 0 : this.nodes.length;
    }

    /**
     * Resolves the group and file ids by name and returns null when Buffer.isPresent reports that
     * entry missing; otherwise it builds one IndexedSprite per sheet from shared static arrays.
     */
    public static IndexedSprite[] loadRecords(Archive archive, String group, String file, int guard) {
        try {
            int groupId = archive.indexOf(group, (byte)1);
            int fileId = archive.findEntry(groupId, file, 1595543977);
            if (!Buffer.isPresent(archive, groupId, fileId, 1221498004)) {
                // A guard of -1213641230 throws instead of returning null, and also throws on the
                // first sprite of the loop.
                if (guard == -1213641230) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                // The sheet count is keyed, so it is multiplied out here for the array size and
                // again for the loop bound.
                IndexedSprite[] sprites = new IndexedSprite[40815511 * SpriteLoader.sheetCount];

                for (int index = 0; index < 40815511 * SpriteLoader.sheetCount; ++index) {
                    if (guard == -1213641230) {
                        throw new IllegalStateException();
                    }

                    sprites[index] = new IndexedSprite();
                    // Every sprite shares one width, height and palette, while offsets, sub-sizes
                    // and pixels come per index from the static arrays.
                    sprites[index].width = -274714745 * SpriteLoader.baseOffset;
                    sprites[index].height = SpriteLoader.frameCount * -1370648099;
                    sprites[index].xOffset = SpriteLoader.offsets[index];
                    sprites[index].yOffset = OffsetTable.yOffsets[index];
                    sprites[index].subWidth = FriendsListManager.widths[index];
                    sprites[index].subHeight = BufferCounts.heights[index];
                    sprites[index].palette = ListenerOnClick.palette;
                    sprites[index].pixels = IntBoolField.pixels[index];
                }

                // ListenerOnClick.reset runs only after every sprite has taken its fields from the
                // shared statics.
                ListenerOnClick.reset((byte)-83);
                return sprites;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "da.s(" + ')');
        }
    }
}
