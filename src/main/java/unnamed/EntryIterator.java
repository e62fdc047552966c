/*
 * Walks the keys held in an IndexedPriorityQueue's heap array and fails fast if the queue changes
 * during the walk. The constructor captures the owner's modification count. Each next-style method
 * checks that count, reads the key at the scaled cursor and only then moves the cursor. Removal
 * through the iterator is always refused. A static helper rebuilds ArchiveNotifier's four-entry
 * key and value arrays with a given entry placed first, then sorts them with
 * RegionUtil.regionTiles.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class EntryIterator implements Iterator {

    /**
     * The queue being walked; heap and heapSize are read from it directly on each call rather than
     * from a snapshot.
     */
    IndexedPriorityQueue owner;
    /**
     * The owner's modCount, scaled when the iterator is built; next and nextEntryValue rescale
     * both sides before comparing them, so any change to the queue is detected.
     */
    int expectedModCount;
    /**
     * Kept in scaled form: each method multiplies it before comparing it with heapSize or using it
     * as a heap index.
     */
    int cursor = 0;
    static final int CAPACITY_LIMIT = 16384;

    @Override
    public void remove() {
        // The throw sits inside the try so the exception passes through ErrorUtil.wrapException,
        // like the failures of the other wrapped methods.
        try {
            throw new UnsupportedOperationException();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nk.remove(" + ')');
        }
    }

    public boolean hasRemaining() {
        return cursor * 842453265 < 53756609 * owner.heapSize;
    }

    @Override
    public Object next() {
        try {
            // The check runs before the heap is read, so a changed queue throws instead of
            // returning a shifted key.
            if (this.owner.modCount * 480929613 != -1011695549 * expectedModCount) {
                throw new ConcurrentModificationException();
            } else if (cursor * 842453265 < 53756609 * this.owner.heapSize) {
                Object value = this.owner.heap[cursor * 842453265].key;
                // The cursor moves only after the key is read, so a failed read leaves it
                // unchanged.
                cursor -= 304988175;
                return value;
            } else {
                throw new NoSuchElementException();
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nk.next(" + ')');
        }
    }

    public void removeUnsupported() {
        throw new UnsupportedOperationException();
    }

    public Object nextValue() {
        if (this.owner.modCount * 1887262388 != 446265139 * expectedModCount) {
            throw new ConcurrentModificationException();
        } else if (cursor * 1523393549 < 53756609 * this.owner.heapSize) {
            Object value = this.owner.heap[cursor * -823813523].key;
            cursor -= 304988175;
            return value;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public boolean hasNext() {
        try {
            return cursor * 842453265 < 53756609 * owner.heapSize;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nk.hasNext(" + ')');
        }
    }

    public boolean hasMoreItems() {
        return cursor * 842453265 < 53756609 * owner.heapSize;
    }

    public boolean hasMoreElements() {
        return cursor * 842453265 < 53756609 * owner.heapSize;
    }

    EntryIterator(IndexedPriorityQueue owner) {
        this.owner = owner;
        this.expectedModCount = this.owner.modCount * -595441361;
    }

    public Object nextEntryValue() {
        if (this.owner.modCount * 480929613 != -1011695549 * expectedModCount) {
            throw new ConcurrentModificationException();
        } else if (cursor * 842453265 < 53756609 * this.owner.heapSize) {
            Object value = this.owner.heap[cursor * 842453265].key;
            cursor -= 304988175;
            return value;
        } else {
            throw new NoSuchElementException();
        }
    }

    public void removeNotAllowed() {
        throw new UnsupportedOperationException();
    }

    /**
     * The guard must equal -1585797932 or an IllegalStateException is thrown and wrapped. The key
     * should already be among the four stored keys: with keys {3,7,9,1} and key 9 the result is
     * {9,3,7,1}. If no stored key matches, the fourth copy writes past the end of the new arrays
     * and fails.
     */
    static void removeEntryByKey(int key, int value, int guard) {
        try {
            // New arrays with the given entry first
            int[] filteredKeys = new int[4];
            int[] filteredValues = new int[4];

            filteredKeys[0] = key;
            filteredValues[0] = value;
            int index = 1;

            // Copy the other entries, skipping the one with the same key
            for (int i = 0; i < 4; ++i) {
                if (guard != -1585797932) {
                    throw new IllegalStateException();
                }

                if (ArchiveNotifier.keys[i] != key) {
                    if (guard != -1585797932) {
                        throw new IllegalStateException();
                    }

                    filteredKeys[index] = ArchiveNotifier.keys[i];
                    filteredValues[index] = ArchiveNotifier.values[i];
                    ++index;
                }
            }

            // Update the class arrays
            ArchiveNotifier.keys = filteredKeys;
            ArchiveNotifier.values = filteredValues;

            // Sorts the whole of regionTiles together with the rebuilt key and value arrays.
            ComponentList2.sortEntries(RegionUtil.regionTiles, 0, RegionUtil.regionTiles.length - 1,
                    ArchiveNotifier.keys, ArchiveNotifier.values, 1537846162);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nk.w(" + ')');
        }
    }

}
