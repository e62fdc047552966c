package unnamed;

/**
 * Static helpers that set a client flag, pack three ints into one, and rebuild an 8 by 8 block of
 * tile heights on one plane from its neighbours. The constructor throws, so the class cannot be
 * instantiated.
 */
public class TileHelper {

	public static final int MAX_LEVEL = 55;
	static final int FLAG_R = 11;
	static final int FLAG_A = 1;
	static final int FLAG_NONE = 0;
	static final int FLAG_I = 24;
	static final int FLAG_B = 2;
	static final int FLAG_Z = 3;
	static final int FLAG_C = 4;

	static void setSettingsFlag(boolean flag, byte guard) {
		try {
			client.settingsFlag = flag;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ix.kq(" + ')');
		}
	}

	/**
	 * For example, (1, 2, 3) gives 268435456 + 32768 + 3 = 268468227. Only the low 4 bits of a
	 * survive the shift, and b or c values of 2^14 or more overlap the field above them.
	 */
	static int packValues(int a, int b, int c, int guard) {
		try {
			return a << 28 | b << 14 | c;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ix.w(" + ')');
		}
	}

	/**
	 * Zeroes heights in x..x+7, y..y+7. Column x (rows y+1..y+7) is copied from column x-1 and row
	 * y (columns x+1..x+7) from row y-1, each only where that neighbour exists. The corner (x, y)
	 * takes the first nonzero of left, below, then diagonal, or stays 0. Indices up to x+7 and y+7
	 * must lie inside the array.
	 */
	final static void copyTileFlags(int plane, int x, int y, int guard) {
		try {
			for (int xx = 0; xx < 8; ++xx) {
				for (int yx = 0; yx < 8; ++yx) {
					if (guard == -1431671857) {
						throw new IllegalStateException();
					}

					SceneLoader.tileHeights[plane][xx + x][yx + y] = 0;
				}
			}

			if (x > 0) {
				if (guard == -1431671857) {
					throw new IllegalStateException();
				}

				for (int yY = 1; yY < 8; ++yY) {
					if (guard == -1431671857) {
						throw new IllegalStateException();
					}

					SceneLoader.tileHeights[plane][x][y + yY] = SceneLoader.tileHeights[plane][x - 1][yY + y];
				}
			}

			if (y > 0) {
				for (int xY = 1; xY < 8; ++xY) {
					if (guard == -1431671857) {
						return;
					}

					SceneLoader.tileHeights[plane][x + xY][y] = SceneLoader.tileHeights[plane][xY + x][y - 1];
				}
			}

			// The corner is filled only after the edges, and each source is checked for nonzero,
			// so an empty left neighbour falls through to the one below.
			if (x > 0) {
				if (guard == -1431671857) {
					throw new IllegalStateException();
				}

				if (SceneLoader.tileHeights[plane][x - 1][y] != 0) {
					if (guard == -1431671857) {
						throw new IllegalStateException();
					}

					SceneLoader.tileHeights[plane][x][y] = SceneLoader.tileHeights[plane][x - 1][y];
					return;
				}
			}

			if (y > 0) {
				if (guard == -1431671857) {
					return;
				}

				if (0 != SceneLoader.tileHeights[plane][x][y - 1]) {
					if (guard == -1431671857) {
						return;
					}

					SceneLoader.tileHeights[plane][x][y] = SceneLoader.tileHeights[plane][x][y - 1];
					return;
				}
			}

			if (x > 0) {
				if (guard == -1431671857) {
					return;
				}

				if (y > 0) {
					if (guard == -1431671857) {
						return;
					}

					if (0 != SceneLoader.tileHeights[plane][x - 1][y - 1]) {
						if (guard == -1431671857) {
							return;
						}

						SceneLoader.tileHeights[plane][x][y] = SceneLoader.tileHeights[plane][x - 1][y - 1];
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ix.j(" + ')');
		}
	}

	/**
	 * Throws on construction, so only the static members are usable.
	 */
	TileHelper() throws Throwable {
		throw new Error();
	}
}
