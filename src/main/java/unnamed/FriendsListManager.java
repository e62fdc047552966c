/*
 * Keeps friends as Friend entries in the inherited user table, built with super(400), and applies
 * server records to them. readFriendUpdates, readFriendEntries and readIgnoreList each parse
 * records up to an end offset. For each record they merge an entry matched by its second name, add
 * unknown names while the count is under a limit, and overwrite world, rank, members and
 * high-priority fields, then call finishUpdate once. A world change queues a BinaryUtil notice on
 * the friends deque, exposed by getPendingLogins, unless the change cancels a queued opposite
 * notice. The hasFriend methods report whether a name is listed, optionally requiring a nonzero
 * world.
 */
package unnamed;

import net.runelite.api.Deque;
import net.runelite.api.Nameable;
import net.runelite.rs.api.RSFriendsList;

/**
 * Friend list with room for 400 users. The friends deque holds BinaryUtil notices for names
 * whose world has just changed.
 */
public class FriendsListManager extends TileObjectBuilder implements RSFriendsList {

	public static int[] widths;

	/**
	 * Passed to every DisplayName built from record strings and from findByName.
	 */
	final LoginType loader;
	static final int maxFriends = 400;
	public LinkDeque friends;

	protected static String pendingName;

	/**
	 * Starts at -1904291927 and moves by a fixed step on each world change in the read methods.
	 * The number derived from it becomes the entry's flags or rank3.
	 */
	int updateCounter = -1904291927;

