/*
 * Decodes, caches and builds body-kit definitions for player appearance. Raw kits are read from
 * group GROUP of the config archive, and each kit's file is a stream of opcodes ending in 0.
 * getKit/fetchKit look up the PageCache first; on a miss they take the file, run decodeLoop (which
 * hands each opcode to decodeField) and cache the result, even an undecoded one. The decoded model
 * ids point into modelLoader: the ready checks ask that archive for every id, and the build
 * methods then load and merge those models and apply the kit's recolor and retexture pairs.
 */
package unnamed;

import net.runelite.rs.api.RSKitDefinition;

public class KitDefinition extends Definition implements RSKitDefinition
{

    /**
     * Archive holding the model files named by modelIds and headModelIds; every ready check and
     * every build method reads from it.
     */
    public static Archive modelLoader;

    /**
     * Config archive whose group GROUP holds one encoded kit per file id; getKit, fetchKit,
     * getCount and isLoadable all read it.
     */
    public static Archive archive;

    /**
     * Decoded kits keyed by kit id; getKit and fetchKit fill it, isLoadable and both getters read
     * it, and clearCache empties it.
     */
    static PageCache cache = new PageCache(64);

    // Kept in encoded form; decoders store the read value times a multiplier.
    public int bodyPart = -190769577;

    /**
     * Set by opcode 3, which carries no payload; otherwise stays false from the constructor.
     */
    public boolean membersOnly;

    /**
     * Body model ids from opcode 2 (a count byte, then that many unsigned shorts); null when the
     * kit has no opcode 2, which the model methods treat as "no model".
     */
    int[] modelIds;

    /**
     * Five head-model slots, -1 meaning empty; opcode 60 + n fills slot n, so opcode 62 writes
     * slot 2.
     */
    int[] headModelIds = { -1, -1, -1, -1, -1 };

    /**
     * Colors to replace, paired by index with recolorTo; opcode 40 allocates both at the same
     * length, so the build loops can index recolorTo by recolorFrom's length.
     */
    short[] recolorFrom;

    short[] recolorTo;

    /**
     * Textures to replace, paired by index with retextureTo; opcode 41 fills both at the same
     * length, as opcode 40 does for colors.
     */
    short[] retextureFrom;

    short[] retextureTo;

    public static int lastId;

    public static final int SIXTEEN = 16;

    public static final int ELEVEN = 11;

    static final int FORTY_SEVEN = 47;

    /**
     * The config archive's group of the kits (getKit), one file per kit id.
     */
    static final int GROUP = 3;

    /**
     * The body part that opcode 1 gives, -1 when the kit has none. A player's appearance has one
     * kit per part, the character designer's parts 0 to 6 (client.PlayerDesign).
     */
    int getBodyPart() {
        return this.bodyPart * 118475417;
    }

    /**
     * The number of kit ids (the file slots of the kit group); 0 before the archive's index has
     * arrived.
     */
    static int getCount() {
        return archive == null ? 0 : archive.getGroupFileCount(GROUP, -976119682);
    }

    /**
     * True when kit id is decoded already or its file is at hand, so that getKit decodes it instead
     * of keeping the defaults of a kit whose group has not arrived; asking starts the group's fetch.
     */
    static boolean isLoadable(int id) {
        if (cache.get(id) != null) {
            return true;
        }
        return archive != null && archive.tryLoadFile(GROUP, id, 0);
    }

    KitDefinition() {
        this.membersOnly = false;
    }

