/*
 * Builds and caches square byte masks for tile shapes and draws them. One of the init methods
 * allocates masks as 8 shape sets of 4 rotations each and fills every set through its builder.
 * Each mask is N by N bytes in row-major order, where N is 1661663667 * scale; -1 marks a filled
 * cell and the default 0 leaves it empty. The draw methods do nothing for shape 0, for N of 0 or
 * before any init, and otherwise remap rotation and shape and pass the chosen mask to
 * RasterDrawer.drawTileMask. Most rotations come from running rows or columns backwards while
 * index still advances forwards, which stores a mirrored copy of the same fill test.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapScaleHandler;

/**
 * State is scale, fixed by the constructor, and masks, which stays null until an init method runs;
 * every builder and draw path reads both fields.
 */
public class WorldMapMaskCache implements RSWorldMapScaleHandler {
	static final float ZOOM_STEP = 30.0F;
	public static final int BASE_SIZE = 20;

	// Tile masks, indexed by [shape - 1][rotation]
	byte[][][] masks;
	/**
	 * Holds the constructor argument multiplied by -722707077, with int wraparound; every read
	 * multiplies it by 1661663667 and uses the product, N, as the side length of each square mask.
	 */
	int scale;

	/**
	 * Only stores the scaled size; no mask exists until an init method is called, so a draw before
	 * that returns without drawing.
	 */
	WorldMapMaskCache(int size) {
		this.scale = size * -722707077;
	}

	/**
	 * Lazily builds all 32 masks once. Later calls see a non-null masks and return at once, so a
	 * change of scale after the first build has no effect. masks is assigned before the builders
	 * run, so if a builder throws, masks stays non-null with some slots still null and later init
	 * calls skip the rebuild.
	 */
	void initIfNeeded() {
		if (null != this.masks) {
			return;
		}

		// Must come before the builders because they write straight into this.masks[k][r] and do
		// not allocate it themselves; without this line the first store would throw a
		// NullPointerException.
		this.masks = new byte[8][4][];
		// Each guard value here passes its builder's check: byte 103 is above 0, -10681 is below
		// 4095, the int equals 1959084887, -2112301874 is below -647152250, 778299867 is below
		// 1520235249, -52 is not 1, 207662888 is not 1411682383, and -128 is below 1.
		this.buildSet0((byte) 103);
		this.buildSet1Short((short) -10681);
		this.buildSet2(1959084887);
		this.buildSet3(-2112301874);
		this.buildSet4(778299867);
		this.buildSet5Variant((byte) -52);
		this.buildSet6(207662888);
		this.buildSet7((byte) -128);
	}

