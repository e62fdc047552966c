/*
 * Keeps the client's friend and ignore lists and turns requests on names into checks, notices and
 * outgoing packets. Each request builds a DisplayName with the shared nameContext and drops null
 * or invalid names. It then tests list limits, the local player's own name and current membership
 * in a fixed order, posts a notice or message for the first test that matches, and sends the name
 * only when none does. Removals send a packet when the list answers canAddFriend or canAddIgnore
 * for the name, then either refresh players, listeners and the shared cache for friends or flush
 * pending archive work for ignores. Incoming updates arrive through reloadFriends and
 * reloadIgnoreList; the state field set by reloadFriends is cleared by the reset methods and read
 * by the isStateReady checks.
 */
package unnamed;

import net.runelite.api.FriendContainer;
import net.runelite.api.events.FriendAdded;
import net.runelite.api.events.RemovedFriend;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSFriendSystem;
import net.runelite.rs.api.RSIgnoreList;
import net.runelite.rs.api.RSUsername;

/**
 * Client-side friend and ignore state, and the packets and notices for adding and removing names.
 * Most guarded methods throw IllegalStateException on some guard values, so each public wrapper at
 * the bottom passes a value its target accepts. Any RuntimeException is rethrown through
 * ErrorUtil.wrapException with a fixed tag.
 */
public class FriendSystem implements RSFriendSystem {
	/**
	 * Holds friend entries. Lookups, counts, bypass checks, removal tests and the expiry walks all
	 * go through it, and getFriendContainer hands this same object out.
	 */
	public final FriendsListManager friendList;

	/**
	 * Holds ignored names and is built with the same LoginType as the friend list. isIgnore,
	 * isListFull and the ignore removal paths read it.
	 */
	public final IgnoreList ignoreList;

	// Initial state
	final static int STATE_NONE = 0;

	final static int STATE_PENDING = 1;

	final static int STATE_READY = 2;

	// Context passed to every DisplayName built here
	final LoginType nameContext;

	// Current State for FriendSystem
	int state = 0;

	/**
	 * The parameter named IGNORE feeds both lists and nameContext, so every DisplayName built
	 * later shares the context of the stored lists.
	 */
	FriendSystem(LoginType IGNORE) {
		nameContext = IGNORE;
		friendList = new FriendsListManager(IGNORE);
		ignoreList = new IgnoreList(IGNORE);
	}


