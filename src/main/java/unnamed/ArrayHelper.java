/*
 * Holds two static helpers; the constructor always throws Error, so the class cannot be
 * instantiated. findById scans an array for the first element whose getIndexFor value equals the
 * id. store may widen one of the FileStore index bounds, depending on the archive's
 * prefetchEnabled flag. It then passes the archive to CallableTask.advanceCursor when
 * BufferHolder.current is set, or otherwise calls ArchiveNotifier.requestFile and places the
 * archive into FileStore.archives at that index.
 */
package unnamed;

import java.util.HashMap;

public class ArrayHelper {

    static final int DEFAULT_FLAG = 1;

    static {
        new HashMap<>();
    }

    /**
     * Returns null when nothing matches or the array is empty; a null element throws
     * NullPointerException.
     */
    public static IndexedType findById(IndexedType[] items, int id) {
        for (IndexedType item : items) {
            if (id == item.getIndexFor((byte) -11)) return item;
        }
        return null;
    }

    ArrayHelper() throws Throwable {
        throw new Error();
    }

    static void store(CacheArchive archive, int index, byte check) {
        try {
           if (archive.prefetchEnabled) {
              if (check != 52) {
                 return;
              }
              // With prefetch enabled, the index must lie above the scaled maxIndex value or a
              // RuntimeException is thrown, and an index below the scaled minIndex value replaces
              // minIndex; the else branch mirrors this with the two bounds swapped.
              if (index <= FileStore.maxIndex * -807870043) {
                 throw new RuntimeException("");
              }
              if (index < FileStore.minIndex * 1476697241) {
                 if (check != 52) {
                    throw new IllegalStateException();
                 }
                 FileStore.minIndex = index * 1709569961;
              }
           } else {
              if (index >= FileStore.minIndex * 1476697241) {
                 throw new RuntimeException("");
              }
              if (index > FileStore.maxIndex * -807870043) {
                 if (check != 52) {
                    throw new IllegalStateException();
                 }
                 FileStore.maxIndex = index * 830676525;
              }
           }
  
           if (BufferHolder.current != null) {
              if (check != 52) {
                 throw new IllegalStateException();
              }
              CallableTask.advanceCursor(archive, index, -487195670);
           } else {
              ArchiveNotifier.requestFile(null, 255, 255, 0, (byte)0, true, -186001500);
              FileStore.archives[index] = archive;
           }
        } catch (RuntimeException ex) {
           // Any RuntimeException leaves wrapped by ErrorUtil.wrapException with a context string.
           throw ErrorUtil.wrapException(ex, "mq.w(" + ')');
        }
     }
}