	/**
	 * Same lazy build as initIfNeeded, run inside a try block. If masks already exists it returns,
	 * except that a guard of exactly -1524204317 throws an IllegalStateException instead.
	 */
	void initAll(int guard) {
		try {
			if(null != this.masks) {
				if(guard == -1524204317) throw new IllegalStateException();
				return;
			}

			// As in initIfNeeded, the outer array is allocated first so the builders have slots to
			// fill; all eight guard values here fall on the passing side of their builders'
			// checks.
			this.masks = new byte[8][4][];
			this.buildSet0((byte) 89);
			this.buildSet1Short((short) -27962);
			this.buildSet2(1959084887);
			this.buildSet3(-958706419);
			this.buildSet4(-1822654464);
			this.buildSet5Variant((byte) -41);
			this.buildSet6(-1591514312);
			this.buildSet7((byte) -47);
		} catch (RuntimeException e) {
			// Any RuntimeException from the body is passed to ErrorUtil.wrapException together
			// with a fixed label string, and whatever that returns is thrown.
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.s(").append(')').toString());
		}
	}

	/**
	 * Same build as initIfNeeded with other guard values; each one (61, -2203, 1959084887,
	 * -1132742244, 1508616574, 30, -1803110283, -125) passes its builder's check, so all 32 masks
	 * are filled.
	 */
	void initIfNeededVariant() {
		if (null != this.masks) {
			return;
		}

		this.masks = new byte[8][4][];
		this.buildSet0((byte) 61);
		this.buildSet1Short((short) -2203);
		this.buildSet2(1959084887);
		this.buildSet3(-1132742244);
		this.buildSet4(1508616574);
		this.buildSet5Variant((byte) 30);
		this.buildSet6(-1803110283);
		this.buildSet7((byte) -125);
	}

	/**
	 * Same build as initIfNeeded; guards 101, 469, 1959084887, -1724529650, -408367984, -3,
	 * -667477604 and -123 all pass their checks.
	 */
	void initIfNeededAlt() {
		if (null != this.masks) {
			return;
		}

		this.masks = new byte[8][4][];
		this.buildSet0((byte) 101);
		this.buildSet1Short((short) 469);
		this.buildSet2(1959084887);
		this.buildSet3(-1724529650);
		this.buildSet4(-408367984);
		this.buildSet5Variant((byte) -3);
		this.buildSet6(-667477604);
		this.buildSet7((byte) -123);
	}

	/**
	 * Same build as initIfNeeded; guards 60, 3536, 1959084887, -1404643446, -993710897, -74,
	 * 836925874 and -45 all pass their checks.
	 */
	void initIfNeededOther() {
		if (null != this.masks) {
			return;
		}

		this.masks = new byte[8][4][];
		this.buildSet0((byte) 60);
		this.buildSet1Short((short) 3536);
		this.buildSet2(1959084887);
		this.buildSet3(-1404643446);
		this.buildSet4(-993710897);
		this.buildSet5Variant((byte) -74);
		this.buildSet6(836925874);
		this.buildSet7((byte) -45);
	}

	/**
	 * Fills masks[0][0..3] with the four half-square triangles cut along a diagonal, diagonal
	 * cells included. A guard of 0 or below returns or throws before the first mask is stored.
	 * With N of 0 every array is empty and all four slots get zero-length masks.
	 */
	void buildSet0(byte guard) {
		try {
			// N*N bytes, all 0 at first; index walks them in row-major order, so the k-th cell
			// visited is the k-th stored.
			byte[] mask = new byte[scale * 1661663667 * (scale * 1661663667)];

			int index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				// Returning here leaves masks[0] untouched, because the store comes only after
				// both loops finish.
				if(guard <= 0) return;

				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard <= 0) throw new IllegalStateException();
					// Lower-left triangle. For N=4 the rows are X..., XX.., XXX., XXXX.
					if(col <= row) {
						if(guard <= 0) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][0] = mask;
			mask = new byte[scale * 1661663667 * (1661663667 * scale)];
			index = 0;

			// Rows run from N-1 down, so the first stored row is the full one and the triangle is
			// flipped vertically. For N=4: XXXX, XXX., XX.., X..., the upper-left triangle.
			for(int row = 1661663667 * scale - 1; row >= 0; --row) {
				if(guard <= 0) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard <= 0) throw new IllegalStateException();
					if(col <= row) mask[index] = -1;

					++index;
				}
			}