    /**
     * Opcodes 1, 2 and 3 use the same layout as decodeField; opcode 1 also stores the byte under
     * the same multiplier.
     */
    void readOpcode(Buffer buffer, int opcode) {
        if (opcode == 1) {
            this.bodyPart = buffer.readUnsignedByte(953878016) * 190769577;
        } else if (2 == opcode) {
            int count = buffer.readUnsignedByte(953878016);
            this.modelIds = new int[count];

            for (int index = 0; index < count; ++index) {
                this.modelIds[index] = buffer.readUnsignedShort(1784089512);
            }
        } else if (opcode == 3) {
            this.membersOnly = true;
        } else if (opcode == 1338700197) {
            int count = buffer.readUnsignedByte(953878016);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.recolorFrom[index] = (short) buffer.readUnsignedShort(1347787873);
                this.recolorTo[index] = (short) buffer.readUnsignedShort(1224520095);
            }
        } else if (-1665291896 == opcode) {
            int count = buffer.readUnsignedByte(953878016);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.retextureFrom[index] = (short) buffer.readUnsignedShort(1784945178);
                this.retextureTo[index] = (short) buffer.readUnsignedShort(2053212713);
            }
        } else if (opcode >= 1481184738 && opcode < 70) {
            this.headModelIds[opcode - 60] = buffer.readUnsignedShort(1055688296);
        }
    }

    /**
     * Opcode 2 reads a count byte, then that many unsigned shorts into a fresh modelIds array,
     * replacing any earlier one. Opcode 1 stores the byte under a different multiplier than
     * decodeField's.
     */
    void decodeAlt2(Buffer buffer, int opcode) {
        if (opcode == 1) {
            this.bodyPart = buffer.readUnsignedByte(953878016) * -640086947;
        } else if (2 == opcode) {
            int count = buffer.readUnsignedByte(953878016);
            this.modelIds = new int[count];

            for (int index = 0; index < count; ++index) {
                this.modelIds[index] = buffer.readUnsignedShort(1773614420);
            }
        } else if (opcode == 3) {
            this.membersOnly = true;
        } else if (opcode == -1101032376) {
            int count = buffer.readUnsignedByte(953878016);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.recolorFrom[index] = (short) buffer.readUnsignedShort(813216777);
                this.recolorTo[index] = (short) buffer.readUnsignedShort(1643019562);
            }
        } else if (41 == opcode) {
            int count = buffer.readUnsignedByte(953878016);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.retextureFrom[index] = (short) buffer.readUnsignedShort(1768286745);
                this.retextureTo[index] = (short) buffer.readUnsignedShort(1012493458);
            }
        } else if (opcode >= 1481168495 && opcode < 398245235) {
            this.headModelIds[opcode - 60] = buffer.readUnsignedShort(122615772);
        }

    }

    /**
     * The field decoder used by decodeLoop and decodeAll. Each known opcode reads its own payload:
     * 1 one byte, 2 and 40/41 a count byte then shorts, 3 nothing, 60 to 69 one short. Any other
     * opcode reads nothing, so the next byte is taken as the next opcode. Both callers pass a
     * non-zero dummy (-28 or 26), so none of the guards below fire. A zero dummy would throw for
     * 3, 40 and 41, and would return without reading for opcodes of 60 and above.
     */
    void decodeField(Buffer buffer, int opcode, byte dummy) {
        try {
            // The byte is stored times 190769577, the encoded form that getBodyPart reads back.
            if (opcode == 1) {
                this.bodyPart = buffer.readUnsignedByte(953878016) * 190769577;
            } else if (2 == opcode) {
                int count = buffer.readUnsignedByte(953878016);
                this.modelIds = new int[count];

                for (int index = 0; index < count; ++index) {
                    this.modelIds[index] = buffer.readUnsignedShort(414426472);
                }
            } else if (opcode == 3) {
                if (dummy == 0) {
                    throw new IllegalStateException();
                }

                this.membersOnly = true;
            } else if (opcode == 40) {
                if (dummy == 0) {
                    throw new IllegalStateException();
                }

                int count = buffer.readUnsignedByte(953878016);
                this.recolorFrom = new short[count];
                this.recolorTo = new short[count];

                for (int index = 0; index < count; ++index) {
                    this.recolorFrom[index] = (short) buffer.readUnsignedShort(1406994139);
                    this.recolorTo[index] = (short) buffer.readUnsignedShort(149039298);
                }
            } else if (41 == opcode) {
                if (dummy == 0) {
                    throw new IllegalStateException();
                }

                int count = buffer.readUnsignedByte(953878016);
                this.retextureFrom = new short[count];
                this.retextureTo = new short[count];

                for (int index = 0; index < count; ++index) {
                    this.retextureFrom[index] = (short) buffer.readUnsignedShort(1517232629);
                    this.retextureTo[index] = (short) buffer.readUnsignedShort(1005116944);
                }
            } else if (opcode >= 60) {
                if (dummy == 0) {
                    return;
                }

                if (opcode < 70) {
                    if (dummy == 0) {
                        throw new IllegalStateException();
                    }

                    this.headModelIds[opcode - 60] = buffer.readUnsignedShort(638540647);
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as reading past the buffer's end, is rethrown wrapped with
            // a short tag for this method.
            throw ErrorUtil.wrapException(e, "gf.v(" + ')');
        }

    }

    /**
     * Returns true only when every non-empty head slot's file is available. The loop goes on after
     * a miss, so each missing id is asked for in one pass rather than only the first. The dummy
     * must stay below 536506800 or the method throws.
     */
    public boolean isHeadModelsLoaded(int dummy) {
        try {
            boolean loaded = true;

            for (int index = 0; index < 5; ++index) {
                if (dummy >= 536506800) {
                    throw new IllegalStateException();
                }

                if (-1 != this.headModelIds[index]) {
                    if (dummy >= 536506800) {
                        throw new IllegalStateException();
                    }

                    if (!modelLoader.tryLoadFile(this.headModelIds[index], 0, -2010999501)) {
                        if (dummy >= 536506800) {
                            throw new IllegalStateException();
                        }

                        loaded = false;
                    }
                }
            }

            return loaded;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "gf.j(" + ')');
        }
    }

    /**
     * Builds one head model from the filled head slots, packing the loaded parts to the front. For
     * headModelIds {10, -1, 12, -1, -1}, parts becomes [model 10, model 12] with count 2, and only
     * those two are merged. Recolor and retexture pairs are then applied to the merged model. The
     * dummy must be below -903921969, or the method throws once a recolor or retexture array
     * exists.
     */
    public ModelData createHeadModelWithArg(int dummy) {
        try {
            ModelData[] parts = new ModelData[5];
            int count = 0;

            for (int index = 0; index < 5; ++index) {
                if (-1 != this.headModelIds[index]) {
                    parts[count++] = ModelData.loadModel(modelLoader, this.headModelIds[index], 0);
                }
            }

            // Always merges, even for a single part or none, unlike buildModel, which returns a
            // lone part as is.
            ModelData model = new ModelData(parts, count);
            if (null != this.recolorFrom) {
                if (dummy >= -903921969) {
                    throw new IllegalStateException();
                }

                for (int index = 0; index < this.recolorFrom.length; ++index) {
                    if (dummy >= -903921969) {
                        throw new IllegalStateException();
                    }

                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (this.retextureFrom != null) {
                if (dummy >= -903921969) {
                    throw new IllegalStateException();
                }

                for (int index = 0; index < this.retextureFrom.length; ++index) {
                    model.retexture(this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return model;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "gf.i(" + ')');
        }
    }

    /**
     * Reads opcodes until the 0 terminator and hands each one to decodeField. getKit passes
     * -666015083 and fetchKit passes -741797548; both are above -897547177, so the terminator
     * returns normally. A dummy at or below -897547177 would throw on reaching it.
     */
    void decodeLoop(Buffer buffer, int dummy) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte(953878016);
                if (opcode == 0) {
                    if (dummy > -897547177) {
                        return;
                    }

                    throw new IllegalStateException();
                }

                this.decodeField(buffer, opcode, (byte) -28);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "gf.w(" + ')');
        }
    }

    /**
     * Same check as isHeadModelsLoaded without the dummy guard: empty slots (-1) are skipped, and
     * the result is false if any filled slot's file is not yet available.
     */
    public boolean areHeadModelsReady() {
        boolean ready = true;

        for (int index = 0; index < 5; ++index) {
            if (-1 != this.headModelIds[index] && !modelLoader.tryLoadFile(this.headModelIds[index], 0, 634783975)) {
                ready = false;
            }
        }

        return ready;
    }

    /**
     * A kit without opcode 2 has nothing to load, so it counts as ready. Otherwise every body
     * model id is asked for, even after the first miss.
     */
    public boolean isModelsCached() {
        if (null == this.modelIds) {
            return true;
        } else {
            boolean cached = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelLoader.tryLoadFile(this.modelIds[index], 0, -2038658325)) {
                    cached = false;
                }
            }

            return cached;
        }
    }

    /**
     * Same body-model check as isModelsCached; the dummy must be above 195 or the method throws on
     * a null modelIds or on a missing file.
     */
    public boolean isModelsReady(short dummy) {
        try {
            if (null == this.modelIds) {
                if (dummy <= 195) {
                    throw new IllegalStateException();
                }

                return true;
            } else {
                boolean ready = true;

                for (int index = 0; index < this.modelIds.length; ++index) {
                    if (!modelLoader.tryLoadFile(this.modelIds[index], 0, 1270249873)) {
                        if (dummy <= 195) {
                            throw new IllegalStateException();
                        }

                        ready = false;
                    }
                }

                return ready;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "gf.s(" + ')');
        }
    }

    /**
     * Same payload layouts as decodeField for opcodes 1, 2, 3, 40 and 41, but opcode 1 stores the
     * byte under its own multiplier.
     */
    void decodeAlt(Buffer buffer, int opcode) {
        if (opcode == 1) {
            this.bodyPart = buffer.readUnsignedByte(953878016) * 1763569639;
        } else if (2 == opcode) {
            int count = buffer.readUnsignedByte(953878016);
            this.modelIds = new int[count];

            for (int index = 0; index < count; ++index) {
                this.modelIds[index] = buffer.readUnsignedShort(1370876762);
            }
        } else if (opcode == 3) {
            this.membersOnly = true;
        } else if (opcode == 40) {
            int count = buffer.readUnsignedByte(953878016);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.recolorFrom[index] = (short) buffer.readUnsignedShort(1808764206);
                this.recolorTo[index] = (short) buffer.readUnsignedShort(885218988);
            }
        } else if (41 == opcode) {
            int count = buffer.readUnsignedByte(953878016);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for (int index = 0; index < count; ++index) {
                this.retextureFrom[index] = (short) buffer.readUnsignedShort(453517482);
                this.retextureTo[index] = (short) buffer.readUnsignedShort(1582173267);
            }
        } else if (opcode >= -729692248 && opcode < 70) {
            this.headModelIds[opcode - -1483574928] = buffer.readUnsignedShort(239882388);
        }

    }

    /**
     * Loads every body model id and returns null when the kit has none. One part is used directly
     * and several are merged; then each recolor and each retexture pair is applied in index order.
     */
    public ModelData buildModel() {
        if (null == this.modelIds) {
            return null;
        } else {
            ModelData[] parts = new ModelData[this.modelIds.length];

            for (int index = 0; index < this.modelIds.length; ++index) {
                parts[index] = ModelData.loadModel(modelLoader, this.modelIds[index], 0);
            }

            ModelData model;
            // A single part skips the merge constructor, so the recolors below act on the loaded
            // model itself.
            if (1 == parts.length) {
                model = parts[0];
            } else {
                model = new ModelData(parts, parts.length);
            }

            int index;
            if (null != this.recolorFrom) {
                for (index = 0; index < this.recolorFrom.length; ++index) {
                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (null != this.retextureFrom) {
                for (index = 0; index < this.retextureFrom.length; ++index) {
                    model.retexture(this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return model;
        }
    }


    /**
     * Terminator-driven loop like decodeLoop, but passing 26 to decodeField and with no dummy of
     * its own. A buffer with no 0 opcode keeps reading until decodeField fails past its end.
     */
    void decodeAll(Buffer buffer) {
        int opcode;
        do {
            opcode = buffer.readUnsignedByte(953878016);
            if(opcode == 0) {
                return;
            }
            decodeField(buffer, opcode, (byte) 26);
        } while(true);
    }

    /**
     * Builds the body model as buildModel does; any dummy except -332540241 runs it normally,
     * while that value throws at the first guard it reaches.
     */
    public ModelData createModel(int dummy) {
        try {
            if (null == this.modelIds) {
                if (dummy == -332540241) {
                    throw new IllegalStateException();
                }

                return null;
            }

            ModelData[] parts = new ModelData[this.modelIds.length];

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (dummy == -332540241) {
                    throw new IllegalStateException();
                }

                parts[index] = ModelData.loadModel(modelLoader, this.modelIds[index], 0);
            }

            ModelData model;
            if (1 == parts.length) {
                if (dummy == -332540241) {
                    throw new IllegalStateException();
                }

                model = parts[0];
            } else {
                model = new ModelData(parts, parts.length);
            }

            int index;
            if (null != this.recolorFrom) {
                if (dummy == -332540241) {
                    throw new IllegalStateException();
                }

                for (index = 0; index < this.recolorFrom.length; ++index) {
                    if (dummy == -332540241) {
                        throw new IllegalStateException();
                    }

                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (null != this.retextureFrom) {
                if (dummy == -332540241) {
                    throw new IllegalStateException();
                }

                for (index = 0; index < this.retextureFrom.length; ++index) {
                    if (dummy == -332540241) {
                        throw new IllegalStateException();
                    }

                    model.retexture(this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return model;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "gf.z(" + ')');
        }
    }

    /**
     * Kits decoded with missing data stay cached with their defaults; after this, the next getKit
     * or fetchKit for an id takes and decodes its file again.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Returns true for a kit with no body models; otherwise true only when every id's file is
     * available, with all ids asked in one pass.
     */
    public boolean isModelsLoaded() {
        if (null == this.modelIds) {
            return true;
        } else {
            boolean loaded = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelLoader.tryLoadFile(this.modelIds[index], 0, -1437298843)) {
                    loaded = false;
                }
            }

            return loaded;
        }
    }

    /**
     * Identical check to isModelsLoaded, with true for a kit that has no body models.
     */
    public boolean isModelsAvailable() {
        if (null == this.modelIds) {
            return true;
        } else {
            boolean available = true;

            for (int index = 0; index < this.modelIds.length; ++index) {
                if (!modelLoader.tryLoadFile(this.modelIds[index], 0, 86472066)) {
                    available = false;
                }
            }

            return available;
        }
    }

    /**
     * Same steps and result as buildModel: null without body models, a lone part used directly,
     * several parts merged, then recolors and retextures in order.
     */
    public ModelData buildModelCopy() {
        if (null == this.modelIds) {
            return null;
        } else {
            ModelData[] parts = new ModelData[this.modelIds.length];

            for (int index = 0; index < this.modelIds.length; ++index) {
                parts[index] = ModelData.loadModel(modelLoader, this.modelIds[index], 0);
            }

            ModelData model;
            if (1 == parts.length) {
                model = parts[0];
            } else {
                model = new ModelData(parts, parts.length);
            }

            int index;
            if (null != this.recolorFrom) {
                for (index = 0; index < this.recolorFrom.length; ++index) {
                    model.recolor(this.recolorFrom[index], this.recolorTo[index]);
                }
            }

            if (null != this.retextureFrom) {
                for (index = 0; index < this.retextureFrom.length; ++index) {
                    model.retexture(this.retextureFrom[index], this.retextureTo[index]);
                }
            }

            return model;
        }
    }

    /**
     * Same result as createHeadModelWithArg without the dummy guards; with all five slots at -1 it
     * merges zero parts.
     */
    public ModelData buildHeadModel() {
        ModelData[] parts = new ModelData[5];
        int count = 0;

        for (int index = 0; index < 5; ++index) {
            if (-1 != this.headModelIds[index]) {
                parts[count++] = ModelData.loadModel(modelLoader, this.headModelIds[index], 0);
            }
        }

        ModelData model = new ModelData(parts, count);
        if (null != this.recolorFrom) {
            for (int index = 0; index < this.recolorFrom.length; ++index) {
                model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
        }

        if (this.retextureFrom != null) {
            for (int index = 0; index < this.retextureFrom.length; ++index) {
                model.retexture(this.retextureFrom[index], this.retextureTo[index]);
            }
        }

        return model;
    }

    /**
     * Dummy-free twin of isHeadModelsLoaded(int): skips -1 slots and asks for every filled one
     * before answering.
     */
    public boolean isHeadModelsLoaded() {
        boolean loaded = true;

        for (int index = 0; index < 5; ++index) {
            if (-1 != this.headModelIds[index] && !modelLoader.tryLoadFile(this.headModelIds[index], 0, -630923099)) {
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * On a cache miss the file is taken from group GROUP and decoded. If the bytes are not there,
     * the kit keeps its defaults (no body models, all head slots -1) and is still cached under id,
     * so later calls return that empty kit until clearCache. isLoadable lets callers wait for the
     * file first.
     */
    public static KitDefinition getKit(int id) {
        KitDefinition kitDefinition = (KitDefinition) cache.get(id);
        if (null != kitDefinition) {
            return kitDefinition;
        } else {
            byte[] bytes = archive.takeFile(GROUP, id, (byte) 1);
            kitDefinition = new KitDefinition();
            if (bytes != null) {
                Buffer buffer = new Buffer(bytes);
                kitDefinition.decodeLoop(buffer, -666015083);
            }
            KitDefinition.cache.put(kitDefinition, id);
            return kitDefinition;
        }
    }

    /**
     * Same lookup, decode and caching as getKit; the literal group 3 equals GROUP, and the
     * different dummy still lets decodeLoop stop normally at the terminator.
     */
    public static KitDefinition fetchKit(int id) {
        KitDefinition kitDefinition = (KitDefinition) cache.get(id);
        if (null != kitDefinition) {
            return kitDefinition;
        } else {
            byte[] bytes = KitDefinition.archive.takeFile(3, id, (byte) 1);
            kitDefinition = new KitDefinition();
            if (bytes != null) {
                Buffer buffer = new Buffer(bytes);
                kitDefinition.decodeLoop(buffer, -741797548);
            }
            KitDefinition.cache.put(kitDefinition, id);
            return kitDefinition;
        }
    }

}