	/**
	 * False when the name isn't listed, or when requireMember is true and the entry's world reads
	 * as 0. hasFriendChecked and hasFriendNamed apply the same rule.
	 */
	public boolean hasFriend(DisplayName name, boolean requireMember) {
		Friend entry = (Friend) getUser(name, (byte) -44);
		if (entry == null) {
			return false;
		} else if (requireMember && 0 == entry.world * 931114561) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each factory returns a Friend or a Friend array, which is why entries from getUser, findUser
	 * and addUser can be cast to Friend.
	 */
	@Override
	User createUser(int arg0) {
		try {
			return new Friend();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oe.f(").append(')').toString());
		}
	}

	@Override
	User[] createUserArray(int arg0, int arg1) {
		try {
			return new Friend[arg0];
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oe.w(").append(')').toString());
		}
	}

	/**
	 * Any guard other than -890591527 throws IllegalStateException when the name is missing or
	 * requireMember is true.
	 */
	public boolean hasFriendChecked(DisplayName name, boolean requireMember, int guard) {
		try {
			Friend entry = (Friend) getUser(name, (byte) -87);
			if (entry == null) {
				if (guard != -890591527) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				if (requireMember) {
					if (guard != -890591527) {
						throw new IllegalStateException();
					}
					if (0 == entry.world * 931114561) {
						return false;
					}
				}
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oe.v(").append(')').toString());
		}
	}

	/**
	 * Each record is read in order: a byte where 1 means also match by the second name, two names,
	 * an unsigned short world, a rank byte and a flags byte. If the world is above 0, a string, a
	 * byte and a text follow, and one more string always ends the record. guard 515038398 returns
	 * before the first record without calling finishUpdate.
	 */
	public void readFriendUpdates(Buffer buffer, int end, int guard) {
		try {
			boolean otherFlag;
			DisplayName primary;
			DisplayName secondary1;
			int worldHostB;
			int tier;
			Friend entry;

			// The offset is read through its multiplier. A record that runs past end is still read
			// whole.
			while (buffer.offset * -612074329 < end) {
				if (guard == 515038398) {
					return;
				}
				if (buffer.readUnsignedByte(953878016) == 1) {
					if (guard == 515038398) {
						throw new IllegalStateException();
					}
					otherFlag = true;
				} else {
					otherFlag = false;
				}

				primary = new DisplayName(buffer.readString(1710738979), this.loader);
				secondary1 = new DisplayName(buffer.readString(1868370270), this.loader);
				worldHostB = buffer.readUnsignedShort(995907234);
				tier = buffer.readUnsignedByte(953878016);
				int flags = buffer.readUnsignedByte(953878016);
				// Example: flags 3 gives members and high priority, flags 2 gives members only,
				// and flags 0 gives neither.
				boolean members = 0 != (flags & 0x2);
				boolean highPriority;
				if ((flags & 0x1) != 0) {
					if (guard == 515038398) {
						throw new IllegalStateException();
					}
					highPriority = true;
				} else {
					highPriority = false;
				}

				// These fields follow only when the world is nonzero, and they are read only to
				// advance the offset; their values are discarded.
				if (worldHostB > 0) {
					if (guard == 515038398) {
						throw new IllegalStateException();
					}
					buffer.readString(1183791544);
					buffer.readUnsignedByte(953878016);
					buffer.readText(-353043483);
				}

				// Trailing string, also discarded.
				buffer.readString(1269760490);
				if (primary != null) {
					if (guard == 515038398) {
						throw new IllegalStateException();
					}
					if (primary.isValid((byte) 36)) {
						entry = (Friend) findUser(primary, (byte) 71);
						// With the flag set, if the two names have separate entries, the
						// second-name entry is removed. If only the second-name entry exists, it
						// becomes the entry and setNames below renames it.
						if (otherFlag) {
							if (guard == 515038398) {
								throw new IllegalStateException();
							}
							Friend otherA = (Friend) findUser(secondary1, (byte) 24);
							if (null != otherA) {
								if (guard == 515038398) {
									throw new IllegalStateException();
								}
								if (entry != otherA) {
									if (guard == 515038398) {
										throw new IllegalStateException();
									}
									if (entry != null) {
										if (guard == 515038398) {
											throw new IllegalStateException();
										}
										removeUser(otherA, -1963570932);
									} else {
										entry = otherA;
									}
								}
							}
						}

						if (null != entry) {
							if (guard == 515038398) {
								throw new IllegalStateException();
							}
							setNames(entry, primary, secondary1, -1323481344);
							if (worldHostB != entry.world * 931114561) {
								if (guard == 515038398) {
									throw new IllegalStateException();
								}
								// a queued login notice for this name is dropped when its online state differs
								int addNew = 1;
								// Walks the deque from the tail. Example: for a new world of 5, a
								// queued notice with count 0 is unlinked and nothing is queued.
								// With no matching notice, BinaryUtil(name, 5) is appended
								// instead.
								for (BinaryUtil pending = (BinaryUtil) this.friends.takeLast(); pending != null; pending = (BinaryUtil) this.friends.takePrevious()) {
									if (guard == 515038398) {
										throw new IllegalStateException();
									}
									if (pending.name.equals(primary.getName())) {
										if (guard == 515038398) {
											throw new IllegalStateException();
										}
										if (worldHostB != 0) {
											if (guard == 515038398) {
												throw new IllegalStateException();
											}
											if (0 == pending.count) {
												if (guard == 515038398) {
													return;
												}
												pending.unlink();
												addNew = 0;
												continue;
											}
										}
										if (worldHostB == 0) {
											if (guard == 515038398) {
												throw new IllegalStateException();
											}
											if (pending.count != 0) {
												pending.unlink();
												addNew = 0;
											}
										}
									}
								}
								if (addNew != 0) {
									if (guard == 515038398) {
										return;
									}
									this.friends.addLastNode(new BinaryUtil(primary.getName(), worldHostB));
								}
							}
						} else {
							// A new name is added only while getCount is under 400. Otherwise the
							// record is skipped, its bytes already consumed.
							if (getCount(1830553554) >= 400) {
								continue;
							}
							if (guard == 515038398) {
								throw new IllegalStateException();
							}
							entry = (Friend) addUser(primary, secondary1, -1369361310);
						}

						// Each world change advances updateCounter, giving the entry a new flags value
						// (the order that Friend.compareFriends sorts online friends by; stored
						// * -801801849 like BuddyEntry.setWorldAndFlags). If the old world was -1
						// and the new one is zero, it is negated.
						if (worldHostB != entry.world * 931114561) {
							if (guard == 515038398) {
								return;
							}
							entry.flags = ((this.updateCounter -= 1904291927) * -893041511 - 1) * -801801849;
							if (-1 == entry.world * 931114561) {
								if (guard == 515038398) {
									throw new IllegalStateException();
								}
								if (0 == worldHostB) {
									if (guard == 515038398) {
										return;
									}
									entry.flags = -(entry.flags * 1);
								}
							}

							entry.world = worldHostB * -403217983;
						}

						// Rank, members and high priority are overwritten for every record,
						// whether or not the world changed.
						entry.rank = tier * 1340865643;
						entry.members = members;
						entry.highPriority = highPriority;
						continue;
					}
					if (guard == 515038398) {
						return;
					}
				}
				// Reached only when the first name is null or invalid. The whole update aborts
				// through the catch below, and finishUpdate is not called.
				throw new IllegalStateException();
			}

			// Runs once, after every record has been applied.
			finishUpdate(-1500174004);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oe.n(").append(')').toString());
		}
	}

	@Override
	User newUser() {
		return new Friend();
	}

	public FriendsListManager(LoginType loader) {
		super(400);
		this.friends = new LinkDeque();
		this.loader = loader;
	}

	@Override
	User[] newUserArray(int arg0) {
		return new Friend[arg0];
	}

	@Override
	User[] makeUserArray(int arg0) {
		return new Friend[arg0];
	}

	@Override
	User makeUser() {
		return new Friend();
	}

	public boolean hasFriendEntry(DisplayName name, boolean requireMember) {
		Friend entry = (Friend) getUser(name, (byte) -123);
		if (entry == null) {
			return false;
		} else if (requireMember && 0 == entry.world * 1518388919) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same record format, merge and notice steps as readFriendUpdates, without a guard. It
	 * compares getCount with its own limit and writes the change order to rank3 using its own
	 * counter step.
	 */
	public void readFriendEntries(Buffer buffer, int end) {
		while (buffer.offset * -612074329 < end) {
			boolean hasSecondary = buffer.readUnsignedByte(953878016) == 1;
			DisplayName primary = new DisplayName(buffer.readString(1098532550), this.loader);
			DisplayName secondary = new DisplayName(buffer.readString(2137630834), this.loader);
			int worldHostB = buffer.readUnsignedShort(1122896708);
			int tier = buffer.readUnsignedByte(953878016);
			int flags = buffer.readUnsignedByte(953878016);
			boolean members = 0 != (flags & 0x2);
			boolean highPriority = (flags & 0x1) != 0;

			if (worldHostB > 0) {
				buffer.readString(1774575490);
				buffer.readUnsignedByte(953878016);
				buffer.readText(-353043483);
			}

			buffer.readString(1886011562);
			if (primary == null || !primary.isValid((byte) 87)) {
				throw new IllegalStateException();
			}

			Friend entry = (Friend) findUser(primary, (byte) 45);
			if (hasSecondary) {
				Friend otherA = (Friend) findUser(secondary, (byte) 41);
				if (null != otherA) {
					if (entry != otherA) {
						if (entry != null) {
							removeUser(otherA, -407550277);
						} else {
							entry = otherA;
						}
					}
				}
			}

			if (null != entry) {
				setNames(entry, primary, secondary, -1714614114);
				if (worldHostB != entry.world * 931114561) {
					int addNew = 1;
					for (BinaryUtil pending = (BinaryUtil) this.friends.takeLast(); pending != null; pending = (BinaryUtil) this.friends.takePrevious()) {
						if (pending.name.equals(primary.getName())) {
							if (worldHostB != 0 && 0 == pending.count) {
								pending.unlink();
								addNew = 0;
							} else if (worldHostB == 0 && pending.count != 0) {
								pending.unlink();
								addNew = 0;
							}
						}
					}
					if (addNew != 0) {
						this.friends.addLastNode(new BinaryUtil(primary.getName(), worldHostB));
					}
				}
			} else {
				if (getCount(408969496) >= 1684707945) {
					continue;
				}
				entry = (Friend) addUser(primary, secondary, 1224771483);
			}

			if (worldHostB != entry.world * 931114561) {
				entry.rank3 = ((this.updateCounter += 1941280904) * -893041511 - 1) * 735814927;
				if (-1 == entry.world * 1170157872 && 0 == worldHostB) {
					entry.rank3 = -(entry.rank3 * 1);
				}

				entry.world = worldHostB * -403217983;
			}

			entry.rank = tier * 1340865643;
			entry.members = members;
			entry.highPriority = highPriority;
		}

		finishUpdate(-822172127);
	}

	public boolean hasFriendNamed(DisplayName name, boolean requireMember) {
		Friend entry = (Friend) getUser(name, (byte) -23);
		if (entry == null) {
			return false;
		} else if (requireMember && 0 == entry.world * 931114561) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Parses the same record format into this Friend table as readFriendEntries does. The add
	 * limit is 400, the counter step matches readFriendUpdates, and the change order is written to
	 * rank3.
	 */
	public void readIgnoreList(Buffer buffer, int end) {
		while (buffer.offset * -612074329 < end) {
			boolean hasSecondary = buffer.readUnsignedByte(953878016) == 1;
			DisplayName primary = new DisplayName(buffer.readString(1800771977), this.loader);
			DisplayName secondary = new DisplayName(buffer.readString(1913804014), this.loader);
			int worldHostB = buffer.readUnsignedShort(723732733);
			int tier = buffer.readUnsignedByte(953878016);
			int flags = buffer.readUnsignedByte(953878016);
			boolean members = 0 != (flags & 0x2);
			boolean highPriority = (flags & 0x1) != 0;

			if (worldHostB > 0) {
				buffer.readString(1592634435);
				buffer.readUnsignedByte(953878016);
				buffer.readText(-353043483);
			}

			buffer.readString(1315752932);
			if (primary == null || !primary.isValid((byte) 116)) {
				throw new IllegalStateException();
			}

			Friend entry = (Friend) findUser(primary, (byte) 106);
			if (hasSecondary) {
				Friend otherA = (Friend) findUser(secondary, (byte) 84);
				if (null != otherA) {
					if (entry != otherA) {
						if (entry != null) {
							removeUser(otherA, 487709325);
						} else {
							entry = otherA;
						}
					}
				}
			}

			if (null != entry) {
				setNames(entry, primary, secondary, -989400969);
				if (worldHostB != entry.world * 931114561) {
					int addNew = 1;
					for (BinaryUtil pending = (BinaryUtil) this.friends.takeLast(); pending != null; pending = (BinaryUtil) this.friends.takePrevious()) {
						if (pending.name.equals(primary.getName())) {
							if (worldHostB != 0 && 0 == pending.count) {
								pending.unlink();
								addNew = 0;
							} else if (worldHostB == 0 && pending.count != 0) {
								pending.unlink();
								addNew = 0;
							}
						}
					}
					if (addNew != 0) {
						this.friends.addLastNode(new BinaryUtil(primary.getName(), worldHostB));
					}
				}
			} else {
				if (getCount(-267637542) >= 400) {
					continue;
				}
				entry = (Friend) addUser(primary, secondary, -1627465462);
			}

			if (worldHostB != entry.world * 931114561) {
				entry.rank3 = ((this.updateCounter -= 1904291927) * -893041511 - 1) * -801801849;
				if (-1 == entry.world * 931114561 && 0 == worldHostB) {
					entry.rank3 = -(entry.rank3 * 1);
				}

				entry.world = worldHostB * -403217983;
			}

			entry.rank = tier * 1340865643;
			entry.members = members;
			entry.highPriority = highPriority;
		}

		finishUpdate(-1321518455);
	}

	/**
	 * Pops one value from the stack picked by the type index: 1 reads ScriptStacks.stringStack, 2 reads
	 * ScriptStacks.intStack. A null type or any other index throws. The size is lowered before indexing,
	 * so the read is the old top element.
	 */
	static Object popValueOfType2(ValueType2 type, int guard) {
		try {
			if (type == null) {
				if (guard == 2128574773) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException("popValueOfType() failure - null baseVarType");
			} else {
				// pops from the stack that matches the value type
				switch (type.typeIndex * 401669209) {
				case 1:
					return ScriptStacks.stringStack[(ClientState.stringStackSize -= 303356409) * 70424649];
				case 2:
					return ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				default:
					throw new IllegalStateException("popValueOfType() failure - unsupported type");
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("oe.br(").append(')').toString());
		}
	}

	/**
	 * Returns the live notice deque itself, so callers see and can change the queued notices.
	 */
	public Deque getPendingLogins() {
		return friends;
	}

	/** The friend whose name is name (compared as display names are), or null. */
	@Override
	public Nameable findByName(String name) {
		return (Friend) this.getUser(new DisplayName(name, this.loader), (byte) 0);
	}

}
