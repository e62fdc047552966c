/*
 * Abstract base for cache entries that fixes each entry's size at construction and leaves value
 * access and state reporting to subclasses.
 */
package unnamed;

import net.runelite.rs.api.RSWrapper;

public abstract class CacheEntry extends Definition implements RSWrapper {
     final int size;

     CacheEntry(int size) {
          this.size = size;
     }

     abstract Object getValue();

     abstract boolean isSoft();

     abstract Object takeValue();

     abstract boolean isDirty();

     abstract Object peekValue();

     abstract boolean isLocked();

     abstract boolean isQueued();
}
