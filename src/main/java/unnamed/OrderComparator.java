/*
 * Orders BuddyEntry objects by their flags field when both entries have a nonzero world, and
 * otherwise by compareDefault. Each Object-taking entry point casts both arguments and delegates
 * to compareUsers. The final reversed flag picks which entry's scaled flags are subtracted from
 * the other's. Several package-private variants repeat that same shape with other multipliers. The
 * class also holds static client helpers: updateQueued copies a pending state into the queued
 * state, and sendInterfaceAction writes a clan-member action packet and queues it on the
 * connection.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator7;

public class OrderComparator extends PolynomialEvaluator implements RSUserComparator7 {

  /**
   * Any RuntimeException, including a ClassCastException from a non-BuddyEntry argument, is
   * rethrown through ErrorUtil.wrapException with this method's label.
   */
  @Override
  public int compare(Object object, Object other) {
    try {
      return compareUsers((BuddyEntry) object, (BuddyEntry) other, -743510609);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "df.compare(" + ')');
    }
  }

  /**
   * Same shape as compareBasic, that is, compareDefault unless both world tests are nonzero, then
   * a flags difference whose sign reversed picks, but with different multipliers on each side.
   */
  int compareSecondary(BuddyEntry buddyEntry, BuddyEntry other) {
    if (buddyEntry.world * -573645021 == 0 || other.world * -1607669468 == 0) {
      return compareDefault(buddyEntry, other, -80531601);
    }
    if (this.reversed) {
      return buddyEntry.flags * 143588407 - other.flags * -1161889752;
    }
    return -186044365 * other.flags - buddyEntry.flags * 1573040679;
  }

  int compareQuaternary(BuddyEntry buddyEntry, BuddyEntry other) {
    if (buddyEntry.world * 931114561 == 0 || other.world * 556897724 == 0) {
      return compareDefault(buddyEntry, other, 1397278685);
    }
    if (this.reversed) {
      return buddyEntry.flags * 143588407 - other.flags * -1043805443;
    }
    return -802419554 * other.flags - buddyEntry.flags * 143588407;
  }

  public int compareEntries(Object object, Object other) {
    return compareUsers((BuddyEntry) object, (BuddyEntry) other, -743510609);
  }

  public static final int SHIFT = 16;

  /**
   * When true, the first entry's scaled flags minus the other's is returned; when false, the
   * other's minus the first's.
   */
  final boolean reversed;

  public OrderComparator(boolean reversed) {
    this.reversed = reversed;
  }

  public int compareLoaded(Object object, Object other) {
    return compareUsers((BuddyEntry) object, (BuddyEntry) other, -743510609);
  }

  int compareBasic(BuddyEntry buddyEntry, BuddyEntry other) {
    if (buddyEntry.world * 931114561 == 0 || other.world * 931114561 == 0) {
      return compareDefault(buddyEntry, other, -705072572);
    }
    if (this.reversed) {
      return buddyEntry.flags * 143588407 - other.flags * 143588407;
    }
    return 143588407 * other.flags - buddyEntry.flags * 143588407;
  }

  /**
   * The value stored is client.pendingState times the fixed multiplier; i takes no part in it.
   */
  static final void updateQueued(int i) {
    try {
      client.queuedState = client.pendingState * 140488399;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "df.la(" + ')');
    }
  }

  /**
   * Throws IllegalStateException whenever buddyEntry's world is nonzero and i is not -743510609;
   * every caller shown passes that value.
   */
  int compareUsers(BuddyEntry buddyEntry, BuddyEntry other, int i) {
    try {
      if (buddyEntry.world * 931114561 != 0) {
        if (i != -743510609) {
          throw new IllegalStateException();
        }
        if (other.world * 931114561 != 0) {
          if (this.reversed) {
            if (i != -743510609) {
              throw new IllegalStateException();
            }
            // Example: with scaled flags 5 for buddyEntry and 3 for other, reversed gives 2, so
            // buddyEntry sorts after other; with reversed false the result is -2.
            return buddyEntry.flags * 143588407 - other.flags * 143588407;
          }
          return 143588407 * other.flags - buddyEntry.flags * 143588407;
        }
      }
      // Reached when either world is zero, so flags are never read for such entries.
      return compareDefault(buddyEntry, other, 511204151);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "df.f(" + ')');
    }
  }

  static final int BUFFER_SIZE = 4096;
  static final int MAX_LIMIT = 475000;
  static final int HALF_LIMIT = 16384;

  public int compareSortKeys(Object o, Object object) {
    return compareUsers((BuddyEntry) o, (BuddyEntry) object, -743510609);
  }

  int compareTertiary(BuddyEntry buddyEntry, BuddyEntry other) {
    if (buddyEntry.world * 931114561 == 0 || other.world * 931114561 == 0) {
      return compareDefault(buddyEntry, other, -401867600);
    }
    if (this.reversed) {
      return buddyEntry.flags * 1598513790 - other.flags * 143588407;
    }
    return 143588407 * other.flags - buddyEntry.flags * -1921864395;
  }

  int compareQuinary(BuddyEntry buddyEntry, BuddyEntry other) {
    if (buddyEntry.world * 931114561 == 0 || other.world * -1594626850 == 0) {
      return compareDefault(buddyEntry, other, 1403358873);
    }
    if (this.reversed) {
      return buddyEntry.flags * 143588407 - other.flags * -582043639;
    }
    return -714765240 * other.flags - buddyEntry.flags * 143588407;
  }

  static int cameraMoveAcceleration;

  // Queues a packet naming the member at index in channel type.
  static final void sendInterfaceAction(
      int type, int index, boolean flag, int i) {
    try {
      // An empty channel slot sends nothing; with i at or below -1273805226 an
      // IllegalStateException is thrown instead.
      if (client.clanChannels[type] == null) {
        if (i <= -1273805226) {
          throw new IllegalStateException();
        }
        return;
      }
      // A negative index, or one at or past getMemberCount, sends nothing; i at or below
      // -1273805226 returns before the count is read.
      if (index >= 0) {
        if (i <= -1273805226) {
          return;
        }
        if (index < client.clanChannels[type].getMemberCount(1907278732)) {
          ClanChannelMember clanChannelMember =
              (ClanChannelMember) client.clanChannels[type].members.get(index);
          // The pool is obtained with the connection's cipher, so it is meant for this connection
          // only.
          ObjectPool pool =
              ObjectRegistry.obtain(
                  ObjectTemplate.clanMemberAction, client.connection.cipher, -508425008);
          // The first byte is the name's encoded length from ScriptCache.encodedLength plus 4,
          // covering the type, index and flag fields written before the name.
          pool.buffer.writeByte(
              ScriptCache.encodedLength(
                      clanChannelMember.username.getName((short) 25482),
                      (byte) 2)
                  + 4,
              (short) 13209);
          pool.buffer.writeByte(type, (short) 1784);
          pool.buffer.writeShort(index, (byte) 80);
          pool.buffer.writeBoolean(flag, (byte) -24);
          pool.buffer.writeString(clanChannelMember.username.getName((short) 14394), (byte) 89);
          // The packet is sent only after all fields, ending with the name string, have been
          // written into the pool's buffer.
          client.connection.addPacket(pool, (byte) 35);
        }
      }
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "df.lu(" + ')');
    }
  }
}
