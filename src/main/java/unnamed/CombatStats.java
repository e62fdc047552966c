/*
 * Holds one record of combat figures, an integer id and five floats, filled by reading them in a
 * fixed order from a Buffer. It also carries two static helpers: a loading-progress figure in
 * hundredths of a percent, and a per-tick countdown that clears overhead text on players and NPCs.
 * The three reader methods read the same fields in the same order. They differ only in that
 * readFromStream wraps failures with ErrorUtil.
 */
package unnamed;

public class CombatStats {

	float speed

				;

	float defense;

	int	  statId;

	float accuracy

				;

	float maxPower
				;

	CombatStats nextStats;

	float minPower;

	static final int MARKER_BYTE = -117;

	static final int BLOCK_SIZE = 128;

	static final int STAT_GROUP = 4;

	/**
	 * Reads statId first, then minPower, maxPower, accuracy, speed and defense. Whatever writes
	 * the record must use this exact order, because a swapped pair would land in the wrong fields
	 * without any error.
	 */
	void readFromStream(final Buffer buffer, final int unusedValue, final byte guard) {
		try {
			this.statId = buffer.readInt((byte) 80) * -75561843;
			this.minPower = buffer.readFloat(1171371205);
			this.maxPower = buffer.readFloat(1171371205);
			this.accuracy = buffer.readFloat(1171371205);
			this.speed = buffer.readFloat(1171371205);
			this.defense = buffer.readFloat(1171371205);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dp.f(" + ')');
		}
	}

	/**
	 * Same field order as readFromStream, but an exception from the buffer reaches the caller
	 * unwrapped.
	 */
	void readBody(Buffer buffer, int unusedValue) {
		this.statId = buffer.readInt((byte) 80) * -75561843;
		this.minPower = buffer.readFloat(1171371205);
		this.maxPower = buffer.readFloat(1171371205);
		this.accuracy = buffer.readFloat(1171371205);
		this.speed = buffer.readFloat(1171371205);
		this.defense = buffer.readFloat(1171371205);
	}

	void readData(final Buffer buffer, final int unusedValue) {
		this.statId = buffer.readInt((byte) 80) * -75561843;
		this.minPower = buffer.readFloat(1171371205);
		this.maxPower = buffer.readFloat(1171371205);
		this.accuracy = buffer.readFloat(1171371205);
		this.speed = buffer.readFloat(1171371205);
		this.defense = buffer.readFloat(1171371205);
	}

	/**
	 * Leaves statId and minPower at zero and sets the other four to Float.MAX_VALUE, so a record
	 * that is never read keeps those extremes until a read method overwrites all six fields.
	 */
	CombatStats() {
		this.maxPower = Float.MAX_VALUE;
		this.accuracy = Float.MAX_VALUE;
		this.speed = Float.MAX_VALUE;
		this.defense = Float.MAX_VALUE;
	}

	/**
	 * Returns progress on a 0 to 10000 scale. With no loader list, or with the current index at or
	 * past the list's size, it reports 10000 without summing. Otherwise it adds up readyCount over
	 * the loaders up to and including the current one, and divides by archiveLoadTotal.
	 */
	static int getWeightedPercent(byte guard) {
		try {
			if (null != client.archiveLoaders) {
				if (guard == 16) {
					throw new IllegalStateException();
				} else if (-245177751 * client.archiveLoaderIndex < client.archiveLoaders.size()) {
					int total = 0;

					// The test is <= so the loader at the current index is counted as well.
					for (int index = 0; index <= client.archiveLoaderIndex * -245177751; ++index) {
						total += ((ArchiveGroupLoader) client.archiveLoaders.get(index)).readyCount * 1823567525;
					}

					// Example: ready counts summing to 50 against a load total of 200 give 50 *
					// 10000 / 200 = 2500, that is 25.00 percent. A zero total throws
					// ArithmeticException, which the catch below wraps.
					return total * 10000 / (1093744453 * client.archiveLoadTotal);
				} else {
					return 10000;
				}
			} else {
				return 10000;
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dp.fq(" + ')');
		}
	}

	/**
	 * Runs one countdown step for every live player and then every live NPC. When an entity's
	 * counter reaches zero on this tick, its overhead text is cleared and overheadTextChanged is
	 * called.
	 */
	static final void tickCooldowns(int guard) {
		try {
			int[] indices = PlayerSync.playerIndices;

			int index;
			int entityIndex;
			// Only the first playerCount entries of playerIndices are read. A slot they point to
			// may hold null and is skipped.
			for (index = 0; index < -1794629455 * PlayerSync.playerCount; ++index) {
				entityIndex = indices[index];
				Player player = client.players[entityIndex];
				if (player != null) {
					if (guard == -1407037675) {
						throw new IllegalStateException();
					}

					if (player.overheadTextCycle * 243955711 > 0) {
						if (guard == -1407037675) {
							throw new IllegalStateException();
						}

						// Subtracts one fixed step. The text is cleared only on the tick the
						// counter reaches exactly zero, and a counter already at zero fails the >
						// 0 test and is left alone.
						player.overheadTextCycle -= 1496680447;
						if (243955711 * player.overheadTextCycle == 0) {
							if (guard == -1407037675) {
								return;
							}

							player.overheadText = null;
							player.overheadTextChanged(-1);
						}
					}
				}
			}

			// Same countdown as for players, using the NPC index list and overheadTimer.
			for (index = 0; index < 1949198273 * client.npcCount; ++index) {
				if (guard == -1407037675) {
					return;
				}

				entityIndex = client.npcIndices[index];
				Npc npc = client.npcs[entityIndex];
				if (npc != null && 243955711 * npc.overheadTimer > 0) {
					if (guard == -1407037675) {
						throw new IllegalStateException();
					}

					npc.overheadTimer -= 1496680447;
					if (npc.overheadTimer * 243955711 == 0) {
						if (guard == -1407037675) {
							return;
						}

						npc.overheadText = null;
						npc.overheadTextChanged(-1);
					}
				}
			}

		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dp.gg(" + ')');
		}
	}
}
