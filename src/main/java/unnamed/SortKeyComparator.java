/*
 * Orders CacheEntry2 objects by a key built from each entry's storedTime, and also holds a static
 * interpreter for script opcodes 3600 to 3657 that read and change the friend list, the ignore
 * list and ValueType2.sharedCache. Every comparison method uses the same three-way test on that
 * key. compare and compareWithCheck route any RuntimeException through ErrorUtil with a short tag.
 * runScriptOp takes its arguments from the shared ScriptStacks int and string stacks and writes
 * its results back to them, so each opcode must pop and push exactly what its script caller
 * expects. drawModels is a small static pass-through to the client that does nothing in low-CPU
 * mode.
 */
package unnamed;

import java.util.Comparator;

/**
 * Equality comes from Object, so two comparators are equal only when they are the same instance,
 * whichever equality method is called.
 */
class SortKeyComparator implements Comparator {

	public static final int DEFAULT_LIMIT = 200;
	/**
	 * Set once from the constructor argument and, being final, never reassigned.
	 */
	final ObjectCache cache;

	/**
	 * Multiplies each storedTime by the long constant and compares the products: 1 when the first
	 * is larger, -1 when smaller, 0 when equal. The products are long values that wrap on
	 * overflow, so the order follows the products rather than storedTime itself. compareBasic,
	 * compareSecondary and compareTertiary compute the identical result.
	 */
	int compareSortKeys(CacheEntry2 first, CacheEntry2 second) {
		return first.storedTime * 4992861188022597753L > second.storedTime * 4992861188022597753L ? 1 : (first.storedTime * 4992861188022597753L < second.storedTime * 4992861188022597753L ? -1 : 0);
	}

	/**
	 * The casts run outside any try, so an argument that is not a CacheEntry2 throws a bare
	 * ClassCastException here. compare wraps the same failure instead. The guard passed in never
	 * matches the one value that makes compareWithCheck throw.
	 */
	public int compareOrdered(Object obj1, Object obj2) {
		return compareWithCheck((CacheEntry2)obj1, (CacheEntry2)obj2, 1279614545);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return compareWithCheck((CacheEntry2)first, (CacheEntry2)second, -653612573);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oq.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// Keeps Object's reference equality. The try only routes a RuntimeException through
			// ErrorUtil with the oq.equals tag.
			return super.equals(obj);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oq.equals(" + ')');
		}
	}

	public int compareTagged(Object obj1, Object obj2) {
		// Same ordering as compare, but without a wrapper of its own, so a cast failure is thrown
		// unwrapped. compareFlagged below behaves the same way.
		return compareWithCheck((CacheEntry2)obj1, (CacheEntry2)obj2, 356004317);
	}

	public int compareFlagged(Object obj1, Object obj2) {
		return compareWithCheck((CacheEntry2)obj1, (CacheEntry2)obj2, -2062706441);
	}

