/*
 * Keeps users three ways at once: a dense array whose first count slots are live, and maps from
 * current and from previous name to the user. Add, remove, rename and clear all go through index
 * and unindex, so the maps stay in step with the array. Changing a user's names any other way
 * would leave stale lookups. The comparator chain grows through register and is applied only when
 * sortByOrder or finishUpdate runs.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A bounded list of users (the friend list is one), kept in display order, and found by current
 * or previous name. Subclasses make the entries. The static addObject is unrelated: it adds one
 * map object to the scene and its collision map.
 */
public abstract class TileObjectBuilder {
	final int capacity;
	int count;
	User[] users;
	final HashMap<DisplayName, User> byName;
	final HashMap<DisplayName, User> byPreviousName;
	/**
	 * The head of the comparator chain that the sort script ops build (register, then
	 * sortByOrder); null keeps the users in display order.
	 */
	Comparator order;

	TileObjectBuilder(int capacity) {
		this.capacity = capacity;
		this.count = 0;
		// The subclass sizes the array to capacity, so addUser can fill every slot up to capacity
		// without growing it.
		this.users = this.createUserArray(capacity, 0);
		// capacity / 8 + 1 is only the starting size; the maps grow as needed.
		this.byName = new HashMap<DisplayName, User>(capacity / 8 + 1);
		this.byPreviousName = new HashMap<DisplayName, User>(capacity / 8 + 1);
	}

	abstract User createUser(int guard);

	abstract User[] createUserArray(int size, int guard);

	abstract User newUser();

	abstract User[] newUserArray(int size);

	abstract User[] makeUserArray(int size);

	abstract User makeUser();

	/**
	 * Adds one object of the map data to the scene (models, floor decorations, walls) and blocks
	 * its tiles in the collision map.
	 */
	static final void addObject(int plane, int tileX, int tileY, int objectId, int orientation, int shape, ActorDrawer drawer, CollisionMap collision, int guard) {
		try {
			SceneLoader.addLocationC(plane, tileX, tileY, objectId, orientation, shape, drawer, collision);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "tb.a(" + ')');
		}
	}

	public int getCount(int guard) {
		return this.count;
	}

	int size(int guard) {
		return this.count;
	}

	User get(int index, int guard) {
		return this.getEntry(index);
	}

	/**
	 * Appends a comparator to the end of the chain; users that it finds equal go on to the next
	 * one. The order applies at the next sortByOrder.
	 */
	void register(Comparator comparator, int guard) {
		// The first comparator becomes the chain itself, and each later one wraps it.
		if (this.order == null) {
			this.order = comparator;
			return;
		}

		final Comparator first = this.order;
		final Comparator then = comparator;
		// Registering A, then B, then C sorts by A, sends ties to B, and sends remaining ties to
		// C.
		this.order = new Comparator() {
			public int compare(Object a, Object b) {
				int result = first.compare(a, b);
				return result != 0 ? result : then.compare(a, b);
			}
		};
	}

	void dispatch(Comparator comparator, int guard) {
		this.register(comparator, guard);
	}

	/** Drops the comparator chain. */
	void resetOrder(int guard) {
		this.order = null;
	}

	/** Sorts the users by the comparator chain, or back into display order when there is none. */
	void sortByOrder(int guard) {
		this.finishUpdate(guard);
	}

	/**
	 * True when the list holds capacity users and can take no more.
	 */
	public boolean hasBypass(int guard) {
		return this.count >= this.capacity;
	}

	public User getEntry(int index) {
		// Only live slots are reachable; an index at or past count throws even though the array is
		// larger.
		if (index < 0 || index >= this.count) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return this.users[index];
	}

	/**
	 * The user whose current name is name, or null.
	 */
	User getUser(DisplayName name, byte guard) {
		if (name == null) {
			return null;
		}
		return this.byName.get(name);
	}

	User getEntry(DisplayName name, byte guard) {
		return this.getUser(name, guard);
	}

	/**
	 * The user whose current name is name, else the one whose previous name it is, or null.
	 */
	User findUser(DisplayName name, byte guard) {
		if (name == null) {
			return null;
		}
		// Current names take priority: if one user is now named X and another used to be X, the
		// current holder is returned.
		User user = this.byName.get(name);
		if (user == null) {
			user = this.byPreviousName.get(name);
		}
		return user;
	}

	public boolean containsUser(DisplayName name, short guard) {
		return this.findUser(name, (byte) 0) != null;
	}

	/**
	 * Appends a new user; null when the list is full.
	 */
	User addUser(DisplayName name, DisplayName previous, int guard) {
		// A full list rejects the user quietly with null instead of throwing.
		if (this.count >= this.capacity) {
			return null;
		}
		User user = this.newUser();
		user.setNames(name, previous);
		// rank3 records the position the user was added at, stored multiplied by a constant.
		user.rank3 = this.count * -801801849;
		this.users[this.count++] = user;
		// Indexing comes after setNames, so the maps receive the final names.
		this.index(user);
		return user;
	}

	/**
	 * Removes the user found by name; true when one was removed.
	 */
	public boolean canAddFriend(DisplayName name, int guard) {
		// Looks up by current name only, so a previous name removes no one.
		User user = this.getUser(name, (byte) 0);
		if (user == null) {
			return false;
		}
		this.removeUser(user, guard);
		return true;
	}

	void removeUser(User user, int guard) {
		int at = -1;
		// Searches by identity; a user that is not in the list is ignored.
		for (int i = 0; i < this.count; ++i) {
			if (this.users[i] == user) {
				at = i;
				break;
			}
		}
		if (at < 0) {
			return;
		}
		// Unindexing comes before the shift, while the user's names still match its map entries.
		this.unindex(user);
		--this.count;
		// Shifts later users left to keep their order: removing index 1 of 4 moves slots 2-3 to
		// 1-2 and clears slot 3.
		System.arraycopy(this.users, at + 1, this.users, at, this.count - at);
		this.users[this.count] = null;
	}

	/**
	 * Renames a user and keeps the name lookups in step.
	 */
	void setNames(User user, DisplayName name, DisplayName previous, int guard) {
		// Unindexing must use the old names, or the old keys would stay in the maps.
		this.unindex(user);
		user.setNames(name, previous);
		this.index(user);
	}

	public void clearAll(int guard) {
		// Only live slots are cleared; the array keeps its capacity.
		Arrays.fill(this.users, 0, this.count, null);
		this.count = 0;
		this.byName.clear();
		this.byPreviousName.clear();
	}

	/**
	 * Called when an update from the server has been applied: puts the users back in order, by
	 * the comparator chain when one is set, else in display order.
	 */
	void finishUpdate(int guard) {
		// Sorts only the first count slots, leaving the null tail alone.
		Arrays.sort(this.users, 0, this.count, this.order);
	}

	private void index(User user) {
		if (user.username != null) {
			// A name already held by another user is overwritten, so the later user wins the
			// lookup.
			this.byName.put(user.username, user);
		}
		if (user.previousName != null) {
			this.byPreviousName.put(user.previousName, user);
		}
	}

	private void unindex(User user) {
		// A key is removed only while it still maps to this user, so an entry another user has
		// taken over stays.
		if (user.username != null && this.byName.get(user.username) == user) {
			this.byName.remove(user.username);
		}
		if (user.previousName != null && this.byPreviousName.get(user.previousName) == user) {
			this.byPreviousName.remove(user.previousName);
		}
	}
}