			this.masks[0][1] = mask;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard <= 0) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard <= 0) throw new IllegalStateException();
					// Upper-right triangle. For N=4: XXXX, .XXX, ..XX, ...X.
					if(col >= row) {
						if(guard <= 0) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][2] = mask;
			mask = new byte[1661663667 * scale * (1661663667 * scale)];
			index = 0;

			// Vertical flip of the previous test gives the lower-right triangle. For N=4: ...X,
			// ..XX, .XXX, XXXX.
			for(int row = 1661663667 * scale - 1; row >= 0; --row) {
				if(guard <= 0) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(col >= row) {
						if(guard <= 0) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[0][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.z(").append(')').toString());
		}
	}

	/**
	 * Fills masks[1][0..3] with shallow wedges built from halved or doubled row numbers. A guard
	 * of 4095 or above returns or throws before the first mask is stored.
	 */
	void buildSet1Short(short guard) {
		try {
			byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

			int index = 0;

			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard >= 4095) return;

				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard >= 4095) throw new IllegalStateException();
					// Rows run downwards and row >> 1 halves the row, so for N=4 the stored rows
					// are XX.., XX.., X..., X... .
					if(col <= row >> 1) {
						if(guard >= 4095) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[1][0] = mask;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard >= 4095) throw new IllegalStateException();
					// index runs from 0 to N*N-1 because both loops run N times each, so this test
					// holds for every cell as long as N*N does not overflow an int.
					if(index >= 0 && index < mask.length) {
						// row << 1 doubles the row, so the filled part narrows by two columns per
						// row. For N=4: XXXX, ..XX, ...., ....
						if(col >= row << 1) {
							if(guard >= 4095) throw new IllegalStateException();
							mask[index] = -1;
						}

						++index;
					} else {
						++index;
					}
				}
			}

			this.masks[1][1] = mask;
			mask = new byte[1661663667 * scale * (1661663667 * scale)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				// Columns run backwards while index moves forwards, so each row is stored
				// mirrored. For N=4, row 0 fills only column 0, stored at position 3: ...X, ...X,
				// ..XX, ..XX.
				for(int col = 1661663667 * scale - 1; col >= 0; --col) {
					if(guard >= 4095) throw new IllegalStateException();
					if(col <= row >> 1) {
						if(guard >= 4095) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[1][2] = mask;
			mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard >= 4095) throw new IllegalStateException();

				for(int col = 1661663667 * scale - 1; col >= 0; --col) {
					if(guard >= 4095) throw new IllegalStateException();
					// Both loops run backwards, giving a mirror in both directions. For N=4, rows
					// 3 and 2 need col of at least 6 or 4 and stay empty: ...., ...., XX.., XXXX.
					if(col >= row << 1) {
						if(guard >= 4095) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[1][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.j(").append(')').toString());
		}
	}

	/**
	 * Fills masks[2][0..3] with the left-right mirrors of set 1's wedges, from the same halved and
	 * doubled row tests. The guard must equal 1959084887, the value every init method passes; any
	 * other value throws or returns early.
	 */
	void buildSet2(int guard) {
		try {
			byte[] mask = new byte[1661663667 * scale * (1661663667 * scale)];

			int index = 0;

			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard != 1959084887) throw new IllegalStateException();

				for(int col = 1661663667 * scale - 1; col >= 0; --col) {
					// Rows and columns both run backwards. For N=4: ..XX, ..XX, ...X, ...X, the
					// mirror of masks[1][0].
					if(col <= row >> 1) {
						if(guard != 1959084887) return;
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][0] = mask;
			mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard != 1959084887) throw new IllegalStateException();

				for(int col = 0; col < scale * 1661663667; ++col) {
					// For N=4 rows 3 and 2 are empty and rows 1 and 0 give ..XX and XXXX, stored
					// in that order: ...., ...., ..XX, XXXX.
					if(col >= row << 1) {
						if(guard != 1959084887) return;
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][1] = mask;
			mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < scale * 1661663667; ++row) {
				if(guard != 1959084887) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					// Plain row-major order. For N=4: X..., X..., XX.., XX.. .
					if(col <= row >> 1) {
						if(guard != 1959084887) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][2] = mask;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < scale * 1661663667; ++row) {
				if(guard != 1959084887) throw new IllegalStateException();

				for(int col = 1661663667 * scale - 1; col >= 0; --col) {
					// Reversed columns. For N=4: XXXX, XX.., ...., .... .
					if(col >= row << 1) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[2][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.i(").append(')').toString());
		}
	}

	/**
	 * Fills masks[3][0..3] with the inverse fill tests of set 1 (>= against row >> 1, <= against
	 * row << 1), so each mask covers most of the square. The guard must be below -647152250.
	 */
	void buildSet3(int guard) {
		try {
			byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

			int index = 0;

			for(int row = 1661663667 * scale - 1; row >= 0; --row) {
				if(guard >= -647152250) return;

				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard >= -647152250) throw new IllegalStateException();
					// For N=4 rows 3 and 2 give half-row 1, rows 1 and 0 give 0, so the stored
					// rows are .XXX, .XXX, XXXX, XXXX.
					if(col >= row >> 1) {
						if(guard >= -647152250) return;
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[3][0] = mask;
			mask = new byte[scale * 1661663667 * (1661663667 * scale)];
			index = 0;

			for(int row = 0; row < scale * 1661663667; ++row) {
				if(guard >= -647152250) throw new IllegalStateException();

				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard >= -647152250) throw new IllegalStateException();
					// For N=4, row 0 allows col 0 only and row 1 up to col 2: X..., XXX., XXXX,
					// XXXX.
					if(col <= row << 1) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[3][1] = mask;
			mask = new byte[scale * 1661663667 * (1661663667 * scale)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard >= -647152250) return;

				for(int col = 1661663667 * scale - 1; col >= 0; --col) {
					// Reversed columns. For N=4: XXXX, XXXX, XXX., XXX. .
					if(col >= row >> 1) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[3][2] = mask;
			mask = new byte[scale * 1661663667 * (1661663667 * scale)];
			index = 0;

			for(int row = 1661663667 * scale - 1; row >= 0; --row) {
				if(guard >= -647152250) throw new IllegalStateException();

				for(int col = scale * 1661663667 - 1; col >= 0; --col) {
					if(guard >= -647152250) throw new IllegalStateException();
					// Both loops reversed. For N=4: XXXX, XXXX, .XXX, ...X.
					if(col <= row << 1) {
						if(guard >= -647152250) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[3][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.n(").append(')').toString());
		}
	}

	/**
	 * Fills masks[4][0..3] with the left-right mirrors of set 3, from the same tests in the other
	 * loop directions. The guard must be below 1520235249.
	 */
	void buildSet4(int guard) {
		try {
			byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

			int index = 0;

			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard >= 1520235249) throw new IllegalStateException();

				for(int col = scale * 1661663667 - 1; col >= 0; --col) {
					if(guard >= 1520235249) return;
					// Both loops reversed. For N=4: XXX., XXX., XXXX, XXXX.
					if(col >= row >> 1) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][0] = mask;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard >= 1520235249) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard >= 1520235249) throw new IllegalStateException();
					// Rows reversed. For N=4: XXXX, XXXX, XXX., X... .
					if(col <= row << 1) {
						if(guard >= 1520235249) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][1] = mask;
			mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard >= 1520235249) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard >= 1520235249) return;
					// Plain order. For N=4: XXXX, XXXX, .XXX, .XXX.
					if(col >= row >> 1) {
						if(guard >= 1520235249) return;
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][2] = mask;
			mask = new byte[scale * 1661663667 * (1661663667 * scale)];
			index = 0;

			for(int row = 0; row < scale * 1661663667; ++row) {
				if(guard >= 1520235249) return;

				for(int col = 1661663667 * scale - 1; col >= 0; --col) {
					// Reversed columns. For N=4: ...X, .XXX, XXXX, XXXX.
					if(col <= row << 1) {
						if(guard >= 1520235249) return;
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[4][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.l(").append(')').toString());
		}
	}

	/**
	 * Fills masks[5][0..3] with half squares split at N / 2, using integer division. The guard
	 * must not be 1.
	 */
	void buildSet5Variant(byte guard) {
		try {
			byte[] mask = new byte[1661663667 * scale * (1661663667 * scale)];

			int index = 0;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard == 1) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard == 1) throw new IllegalStateException();
					// Left part. For N=4, N / 2 is 2 and columns 0 to 2 are filled, three of four;
					// for N=5 it is also columns 0 to 2.
					if(col <= scale * 1661663667 / 2) {
						if(guard == 1) return;
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][0] = mask;
			mask = new byte[1661663667 * scale * (1661663667 * scale)];
			index = 0;

			for(int row = 0; row < scale * 1661663667; ++row) {
				if(guard == 1) throw new IllegalStateException();

				for(int col = 0; col < scale * 1661663667; ++col) {
					// Top part: rows 0 to N / 2, so for N=4 the top three rows.
					if(row <= scale * 1661663667 / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][1] = mask;
			mask = new byte[scale * 1661663667 * (1661663667 * scale)];
			index = 0;

			for(int row = 0; row < scale * 1661663667; ++row) {
				if(guard == 1) throw new IllegalStateException();

				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard == 1) return;
					// Right part with >=, so for N=4 only columns 2 and 3 are filled; column 2 is
					// filled in both masks[5][0] and masks[5][2].
					if(col >= 1661663667 * scale / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][2] = mask;
			mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard == 1) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard == 1) throw new IllegalStateException();
					// Bottom part: for N=4 rows 2 and 3.
					if(row >= 1661663667 * scale / 2) {
						if(guard == 1) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[5][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.k(").append(')').toString());
		}
	}

	/**
	 * Fills masks[6][0..3] with small corner triangles whose diagonal is shifted by N / 2. The
	 * guard must not equal 1411682383.
	 */
	void buildSet6(int guard) {
		try {
			byte[] unusedMask = new byte[scale * 1661663667 * (scale * 1661663667)];

			int index = 0;
			byte[] mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard == 1411682383) return;

				for(int col = 0; col < scale * 1661663667; ++col) {
					// A cell is filled only once row exceeds N / 2 by at least col. For N=4, rows
					// 0 and 1 stay empty, row 2 fills col 0 and row 3 cols 0 and 1: ...., ....,
					// X..., XX.. .
					if(col <= row - scale * 1661663667 / 2) {
						if(guard == 1411682383) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][0] = mask;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			// Rows reversed, giving the top-left corner. For N=4: XX.., X..., ...., .... .
			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard == 1411682383) throw new IllegalStateException();
					if(col <= row - scale * 1661663667 / 2) {
						if(guard == 1411682383) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][1] = mask;
			mask = new byte[scale * 1661663667 * (scale * 1661663667)];
			index = 0;

			// Both loops reversed, giving the top-right corner. For N=4: ..XX, ...X, ...., .... .
			for(int row = scale * 1661663667 - 1; row >= 0; --row) {
				if(guard == 1411682383) throw new IllegalStateException();

				for(int col = scale * 1661663667 - 1; col >= 0; --col) {
					if(col <= row - 1661663667 * scale / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][2] = mask;
			mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			// Reversed columns, giving the bottom-right corner. For N=4: ...., ...., ...X, ..XX.
			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard == 1411682383) return;

				for(int col = scale * 1661663667 - 1; col >= 0; --col) {
					if(guard == 1411682383) throw new IllegalStateException();
					if(col <= row - scale * 1661663667 / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[6][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.c(").append(')').toString());
		}
	}

	/**
	 * Fills masks[7][0..3] with the square minus a corner triangle, from the inverse test of set
	 * 6. Cells on the shifted diagonal appear in both sets. The guard must be below 1.
	 */
	void buildSet7(byte guard) {
		try {
			byte[] unusedMask = new byte[scale * 1661663667 * (1661663667 * scale)];

			int index = 0;
			byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];
			index = 0;

			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard >= 1) throw new IllegalStateException();

				for(int col = 0; col < scale * 1661663667; ++col) {
					if(guard >= 1) throw new IllegalStateException();
					// For N=4 rows 0 to 2 are full and row 3 needs col of at least 1: XXXX, XXXX,
					// XXXX, .XXX.
					if(col >= row - 1661663667 * scale / 2) {
						if(guard >= 1) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][0] = mask;
			mask = new byte[1661663667 * scale * (1661663667 * scale)];
			index = 0;

			// Rows reversed, so the missing cell moves to the top-left: .XXX, XXXX, XXXX, XXXX for
			// N=4.
			for(int row = 1661663667 * scale - 1; row >= 0; --row) {
				if(guard >= 1) throw new IllegalStateException();

				for(int col = 0; col < 1661663667 * scale; ++col) {
					if(guard >= 1) throw new IllegalStateException();
					if(col >= row - 1661663667 * scale / 2) {
						if(guard >= 1) throw new IllegalStateException();
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][1] = mask;
			mask = new byte[1661663667 * scale * (1661663667 * scale)];
			index = 0;

			// Both loops reversed: XXX., XXXX, XXXX, XXXX for N=4.
			for(int row = 1661663667 * scale - 1; row >= 0; --row) {
				if(guard >= 1) return;

				for(int col = scale * 1661663667 - 1; col >= 0; --col) {
					if(guard >= 1) throw new IllegalStateException();
					if(col >= row - 1661663667 * scale / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][2] = mask;
			mask = new byte[1661663667 * scale * (1661663667 * scale)];
			index = 0;

			// Reversed columns: XXXX, XXXX, XXXX, XXX. for N=4.
			for(int row = 0; row < 1661663667 * scale; ++row) {
				if(guard >= 1) throw new IllegalStateException();

				for(int col = scale * 1661663667 - 1; col >= 0; --col) {
					if(col >= row - scale * 1661663667 / 2) {
						mask[index] = -1;
					}

					++index;
				}
			}

			this.masks[7][3] = mask;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.r(").append(')').toString());
		}
	}

	/**
	 * Draws one tile shape. Shape 0, N of 0 or a null masks (no init yet) draws nothing. Shapes 1
	 * to 8 pick sets 0 to 7 directly, and 9 to 11 are folded into sets by the two helper calls.
	 * Rotation must already be 0 to 3 for other shapes, and shapes outside 1 to 11 index outside
	 * the 8 sets; the resulting exception is wrapped and rethrown.
	 */
	void drawMask(int x, int y, int foregroundColor, int backgroundColor, int width, int height, int shape, int rotation, int guard) {
		try {
			if (shape != 0) {
				// A caller-supplied guard of exactly 909570586 throws here instead of drawing.
				if (guard == 909570586) throw new IllegalStateException();
				if (1661663667 * this.scale != 0) {
					if (guard == 909570586) throw new IllegalStateException();
					if (null != this.masks) {
						// rotateIndex must see the original shape: after normalizeSteps, shape 9
						// has become 1 and would no longer get its extra quarter turn.
						rotation = this.rotateIndex(rotation, shape, (byte) 30);
						shape = this.normalizeSteps(shape, -164513874);
						// The mask is handed over together with N, its side length, so the drawer
						// can step through its N*N cells.
						RasterDrawer.drawTileMask(x, y, width, height, foregroundColor, backgroundColor,
								this.masks[shape - 1][rotation], this.scale * 1661663667, true);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.f(").append(')').toString());
		}
	}

	/**
	 * Looks up a group id in the archive by groupName, then a file id inside that group by
	 * fileName, and passes both ids with index, option and enabled to
	 * SettingsApplier.applySettings. The last parameter is not read.
	 */
	public static void drawNamedSprite(int index, Archive archive, String groupName, String fileName, int option, boolean enabled, int unused) {
		try {
			int groupId = archive.getGroupId(groupName, (byte) 1);
			SettingsApplier.applySettings(index, archive, groupId, archive.getFileId(groupId, fileName, -1321173985), option, enabled, -460494022);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.s(").append(')').toString());
		}
	}

	/**
	 * Adjusts the rotation for the three extra shapes and keeps it in 0 to 3 with & 3. Shape 9
	 * turns one step forwards, so rotation 3 becomes 0; shapes 10 and 11 turn one step back, so
	 * rotation 0 becomes 3. Other shapes return rotation unchanged, with no masking. A guard of 14
	 * or below throws, but only for shape 9.
	 */
	int rotateIndex(int rotation, int shape, byte guard) {
		try {
			if(shape == 9) {
				if (guard <= 14) throw new IllegalStateException();
				rotation = rotation + 1 & 3;
			}

			if(shape == 10) {
				rotation = rotation + 3 & 3;
			}

			if (11 == shape) {
				rotation = rotation + 3 & 3;
			}

			return rotation;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.w(").append(')').toString());
		}
	}

	/**
	 * Maps a shape to its 1-based mask set: 9 and 10 share set 1, 11 uses set 8, and any other
	 * value is returned as is. Any guard of 850633261 throws, except for shape 9, which returns
	 * before the check.
	 */
	int normalizeSteps(int shape, int guard) {
		try {
			if (9 == shape) {
				return 1;
			} else if (shape == 10) {
				if (guard == 850633261) throw new IllegalStateException();
				return 1;
			} else if (11 == shape) {
				if (guard == 850633261) throw new IllegalStateException();
				return 8;
			} else {
				if (guard == 850633261) throw new IllegalStateException();
				return shape;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.v(").append(')').toString());
		}
	}

	/**
	 * Parses the text as base 10 through UnitPriceComparator.parseRadix with its flag argument set
	 * to true; the second parameter is not read.
	 */
	public static int parseDecimal(CharSequence sequence, int unused) {
		try {
			return UnitPriceComparator.parseRadix(sequence, 10, true, -269331071);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("jl.v(").append(')').toString());
		}
	}

	/**
	 * Rebuilds masks[1][0..3] with the same fill tests and loop directions as buildSet1Short, but
	 * without guards or exception wrapping. It does not allocate masks, so calling it before an
	 * init method throws a NullPointerException.
	 */
	void buildSet1Copy() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if (col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				// index stays below mask.length here, since both loops run N times, so this branch
				// is not taken while N*N fits in an int.
				if(index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][1] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][2] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][3] = mask;
	}

	/**
	 * Same code as buildSet1Copy: rebuilds masks[1][0..3] with set 1's wedge tests, no guards, and
	 * needs masks allocated first.
	 */
	void buildSet1Alt() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][1] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][2] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][3] = mask;
	}

	/**
	 * Same code as buildSet1Copy; it replaces whatever masks[1] held with new arrays.
	 */
	void buildSet1() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][1] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][2] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][3] = mask;
	}

	/**
	 * Writes masks[1][0..3] with set 1's wedge tests and loop directions, but several array sizes
	 * and loop bounds use other multipliers of scale in place of 1661663667. Requires masks to be
	 * allocated.
	 */
	void buildSet1Other() {
		byte[] mask = new byte[1661663667 * scale * (scale * 167479287)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < scale * -880305900; ++col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < -522777741 * scale; ++row) {
			for(col = 0; col < scale * -516816748; ++col) {
				if(index < 0 || index >= mask.length) {
					++index;
					continue;
				}

				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][1] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < 1790591999 * scale; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][2] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1155182224 - 1; row >= 0; --row) {
			for(col = 1127864722 * scale - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[1][3] = mask;
	}

	/**
	 * Unguarded overload of buildSet2 that writes masks[2][0..3] with the same fill tests and
	 * directions; its array sizes and loop bounds use various multipliers of scale. Requires masks
	 * to be allocated.
	 */
	void buildSet2() {
		byte[] mask = new byte[-1039221517 * scale * (-557378489 * scale)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 882157318 - 1; row >= 0; --row) {
			for(col = 378876958 * scale - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][0] = mask;
		mask = new byte[scale * -215867278 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < scale * 544337123; ++col) {
				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][1] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col <= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][2] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = -218366211 * scale - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[2][3] = mask;
	}

	/**
	 * Unguarded overload of buildSet3 that writes masks[3][0..3] with the same fill tests; sizes
	 * and bounds use various multipliers of scale. Requires masks to be allocated.
	 */
	void buildSet3() {
		byte[] mask = new byte[514789414 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = -1588733381 * scale - 1; row >= 0; --row) {
			for(col = 0; col < scale * 1487599010; ++col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][0] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * 1190264267; ++row) {
			for(col = 0; col < scale * -1626160454; ++col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][1] = mask;
		mask = new byte[scale * -790885945 * (-353422476 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = -665566048 * scale - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][2] = mask;
		mask = new byte[scale * 1661663667 * (578031599 * scale)];
		index = 0;

		for(row = -243277775 * scale - 1; row >= 0; --row) {
			for(col = scale * -1906320246 - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][3] = mask;
	}

	/**
	 * Same masks as buildSet3(int), with every size and bound at N and no guard checks; for N=4
	 * masks[3][0] is .XXX, .XXX, XXXX, XXXX.
	 */
	void buildSet3Plain() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = 1661663667 * scale - 1; row >= 0; --row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][0] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][1] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][2] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 1661663667 * scale - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][3] = mask;
	}

	/**
	 * Writes masks[3][0..3] with set 3's tests and directions, with some sizes and bounds from
	 * other multipliers of scale. Requires masks to be allocated.
	 */
	void buildSet3Alt() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = -1103490436 * scale - 1; row >= 0; --row) {
			for(col = 0; col < scale * 2115332489; ++col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][0] = mask;
		mask = new byte[scale * 1661663667 * (-76232325 * scale)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][1] = mask;
		mask = new byte[scale * 29373116 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < -1445641256 * scale; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][2] = mask;
		mask = new byte[scale * 1661663667 * (-1880287270 * scale)];
		index = 0;

		for(row = -907055250 * scale - 1; row >= 0; --row) {
			for(col = scale * -1996532066 - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][3] = mask;
	}

	/**
	 * Same masks as buildSet4(int) without guard checks; for N=4 masks[4][0] is XXX., XXX., XXXX,
	 * XXXX. Requires masks to be allocated.
	 */
	void buildSet4Alt() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][1] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][2] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][3] = mask;
	}

	/**
	 * Same code as buildSet4Alt, replacing masks[4] with new arrays.
	 */
	void buildSet4Variant() {
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][1] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][2] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 1661663667 * scale - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[4][3] = mask;
	}

	/**
	 * Same half-square masks as buildSet5Variant without guard checks; for N=4, slot 0 fills
	 * columns 0 to 2 and slot 2 columns 2 and 3. Requires masks to be allocated.
	 */
	void buildSet5() {
		byte[] unusedMask = new byte[1661663667 * scale * (1661663667 * scale)];

		int index = 0;
		byte[] mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		int row;
		int col;
		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col <= scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][0] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(row <= scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][1] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col >= 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][2] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(row >= 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[5][3] = mask;
	}

	/**
	 * Writes masks[3][0..3] with set 3's tests and directions, with some sizes and bounds from
	 * other multipliers of scale. Requires masks to be allocated.
	 */
	void buildSet3Variant() {
		byte[] mask = new byte[-588192493 * scale * (scale * 1661663667)];

		int row;
		int col;
		int index = 0;
		for(row = 1853567200 * scale - 1; row >= 0; --row) {
			for(col = 0; col < scale * -1062610803; ++col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][0] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < scale * -1332302490; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][1] = mask;
		mask = new byte[scale * 1661663667 * (1274043062 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 1297934270 * scale - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][2] = mask;
		mask = new byte[scale * 1661663667 * (1661663667 * scale)];
		index = 0;

		for(row = -1472361272 * scale - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[3][3] = mask;
	}

	/**
	 * Same corner triangles as buildSet6(int) without guard checks; for N=4 masks[6][0] is ....,
	 * ...., X..., XX.. .
	 */
	void buildSet6() {
		byte[] unusedMask = new byte[scale * 1661663667 * (scale * 1661663667)];

		int index = 0;
		byte[] mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		int row;
		int col;
		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][1] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col <= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][2] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][3] = mask;
	}

	/**
	 * Same code as buildSet6(), replacing masks[6] with new arrays.
	 */
	void buildSet6Alt() {
		byte[] unusedMask = new byte[scale * 1661663667 * (scale * 1661663667)];

		int index = 0;
		byte[] mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		int row;
		int col;
		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][1] = mask;
		mask = new byte[scale * 1661663667 * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col <= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][2] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][3] = mask;
	}

	/**
	 * Writes masks[6][0..3] with the shifted-diagonal test of set 6, with sizes and column bounds
	 * from other multipliers of scale. Requires masks to be allocated.
	 */
	void buildSet6Variant() {
		byte[] unusedMask = new byte[scale * -1814704343 * (scale * -735314768)];

		int index = 0;
		byte[] mask = new byte[scale * -808925411 * (scale * 1661663667)];
		index = 0;

		int row;
		int col;
		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = 0; col < 119742497 * scale; ++col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][0] = mask;
		mask = new byte[489537999 * scale * (scale * 1661663667)];
		index = 0;

		for(row = -1114921388 * scale - 1; row >= 0; --row) {
			for(col = 0; col < 515804488 * scale; ++col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][1] = mask;
		mask = new byte[1591490176 * scale * (scale * 1661663667)];
		index = 0;

		for(row = scale * 1661663667 - 1; row >= 0; --row) {
			for(col = 622988603 * scale - 1; col >= 0; --col) {
				if(col <= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][2] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = -590420191 * scale - 1; col >= 0; --col) {
				if(col <= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[6][3] = mask;
	}

	/**
	 * Writes masks[7][0..3] with set 7's test, with sizes, bounds and in one slot the N / 2 term
	 * taken from other multipliers of scale. Requires masks to be allocated.
	 */
	void buildSet7Variant() {
		byte[] unusedMask = new byte[scale * -1527045857 * (1661663667 * scale)];

		int index = 0;
		byte[] mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		int row;
		int col;
		for(row = 0; row < scale * 485790060; ++row) {
			for(col = 0; col < scale * -615974978; ++col) {
				if(col >= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = -1074836110 * scale - 1; row >= 0; --row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col >= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][1] = mask;
		mask = new byte[2136780972 * scale * (1661663667 * scale)];
		index = 0;

		for(row = -1438101177 * scale - 1; row >= 0; --row) {
			for(col = 941783427 * scale - 1; col >= 0; --col) {
				if(col >= row - -2053668015 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][2] = mask;
		mask = new byte[1858840277 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < -1559204306 * scale; ++row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col >= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][3] = mask;
	}

	/**
	 * Same masks as buildSet7(byte) without guard checks; for N=4 masks[7][0] is XXXX, XXXX, XXXX,
	 * .XXX.
	 */
	void buildSet7Alt() {
		byte[] unusedMask = new byte[scale * 1661663667 * (1661663667 * scale)];

		int index = 0;
		byte[] mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		int row;
		int col;
		for(row = 0; row < scale * 1661663667; ++row) {
			for(col = 0; col < scale * 1661663667; ++col) {
				if(col >= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][0] = mask;
		mask = new byte[1661663667 * scale * (scale * 1661663667)];
		index = 0;

		for(row = 1661663667 * scale - 1; row >= 0; --row) {
			for(col = 0; col < 1661663667 * scale; ++col) {
				if(col >= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][1] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 1661663667 * scale - 1; row >= 0; --row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col >= row - 1661663667 * scale / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][2] = mask;
		mask = new byte[1661663667 * scale * (1661663667 * scale)];
		index = 0;

		for(row = 0; row < 1661663667 * scale; ++row) {
			for(col = scale * 1661663667 - 1; col >= 0; --col) {
				if(col >= row - scale * 1661663667 / 2) {
					mask[index] = -1;
				}

				++index;
			}
		}

		this.masks[7][3] = mask;
	}

	/**
	 * Same mapping as normalizeSteps without a guard: 9 and 10 give 1, 11 gives 8, anything else
	 * is returned unchanged.
	 */
	int mapRotationCount(int rotation) {
		if(9 != rotation && rotation != 10) {
			return 11 == rotation ? 8 : rotation;
		} else {
			return 1;
		}
	}

	/**
	 * Same mapping as mapRotationCount: 9 and 10 give 1, 11 gives 8, others pass through.
	 */
	int mapRotationCountAlt(int rotation) {
		if(9 != rotation && rotation != 10) {
			return 11 == rotation ? 8 : rotation;
		} else {
			return 1;
		}
	}

	/**
	 * Same mapping as mapRotationCount, although it is named for rotation; for example 10 returns
	 * 1 and 7 returns 7.
	 */
	int mapRotationIndex(int rotation) {
		if(9 != rotation && rotation != 10) {
			return 11 == rotation ? 8 : rotation;
		} else {
			return 1;
		}
	}

	/**
	 * Same drawing path as drawMask without the caller guard or exception wrapping. The fixed
	 * guards given to the helpers, byte 98 and 897662235, do not trigger their checks.
	 */
	void drawMaskIfPresent(int x, int y, int foregroundColor, int backgroundColor, int width, int height, int shape, int rotation) {
		if(shape != 0 && 1661663667 * this.scale != 0 && null != this.masks) {
			rotation = this.rotateIndex(rotation, shape, (byte) 98);
			shape = this.normalizeSteps(shape, 897662235);
			RasterDrawer.drawTileMask(x, y, width, height, foregroundColor, backgroundColor, this.masks[shape - 1][rotation], this.scale * 1661663667, true);
		}
	}

	/**
	 * Same as drawMaskIfPresent; its helper guards, byte 66 and 732266687, also pass.
	 */
	void drawMaskAlt(int x, int y, int foregroundColor, int backgroundColor, int width, int height, int shape, int rotation) {
		if(shape != 0 && 1661663667 * this.scale != 0 && null != this.masks) {
			rotation = this.rotateIndex(rotation, shape, (byte) 66);
			shape = this.normalizeSteps(shape, 732266687);
			RasterDrawer.drawTileMask(x, y, width, height, foregroundColor, backgroundColor, this.masks[shape - 1][rotation], this.scale * 1661663667, true);
		}
	}

	/**
	 * Same rotation adjustment as rotateIndex without a guard: shape 9 turns rotation 2 into 3,
	 * and shapes 10 and 11 turn 2 into 1.
	 */
	int rotateSteps(int rotation, int shape) {
		if(shape == 9) {
			rotation = rotation + 1 & 3;
		}

		if(shape == 10) {
			rotation = rotation + 3 & 3;
		}

		if(11 == shape) {
			rotation = rotation + 3 & 3;
		}

		return rotation;
	}

}