	// Runs the list-related script opcodes 3600-3657; returns 2 when the opcode is not handled here.
	static int runScriptOp(int opcode, ScriptContext scriptState, boolean flag, int guard) {
		// Each handled branch returns 1. Any opcode that no branch matches, 3610 among them,
		// reaches the final return 2. In many branches a guard at or below 1334495576 throws
		// IllegalStateException, which the catch wraps with the oq.ai tag, so callers must pass a
		// larger guard. An int push moves CharacterUtils.counter by -= 8448203 and indexes one
		// below the scaled counter. An int pop uses -= -8448203 and indexes at the scaled counter.
		// The string stack follows the same pattern with ClientState.stringStackSize and +=
		// 303356409.
		try {
			if (opcode == 3600) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pushes -2 when mapStyle's scaled state is 0, -1 when it is 1, and otherwise the
				// friend list size. For example, a scaled state of 2 with five friends pushes 5.
				if (0 == GameState.mapStyle.state * -77560523) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = -2;
				} else if (1 == -77560523 * GameState.mapStyle.state) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = -1;
				} else {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = GameState.mapStyle.friendList.size(-180493647);
				}
				return 1;
			}
			if (3601 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops an index. The friend's name and then its path are pushed only when the list
				// is ready and 0 <= index < size. Every other case pushes two empty strings, so
				// the caller always receives two strings.
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (GameState.mapStyle.isStateReadyShort((short) -26998)) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (index >= 0) {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						if (index < GameState.mapStyle.friendList.size(1654237125)) {
							if (guard <= 1334495576) {
								throw new IllegalStateException();
							}
							Friend friend = (Friend)GameState.mapStyle.friendList.get(index, 451092426);
							ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = friend.getName((byte)-118);
							ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = friend.getPath(1030682980);
							return 1;
						}
					}
				}
				ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
				ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
				return 1;
			}
			if (opcode == 3602) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops an index and pushes the BuddyEntry's world scaled by its multiplier. It
				// pushes 0 when the list is not ready, when the index is negative, or when the
				// index is at or past the size.
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (!GameState.mapStyle.isStateReadyShort((short) -11907) || index < 0) {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				} else {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (index >= GameState.mapStyle.friendList.size(-321093605)) {
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
					} else {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ((BuddyEntry)GameState.mapStyle.friendList.get(index, -316979393)).world * 931114561;
					}
				}
				return 1;
			}
			if (3603 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Same checks as 3602, but pushes the entry's scaled rank instead of its world.
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (!GameState.mapStyle.isStateReadyShort((short) -3347) || index < 0) {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				} else {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (index >= GameState.mapStyle.friendList.size(1131230609)) {
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
					} else {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ((BuddyEntry)GameState.mapStyle.friendList.get(index, 2057912942)).rank * -235745213;
					}
				}
				return 1;
			}
			if (3604 == opcode) {
				// Pops one string and one int and passes both to sendIndexedPacket. This branch
				// has no guard check and pushes nothing.
				IndexedPacketSender.sendIndexedPacket(ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649], ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], -1249793384);
				return 1;
			}
			if (3605 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops a name and adds it to the friend list through mapStyle. Nothing is pushed
				// back.
				String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
				GameState.mapStyle.addFriendEntry(text, 610172535);
				return 1;
			}
			if (3606 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops a name and removes it from the friend list. The stacks are left one string
				// shorter.
				String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
				GameState.mapStyle.removeFriendEntry(text, 450503844);
				return 1;
			}
			if (3607 == opcode) {
				// Pops a name and adds it to the ignore list. This branch has no guard check.
				String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
				GameState.mapStyle.addIgnoreEntry(text, 1660462621);
				return 1;
			}
			if (opcode == 3608) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops a name and removes it from the ignore list.
				String text = ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
				GameState.mapStyle.removeIgnoreEntry(text, -992361699);
				return 1;
			}
			if (opcode == 3609) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// The popped name goes through stripImgTag and is then wrapped in a DisplayName
				// with ScriptFlags.defaultFlags. 1 is pushed when isFriend reports a match,
				// otherwise 0.
				String text = IntPair.stripImgTag(ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649], (byte)-111);
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = (GameState.mapStyle.isFriend(new DisplayName(text, ScriptFlags.defaultFlags), false, -1227333084) ? 1 : 0);
				return 1;
			}
			if (opcode == 3611) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pushes sharedCache's title, or an empty string when there is no cache, so a
				// string is always pushed.
				if (null != ValueType2.sharedCache) {
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = ValueType2.sharedCache.title;
				} else {
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
				}
				return 1;
			}
			if (opcode == 3612) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				if (ValueType2.sharedCache != null) {
					// Pushes the cache size, or 0 when there is no cache.
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ValueType2.sharedCache.size(-734921931);
				} else {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				}
				return 1;
			}
			if (3613 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops an index. When the cache exists and the index is below its size, pushes the
				// name of that entry's key. Otherwise pushes an empty string.
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (ValueType2.sharedCache != null && index < ValueType2.sharedCache.size(571341017)) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = (ValueType2.sharedCache.get(index, 1594775873).getKey(-924644449).getName((short)8793));
				} else {
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
				}
				return 1;
			}
			if (opcode == 3614) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pushes the entry's getWorldId, or 0 when there is no cache or the index is at or
				// past the size.
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (null != ValueType2.sharedCache && index < ValueType2.sharedCache.size(2043331798)) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ((BuddyEntry)ValueType2.sharedCache.get(index, -1325606747)).getWorldId((byte)-18);
				} else {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				}
				return 1;
			}
			if (opcode == 3615) {
				// Both a null cache and an index at or past the size fall through to the shared
				// push of 0 below. Only a hit pushes the entry's scaled rank and returns early.
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (ValueType2.sharedCache != null) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (index < ValueType2.sharedCache.size(905581071)) {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ((BuddyEntry)ValueType2.sharedCache.get(index, 1503816673)).rank * -235745213;
						return 1;
					}
				}
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				return 1;
			}
			if (opcode == 3616) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pushes the cache's flag field, or 0 when there is no cache.
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = (null != ValueType2.sharedCache ? ValueType2.sharedCache.flag : 0);
				return 1;
			}
			if (opcode == 3617) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops a string and hands it to processNameInput. Nothing is pushed.
				IoUtil.processNameInput((ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649]), (byte)0);
				return 1;
			}
			if (3618 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pushes the cache id scaled by its multiplier, or 0 when there is no cache.
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = ValueType2.sharedCache != null ? ValueType2.sharedCache.id * -2029011203 : 0;
				return 1;
			}
			if (3619 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Pops a string and passes it to playSound.
				SoundUtil.playSound(ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649], (byte)-18);
				return 1;
			}
			if (opcode == 3620) {
				// Takes nothing from the stacks and calls ClientUtil2.reset. There is no guard
				// check on this branch.
				ClientUtil2.reset(-615655692);
				return 1;
			}
			if (3621 == opcode) {
				// Unlike 3600, pushes -1 whenever the state is not ready and has no -2 case.
				// Otherwise pushes the ignore list size.
				if (!GameState.mapStyle.isStateReadyShort((short) -10792)) {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = -1;
				} else {
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = GameState.mapStyle.ignoreList.size(465694375);
				}
				return 1;
			}
			if (opcode == 3622) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				// Any of three conditions pushes two empty strings: the list is not ready, the
				// index is negative, or the index is at or past the size. Otherwise the ignore
				// entry's name and then its path are pushed, matching the two-string shape of
				// 3601.
				if (!GameState.mapStyle.isStateReadyShort((short) -4683) || index < 0 || index >= GameState.mapStyle.ignoreList.size(-828823973)) {
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
				} else {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					Paths paths = (Paths)GameState.mapStyle.ignoreList.get(index, 273922539);
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = paths.getName((byte)-7);
					ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = paths.getPath(1030682980);
				}
				return 1;
			}
			if (3623 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Works like 3609: strips with stripImgTag, wraps in a DisplayName, and pushes 1
				// when isIgnore matches, else 0.
				String text = IntPair.stripImgTag(ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649], (byte)-111);
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = (GameState.mapStyle.isIgnore(new DisplayName(text, ScriptFlags.defaultFlags), (byte)25) ? 1 : 0);
				return 1;
			}
			if (3624 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				if (null != ValueType2.sharedCache && index < ValueType2.sharedCache.size(-1147850745)) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					// 1 is pushed only when the entry's key equals the local player's name. Every other
					// case, including a null cache, falls through to push 0.
					if (ValueType2.sharedCache.get(index, 642103047).getKey(234870066).equals(RequestHeaders.localPlayer.username)) {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 1;
						return 1;
					}
				}
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				return 1;
			}
			if (opcode == 3625) {
				// Text is pushed only when both the cache and its text are non-null. Either one
				// being null pushes an empty string.
				if (ValueType2.sharedCache != null) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (ValueType2.sharedCache.text != null) {
						ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = ValueType2.sharedCache.text;
						return 1;
					}
				}
				ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
				return 1;
			}
			if (opcode == 3626) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				// Pops an index and pushes 1 only when the entry, cast to FriendsChatMember,
				// reports isRankSetChecked. A null cache, an index at or past the size, or a false
				// result pushes 0.
				if (ValueType2.sharedCache != null && index < ValueType2.sharedCache.size(-506994841)) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (((FriendsChatMember)ValueType2.sharedCache.get(index, 1416619944)).isRankSetChecked((byte)-25)) {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 1;
						return 1;
					}
				}
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				return 1;
			}
			if (3627 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				int index = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				// Same shape as 3626, but the 1 or 0 comes from checkChatRank.
				if (ValueType2.sharedCache != null && index < ValueType2.sharedCache.size(-526970321)) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					if (((FriendsChatMember)ValueType2.sharedCache.get(index, -1792612656)).checkChatRank(1204193663)) {
						if (guard <= 1334495576) {
							throw new IllegalStateException();
						}
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 1;
						return 1;
					}
				}
				ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
				return 1;
			}
			if (3628 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Calls resetOrder on the friend list and uses no stack values.
				GameState.mapStyle.friendList.resetOrder(-2033158716);
				return 1;
			}
			if (3629 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Any popped value other than 1, such as 0, 2 or -1, becomes false. Opcodes 3629
				// to 3638 each wrap that boolean in a different class and pass it to
				// friendList.dispatch.
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new BooleanEventA(value), 1499141929);
				return 1;
			}
			if (opcode == 3630) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new BooleanEventB(value), 1499141929);
				return 1;
			}
			if (3631 == opcode) {
				boolean value;
				// Same rule as 3629: only 1 gives true. The result is wrapped in a RankComparator.
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					value = true;
				} else {
					value = false;
				}
				GameState.mapStyle.friendList.dispatch(new RankComparator(value), 1499141929);
				return 1;
			}
			if (opcode == 3632) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new Directories(value), 1499141929);
				return 1;
			}
			if (opcode == 3633) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new FlagComparator(value), 1499141929);
				return 1;
			}
			if (opcode == 3634) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new AttributeComparator(value), 1499141929);
				return 1;
			}
			if (3635 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new OrderComparator(value), 1499141929);
				return 1;
			}
			if (opcode == 3636) {
				boolean value;
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					value = true;
				} else {
					value = false;
				}
				GameState.mapStyle.friendList.dispatch(new BooleanEventH(value), 1499141929);
				return 1;
			}
			if (3637 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new BooleanEventI(value), 1499141929);
				return 1;
			}
			if (3638 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.friendList.dispatch(new LevelComparator(value), 1499141929);
				return 1;
			}
			if (opcode == 3639) {
				// Sorts the friend list by sortByOrder. Nothing is popped and there is no guard
				// check.
				GameState.mapStyle.friendList.sortByOrder(-1366314415);
				return 1;
			}
			if (opcode == 3640) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// The ignore list equivalent of 3628. Opcodes 3640 to 3643 touch only ignoreList.
				GameState.mapStyle.ignoreList.resetOrder(1964718574);
				return 1;
			}
			if (3641 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				// These alt-list opcodes call register on ignoreList, while 3629-3638 and 3656
				// call dispatch on friendList. The two lists are driven independently.
				GameState.mapStyle.ignoreList.register(new BooleanEventA(value), 1499141929);
				return 1;
			}
			if (opcode == 3642) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				GameState.mapStyle.ignoreList.register(new BooleanEventB(value), 1499141929);
				return 1;
			}
			if (opcode == 3643) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Sorts the ignore list. Nothing is popped from the stacks.
				GameState.mapStyle.ignoreList.sortByOrder(-636239191);
				return 1;
			}
			if (opcode == 3644) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// resetOrder runs only when a cache is present. Otherwise the opcode does nothing
				// but still returns 1.
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.resetOrder(-963689545);
				}
				return 1;
			}
			if (3645 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				// Opcodes 3645 to 3654 and 3657 pop their flag before checking the cache. A null
				// cache therefore still consumes the int, and the stack depth is the same either
				// way.
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new BooleanEventA(value), 1499141929);
				}
				return 1;
			}
			if (3646 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (ValueType2.sharedCache != null) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new BooleanEventB(value), 1499141929);
				}
				return 1;
			}
			if (opcode == 3647) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (ValueType2.sharedCache != null) {
					ValueType2.sharedCache.register(new RankComparator(value), 1499141929);
				}
				return 1;
			}
			if (3648 == opcode) {
				boolean value;
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					value = true;
				} else {
					value = false;
				}
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new Directories(value), 1499141929);
				}
				return 1;
			}
			if (opcode == 3649) {
				boolean value;
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					value = true;
				} else {
					value = false;
				}
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new FlagComparator(value), 1499141929);
				}
				return 1;
			}
			if (3650 == opcode) {
				// Unlike its neighbours, this branch has no guard check before the pop.
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (ValueType2.sharedCache != null) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new AttributeComparator(value), 1499141929);
				}
				return 1;
			}
			if (3651 == opcode) {
				boolean value;
				if (ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					value = true;
				} else {
					value = false;
				}
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new OrderComparator(value), 1499141929);
				}
				return 1;
			}
			if (opcode == 3652) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (ValueType2.sharedCache != null) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new BooleanEventH(value), 1499141929);
				}
				return 1;
			}
			if (3653 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (ValueType2.sharedCache != null) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new BooleanEventI(value), 1499141929);
				}
				return 1;
			}
			if (3654 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new LevelComparator(value), 1499141929);
				}
				return 1;
			}
			if (3655 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					// Sorts the cache only when it exists. No stack values are read.
					ValueType2.sharedCache.sortByOrder(-1251174745);
				}
				return 1;
			}
			if (3656 == opcode) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				// Passes an IntFormatter to friendList.dispatch. 3657 below registers the same
				// kind of object with the cache.
				GameState.mapStyle.friendList.dispatch(new IntFormatter(value), 1499141929);
				return 1;
			}
			if (opcode == 3657) {
				if (guard <= 1334495576) {
					throw new IllegalStateException();
				}
				boolean value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699] == 1;
				if (null != ValueType2.sharedCache) {
					if (guard <= 1334495576) {
						throw new IllegalStateException();
					}
					ValueType2.sharedCache.register(new IntFormatter(value), 1499141929);
				}
				return 1;
			}
			// Reached only when no branch matched. 2 tells the caller this method did not handle
			// the opcode, and the stacks are left untouched.
			return 2;
		} catch (RuntimeException e) {
			// Any RuntimeException from the branches above leaves as the ErrorUtil wrapper tagged
			// oq.ai. This includes the guard exceptions and failures inside the list calls.
			throw ErrorUtil.wrapException(e, "oq.ai(" + ')');
		}
	}

	/**
	 * Object's reference equality: true only for the very same instance. isSameReference and
	 * isSameObject return the same result.
	 */
	public boolean isSameInstance(Object obj) {
		return super.equals(obj);
	}

	public boolean isSameReference(Object obj) {
		return super.equals(obj);
	}

	public boolean isSameObject(Object obj) {
		return super.equals(obj);
	}

	/**
	 * Stores the owning ObjectCache. Nothing else is set up, so the comparator needs no further
	 * calls before use.
	 */
	SortKeyComparator(ObjectCache owner) {
		cache = owner;
	}

	/**
	 * Same result as compareSortKeys.
	 */
	int compareBasic(CacheEntry2 first, CacheEntry2 second) {
		return first.storedTime * 4992861188022597753L > second.storedTime * 4992861188022597753L ? 1 : (first.storedTime * 4992861188022597753L < second.storedTime * 4992861188022597753L ? -1 : 0);
	}

	int compareSecondary(CacheEntry2 first, CacheEntry2 second) {
		return first.storedTime * 4992861188022597753L > second.storedTime * 4992861188022597753L ? 1 : (first.storedTime * 4992861188022597753L < second.storedTime * 4992861188022597753L ? -1 : 0);
	}

	int compareTertiary(CacheEntry2 first, CacheEntry2 second) {
		return first.storedTime * 4992861188022597753L > second.storedTime * 4992861188022597753L ? 1 : (first.storedTime * 4992861188022597753L < second.storedTime * 4992861188022597753L ? -1 : 0);
	}

	static final void drawModels(Widget2[] components, int n, int guard) {
		// Does nothing while client.lowCpu is set. Otherwise passes components and n to
		// client.copy$drawModelComponents with that call's own fixed guard value.
		if (!client.lowCpu) {
			client.copy$drawModelComponents(components, n, -133105136);
		}
	}

	int compareWithCheck(CacheEntry2 first, CacheEntry2 second, int guard) {
		try {
			// Checks greater first and then less, and returns 0 only when the two products are
			// equal. For example, equal storedTime values give 0 without reaching either throw.
			if (first.storedTime * 4992861188022597753L > second.storedTime * 4992861188022597753L) {
				// Throws only when guard is exactly -2124180288 and the entries differ. None of
				// the guards passed by compare, compareOrdered, compareTagged or compareFlagged
				// equal that value.
				if (guard == -2124180288) {
					throw new IllegalStateException();
				}
				return 1;
			}
			if (first.storedTime * 4992861188022597753L < second.storedTime * 4992861188022597753L) {
				if (guard == -2124180288) {
					throw new IllegalStateException();
				}
				return -1;
			}
			return 0;
		} catch (RuntimeException e) {
			// A null entry or a failing storedTime read is wrapped here with the oq.f tag before
			// reaching any caller.
			throw ErrorUtil.wrapException(e, "oq.f(" + ')');
		}
	}

}
