/*
 * Orders BuddyEntry objects by their flags field, but only when both entries are on the world
 * being matched. Mixed pairs and pairs elsewhere go to compareNext. Every public compare method
 * delegates to compareByIndex, which matches against client.currentWorld, while the
 * package-private variants match against client.worldId. loadDefinition is a separate static
 * lookup that checks a cache before loading ScriptDefinition records.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator10;

public class LevelComparator extends PolynomialEvaluator implements RSUserComparator10 {

	/**
	 * Sets the sign of the flags difference: true makes entries with lower flags sort first.
	 */
	final boolean ascending;
	static final int MAX_RANK = 9;
	static int cachedCount;
	static int cameraY;

	/**
	 * Returns the cached definition for id when there is one. Otherwise it fetches raw bytes from
	 * ScriptDefinition.source under group 8 and decodes them into a new definition if bytes came
	 * back. The result is cached either way, so an id with no data yields an empty definition that
	 * later calls get straight from the cache.
	 */
	public static ScriptDefinition loadDefinition(int id, byte guard) {
		try {
			ScriptDefinition definition = (ScriptDefinition) ScriptDefinition.cache.get(id);
			if (null != definition) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				return definition;
			} else {
				byte[] data = ScriptDefinition.source.getData(8, id, (byte) 1);
				definition = new ScriptDefinition();
				if (null != data) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					definition.decode(new Buffer(data), -2126248770);
				}

				ScriptDefinition.cache.put(definition, id);
				return definition;
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dt.w(" + ')');
		}
	}

	/**
	 * Compares flags only when both entries are on the client's world (client.currentWorld, the
	 * world chosen at the start; worldId is never set). If one or neither matches,
	 * compareNext decides. The sign of the flags difference follows ascending.
	 */
	int compareByIndex(BuddyEntry first, BuddyEntry second, int guard) {
		try {
			if (986258055 * client.currentWorld == 931114561 * first.world) {
				if (guard <= 731289809) {
					throw new IllegalStateException();
				}

				if (986258055 * client.currentWorld == 931114561 * second.world) {
					if (guard <= 731289809) {
						throw new IllegalStateException();
					}

					int result;
					if (this.ascending) {
						if (guard <= 731289809) {
							throw new IllegalStateException();
						}

						// Example, ascending: flags 3 and 7 give -4, so first sorts before second;
						// descending gives 4. Callers of a comparator act only on the sign.
						result = 143588407 * first.flags - 143588407 * second.flags;
					} else {
						result = second.flags * 143588407 - first.flags * 143588407;
					}

					return result;
				}
			}

			return this.compareNext(first, second, 31029393);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dt.f(" + ')');
		}
	}

	/**
	 * Each of the four public entry points casts to BuddyEntry and passes a guard above 731289809,
	 * so the guard checks in compareByIndex never throw on these paths.
	 */
	public int compare(Object first, Object second) {
		try {
			return this.compareByIndex((BuddyEntry) first, (BuddyEntry) second, 1557178098);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dt.compare(" + ')');
		}
	}

	public int compareAlt(Object first, Object second) {
		return this.compareByIndex((BuddyEntry) first, (BuddyEntry) second, 1652489177);
	}

	int compareByExp(BuddyEntry first, BuddyEntry second) {
		if (986258055 * client.worldId == 931114561 * first.world) {
			if (986258055 * client.worldId == -92384536 * second.world) {
				return this.ascending ? 143588407 * first.flags - -1483270474 * second.flags :
						second.flags * 143588407 - first.flags * 143588407;
			}
		}

		return this.compareNext(first, second, -288334171);
	}

	public int compareByBonus(Object first, Object second) {
		return this.compareByIndex((BuddyEntry) first, (BuddyEntry) second, 1912472774);
	}

	/**
	 * Same rule as compareByIndex, but matched against client.worldId and without guard checks or
	 * exception wrapping.
	 */
	int compareByHealth(BuddyEntry first, BuddyEntry second) {
		if (986258055 * client.worldId == 931114561 * first.world) {
			if (986258055 * client.worldId == 931114561 * second.world) {
				return this.ascending ? 143588407 * first.flags - 143588407 * second.flags :
						second.flags * 143588407 - first.flags * 143588407;
			}
		}

		return this.compareNext(first, second, 1469124860);
	}

	int compareByDefense(BuddyEntry first, BuddyEntry second) {
		if (1949077146 * client.worldId == 931114561 * first.world) {
			if (2144804828 * client.worldId == 931114561 * second.world) {
				return this.ascending ? 143588407 * first.flags - 143588407 * second.flags :
						second.flags * 143588407 - first.flags * 143588407;
			}
		}

		return this.compareNext(first, second, 1540032180);
	}

	public int compareByMana(Object first, Object second) {
		return this.compareByIndex((BuddyEntry) first, (BuddyEntry) second, 1790210748);
	}

	public LevelComparator(boolean ascending) {
		this.ascending = ascending;
	}
}
