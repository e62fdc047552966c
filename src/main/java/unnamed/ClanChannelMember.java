/*
 * Holds one clan channel member as a display name, a rank byte and a stored world value, and
 * exposes them through RSClanChannelMember. ClanMessageRecord creates these objects and sets the
 * fields directly. compareTo orders members by name, and getRank turns the raw rank byte into a
 * ClanRank through the client. The class also carries two static helpers. loadAppearance returns a
 * cached or freshly built ParamDefinition, and sortMembers quicksorts RegionUtil.regionTiles in
 * place.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanRank;
import net.runelite.rs.api.RSClanChannelMember;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSUsername;

public class ClanChannelMember implements RSClanChannelMember {
    static final int FLAG_NONE = 0;
    public DisplayName username;
    public byte rank;
    public int world;

    /**
     * Returns a cache hit as is. On a miss it loads group 11 for the id from
     * ParamDefinition.archive and decodes the data only when some was returned. It always runs
     * postDecode and caches the result, so an id with no data still yields a default definition,
     * and later calls reuse it instead of reading the archive again. A RuntimeException is
     * rethrown through ErrorUtil.wrapException with a fixed tag.
     */
    public static ParamDefinition loadAppearance(int id, byte v) {
        try {
            ParamDefinition def = (ParamDefinition) ParamDefinition.cache.get(id);
            if (null != def) {
                if (v == 0) {
                    throw new IllegalStateException();
                }

                return def;
            } else {
                byte[] data = ParamDefinition.archive.loadGroup(11, id, (byte) 1);
                def = new ParamDefinition();
                if (null != data) {
                    if (v == 0) {
                        throw new IllegalStateException();
                    }

                    def.decodeAll(new Buffer(data), -540226117);
                }

                def.postDecode(-406747783);
                ParamDefinition.cache.put(def, id);
                return def;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("eu.f").append('(').append(')').toString());
        }
    }

    /**
     * Quicksort over RegionUtil.regionTiles from index from to index to, both inclusive. The
     * middle element is swapped to the end as the pivot. Each element that orders at or before the
     * pivot is moved to the front, and both sides of the pivot's final slot are then sorted
     * recursively. For example, from 0 and to 4 picks index 2 as the pivot. A secondarySortKey of
     * -1 makes entries that tie on the primary key count as equal.
     */
    static void sortMembers(int from, int to, int sortKey, boolean descending, int secondarySortKey, boolean secondarySortDescending, byte v) {
        try {
            if (from < to) {
                int n = (from + to) / 2;
                int i = from;
                ArchiveNotifier pivot = RegionUtil.regionTiles[n];
                RegionUtil.regionTiles[n] = RegionUtil.regionTiles[to];
                RegionUtil.regionTiles[to] = pivot;

                for (int j = from; j < to; ++j) {
                    if (v >= 0) {
                        throw new IllegalStateException();
                    }

                    ArchiveNotifier candidate = RegionUtil.regionTiles[j];
                    int cmp = PlayerSync.compareEntries(candidate, pivot, sortKey, descending, 1916884447);
                    int delta;
                    if (cmp != 0) {
                        if (v >= 0) {
                            throw new IllegalStateException();
                        }

                        if (descending) {
                            delta = -cmp;
                        } else {
                            delta = cmp;
                        }
                    } else if (secondarySortKey == -1) {
                        delta = 0;
                    } else {
                        int altCmp = PlayerSync.compareEntries(candidate, pivot, secondarySortKey, secondarySortDescending, 1054930609);
                        if (secondarySortDescending) {
                            if (v >= 0) {
                                throw new IllegalStateException();
                            }

                            delta = -altCmp;
                        } else {
                            delta = altCmp;
                        }
                    }

                    // A delta of zero also moves the entry left, so entries equal to the pivot end
                    // up in the lower partition.
                    if (delta <= 0) {
                        if (v >= 0) {
                            return;
                        }

                        ArchiveNotifier temp = RegionUtil.regionTiles[j];
                        RegionUtil.regionTiles[j] = RegionUtil.regionTiles[i];
                        RegionUtil.regionTiles[i++] = temp;
                    }
                }

                // Every slot before i now orders at or before the pivot, so putting the pivot at i
                // fixes its place before the two recursive calls.
                RegionUtil.regionTiles[to] = RegionUtil.regionTiles[i];
                RegionUtil.regionTiles[i] = pivot;
                sortMembers(from, i - 1, sortKey, descending, secondarySortKey, secondarySortDescending, (byte) -48);
                sortMembers(i + 1, to, sortKey, descending, secondarySortKey, secondarySortDescending, (byte) -36);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, new StringBuilder().append("eu.z").append('(').append(')').toString());
        }
    }

/**
 * Package-private; the fields start at their defaults until ClanMessageRecord fills them.
 */
ClanChannelMember() {

}

    /**
     * Uses String.compareTo on the two names, which is case-sensitive. username must be set first,
     * because getName reads it.
     */
    @Override
    public int compareTo(Nameable o) {
        return this.getName().compareTo(o.getName());
    }

    /**
     * No previous name is kept, so this always returns null.
     */
    public String getPrevName() {
        return null;
    }

    /**
     * Casts ClientHolder.client to RSClient, so the held client must implement that interface.
     */
    public ClanRank getRank() {
        return ((RSClient) ClientHolder.client).getClanRankFromRs(this.getRSRank());
    }

    @Override
    public String getName() {
        return getUsername().getName();
    }

    public byte getRSRank() {
        return rank;
    }

    /**
     * The stored value is multiplied by a fixed factor on read, and ClanMessageRecord multiplies
     * by its own factor when it stores world. The two factors must be changed together.
     */
    public int getWorld() {
        return world * 1827219617;
    }

    public RSUsername getUsername() {
        return username;
    }
}
