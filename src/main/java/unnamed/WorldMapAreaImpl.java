/*
 * Models one world map area that is read from a binary Buffer and then answers tile and coordinate
 * queries through its layer sections. Decoding reads, in a fixed order, two strings, a packed
 * origin coordinate, a region id, one skipped byte, an enabled byte, a version byte and a count of
 * layers. It then builds each layer from a type byte, and hands this area to every layer through
 * clampToBounds. Queries walk the layers in stream order and use the first layer that accepts the
 * point. Some also check region bounds first. The methods at the end adapt these queries to the
 * RuneLite RSWorldMapArea interface.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSCoord;
import net.runelite.rs.api.RSWorldMapArea;

public class WorldMapAreaImpl implements RSWorldMapArea {

    // Int fields hold encoded values; readers decode them with a multiplier.
    int revision = -616658173;
    String name;
    /**
     * Holds WorldMapData2 sections in stream order, and each decode replaces the whole list. It is
     * null until one of the decode methods runs, so any layer query made before then fails when it
     * calls iterator().
     */
    LinkedList layers;
    int regionId = -1130589771;
    int version = -656684399;
    /**
     * Null until decoded, so getOrigin returns null before decoding, while the other origin
     * getters fail on the field access.
     */
    PackedCoord origin = null;
    static WriteBuffer sharedCache;
    /**
     * lowX, lowY, highX and highY are region bounds, compared against tile coordinates divided by
     * 64. No decode method in this class assigns them, so they hold their initial values until
     * some other code writes them.
     */
    int lowX = -18700997;
    int lowY;
    int highX;
    int highY;
    /**
     * True only when the enabled byte in the stream equals 1. isEnabled, isEnabledAt, isActive and
     * isVisible all return this field.
     */
    boolean enabled;
    String label;

    static final int SENTINEL_VALUE = -2;

    static final int DEFAULT_SIZE = 30;

    public boolean isEnabled() {
        return enabled;
    }

    // The flags parameters act as guards: unexpected values throw.
    public void decode(Buffer buffer, int revision, short flags) {
        try {
            // The revision comes from the caller, not from the buffer, and is stored in its
            // encoded form.
            this.revision = revision * 616658173;
            name = buffer.readString(1098322003);
            label = buffer.readString(1155776617);
            // One 4-byte int carries the whole origin, and PackedCoord splits it into x, y and
            // plane.
            origin = new PackedCoord(buffer.readInt(-353043483));
            regionId = buffer.readInt(-353043483) * 1130589771;
            // This byte is read and thrown away, but the read is still needed: skipping it would
            // shift every later field by one byte.
            buffer.readUnsignedByte(953878016);
            boolean enabledFlag;
            // Only the value 1 enables the area, so values such as 0 or 2 both give false.
            if (buffer.readUnsignedByte(953878016) == 1) {
                if (flags >= 221) {
                    throw new IllegalStateException();
                }
                enabledFlag = true;
            } else {
                enabledFlag = false;
            }
            enabled = enabledFlag;
            version = buffer.readUnsignedByte(953878016) * 656684399;
            // The count is an unsigned byte, so an area has between 0 and 255 layers. With 0 the
            // list stays empty, every containment query returns false and every coordinate lookup
            // returns null.
            int layerCount = buffer.readUnsignedByte(953878016);
            // A fresh list is made on each decode, so decoding twice replaces the earlier layers
            // instead of adding to them.
            layers = new LinkedList();

            for(int index = 0; index < layerCount; ++index) {
                if (flags >= 221) {
                    throw new IllegalStateException();
                }
                // readLayer consumes each layer's bytes in turn, so list order matches stream
                // order. That order matters because queries take the first layer that matches.
                layers.add(this.readLayer(buffer, (byte)111));
            }

            // This runs only after every layer is added, so each layer's clampToBounds sees this area
            // fully decoded, including name, origin and the complete layer list.
            this.notifyLayers((byte)-34);
        } catch (RuntimeException exception) {
            // Any RuntimeException raised while reading, including the guard's
            // IllegalStateException, reaches the caller wrapped with this tag.
            throw ErrorUtil.wrapException(exception, "ii.f(" + ')');
        }
    }

    /**
     * Reads one type byte, resolves it through MathUtil.findMatching against the four
     * WorldMapSectionType constants, and builds the matching concrete section. The new section
     * then decodes its own payload from the same buffer, so the buffer is left at the next layer's
     * type byte.
     */
    WorldMapData2 readLayer(Buffer buffer, byte flags) {
        try {
            int typeId = buffer.readUnsignedByte(953878016);
            WorldMapSectionType type = (WorldMapSectionType) MathUtil.findMatching(new WorldMapSectionType[]{WorldMapSectionType.TYPE_1, WorldMapSectionType.TYPE_3, WorldMapSectionType.TYPE_2, WorldMapSectionType.TYPE_0}, typeId, 2051013767);
            Object placeholder = null;
            WorldMapData2 layer;
            // The decoded sectionId picks the layer class, and only the values 0 to 3 are
            // accepted.
            switch(type.sectionId * 94095455) {
                case 0:
                    layer = new LegacyWorldMapRegion();
                    break;
                case 1:
                    layer = new RegionMapSection();
                    break;
                case 2:
                    layer = new WorldMapRegion2();
                    break;
                case 3:
                    layer = new WorldMapElementNoise();
                    break;
                default:
                    // A sectionId outside 0 to 3 stops the decode here. The catch below wraps the
                    // exception, and that wrapped exception also ends the enclosing decode call.
                    throw new IllegalStateException("");
            }

            layer.decode(buffer, 158933591);
            return layer;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.w(" + ')');
        }
    }

    /**
     * Returns true as soon as any layer's isInsideChecked accepts the plane and x, y, checking
     * layers in list order. It returns false when the list is empty or no layer matches.
     */
    public boolean layersContain(int plane, int x, int y, int flags) {
        try {
            Iterator iterator = this.layers.iterator();
            while (iterator.hasNext()) {
                if(flags >= -1924012400) {
                    throw new IllegalStateException();
                }

                if(((WorldMapData2) iterator.next()).isInsideChecked(plane, x, y, 1059252076)) {
                    return true;
                }
            }

            return false;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.v(" + ')');
        }
    }

    public int getOriginX() {
        return origin.x * -385899571;
    }

    /**
     * Runs two stages: a cheap region-bounds check, then a tile-exact check by each layer's
     * containsTile. A point passes only when it falls inside the inclusive bounds and at least one
     * layer contains it.
     */
    public boolean containsPosition(int x, int y, byte flags) {
        try {
            // Integer division turns tile coordinates into 64-tile regions. For example, x = 3200
            // gives regionX = 50, so the point passes this stage only if lowX ≤ 50 ≤ highX. Java
            // division truncates toward zero, so x from -63 to -1 also gives region 0.
            int regionX = x / 64;
            int regionY = y / 64;
            if(regionX >= this.lowX * 1332679693) {
                if(flags <= 0) {
                    throw new IllegalStateException();
                }
                if(regionX <= this.highX * 398983581) {
                    if(regionY >= this.lowY * 583228163) {
                        if(flags <= 0) {
                            throw new IllegalStateException();
                        }
                        if(regionY <= this.highY * 1712769929) {
                            // The bounds only reject points early. The layers decide whether a
                            // point that passed them is actually covered.
                            Iterator iterator = this.layers.iterator();
                            while(iterator.hasNext()) {
                                if(flags <= 0) {
                                    throw new IllegalStateException();
                                }
                                if(((WorldMapData2) iterator.next()).containsTile(x, y, 1461243009)) {
                                    return true;
                                }
                            }
                            return false;
                        }
                        if(flags <= 0) {
                            throw new IllegalStateException();
                        }
                    }
                    return false;
                }
                if(flags <= 0) {
                    throw new IllegalStateException();
                }
            }
            return false;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.s(" + ')');
        }
    }

    /**
     * Reads the same byte layout as decode, but without the guard checks or exception wrapping, so
     * buffer errors reach the caller unwrapped.
     */
    public void decodeLegacy(Buffer buffer, int revision) {
        this.revision = revision * -941753008;
        name = buffer.readString(1932438522);
        label = buffer.readString(1258779687);
        origin = new PackedCoord(buffer.readInt(-353043483));
        regionId = buffer.readInt(-353043483) * 1130589771;
        buffer.readUnsignedByte(953878016);
        enabled = buffer.readUnsignedByte(953878016) == 1;
        version = buffer.readUnsignedByte(953878016) * -507597735;
        int layerCount = buffer.readUnsignedByte(953878016);
        layers = new LinkedList();

        for(int index = 0; index < layerCount; ++index) {
            layers.add(this.readLayer(buffer, (byte)111));
        }

        this.notifyLayers((byte)-113);
    }

    /**
     * Passes this area to each layer's clampToBounds in list order. It must run after the layer
     * list is complete, and every decode method calls it last.
     */
    void notifyLayers(byte flags) {
        try {
            for(Iterator iterator = layers.iterator(); iterator.hasNext(); ) {
                ((WorldMapData2) iterator.next()).clampToBounds(this, 1606915966);
            }

        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.i(" + ')');
        }
    }

    public int getRevision(int flags) {
        try {
            return -77510571 * revision;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.n(" + ')');
        }
    }

    public boolean isEnabledAt(int flags) {
        try {
            return enabled;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.l(" + ')');
        }
    }

    public String getName(int flags) {
        try {
            return name;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.k(" + ')');
        }
    }

    /**
     * Reads the same type byte and section payload as readLayer, but has no try/catch, so unknown
     * types and read errors reach the caller unwrapped.
     */
    WorldMapData2 createLayer(Buffer buffer) {
        int typeId = buffer.readUnsignedByte(953878016);
        WorldMapSectionType type = (WorldMapSectionType)MathUtil.findMatching(new WorldMapSectionType[]{WorldMapSectionType.TYPE_1, WorldMapSectionType.TYPE_3, WorldMapSectionType.TYPE_2, WorldMapSectionType.TYPE_0}, typeId, 1703135453);
        Object placeholder = null;
        WorldMapData2 layer;
        switch(type.sectionId * 1941043182) {
            case 0:
                layer = new LegacyWorldMapRegion();
                break;
            case 1:
                layer = new RegionMapSection();
                break;
            case 2:
                layer = new WorldMapRegion2();
                break;
            case 3:
                layer = new WorldMapElementNoise();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.decode(buffer, 745589534);
        return layer;
    }

    int getRegionId(int ignored) {
        try {
            return -1065784477 * regionId;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.r(" + ')');
        }
    }

    /**
     * Returns the PackedCoord from the first layer whose containsTile accepts x, y, or null when
     * none does. Because the guard runs only inside the loop, an empty layer list returns null
     * whatever flags holds.
     */
    public PackedCoord coord2(int x, int y, byte flags) {
        try {
            Iterator iterator = layers.iterator();

            WorldMapData2 layer;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                if(flags != 16) {
                    throw new IllegalStateException();
                }

                // When layers overlap, list order alone decides which layer's mapping is used.
                layer = (WorldMapData2) iterator.next();
            } while(!layer.containsTile(x, y, 1209851870));

            if(flags != 16) {
                throw new IllegalStateException();
            } else {
                return layer.getCoord(x, y, -1946236139);
            }
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.j(" + ')');
        }
    }

    public int getLowXRaw(int flags) {
        try {
            return 1332679693 * lowX;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.m(" + ')');
        }
    }

    public int getHighX(int flags) {
        try {
            return highX * 398983581;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.t(" + ')');
        }
    }

    public int getLowY(byte flags) {
        try {
            return lowY * 583228163;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.h(" + ')');
        }
    }

    public int getLowYValue() {
        return lowY * 583228163;
    }

    public int getOriginXRaw(int flags) {
        try {
            return origin.x * 1503101631;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.o(" + ')');
        }
    }

    public int getOriginPlane(byte flags) {
        try {
            return origin.plane * 986815881;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.u(" + ')');
        }
    }

    /**
     * Plane-aware counterpart of coord2: it finds the first layer whose isInsideChecked accepts
     * the point and returns that layer's mapToWorld array, or null. As in coord2, an empty list
     * returns null before the flags guard is ever checked.
     */
    public int[] getLayerCoords(int sourcePlane, int sourceX, int sourceY, int flags) {
        try {
            Iterator iterator = this.layers.iterator();
            while (iterator.hasNext()) {
                if(flags != -351148323) {
                    throw new IllegalStateException();
                }

                WorldMapData2 layer = (WorldMapData2) iterator.next();
                if(layer.isInsideChecked(sourcePlane, sourceX, sourceY, -1330368546)) {
                    return layer.mapToWorld(sourcePlane, sourceX, sourceY, -1188894867);
                }
            }

            return null;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.z(" + ')');
        }
    }

    /**
     * Hands back a new PackedCoord built from origin rather than the field itself. It fails if
     * origin is still null.
     */
    public PackedCoord copyOrigin(byte flags) {
        try {
            return new PackedCoord(this.origin);
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.a(" + ')');
        }
    }

    /**
     * Uses the same bounds-then-layers test as containsPosition without any flags guard. Each
     * out-of-range axis returns false before the layer list is touched.
     */
    public boolean isInsideBounds(int x, int y) {
        int regionX = x / 64;
        int regionY = y / 64;
        if(regionX < this.lowX * 1332679693) {
            return false;
        } else if(regionX > this.highX * 398983581) {
            return false;
        } else if(regionY < this.lowY * 583228163) {
            return false;
        } else if(regionY > this.highY * 1712769929) {
            return false;
        } else {
            Iterator iterator = this.layers.iterator();

            WorldMapData2 layer;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                layer = (WorldMapData2) iterator.next();
            } while(!layer.containsTile(x, y, 1564584751));

            return true;
        }
    }

    /**
     * Looks up an entry by id in a shared cache and, on a miss, reads the file from the archive
     * and decodes it.
     */
    public static WorldMapCache load(int id, int ignored) {
        try {
            WorldMapCache cached = (WorldMapCache) WorldMapCache.cache.get(id);
            if(cached != null) {
                if(ignored == -211491344) {
                    return cached;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                // A missing file gives null data, and in that case no decode is attempted.
                byte[] data = WorldMapCache.archive.getFile(5, id, (byte)1);
                cached = new WorldMapCache();
                if(null != data) {
                    if(ignored != -211491344) {
                        throw new IllegalStateException();
                    }

                    cached.decode(new Buffer(data), -336923015);
                }

                // The new entry is cached even when data was null, so later loads of the same id
                // get that undecoded entry straight from the cache without reading the archive
                // again.
                WorldMapCache.cache.put(cached, id);
                return cached;
            }
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.f(" + ')');
        }
    }

    /**
     * Decodes a layer exactly as createLayer does, with no exception wrapping.
     */
    WorldMapData2 readLayerAlt(Buffer buffer) {
        int typeId = buffer.readUnsignedByte(953878016);
        WorldMapSectionType type = (WorldMapSectionType)MathUtil.findMatching(new WorldMapSectionType[]{WorldMapSectionType.TYPE_1, WorldMapSectionType.TYPE_3, WorldMapSectionType.TYPE_2, WorldMapSectionType.TYPE_0}, typeId, 1552477350);
        Object placeholder = null;
        WorldMapData2 layer;
        switch(type.sectionId * 1939661626) {
            case 0:
                layer = new LegacyWorldMapRegion();
                break;
            case 1:
                layer = new RegionMapSection();
                break;
            case 2:
                layer = new WorldMapRegion2();
                break;
            case 3:
                layer = new WorldMapElementNoise();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.decode(buffer, 965514916);
        return layer;
    }

    /**
     * Another unwrapped copy of the layer-reading sequence. Its result depends on the same type
     * byte and section payload.
     */
    WorldMapData2 readLayerAlt2(Buffer buffer) {
        int typeId = buffer.readUnsignedByte(953878016);
        WorldMapSectionType type = (WorldMapSectionType)MathUtil.findMatching(new WorldMapSectionType[]{WorldMapSectionType.TYPE_1, WorldMapSectionType.TYPE_3, WorldMapSectionType.TYPE_2, WorldMapSectionType.TYPE_0}, typeId, 1225859934);
        Object placeholder = null;
        WorldMapData2 layer;
        switch(type.sectionId * 94095455) {
            case 0:
                layer = new LegacyWorldMapRegion();
                break;
            case 1:
                layer = new RegionMapSection();
                break;
            case 2:
                layer = new WorldMapRegion2();
                break;
            case 3:
                layer = new WorldMapElementNoise();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.decode(buffer, -1553940972);
        return layer;
    }

    public int getHighY(byte flags) {
        try {
            return 1712769929 * highY;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.p(" + ')');
        }
    }

    /**
     * Unwrapped layer reader with the same dispatch as readLayer. An unknown sectionId throws
     * IllegalStateException directly.
     */
    WorldMapData2 readLayerAlt3(Buffer buffer) {
        int typeId = buffer.readUnsignedByte(953878016);
        WorldMapSectionType type = (WorldMapSectionType)MathUtil.findMatching(new WorldMapSectionType[]{WorldMapSectionType.TYPE_1, WorldMapSectionType.TYPE_3, WorldMapSectionType.TYPE_2, WorldMapSectionType.TYPE_0}, typeId, 1179690319);
        Object placeholder = null;
        WorldMapData2 layer;
        switch(type.sectionId * 94095455) {
            case 0:
                layer = new LegacyWorldMapRegion();
                break;
            case 1:
                layer = new RegionMapSection();
                break;
            case 2:
                layer = new WorldMapRegion2();
                break;
            case 3:
                layer = new WorldMapElementNoise();
                break;
            default:
                throw new IllegalStateException("");
        }

        layer.decode(buffer, 401534067);
        return layer;
    }

    /**
     * Takes the arguments in x, y, plane order and passes them to isInsideChecked as plane, x, y.
     * It returns true on the first layer that matches and false when none does or the list is
     * empty.
     */
    public boolean anyLayerContains(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, -1537207749));

        return true;
    }

    /**
     * Gives the same first-match plane-aware result as anyLayerContains, with the same argument
     * order.
     */
    public boolean anyLayerMatches(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, -1872192202));

        return true;
    }

    int getRegionIdValue() {
        return 1636331436 * regionId;
    }

    /**
     * Returns true when any layer's isInsideChecked accepts the point, and false for an empty
     * list.
     */
    public boolean anyLayerHit(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, 1816396166));

        return true;
    }

    public int getLowXValue() {
        return -1745950527 * lowX;
    }

    /**
     * Same two-stage test as isInsideBounds: inclusive region bounds from tile/64, then the first
     * layer whose containsTile accepts the point.
     */
    public boolean isInsideBoundsAlt(int x, int y) {
        int regionX = x / 64;
        int regionY = y / 64;
        if(regionX < this.lowX * 1332679693) {
            return false;
        } else if(regionX > this.highX * 398983581) {
            return false;
        } else if(regionY < this.lowY * 583228163) {
            return false;
        } else if(regionY > this.highY * 1712769929) {
            return false;
        } else {
            Iterator iterator = this.layers.iterator();

            WorldMapData2 layer;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                layer = (WorldMapData2) iterator.next();
            } while(!layer.containsTile(x, y, 1911337132));

            return true;
        }
    }

    /**
     * Returns mapToWorld from the first layer whose isInsideChecked accepts plane, x, y, or null
     * when none matches. Unlike getLayerCoords it has no guard.
     */
    public int[] getFirstCoords(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, 684158301));

        return layer.mapToWorld(plane, x, y, -1984730473);
    }

    /**
     * Same first-match mapping as getFirstCoords, with the same null result when no layer matches.
     */
    public int[] getSecondCoords(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, 2047408654));

        return layer.mapToWorld(plane, x, y, -961944533);
    }

    /**
     * First-match plane-aware mapping. It returns null when the layer list is empty.
     */
    public int[] getThirdCoords(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, 410886996));

        return layer.mapToWorld(plane, x, y, -2087758614);
    }

    public int getOriginXAlt() {
        return origin.x * 1503101631;
    }

    /**
     * Same search as coord2 without the guard: it returns the first containing layer's getCoord
     * result, or null.
     */
    public PackedCoord getCoordAt(int x, int y) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.containsTile(x, y, 304358660));

        return layer.getCoord(x, y, -1843471947);
    }

    /**
     * Gives the same first-match PackedCoord lookup as getCoordAt.
     */
    public PackedCoord getCoordAlt(int x, int y) {
        Iterator iterator = layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.containsTile(x, y, 885662351));

        return layer.getCoord(x, y, -1940485972);
    }

    /**
     * Walks the layers like notifyLayers but has no wrapping, so a failing clampToBounds stops the
     * loop and propagates as thrown. Layers after the failing one are not notified.
     */
    void notifyAll1() {
        Iterator iterator = layers.iterator();

        while(iterator.hasNext()) {
            WorldMapData2 layer = (WorldMapData2) iterator.next();
            layer.clampToBounds(this, 1606915966);
        }

    }

    /**
     * Same unwrapped notification loop as notifyAll1, giving each layer this area in list order.
     */
    void notifyAll2() {
        Iterator iterator = layers.iterator();

        while(iterator.hasNext()) {
            WorldMapData2 layer = (WorldMapData2) iterator.next();
            layer.clampToBounds(this, 1606915966);
        }

    }

    public int getRevisionAlt() {
        return 1584694952 * revision;
    }

    public int getHighXAlt() {
        return highX * 398983581;
    }

    /**
     * Plane-aware first-match mapping that returns the matching layer's mapToWorld array, or null.
     */
    public int[] getCoordsAlt(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, -1106793080));

        return layer.mapToWorld(plane, x, y, -898576884);
    }

    /**
     * Reads the same layout as decode and decodeLegacy: name, label, packed origin, region id, one
     * skipped byte, the enabled byte, the version byte, then the counted layers and the final
     * notification.
     */
    public void decodeLatest(Buffer buffer, int revision) {
        this.revision = revision * -1069967564;
        name = buffer.readString(1339522437);
        label = buffer.readString(2104761460);
        origin = new PackedCoord(buffer.readInt(-353043483));
        regionId = buffer.readInt(-353043483) * 1130589771;
        buffer.readUnsignedByte(953878016);
        enabled = buffer.readUnsignedByte(953878016) == 1;
        version = buffer.readUnsignedByte(953878016) * -1047879334;
        int layerCount = buffer.readUnsignedByte(953878016);
        layers = new LinkedList();

        for(int index = 0; index < layerCount; ++index) {
            layers.add(readLayer(buffer, (byte)111));
        }

        notifyLayers((byte)32);
    }

    public boolean isActive() {
        return enabled;
    }

    public int getVersion() {
        return -481375857 * version;
    }

    public String getNameAlt() {
        return name;
    }

    public String getNameAlt2() {
        return name;
    }

    public int getRevisionValue() {
        return -77510571 * revision;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelAlt() {
        return label;
    }

    public String getLabelAlt2() {
        return label;
    }

    public int getOriginY() {
        return -698726205 * origin.y;
    }

    public int getVersionAlt() {
        return -481375857 * version;
    }

    public int getVersionRaw(byte flags) {
        try {
            return -481375857 * version;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.b(" + ')');
        }
    }

    public int getLowXAlt() {
        return 1332679693 * lowX;
    }

    public int getLowXAlt2() {
        return 143392704 * lowX;
    }

    public int getLowXAlt3() {
        return 1332679693 * lowX;
    }

    public int getOriginPlaneAlt() {
        return origin.plane * 986815881;
    }

    public boolean isVisible() {
        return enabled;
    }

    public int getHighXAlt2() {
        return highX * 398983581;
    }

    public String getLabelRaw(int flags) {
        try {
            return label;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.c(" + ')');
        }
    }

    public int getHighXAlt3() {
        return highX * 398983581;
    }

    public int getHighXAlt4() {
        return highX * 398983581;
    }

    public int getOriginPlaneAlt2() {
        return origin.plane * 986815881;
    }

    public int getLowYAlt() {
        return lowY * 583228163;
    }

    public boolean anyLayerVisible(int x, int y, int plane) {
        Iterator iterator = this.layers.iterator();

        WorldMapData2 layer;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            layer = (WorldMapData2) iterator.next();
        } while(!layer.isInsideChecked(plane, x, y, 59544584));

        return true;
    }

    public int getHighYAlt() {
        return 1712769929 * highY;
    }

    public int getHighYAlt2() {
        return 1712769929 * highY;
    }

    public int getHighYAlt3() {
        return 1712769929 * highY;
    }

    public int getOriginXAlt2() {
        return origin.x * 1503101631;
    }

    public int getLowXAlt4() {
        return 1332679693 * lowX;
    }

    /**
     * Sets state 24 on MemberTable and stores three ClientEvent values through StatusChecker. It
     * reads and writes none of this area's fields.
     */
    static void preload(int ignored) {
        try {
            MemberTable.setState(24, -1054258097);
            StatusChecker.store(ClientEvent.first, ClientEvent.second, ClientEvent.third, -1666973789);
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.e(" + ')');
        }
    }

    public int getOriginXScaled() {
        return origin.x * 220021969;
    }

    /**
     * Sets the initial bounds and leaves the area disabled. The name, label, origin and layers
     * stay unset until a decode method runs.
     */
    public WorldMapAreaImpl() {
        highX = 0;
        lowY = 481531989;
        highY = 0;
        enabled = false;
    }

    public int getLowYAlt2() {
        return lowY * 583228163;
    }

    public int getOriginPlaneAlt3() {
        return origin.plane * 986815881;
    }

    public int getOriginYRaw(int flags) {
        try {
            return -698726205 * origin.y;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.x(" + ')');
        }
    }

    /**
     * Like copyOrigin, returns a new PackedCoord built from origin and fails while origin is null.
     */
    public PackedCoord copyOrigin2() {
        return new PackedCoord(this.origin);
    }

    public PackedCoord copyOrigin3() {
        return new PackedCoord(this.origin);
    }

    public PackedCoord copyOrigin4() {
        return new PackedCoord(this.origin);
    }

    /**
     * Builds a new five-element array on each call, so callers may reorder or change it without
     * affecting other calls.
     */
    static AttackOption[] getAttackOptions(byte flags) {
        try {
            return new AttackOption[]{AttackOption.LEVEL_THREE, AttackOption.LEVEL_FOUR, AttackOption.LEVEL_TWO, AttackOption.LEVEL_ONE, AttackOption.DEFAULT};
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "ii.v(" + ')');
        }
    }

    public String getNameAlt3() {
        return name;
    }

    public String getLabelAlt3() {
        return label;
    }

    /**
     * Converts the origin to a RuneLite WorldPoint using the RSCoord x, y and plane getters. It
     * returns null while the area has not been decoded.
     */
    public WorldPoint getOrigin() {
        RSCoord coord = getRSOrigin();
        if (coord == null) {
            return null;
        }

        return new WorldPoint(coord.getX(), coord.getY(), coord.getPlane());
    }

    /**
     * Returns the origin field itself, typed as RSCoord, not a copy.
     */
    public RSCoord getRSOrigin() {
        return origin;
    }

    /**
     * Passes 19, which is positive, so the flags checks inside containsPosition never throw on
     * this path.
     */
    public boolean surfaceContainsPosition(int i, int i1) {
        return containsPosition(i, i1, (byte) 19);
    }

    /**
     * Passes 16, the only flags value coord2 accepts once it finds a layer to check.
     */
    @Override
    public RSCoord coord(int i, int i1) {
        return coord2(i, i1, (byte) 16);
    }

    /**
     * The argument is not used by getLowXRaw, which just returns the decoded lowX.
     */
    @Override
    public int getRegionLowX() {
        return getLowXRaw(-312550919);
    }

    /**
     * getLowY does not read its byte argument, so the 15 has no effect on the result.
     */
    @Override
    public int getRegionLowY() {
        return getLowY((byte) 15);
    }
}
