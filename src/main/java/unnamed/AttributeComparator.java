/*
 * Orders BuddyEntry objects for sorted lists by the key that getKey returns, with compareDefault
 * deciding whenever either entry has a zero world. Each Object-taking entry point casts both
 * arguments to BuddyEntry and delegates to compareUsers. The final ascending flag, fixed by the
 * constructor, picks which entry's key is the compareTo receiver. The class also holds static
 * login helpers: showLoginScreen chooses login state 2 or 10 from the login session, and showLobby
 * shows an error notice.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator6;

/**
 * Entries are compared by sort key only when both have a nonzero world. Otherwise compareDefault
 * decides. ascending picks which key calls compareTo.
 */
public class AttributeComparator extends PolynomialEvaluator implements RSUserComparator6 {

  /**
   * Same ordering as compareUsers but without the guard argument; swapping the compareTo receiver
   * for descending order, rather than negating the result, stays correct even if compareTo returns
   * Integer.MIN_VALUE.
   */
  int compareByRow(BuddyEntry buddyEntry, BuddyEntry other) {
    if (buddyEntry.world * 931114561 == 0 || 931114561 * other.world == 0) {
      return compareDefault(buddyEntry, other, -429279893);
    }
    if (this.ascending) {
      return (buddyEntry.getKey(-1127479179).compareTo(other.getKey(673776741)));
    }
    return other.getKey(662408198).compareTo(buddyEntry.getKey(-890659472));
  }

  /**
   * Any RuntimeException, including a ClassCastException from a non-BuddyEntry argument, is
   * rethrown through ErrorUtil.wrapException with this method's label.
   */
  @Override
  public int compare(Object o, Object object) {
    try {
      return compareUsers((BuddyEntry) o, (BuddyEntry) object, 138829352);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dh.compare(" + ')');
    }
  }

  /**
   * Throws IllegalStateException whenever buddyEntry's world is nonzero and i is not 138829352;
   * every caller shown passes that value.
   */
  int compareUsers(BuddyEntry buddyEntry, BuddyEntry other, int i) {
    try {
      if (buddyEntry.world * 931114561 != 0) {
        if (i != 138829352) {
          throw new IllegalStateException();
        }
        if (931114561 * other.world != 0) {
          if (i != 138829352) {
            throw new IllegalStateException();
          }
          if (this.ascending) {
            if (i != 138829352) {
              throw new IllegalStateException();
            }
            return (buddyEntry.getKey(1142616342)
                    .compareTo(
                        other.getKey(973714407)));
          }
          // Descending: with keys k1 < k2 held by buddyEntry and other, k2.compareTo(k1) is
          // positive, so buddyEntry sorts after other.
          return other.getKey(-1899631653)
              .compareTo(
                  buddyEntry.getKey(1408947584));
        }
      }
      // Reached when either world is zero, so the key is never read for such entries.
      return this.compareDefault(buddyEntry, other, 1707671442);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dh.f(" + ')');
    }
  }

  /**
   * Unlike compare, this cast and delegation is not wrapped, so a ClassCastException propagates
   * unchanged.
   */
  public int compareColumns(Object object, Object other) {
    return compareUsers((BuddyEntry) object, (BuddyEntry) other, 138829352);
  }

  /**
   * ascending is final, so sorting the same list both ways needs two instances.
   */
  public AttributeComparator(boolean ascending) {
    this.ascending = ascending;
  }

  final boolean ascending;

  /**
   * With i other than 1453837923, state 2 is chosen only when hasFlag, hasMembership and isMember
   * are all false, after the three prompt lines are copied into the login responses; any true
   * check leads to state 10. clearName empties DateParts.nameInput before
   * FriendSystem.updateUsername and SceneUtils.updateInputState run.
   */
  static void showLoginScreen(boolean clearName, int i) {
    try {
      if (!ClientContext.loginSession.hasFlag(1921365209)) {
        if (i == 1453837923) {
          throw new IllegalStateException();
        }
        if (!ClientContext.loginSession.hasMembership((short) 167)) {
          if (i == 1453837923) {
            throw new IllegalStateException();
          }
          if (!ClientContext.loginSession.isMember(-2014714104)) {
            InputState.response1 =
                ClientEvent.promptLine1;
            InputState.response2 =
                ClientEvent.promptLine2;
            client.loginResponse2Changed(-1);
            InputState.response3 = ClientEvent.promptLine3;
            MemberTable.setState(2, -1054258097);
            if (clearName) {
              if (i == 1453837923) {
                throw new IllegalStateException();
              }
              DateParts.nameInput = "";
            }
            FriendSystem.updateUsername(-1466707418);
            SceneUtils.updateInputState(-2129750678);
            return;
          }
          if (i == 1453837923) {
            return;
          }
        }
      }
      MemberTable.setState(10, -1054258097);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dh.m(" + ')');
    }
  }

  public int compareKeys(Object object, Object other) {
    return compareUsers((BuddyEntry) object, (BuddyEntry) other, 138829352);
  }

  public int compareRows(Object o, Object object) {
    return compareUsers((BuddyEntry) o, (BuddyEntry) object, 138829352);
  }

  static final void showLobby(int i) {
    try {
      // Every caller refuses the player's own name for the friend list: the same notice as the
      // ignore list's (MessageBox).
      MessageBox.showError((byte) 30);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dh.r(" + ')');
    }
  }

  static Bitmap[] cache;

  static final int ROW_COUNT = 13;

  static final int SORT_COLUMNS = 4;
}