	/**
	 * Queues a name-and-value packet whose declared length is one more than
	 * ScriptCache.encodedLength of the name, followed by the int and then the string. For a name
	 * that encodes to 6, the length field holds 7. sendNameValueAlt, sendNameValueAlt2 and
	 * sendNameValueAlt3 build the same packet.
	 */
	static final void sendNameValue(String name, int value) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_NAME_VALUE, client.connection.cipher, -1502157831);
		packet.buffer.writeLength(1 + ScriptCache.encodedLength(name, (byte) 2), (short) 5373);
		packet.buffer.writeInt(value, (byte) -119);
		packet.buffer.writeString(name, (byte) 93);
		client.connection.sendPacket(packet, (byte) 35);
	}

	/**
	 * True only when the friend list has an entry for the name and that entry reports hasWorld.
	 * Guard 102 throws on any found entry, so callers must pass another value. hasOnlineEntry and
	 * its Alt versions give the same answer without a guard.
	 */
	final boolean isFriendOnline(DisplayName displayName, byte guard) {
		try {
			Friend friend = (Friend) this.friendList.getEntry(displayName, (byte) -36);
			if (null != friend) {
				if (guard == 102) {
					throw new IllegalStateException();
				}
				if (friend.hasWorld()) {
					if (guard == 102) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.g()");
		}
	}

	static final void showClearedNotice() {
		ClientHolder.postEvent(ClientEvent.NOTICE_CLEARED, -383062820);
	}

	/**
	 * Applies a friend-list update of size bytes from the buffer, then refreshes each tracked
	 * player, each listener in ListenerList.items and the shared cache if present, so anything
	 * showing friend status reads the new list. A guard of 2 or more throws as soon as there is a
	 * player or listener to refresh, after the list has already been updated.
	 */
	final void reloadFriends(Buffer buffer, int size, byte guard) {
		try {
			this.friendList.readFriendUpdates(buffer, size, -1435809245);
			// Sets the value that the isStateReady checks read. reset, resetState, resetAll and
			// clearState put it back to 0.
			this.state = 363776570;
			int index;
			// Visits only the players named in PlayerSync.playerIndices, up to the scaled
			// PlayerSync.playerCount, not every slot of client.players.
			for (index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
				if (guard >= 2) {
					throw new IllegalStateException();
				}
				client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
			}
			for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
				if (guard >= 2) {
					throw new IllegalStateException();
				}
				listener.refresh(-1277277139);
			}
			// The shared cache may be absent, so it is flushed only when set.
			if (null != ValueType2.sharedCache) {
				ValueType2.sharedCache.flush(-2134376992);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.v()");
		}
	}

	/**
	 * The ignore-list packet: reads its records into the ignore list (IgnoreList.readEntries), then
	 * lets players look their relations up again, as the removal of an ignored name does.
	 * reloadIgnores, a copy of reloadFriends, reads into the friend list instead and is not used.
	 */
	final void reloadIgnoreList(Buffer buffer, int size) {
		this.ignoreList.readEntries(buffer, size, (byte) 1);
		for (int index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
			client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
		}
		// Ignore changes finish with ArchiveKey.flushPending, as the ignore removal paths do,
		// rather than with the player, listener and cache refresh used for friends.
		ArchiveKey.flushPending(-210211852);
	}

	static final void showEmptyNotice() {
		ClientHolder.postEvent(ClientEvent.NOTICE_EMPTY, -383062820);
	}

	/**
	 * Empties both lists and returns state to 0. The guard is not read, and resetState, resetAll
	 * and clearState do the same work without the try block.
	 */
	final void reset(short guard) {
		try {
			this.state = 0;
			this.friendList.clearAll(770946348);
			this.ignoreList.clearAll(-588622413);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.z()");
		}
	}

	/**
	 * Null is never a friend. A name equal to the local player's (RequestHeaders.localPlayer.username) always counts as a friend, before
	 * the list is checked. Guard -1593758664 throws on every true result and on null.
	 */
	final boolean isFriend(DisplayName displayName, boolean strict, int guard) {
		try {
			if (null == displayName) {
				if (guard == -1593758664) {
					throw new IllegalStateException();
				}
				return false;
			} else if (displayName.equals(RequestHeaders.localPlayer.username)) {
				if (guard == -1593758664) {
					throw new IllegalStateException();
				}
				return true;
			} else if (this.friendList.hasFriendChecked(displayName, strict, -890591527)) {
				if (guard == -1593758664) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.j()");
		}
	}

	/**
	 * Looks the name up in the ignore list only, and null gives false. Guard 6 throws on null and
	 * on every match, so the wrappers pass other bytes such as -51 or -68.
	 */
	final boolean isIgnore(DisplayName displayName, byte guard) {
		try {
			if (displayName == null) {
				if (guard == 6) {
					throw new IllegalStateException();
				}
				return false;
			} else if (this.ignoreList.containsIgnore(displayName, (short) 180)) {
				if (guard == 6) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.i()");
		}
	}

	/**
	 * Checks run in this order: valid name, friend list limit, the local player's own name,
	 * already a friend, on the ignore list. Only a name that passes every check reaches
	 * MapElementType.sendStringPacket. With guard 610172535, which addFriend passes, nothing
	 * throws. With any other guard, an invalid name, the own name, an existing friend or an
	 * ignored name throws, and a full list returns without a notice.
	 */
	final void addFriendEntry(String name, int guard) {
		// FriendAdded is posted before the null and validity checks, so subscribers see it even
		// for a name that is then rejected or only answered with a notice.
		rl$addFriend(name);
		try {
			if (name == null) {
				return;
			}
			// Built with the same LoginType the two lists were constructed with, so the
			// comparisons below match the stored entries' context.
			DisplayName displayName = new DisplayName(name, this.nameContext);
			if (!displayName.isValid((byte) 59)) {
				if (guard != 610172535) {
					throw new IllegalStateException();
				}
				return;
			} else if (this.checkListLimit(22745263)) {
				if (guard != 610172535) {
					return;
				}
				showFriendListFullNoticeAlt(-1439216327);
			} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
				if (guard != 610172535) {
					throw new IllegalStateException();
				}
				AttributeComparator.showLobby(-2095060599);
			} else if (this.isFriend(displayName, false, 1355704402)) {
				if (guard != 610172535) {
					throw new IllegalStateException();
				}
				ClientHolder.postEvent(name + ClientEvent.SUFFIX_ALREADY, -383062820);
			} else if (this.isIgnore(displayName, (byte) -51)) {
				if (guard != 610172535) {
					throw new IllegalStateException();
				}
				IntPair.sendChatMessage(name, (byte) -91);
			} else {
				// Reached only when the name is valid, the list has room, and the name is not the
				// player's own, a friend or ignored.
				MapElementType.sendStringPacket(name, 1532551681);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.n()");
		}
	}

	static final void showSuffixedNotice(String name) {
		ClientHolder.postEvent(name + ClientEvent.SUFFIX_NAME_NOTICE, -383062820);
	}

	/**
	 * Walks the friend list's friends collection from the last element backward through takeLast
	 * and takePrevious, expiring each entry whose lastSeen test fails. The guard must be exactly
	 * 100: any other value throws on the first entry, while an empty collection returns without
	 * ever reading the guard.
	 */
	final void expireEntries(byte guard) {
		try {
			BinaryUtil update = (BinaryUtil) this.friendList.friends.takeLast();

			while (null != update) {
				if (guard != 100) {
					throw new IllegalStateException();
				}
				// An entry expires when its scaled lastSeen is below the server time divided by
				// 1000, minus 5. For a server time of 12,000,000 the bound is 11,995, so a scaled
				// value of 11,990 expires and 11,995 does not.
				if (322459375 * update.lastSeen < TextureLoader.getServerTime(-1867500284) / 1000L - 5L) {
					if (guard != 100) {
						return;
					}
					// Before expiring, a type-5 report is made with the active suffix when count
					// is positive, or with the inactive suffix when count is 0. A negative count
					// reports nothing but still expires.
					if (update.count > 0) {
						BufferSize.reportEvent(5, "", update.name + ClientEvent.SUFFIX_UPDATE_ACTIVE, 357661211);
					}
					if (update.count == 0) {
						BufferSize.reportEvent(5, "", update.name + ClientEvent.SUFFIX_UPDATE_INACTIVE, -928996246);
					}
					update.expire();
				}
				update = (BinaryUtil) this.friendList.friends.takePrevious();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.s()");
		}
	}

	/**
	 * Reports the ignore list as full when hasBypass is true, or when it holds 100 or more names
	 * and the scaled client.accountMode is not 1. The bypass test returns before the guard is
	 * read; after it, any guard up to 466593083 throws, so callers pass larger values.
	 */
	final boolean isListFull(int guard) {
		try {
			if (this.ignoreList.hasBypass(375771284)) {
				return true;
			}
			if (guard <= 466593083) {
				throw new IllegalStateException();
			}

			// Both conditions are needed. For example, 120 names with a scaled account mode of 1
			// does not count as full.
			if (ignoreList.getCount(-1147186895) >= 100) {
				if (guard <= 466593083) {
					throw new IllegalStateException();
				}
				if (1 != -1817229421 * client.accountMode) {
					if (guard <= 466593083) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.a()");
		}
	}

	/**
	 * Friend removal posts the RemovedFriend event first. A valid name is then sent in a
	 * PACKET_REMOVE_FRIEND packet when friendList.canAddFriend returns true for it. Players,
	 * listeners and the shared cache are refreshed for every valid name, whether or not a packet
	 * went out. Guard 450503844, which removeFriend passes, is the only value that never throws.
	 */
	final void removeFriendEntry(String name, int guard) {
		// Runs before the null check, so the lookup in the RuneLite friend container receives the
		// raw name, null included.
		rl$removeFriend(name);
		try {
			if (name == null) {
				if (guard != 450503844) {
					throw new IllegalStateException();
				}
				return;
			}
			DisplayName displayName = new DisplayName(name, this.nameContext);
			if (!displayName.isValid((byte) 116)) {
				if (guard != 450503844) {
					throw new IllegalStateException();
				}
				return;
			}
			// When canAddFriend is false for the name, no packet goes out, but the refresh steps
			// below still run.
			if (friendList.canAddFriend(displayName, 589374822)) {
				if (guard != 450503844) {
					throw new IllegalStateException();
				}
				// OrderComparator.updateQueued runs before the packet is built, as on every
				// removal path in this class.
				OrderComparator.updateQueued(-805212170);
				ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_FRIEND, client.connection.cipher, -466583441);
				// The length field equals the encoded name length because the packet carries
				// nothing but the string.
				packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 13293);
				packet.buffer.writeString(name, (byte) 87);
				client.connection.sendPacket(packet, (byte) 35);
			}
			// A wrong guard throws as soon as any player or listener is tracked, which can be
			// after the packet has already been sent.
			for (int index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
				if (guard != 450503844) {
					throw new IllegalStateException();
				}
				client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
			}
			for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
				if (guard != 450503844) {
					throw new IllegalStateException();
				}
				listener.refresh(976930709);
			}
			if (null != ValueType2.sharedCache) {
				if (guard != 450503844) {
					throw new IllegalStateException();
				}
				ValueType2.sharedCache.flush(-2135384298);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.q()");
		}
	}

	/**
	 * Ignore removal mirrors friend removal. Null or invalid names return quietly whatever the
	 * guard. A name for which ignoreList.canAddIgnore is true goes out in a PACKET_REMOVE_IGNORE
	 * packet, and no RuneLite event is posted. Only guard -992361699, which removeIgnore passes,
	 * avoids the throw when a packet would be sent.
	 */
	final void removeIgnoreEntry(String name, int guard) {
		try {
			if (name == null) {
				return;
			}
			DisplayName displayName = new DisplayName(name, this.nameContext);
			if (!displayName.isValid((byte) 49)) {
				return;
			}

			if (this.ignoreList.canAddIgnore(displayName, 1631600810)) {
				if (guard != -992361699) {
					throw new IllegalStateException();
				}
				OrderComparator.updateQueued(1268066010);
				ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_IGNORE, client.connection.cipher, -1702417309);
				packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) -5200);
				packet.buffer.writeString(name, (byte) 5);
				client.connection.sendPacket(packet, (byte) 35);
			}

			// Runs for every valid name, whether or not a packet was sent.
			ArchiveKey.flushPending(-210211852);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.d()");
		}
	}

	/**
	 * The unguarded friend-side counterpart of the limit checks. It is true when
	 * friendList.hasBypass is true, or when the list holds 200 or more names and the scaled
	 * accountMode is not 1. With 150 friends and no bypass it returns false whatever the mode.
	 * isReadyToAddAlt, Alt2 and Alt3 multiply accountMode by -1817229421, as checkListLimit does,
	 * instead of -293706094.
	 */
	final boolean isReadyToAdd() {
		if (!this.friendList.hasBypass(-1643238690)) {
			if (this.friendList.getCount(770278818) < 200 || 1 == -293706094 * client.accountMode) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same steps as removeFriendEntry with its passing guard, but it posts no RemovedFriend event
	 * and has no guard throws. removeFriendRequest, removeFriendAlt and removeFriendAlt2 follow
	 * the same steps.
	 */
	final void removeFriendRemote(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 62)) {
			return;
		}
		if (this.friendList.canAddFriend(displayName, -921668016)) {
			OrderComparator.updateQueued(1367063976);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_FRIEND, client.connection.cipher, -1727359997);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 222);
			packet.buffer.writeString(name, (byte) 49);
			client.connection.sendPacket(packet, (byte) 35);
		}
		for (int index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
			client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
		}
		for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
			listener.refresh(-251688325);
		}
		if (null != ValueType2.sharedCache) {
			ValueType2.sharedCache.flush(-2142873842);
		}
	}

	/**
	 * Runs the add-ignore checks of addIgnoreEntry without a guard: full ignore list, own name,
	 * already ignored, already a friend. Otherwise the name goes to
	 * ChatPacketSender.sendChatMessage. handleIgnoreRequestAlt and addIgnoreRequest do the same.
	 */
	final void handleIgnoreRequest(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 15)) {
			return;
		}

		// The guard passed is above 466593083, so isListFull answers rather than throwing.
		if (this.isListFull(1942363363)) {
			RouteStrategy.clearRouteState(-546644607);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			MessageBox.showError((byte) 30);
		} else if (this.isIgnore(displayName, (byte) -51)) {
			AppletContext.showNoticeMessage(name, 1057120428);
		} else if (this.isFriend(displayName, false, 83172244)) {
			BooleanEventI.showMessage(name, 16777215);
		} else {
			ChatPacketSender.sendChatMessage(name, -1148305991);
		}
	}

	/**
	 * Same backward walk as expireEntries, without the guard. expireStaleTimed differs only in
	 * multiplying lastSeen by 514276663 instead of 322459375, so for the same data the two can
	 * expire different entries.
	 */
	final void expireStale() {
		BinaryUtil update = (BinaryUtil) this.friendList.friends.takeLast();

		while (null != update) {
			if (322459375 * update.lastSeen < TextureLoader.getServerTime(-1867500284) / 1000L - 5L) {
				if (update.count > 0) {
					BufferSize.reportEvent(5, "", update.name + ClientEvent.SUFFIX_UPDATE_ACTIVE, 987520751);
				}
				if (update.count == 0) {
					BufferSize.reportEvent(5, "", update.name + ClientEvent.SUFFIX_UPDATE_INACTIVE, 1912485865);
				}
				update.expire();
			}

			update = (BinaryUtil) this.friendList.friends.takePrevious();
		}
	}

	final void expireStaleTimed() {
		BinaryUtil update = (BinaryUtil) this.friendList.friends.takeLast();

		while (null != update) {
			if (514276663 * update.lastSeen < TextureLoader.getServerTime(-1867500284) / 1000L - 5L) {
				if (update.count > 0) {
					BufferSize.reportEvent(5, "", update.name + ClientEvent.SUFFIX_UPDATE_ACTIVE, -528299543);
				}

				if (update.count == 0) {
					BufferSize.reportEvent(5, "", update.name + ClientEvent.SUFFIX_UPDATE_INACTIVE, 1616448655);
				}
				update.expire();
			}

			update = (BinaryUtil) this.friendList.friends.takePrevious();
		}
	}

	/**
	 * Same as reset without the try block. resetAll and clearState are identical to it.
	 */
	final void resetState() {
		this.state = 0;
		this.friendList.clearAll(392565088);
		this.ignoreList.clearAll(-710480769);
	}

	final void resetAll() {
		this.state = 0;
		this.friendList.clearAll(-1573671978);
		this.ignoreList.clearAll(-868765842);
	}


	final void clearState() {
		this.state = 0;
		this.friendList.clearAll(-1884965424);
		this.ignoreList.clearAll(1534182655);
	}

	/**
	 * Handles script opcodes 5306 to 5310 and returns 1 when one was handled. Any other opcode
	 * returns 2 and leaves the stacks untouched. script and flag are not read. A guard of 4 or
	 * more throws on every handled path except opcode 5309 with a value of 1.
	 */
	static int executeScriptOp(int opcode, ScriptContext script, boolean flag, byte guard) {
		try {
			int value;
			if (5306 == opcode) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				// Adjusts CharacterUtils.counter and writes ClientClock.getTime into the intStack
				// slot derived from it. Opcode 5308 uses the same slot arithmetic to store the
				// login session state.
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ClientClock.getTime(-1783140117);
				return 1;
			} else if (opcode == 5307) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				// Adjusts the counter the opposite way and reads a value. Only 1 or 2 reach
				// IoUtil.handleValue, so a value of 3 is read and dropped.
				value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (1 != value) {
					if (guard >= 4) {
						throw new IllegalStateException();
					}
					if (value != 2) {
						return 1;
					}
				}
				IoUtil.handleValue(value, 23520666);
				return 1;
			} else if (5308 == opcode) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ClientContext.loginSession.getState(679644385);
				return 1;
			} else if (5309 == opcode) {
				value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (1 != value) {
					if (guard >= 4) {
						throw new IllegalStateException();
					}
					if (value != 2) {
						return 1;
					}
					if (guard >= 4) {
						throw new IllegalStateException();
					}
				}
				// As with 5307, only 1 and 2 are applied; 0 or 5 leave the session state
				// unchanged.
				ClientContext.loginSession.setState(value, 724225707);
				return 1;
			} else if (5310 == opcode) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				// Moves the counter the same way as the reads above without reading the slot.
				CharacterUtils.counter -= -8448203;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.az()");
		}
	}

	/**
	 * Sets state to a fixed nonzero value; the guard is not read.
	 */
	final void resetStateShort(short guard) {
		try {
			this.state = -1965595363;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.w()");
		}
	}

	/**
	 * Checks only the ignore list: null gives false, and otherwise the result of
	 * ignoreList.containsIgnore is returned. This matches isIgnore with a passing guard, and
	 * isFriendNamedAlt and isFriendNamedAlt2 are identical.
	 */
	final boolean isFriendNamed(DisplayName displayName) {
		if (displayName == null) {
			return false;
		} else if (this.ignoreList.containsIgnore(displayName, (short) 180)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs the add-friend checks of addFriendEntry as if given its passing guard. It ends in one
	 * of five outcomes: the full-list notice, the lobby call, the already-added notice, the
	 * ignored-name message or MapElementType.sendStringPacket. removeIgnoreByName, addFriendByName
	 * and addIgnoreByName run the same sequence.
	 */
	final void removeFriendByName(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 120)) {
			return;
		}

		if (this.checkListLimit(22745263)) {
			showFriendListFullNoticeAlt(-1668456392);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			AttributeComparator.showLobby(-763001890);
		} else if (this.isFriend(displayName, false, -1614819512)) {
			ClientHolder.postEvent(name + ClientEvent.SUFFIX_ALREADY, -383062820);
		} else if (this.isIgnore(displayName, (byte) 25)) {
			IntPair.sendChatMessage(name, (byte) -61);
		} else {
			MapElementType.sendStringPacket(name, 1127238381);
		}
	}

	final void removeIgnoreByName(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 118)) {
			return;
		}

		if (this.checkListLimit(22745263)) {
			showFriendListFullNoticeAlt(-1918879525);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			AttributeComparator.showLobby(234725362);
		} else if (this.isFriend(displayName, false, -394581745)) {
			ClientHolder.postEvent(name + ClientEvent.SUFFIX_ALREADY, -383062820);
		} else if (this.isIgnore(displayName, (byte) -82)) {
			IntPair.sendChatMessage(name, (byte) -39);
		} else {
			MapElementType.sendStringPacket(name, 971042703);
		}
	}

	final void addFriendByName(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 108)) {
			return;
		}

		if (this.checkListLimit(22745263)) {
			showFriendListFullNoticeAlt(-1716213458);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			AttributeComparator.showLobby(-824269409);
		} else if (this.isFriend(displayName, false, -1145708431)) {
			ClientHolder.postEvent(name + ClientEvent.SUFFIX_ALREADY, -383062820);
		} else if (this.isIgnore(displayName, (byte) 14)) {
			IntPair.sendChatMessage(name, (byte) -58);
		} else {
			MapElementType.sendStringPacket(name, 1216397134);
		}
	}

	final void addIgnoreByName(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 78)) {
			return;
		}

		if (this.checkListLimit(22745263)) {
			showFriendListFullNoticeAlt(-1527460267);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			AttributeComparator.showLobby(1032628694);
		} else if (this.isFriend(displayName, false, -36443573)) {
			ClientHolder.postEvent(name + ClientEvent.SUFFIX_ALREADY, -383062820);
		} else if (this.isIgnore(displayName, (byte) 74)) {
			IntPair.sendChatMessage(name, (byte) -82);
		} else {
			MapElementType.sendStringPacket(name, 2139235260);
		}
	}

	static final void showNotice30(String message) {
		BufferSize.reportEvent(30, "", message, -693035136);
	}

	static final void showFriendListFullNotice() {
		ClientHolder.postEvent(ClientEvent.NOTICE_FRIEND_LIST_FULL, -383062820);
	}

	static final void showWrappedNotice(String name) {
		ClientHolder.postEvent(ClientEvent.PREFIX_NOTICE + name + ClientEvent.SUFFIX_NOTICE, -383062820);
	}

	static final void showWrappedNoticeAlt(String name) {
		ClientHolder.postEvent(ClientEvent.PREFIX_NOTICE + name + ClientEvent.SUFFIX_NOTICE, -383062820);
	}

	static final void showWrappedNoticeAlt2(String name) {
		ClientHolder.postEvent(ClientEvent.PREFIX_NOTICE + name + ClientEvent.SUFFIX_NOTICE, -383062820);
	}

	static final void showStandaloneNotice() {
		ClientHolder.postEvent(ClientEvent.NOTICE_STANDALONE, -383062820);
	}

	/**
	 * Builds a PACKET_SEND_NAME packet holding only the name, with the length equal to its encoded
	 * size. sendNamePacketAlt is the same, and sendNameWithId and sendNameAlt use
	 * PACKET_SEND_NAME_ID with this layout.
	 */
	static final void sendNamePacket(String name) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_SEND_NAME, client.connection.cipher, -1607994803);
		packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 12557);
		packet.buffer.writeString(name, (byte) 112);
		client.connection.sendPacket(packet, (byte) 35);
	}

	static final void sendNamePacketAlt(String name) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_SEND_NAME, client.connection.cipher, -1022919518);
		packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 5758);
		packet.buffer.writeString(name, (byte) 4);
		client.connection.sendPacket(packet, (byte) 35);
	}

	static final void showEmptyNoticeAlt() {
		ClientHolder.postEvent(ClientEvent.NOTICE_EMPTY, -383062820);
	}

	final boolean isReadyToAddAlt() {
		if (!this.friendList.hasBypass(249723868)) {
			if (this.friendList.getCount(1514649410) < 200 || 1 == -1817229421 * client.accountMode) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same as removeIgnoreEntry with its passing guard, without the try block. removeIgnoreAlt and
	 * removeIgnoreAlt2 are identical to it.
	 */
	final void sendRemoveIgnore(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 39)) {
			return;
		}
		if (this.ignoreList.canAddIgnore(displayName, -1598629422)) {
			OrderComparator.updateQueued(-996372646);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_IGNORE, client.connection.cipher, -716251816);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) -23270);
			packet.buffer.writeString(name, (byte) 42);
			client.connection.sendPacket(packet, (byte) 35);
		}
		ArchiveKey.flushPending(-571341668);
	}

	/**
	 * Same shape as isReadyToAdd, but the count is compared with 1842405849 rather than 200.
	 */
	final boolean isReadyCheck() {
		if (!this.friendList.hasBypass(1037325834)) {
			if (this.friendList.getCount(932503617) < 1842405849 || 1 == -1817229421 * client.accountMode) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only code 4 is restricted: a value of 8 or more gives false. So (4, 7) is true, (4, 8) is
	 * false and (3, 100) is true. For code 4, a guard of 0 or less throws.
	 */
	static boolean isValidCode(int code, int value, byte guard) {
		try {
			if (code == 4) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				if (value >= 8) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.f()");
		}
	}

	/**
	 * Same checks and outcomes as handleIgnoreRequest; only the constants passed to the helpers
	 * differ.
	 */
	final void handleIgnoreRequestAlt(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 15)) {
			return;
		}
		if (this.isListFull(1946253263)) {
			RouteStrategy.clearRouteState(-546644607);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			MessageBox.showError((byte) 30);
		} else if (this.isIgnore(displayName, (byte) -1)) {
			AppletContext.showNoticeMessage(name, -959492836);
		} else if (this.isFriend(displayName, false, 1676613973)) {
			BooleanEventI.showMessage(name, 16777215);
		} else {
			ChatPacketSender.sendChatMessage(name, -327359654);
		}
	}

	final void removeFriendRequest(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 64)) {
			return;
		}
		if (this.friendList.canAddFriend(displayName, -1706654067)) {
			OrderComparator.updateQueued(-977804624);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_FRIEND, client.connection.cipher, -2109362293);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 435);
			packet.buffer.writeString(name, (byte) 40);
			client.connection.sendPacket(packet, (byte) 35);
		}
		for (int index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
			client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
		}
		for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
			listener.refresh(798291658);
		}
		if (null != ValueType2.sharedCache) {
			ValueType2.sharedCache.flush(-2128149828);
		}
	}

	static final void showEmptyNoticeAlt2() {
		ClientHolder.postEvent(ClientEvent.NOTICE_EMPTY, -383062820);
	}

	static final void showEmptyNoticeAlt3() {
		ClientHolder.postEvent(ClientEvent.NOTICE_EMPTY, -383062820);
	}

	/**
	 * Ignore-list form of the ready checks: true with bypass, or with 100 or more names when the
	 * scaled accountMode is not 1. isReadyCheckAlt and isReadyCheckAlt2 match isListFull without
	 * its guard; this one uses a different multiplier on accountMode.
	 */
	final boolean isReadyCheckIgnore() {
		if (!this.ignoreList.hasBypass(-902726927)) {
			if (this.ignoreList.getCount(1200733286) < 100 || client.accountMode * -1513444926 == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unguarded isFriendOnline: true only for a listed friend whose hasWorld is true.
	 * hasOnlineEntryAlt, Alt2 and Alt3 are the same.
	 */
	final boolean hasOnlineEntry(DisplayName displayName) {
		Friend friend = (Friend) this.friendList.getEntry(displayName, (byte) -97);
		return null != friend && friend.hasWorld();
	}

	final boolean isReadyCheckAlt() {
		if (!this.ignoreList.hasBypass(-938898009)) {
			if (this.ignoreList.getCount(97054198) < 100 || client.accountMode * -1817229421 == 1) {
				return false;
			}
		}
		return true;
	}

	final boolean hasOnlineEntryAlt(DisplayName displayName) {
		Friend friend = (Friend) this.friendList.getEntry(displayName, (byte) -55);
		return null != friend && friend.hasWorld();
	}

	static final void showAltWrappedNotice(String name) {
		ClientHolder.postEvent(ClientEvent.PREFIX_ALT_NOTICE + name + ClientEvent.SUFFIX_ALT_NOTICE, -383062820);
	}

	static final void showClearedNoticeAlt() {
		ClientHolder.postEvent(ClientEvent.NOTICE_CLEARED, -383062820);
	}

	/**
	 * Friend-list full test used before every add here. A bypass returns true before the guard is
	 * read. Otherwise any guard but 22745263 throws, and the list counts as full at 200 or more
	 * names unless the scaled accountMode equals 1. Every caller in this class passes 22745263.
	 */
	final boolean checkListLimit(int guard) {
		try {
			if (this.friendList.hasBypass(1405724718)) {
				return true;
			}
			if (guard != 22745263) {
				throw new IllegalStateException();
			}
			if (this.friendList.getCount(-221360278) >= 200) {
				if (guard != 22745263) {
					throw new IllegalStateException();
				}
				if (1 != -1817229421 * client.accountMode) {
					if (guard != 22745263) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.m()");
		}
	}

	final boolean isFriendNamedAlt(DisplayName displayName) {
		if (displayName == null) {
			return false;
		} else if (this.ignoreList.containsIgnore(displayName, (short) 180)) {
			return true;
		} else {
			return false;
		}
	}

	static final void sendNameWithId(String name) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_SEND_NAME_ID, client.connection.cipher, -1474746094);
		packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) -9211);
		packet.buffer.writeString(name, (byte) 42);
		client.connection.sendPacket(packet, (byte) 35);
	}

	static final void showEmptyNoticeAlt4() {
		ClientHolder.postEvent(ClientEvent.NOTICE_EMPTY, -383062820);
	}

	final boolean isReadyCheckAlt2() {
		if (!this.ignoreList.hasBypass(350209347)) {
			if (this.ignoreList.getCount(-42136147) < 100 || client.accountMode * -1817229421 == 1) {
				return false;
			}
		}
		return true;
	}

	static final void sendNameValueAlt(String name, int value) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_NAME_VALUE, client.connection.cipher, -1708596789);
		packet.buffer.writeLength(1 + ScriptCache.encodedLength(name, (byte) 2), (short) 20762);
		packet.buffer.writeInt(value, (byte) -66);
		packet.buffer.writeString(name, (byte) 127);
		client.connection.sendPacket(packet, (byte) 35);
	}

	final void removeFriendAlt(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 120)) {
			return;
		}
		if (this.friendList.canAddFriend(displayName, -2042390200)) {
			OrderComparator.updateQueued(-2035511774);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_FRIEND, client.connection.cipher, -359516187);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) -8990);
			packet.buffer.writeString(name, (byte) 100);
			client.connection.sendPacket(packet, (byte) 35);
		}
		for (int index = 0; index < 1596614010 * PlayerSync.playerCount; ++index) {
			client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
		}
		for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
			listener.refresh(-749560738);
		}
		if (null != ValueType2.sharedCache) {
			ValueType2.sharedCache.flush(-2126986497);
		}
	}

	/**
	 * Compares a scaled form of state with STATE_READY. isStateReadyShort uses a different
	 * multiplier and throws for a guard of 1024 or more when the test passes.
	 */
	boolean isStateReady() {
		return this.state * -1403506846 == STATE_READY;
	}

	final boolean isReadyToAddAlt2() {
		if (!this.friendList.hasBypass(-572007715)) {
			if (this.friendList.getCount(1146321407) < 200 || 1 == -1817229421 * client.accountMode) {
				return false;
			}
		}
		return true;
	}

	final void removeFriendAlt2(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 21)) {
			return;
		}
		if (this.friendList.canAddFriend(displayName, 243647118)) {
			OrderComparator.updateQueued(1431245228);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_FRIEND, client.connection.cipher, -846241301);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) -1513);
			packet.buffer.writeString(name, (byte) 3);
			client.connection.sendPacket(packet, (byte) 35);
		}
		for (int index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
			client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
		}
		for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
			listener.refresh(1379440886);
		}
		if (null != ValueType2.sharedCache) {
			ValueType2.sharedCache.flush(-2128484294);
		}
	}

	final boolean isReadyToAddAlt3() {
		if (!this.friendList.hasBypass(458299281)) {
			if (this.friendList.getCount(232197306) < 200 || 1 == -1817229421 * client.accountMode) {
				return false;
			}
		}
		return true;
	}

	final void removeIgnoreAlt(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 97)) {
			return;
		}

		if (this.ignoreList.canAddIgnore(displayName, -1264824526)) {
			OrderComparator.updateQueued(546399749);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_IGNORE, client.connection.cipher, -1105426193);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 19244);
			packet.buffer.writeString(name, (byte) 97);
			client.connection.sendPacket(packet, (byte) 35);
		}

		ArchiveKey.flushPending(-1232733947);
	}

	final void removeIgnoreAlt2(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 110)) {
			return;
		}

		if (this.ignoreList.canAddIgnore(displayName, -699857051)) {
			OrderComparator.updateQueued(-1518195966);
			ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_REMOVE_IGNORE, client.connection.cipher, -952982911);
			packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) 11);
			packet.buffer.writeString(name, (byte) 97);
			client.connection.sendPacket(packet, (byte) 35);
		}

		ArchiveKey.flushPending(1985868457);
	}

	static final void sendNameValueAlt2(String name, int value) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_NAME_VALUE, client.connection.cipher, -1169937561);
		packet.buffer.writeLength(1 + ScriptCache.encodedLength(name, (byte) 2), (short) -6505);
		packet.buffer.writeInt(value, (byte) -49);
		packet.buffer.writeString(name, (byte) 9);
		client.connection.sendPacket(packet, (byte) 35);
	}

	static final void sendNameValueAlt3(String name, int value) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_NAME_VALUE, client.connection.cipher, -839124661);
		packet.buffer.writeLength(1 + ScriptCache.encodedLength(name, (byte) 2), (short) 3129);
		packet.buffer.writeInt(value, (byte) -69);
		packet.buffer.writeString(name, (byte) 46);
		client.connection.sendPacket(packet, (byte) 35);
	}

	final boolean isFriendNamedAlt2(DisplayName displayName) {
		if (displayName == null) {
			return false;
		} else if (this.ignoreList.containsIgnore(displayName, (short) 180)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * addIgnore passes 1660462621, which is above 258245885, so no branch throws. A guard of
	 * 258245885 or less throws on an invalid, ignored or friended name, and returns without
	 * RouteStrategy.clearRouteState on a full list. A null name returns quietly whatever the
	 * guard.
	 */
	final void addIgnoreEntry(String name, int guard) {
		try {
			if (name == null) {
				return;
			}

			DisplayName displayName = new DisplayName(name, this.nameContext);

			if (!displayName.isValid((byte) 123)) {
				if (guard <= 258245885) {
					throw new IllegalStateException();
				}
				return;
			}

			// Checks run in order: full list, then the local player's name match, then already
			// ignored, then already a friend. Only a name that passes all of them is sent.
			if (isListFull(802889644)) {
				// With a guard of 258245885 or less, a full list gives no feedback at all.
				if (guard <= 258245885) {
					return;
				}
				RouteStrategy.clearRouteState(-546644607);
			} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
				MessageBox.showError((byte) 30);
			} else if (isIgnore(displayName, (byte) -46)) {
				if (guard <= 258245885) {
					throw new IllegalStateException();
				}
				AppletContext.showNoticeMessage(name, -1409171773);
			} else if (isFriend(displayName, false, -70744291)) {
				if (guard <= 258245885) {
					throw new IllegalStateException();
				}
				BooleanEventI.showMessage(name, 16777215);
			} else {
				ChatPacketSender.sendChatMessage(name, -1330257380);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.t()");
		}
	}

	final void reloadIgnores(Buffer buffer, int size) {
		friendList.readFriendUpdates(buffer, size, 1500080338);
		// reloadIgnores sets a different constant than reloadFriends, so the isStateReady checks
		// can answer differently depending on which ran last.
		state = 687664507;
		for (int index = 0; index < 341270335 * PlayerSync.playerCount; ++index) {
			client.players[PlayerSync.playerIndices[index]].refresh(-1022662395);
		}
		for (ClientClock listener : (Iterable<ClientClock>) ListenerList.items) {
			listener.refresh(-716375141);
		}
		if (null != ValueType2.sharedCache) {
			ValueType2.sharedCache.flush(-2147402917);
		}
	}

	/**
	 * The guard is not read. This posts the same notice as showFriendListFullNotice, and a failure
	 * is wrapped under its own tag.
	 */
	static final void showFriendListFullNoticeAlt(int guard) {
		try {
			ClientHolder.postEvent(ClientEvent.NOTICE_FRIEND_LIST_FULL, -383062820);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.k()");
		}
	}

	final boolean hasOnlineEntryAlt2(DisplayName displayName) {
		Friend friend = (Friend) this.friendList.getEntry(displayName, (byte) -77);
		return friend != null && friend.hasWorld();
	}

	final boolean hasOnlineEntryAlt3(DisplayName displayName) {
		Friend friend = (Friend) this.friendList.getEntry(displayName, (byte) -118);
		return null != friend && friend.hasWorld();
	}

	static final void sendNameAlt(String name) {
		ObjectPool packet = ObjectRegistry.createPacket(ObjectTemplate.PACKET_SEND_NAME_ID, client.connection.cipher, -1940291761);
		packet.buffer.writeLength(ScriptCache.encodedLength(name, (byte) 2), (short) -13995);
		packet.buffer.writeString(name, (byte) 66);
		client.connection.sendPacket(packet, (byte) 35);
	}

	boolean isStateReadyShort(short guard) {
		try {
			if (this.state * -77560523 == STATE_READY) {
				if (guard >= 1024) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.f()");
		}
	}

	/**
	 * When DateParts.username is null or empty, copies the login session's username into it and
	 * sets client.loggedIn according to whether the session has one. A non-empty existing name
	 * returns untouched. Guard -411434672 returns at once whenever DateParts.username is non-null,
	 * even if empty, and throws when a name would be copied; other guards run the full logic.
	 */
	static void updateUsername(int guard) {
		try {
			if (null != DateParts.username) {
				if (guard == -411434672) {
					return;
				}
				if (DateParts.username.length() > 0) {
					if (guard == -411434672) {
						throw new IllegalStateException();
					}
					return;
				}
			}
			if (ClientContext.loginSession.getUsername(-922931525) != null) {
				if (guard == -411434672) {
					throw new IllegalStateException();
				}
				DateParts.username = ClientContext.loginSession.getUsername(1305243282);
				// onUsernameChanged runs before loggedIn becomes true, so the change handler still
				// sees the previous login flag.
				client.onUsernameChanged(-1);
				client.loggedIn = true;
			} else {
				client.loggedIn = false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.s()");
		}
	}

	// Power-basis coefficients of the cubic Bezier through the four control values
	static void computeCurve(float p0, float p1, float p2, float p3, SampleTable table, int guard) {
		try {
			float delta0 = p1 - p0;
			float delta1 = p2 - p1;
			float delta2 = p3 - p2;
			// accel is the second difference p2 - 2p1 + p0, which both higher coefficients reuse.
			float accel = -delta0 + delta1;
			table.floor = -delta1 + delta2 - accel;
			table.step = accel + accel + accel;

			table.maximum = delta0 + delta0 + delta0;
			table.rangeEnd = p0;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "bt.i()");
		}
	}

	final void addIgnoreRequest(String name) {
		if (name == null) {
			return;
		}
		DisplayName displayName = new DisplayName(name, this.nameContext);
		if (!displayName.isValid((byte) 54)) {
			return;
		}
		if (this.isListFull(772535955)) {
			RouteStrategy.clearRouteState(-546644607);
		} else if (RequestHeaders.localPlayer.username.equals(displayName)) {
			MessageBox.showError((byte) 30);
		} else if (this.isIgnore(displayName, (byte) -54)) {
			AppletContext.showNoticeMessage(name, 39113881);
		} else if (this.isFriend(displayName, false, -543114993)) {
			BooleanEventI.showMessage(name, 16777215);
		} else {
			ChatPacketSender.sendChatMessage(name, 744588795);
		}
	}

	/**
	 * Resolves the name through the client's RuneLite friend container and posts a RemovedFriend
	 * carrying whatever findByName returned. Subscribers therefore get the container's friend
	 * object rather than the raw string.
	 */
	public void rl$removeFriend(String name) {
		RemovedFriend removed = new RemovedFriend(((RSClient) ClientHolder.client).getFriendManager().getFriendContainer().findByName(name));
		((RSClient) ClientHolder.client).getCallbacks().post(removed);
	}

	/**
	 * Posts FriendAdded with the raw name string; no lookup or validation is done first.
	 */
	public void rl$addFriend(String name) {
		FriendAdded added = new FriendAdded(name);
		((RSClient) ClientHolder.client).getCallbacks().post(added);
	}


	/**
	 * Returns the live friendList itself, so changes through the container act on this system's
	 * list.
	 */
	@Override
	public FriendContainer getFriendContainer() {
		return this.friendList;
	}

	@Override
	public RSIgnoreList getIgnoreContainer() {
		return this.ignoreList;
	}

	/**
	 * The RuneLite username is cast to DisplayName, so any other RSUsername implementation fails
	 * with ClassCastException outside isFriend's wrapping. The guard passed is not the throwing
	 * value.
	 */
	@Override
	public boolean isFriended(RSUsername username, boolean strict) {
		return isFriend((DisplayName) username, strict, -1227333084);
	}

	/**
	 * -68 avoids isIgnore's throwing guard of 6, so null gives false instead of an exception.
	 */
	public boolean isIgnored(RSUsername username) {
		return isIgnore((DisplayName) username, (byte) -68);
	}

	/**
	 * Uses the only guard addFriendEntry accepts, so rejected names produce notices instead of
	 * exceptions.
	 */
	@Override
	public void addFriend(String name) {
		addFriendEntry(name, 610172535);
	}

	/**
	 * Unlike addFriend, this posts no RuneLite event for the new name.
	 */
	@Override
	public void addIgnore(String name) {
		addIgnoreEntry(name, 1660462621);
	}

	@Override
	public void removeFriend(String name) {
		removeFriendEntry(name, 450503844);
	}

	/**
	 * Passes the one guard that lets removeIgnoreEntry send its packet without throwing.
	 */
	@Override
	public void removeIgnore(String name) { removeIgnoreEntry(name, -992361699); }
}
