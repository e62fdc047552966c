/*
 * Keeps one int of bit flags per tile in a rectangular grid and turns world tile coordinates into
 * grid indices by subtracting a scaled base. The constructor allocates the grid and fills it
 * through initEdgeFlags, which sets a fully flagged border and a single-bit interior. Wall methods
 * OR a bit into a tile and the mirrored bit into the tile across the same edge or corner, and add
 * a second set shifted left by nine when projectiles are blocked. Clear methods AND the same masks
 * back out, and rectangle methods cover clipped object footprints. Several public methods take a
 * guard argument and do their work only while it stays inside a fixed range. The class also
 * carries unrelated static helpers for drawing a widget's sprite mask, flushing FileStore, growing
 * the arrays of an ArrayCache, and testing digits.
 */
package unnamed;

import net.runelite.rs.api.RSCollisionMap;

/**
 * Per-tile collision flags for a map area, addressed in coordinates relative to its base.
 */
public class CollisionMap implements RSCollisionMap {

	/**
	 * A world x minus baseX times a fixed multiplier gives the first array index. With the initial
	 * value 0, local and world x are the same.
	 */
	public int baseX = 0;
	static final int FLAG_WEST_WALL = 2;
	/**
	 * The constructor stores this already multiplied by a constant, and every reader multiplies it
	 * again before using it as a length, so a raw height must not be assigned here directly.
	 */
	int sizeY;
	static final int FLAG_FLOOR_DECOR = 512;
	static final int FLAG_OBJECT_DECOR = 2097152;
	static final int FLAG_FULL_BLOCK_A = 19136896;
	public static final int FLAG_FULL_BLOCK_B = 19136911;
	/**
	 * Stored pre-multiplied, as sizeY is. Loops read it back through a multiplier.
	 */
	int sizeX;
	/**
	 * Plays the same part for the second index that baseX plays for the first.
	 */
	public int baseY = 0;
	static final int FLAG_FLOOR = 1;
	static final int FLAG_SOLID = 4;
	/**
	 * Indexed [x][y] and allocated once in the constructor. All methods change it in place, and
	 * getFlags returns this same array.
	 */
	public int[][] flags;
	static CacheArchive cacheHolder;

	/**
	 * Rewrites every cell. A cell on index 0 of either axis, or within five of the scaled upper
	 * bound, gets 16777215 (the low 24 bits all set). Every other cell gets one fixed value. Any
	 * earlier walls or objects are lost.
	 */
	public void initFlags() {
		for (int tileX = 0; tileX < sizeX * -1332223607; tileX++) {
			for (int tileY = 0; tileY < 792342136 * sizeY; tileY++) {
				if (tileX == 0 || tileY == 0 || tileX >= sizeX * -1543146319 - 5
						|| tileY >= 1657414401 * sizeY - 5)
					flags[tileX][tileY] = 16777215;
				else
					flags[tileX][tileY] = -28922049;
			}
		}
	}

	/**
	 * Called by the constructor. The loop bounds are the same products the constructor used as
	 * array dimensions, so each cell is written once. Example: with a 104 by 104 array, indices 0
	 * and 99 to 103 on either axis become border, and 1 to 98 on both axes form the interior.
	 */
	public void initEdgeFlags(int guard) {
		try {
			for (int tileX = 0; tileX < sizeX * -1332223607; tileX++) {
			    // A guard at or above -8448203 throws before any cell is written. The constructor
			    // passes -372399268, which is below that, so construction proceeds.
			    if (guard >= -8448203) {
					throw new IllegalStateException();
				}
				for (int tileY = 0; tileY < 1657414401 * sizeY; tileY++) {
				    if (guard >= -8448203) {
						throw new IllegalStateException();
					}
					// the outer border and the last five rows and columns stay fully blocked
					if (tileX == 0 || tileY == 0 || guard >= -8448203 || tileX >= sizeX * -1332223607 - 5 || guard >= -8448203 || tileY >= 1657414401 * sizeY - 5)
						flags[tileX][tileY] = 16777215;
					else {
						// Interior cells start with only bit 24 (16777216) set. A tile with no
						// walls or objects therefore holds 16777216, not 0, and clearing methods
						// leave that bit alone.
						flags[tileX][tileY] = 16777216;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			// Any runtime failure, such as an index outside flags, is rethrown through
			// ErrorUtil.wrapException with a fixed label. The other wrapped methods here follow
			// the same pattern.
			throw ErrorUtil.wrapException(runtimeexception, "gv.f(" + ')');
		}
	}

	/**
	 * Records a wall on one tile and its neighbours. type chooses the shape: 0 is one edge, 1 or 3
	 * is a corner, 2 is two adjacent edges. orientation 0 to 3 chooses which edge or corner. Any
	 * other type or orientation sets nothing. guard must be below -497869678, otherwise the call
	 * throws or returns part way, possibly after some bits are already set.
	 */
	public void addWall(int tileX, int tileY, int type, int orientation, boolean blocksProjectiles, int guard) {
		try {
			// No clipping follows. The tile and any neighbour written below must lie inside flags,
			// or addFlag throws a wrapped exception.
			int lx = tileX - -1430868227 * baseX;
			int ly = tileY - baseY * 1439144823;
			// Edge walls: the own tile gets 128, 2, 8 or 32 for orientations 0 to 3.
			if (type == 0) {
			    if (guard >= -497869678) {
					throw new IllegalStateException();
				}
				if (0 == orientation)
					addFlag(lx, ly, 128, (byte) -84);
				if (orientation == 1)
					addFlag(lx, ly, 2, (byte) -85);
				if (orientation == 2) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(lx, ly, 8, (byte) 83);
				}
				if (3 == orientation) {
				    if (guard >= -497869678) {
						return;
					}
					addFlag(lx, ly, 32, (byte) 40);
				}
				// The tile across the same edge gets the mirrored bit (128 pairs with 8, 2 pairs
				// with 32), so both tiles record one wall. Example: orientation 0 at local (10,10)
				// sets 128 on (10,10) and 8 on (9,10).
				if (0 == orientation)
					addFlag(lx - 1, ly, 8, (byte) 87);
				if (orientation == 1)
					addFlag(lx, 1 + ly, 32, (byte) -20);
				if (orientation == 2) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(lx + 1, ly, 128, (byte) -42);
				}
				if (3 == orientation) {
				    if (guard >= -497869678) {
						return;
					}
					addFlag(lx, ly - 1, 2, (byte) 99);
				}
			}
			// Types 1 and 3 share this block. Any other type breaks out of the label before
			// touching flags.
			cornerWalls:
			{
				if (1 != type) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					if (type != 3)
						break cornerWalls;
					if (guard >= -497869678) {
						throw new IllegalStateException();
					}
				}
				// Corner bits for the own tile are 1, 4, 16 and 64 for orientations 0 to 3.
				if (0 == orientation) {
				    if (guard >= -497869678) {
						return;
					}
					addFlag(lx, ly, 1, (byte) 31);
				}
				if (orientation == 1) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(lx, ly, 4, (byte) 35);
				}
				if (2 == orientation) {
				    if (guard >= -497869678) {
						return;
					}
					addFlag(lx, ly, 16, (byte) 106);
				}
				if (orientation == 3) {
					addFlag(lx, ly, 64, (byte) -3);
				}
				// The tile that touches the corner diagonally gets the opposite corner bit (1
				// pairs with 16, 4 pairs with 64). Example: orientation 1 at (10,10) sets 4 there
				// and 64 on (11,11).
				if (0 == orientation)
					addFlag(lx - 1, 1 + ly, 16, (byte) 44);
				if (orientation == 1)
					addFlag(1 + lx, 1 + ly, 64, (byte) 109);
				if (2 == orientation) {
				    if (guard >= -497869678) {
						return;
					}
					addFlag(lx + 1, ly - 1, 1, (byte) -2);
				}
				if (orientation == 3)
					addFlag(lx - 1, ly - 1, 4, (byte) -8);
			}
			// Type 2 equals type 0 applied at orientation o and again at (o+1) mod 4. Example:
			// orientation 0 sets 128|2 = 130 on the tile, 8 on (x-1,y) and 32 on (x,y+1), which
			// are the writes of type-0 orientations 0 and 1 combined.
			if (2 == type) {
			    if (guard >= -497869678) {
					return;
				}
				if (orientation == 0) {
				    if (guard >= -497869678) {
						return;
					}
					addFlag(lx, ly, 130, (byte) 46);
				}
				if (1 == orientation)
					addFlag(lx, ly, 10, (byte) 62);
				if (2 == orientation) {
					addFlag(lx, ly, 40, (byte) -9);
				}
				if (3 == orientation) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(lx, ly, 160, (byte) 43);
				}
				if (0 == orientation)
					addFlag(lx - 1, ly, 8, (byte) 45);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 32, (byte) 17);
				if (2 == orientation) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(1 + lx, ly, 128, (byte) -53);
				}
				if (3 == orientation) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(lx, ly - 1, 2, (byte) -18);
				}
				if (0 == orientation)
					addFlag(lx, ly + 1, 32, (byte) 25);
				if (1 == orientation)
					addFlag(1 + lx, ly, 128, (byte) 61);
				if (2 == orientation) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					addFlag(lx, ly - 1, 2, (byte) 0);
				}
				if (3 == orientation)
					addFlag(lx - 1, ly, 8, (byte) 75);
			}
			// The projectile bits repeat the movement pattern above, shifted left by nine: 128<<9
			// = 65536, 2<<9 = 1024, 1<<9 = 512 and 130<<9 = 66560. Clearing them therefore needs
			// the same shift.
			if (blocksProjectiles) {
				if (guard >= -497869678) {
					throw new IllegalStateException();
				}
				if (type == 0) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					if (orientation == 0) {
					    if (guard >= -497869678) {
							return;
						}
						addFlag(lx, ly, 65536, (byte) -9);
					}
					if (1 == orientation) {
					    if (guard >= -497869678) {
							return;
						}
						addFlag(lx, ly, 1024, (byte) 23);
					}
					if (orientation == 2) {
						addFlag(lx, ly, 4096, (byte) 19);
					}
					if (orientation == 3) {
					    if (guard >= -497869678) {
							return;
						}
						addFlag(lx, ly, 16384, (byte) 30);
					}
					if (orientation == 0)
						addFlag(lx - 1, ly, 4096, (byte) 16);
					if (1 == orientation)
						addFlag(lx, 1 + ly, 16384, (byte) 40);
					if (orientation == 2)
						addFlag(1 + lx, ly, 65536, (byte) -34);
					if (orientation == 3)
						addFlag(lx, ly - 1, 1024, (byte) -28);
				}
				// Corner projectile bits, 512, 2048, 8192 and 32768, are the corner movement bits
				// 1, 4, 16 and 64 shifted by nine, with the same diagonal neighbours.
				cornerBlockers:
				{
					if (1 != type) {
					    if (guard >= -497869678) {
							return;
						}
						if (3 != type)
							break cornerBlockers;
						if (guard >= -497869678) {
							throw new IllegalStateException();
						}
					}
					if (orientation == 0) {
						addFlag(lx, ly, 512, (byte) -97);
					}
					if (1 == orientation)
						addFlag(lx, ly, 2048, (byte) 40);
					if (orientation == 2) {
					    if (guard >= -497869678) {
							throw new IllegalStateException();
						}
						addFlag(lx, ly, 8192, (byte) -85);
					}
					if (orientation == 3)
						addFlag(lx, ly, 32768, (byte) 4);
					if (orientation == 0)
						addFlag(lx - 1, ly + 1, 8192, (byte) -93);
					if (1 == orientation)
						addFlag(1 + lx, 1 + ly, 32768, (byte) 19);
					if (orientation == 2) {
					    if (guard >= -497869678) {
							throw new IllegalStateException();
						}
						addFlag(lx + 1, ly - 1, 512, (byte) -66);
					}
					if (orientation == 3)
						addFlag(lx - 1, ly - 1, 2048, (byte) -47);
				}
				// Two-edge projectile bits, again the union of two adjacent edge orientations.
				// Example: orientation 3 gives 81920 = 16384|65536 on the tile.
				if (2 == type) {
				    if (guard >= -497869678) {
						throw new IllegalStateException();
					}
					if (0 == orientation) {
					    if (guard >= -497869678) {
							throw new IllegalStateException();
						}
						addFlag(lx, ly, 66560, (byte) -26);
					}
					if (1 == orientation)
						addFlag(lx, ly, 5120, (byte) -20);
					if (orientation == 2) {
						addFlag(lx, ly, 20480, (byte) 58);
					}
					if (orientation == 3) {
					    if (guard >= -497869678) {
							throw new IllegalStateException();
						}
						addFlag(lx, ly, 81920, (byte) 19);
					}
					if (orientation == 0)
						addFlag(lx - 1, ly, 4096, (byte) 56);
					if (1 == orientation)
						addFlag(lx, 1 + ly, 16384, (byte) -99);
					if (orientation == 2)
						addFlag(1 + lx, ly, 65536, (byte) 46);
					if (orientation == 3)
						addFlag(lx, ly - 1, 1024, (byte) -49);
					if (orientation == 0)
						addFlag(lx, ly + 1, 16384, (byte) -28);
					if (1 == orientation)
						addFlag(lx + 1, ly, 65536, (byte) 35);
					if (orientation == 2)
						addFlag(lx, ly - 1, 1024, (byte) -94);
					if (orientation == 3)
						addFlag(lx - 1, ly, 4096, (byte) -9);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.w(" + ')');
		}
	}

	/**
	 * Marks a width by height rectangle starting at the given world tile. Unlike the wall methods,
	 * cells outside flags are skipped rather than failing. width and height are used as passed,
	 * with no orientation swap. guard must not equal 1643176331.
	 */
	public void addGameObject(int tileX, int tileY, int width, int height, boolean blocksProjectiles, int guard) {
		try {
			// 256 marks an occupied tile. 131072 is 256 shifted left by nine, the projectile
			// counterpart, in line with the wall bits.
			int flagBits = 256;
			if (blocksProjectiles) {
				if (guard == 1643176331) {
					throw new IllegalStateException();
				}
				flagBits += 131072;
			}
			int startX = tileX - baseX * -1430868227;
			int startY = tileY - 1439144823 * baseY;
			// Clipping example: startX -1 with width 3 visits -1, 0 and 1. Column -1 is skipped,
			// so only columns 0 and 1 are flagged. A width or height of 0 or less flags nothing.
			for (int tx = startX; tx < startX + width; tx++) {
				if (guard == 1643176331) {
					return;
				}
				if (tx >= 0 && tx < -1332223607 * sizeX) {
					if (guard == 1643176331) {
						throw new IllegalStateException();
					}
					for (int ty = startY; ty < height + startY; ty++) {
						if (guard == 1643176331) {
							throw new IllegalStateException();
						}
						if (ty >= 0 && ty < sizeY * 1657414401) {
							if (guard == 1643176331) {
								throw new IllegalStateException();
							}
							addFlag(tx, ty, flagBits, (byte) -5);
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.v(" + ')');
		}
	}

	/**
	 * ORs flag into one cell by array index, with no base subtraction and no exception wrapping.
	 */
	void addFlags(int tileX, int tileY, int flag) {
		flags[tileX][tileY] |= flag;
	}

	/**
	 * ORs bit 18 (262144) into the tile given in world coordinates. There is no clipping, so an
	 * out-of-range tile throws a wrapped exception. The third argument has no effect.
	 */
	public void setBlockedByFloorDecoration(int tileX, int tileY, int unused) {
		try {
			int lx = tileX - -1430868227 * baseX;
			int ly = tileY - baseY * 1439144823;
			flags[lx][ly] |= 262144;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.z(" + ')');
		}
	}

	/**
	 * The point through which every wall method sets bits. It takes array indices. The tag byte
	 * plays no part in the result, and an out-of-range index is rethrown wrapped.
	 */
	void addFlag(int tileX, int tileY, int flag, byte tag) {
		try {
			flags[tileX][tileY] |= flag;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.j(" + ')');
		}
	}

	/**
	 * ANDs the complement of flag into one cell by array index, without wrapping.
	 */
	void removeFlag(int tileX, int tileY, int flag) {
		flags[tileX][tileY] &= ~flag;
	}

	/**
	 * Removes the bits addGameObject sets (256, plus 131072 when blocksProjectiles) and clips to
	 * the array the same way. guard must be below -1877912643, otherwise the call throws or
	 * returns before clearing anything.
	 */
	public void clearRectFlags(int tileX, int tileY, int width, int height, int orientation, boolean blocksProjectiles, int guard) {
		try {
			int flagBits = 256;
			if (blocksProjectiles) {
				flagBits += 131072;
			}
			int startX = tileX - -1430868227 * baseX;
			int startY = tileY - baseY * 1439144823;
			int tmp;
			// rotated by a quarter turn: width and height trade places
			if (orientation != 1) {
			    if (guard >= -1877912643) {
					throw new IllegalStateException();
				}
				if (3 == orientation) {
				    if (guard >= -1877912643) {
						return;
					}
					tmp = width;
					width = height;
					height = tmp;
				}
			} else {
				tmp = width;
				width = height;
				height = tmp;
			}

			// Each cell is clipped to the array as in addGameObject, so a partly off-grid
			// rectangle clears only its on-grid part. Example: width 2 and height 3 at orientation
			// 1 cover 3 columns and 2 rows.
			for (int tx = startX; tx < startX + width; tx++) {
			    if (guard >= -1877912643) {
					throw new IllegalStateException();
				}
				if (tx >= 0 && tx < sizeX * -1332223607) {
				    if (guard >= -1877912643) {
						throw new IllegalStateException();
					}
					for (int ty = startY; ty < height + startY; ty++) {
					    if (guard >= -1877912643) {
							throw new IllegalStateException();
						}
						if (ty >= 0) {
						    if (guard >= -1877912643) {
								throw new IllegalStateException();
							}
							if (ty < 1657414401 * sizeY) {
							    if (guard >= -1877912643) {
									throw new IllegalStateException();
								}
								// Only flagBits are removed. Wall bits, the bit-24 interior marker
								// and any other bits on the cell stay set.
								clearFlag(tx, ty, flagBits, 2103174504);
							}
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.n(" + ')');
		}
	}

	/**
	 * Clears bits by array index for all the rectangle and wall-clearing methods. The last
	 * argument does not affect the result, and out-of-range indices are rethrown wrapped.
	 */
	void clearFlag(int tileX, int tileY, int flag, int unused) {
		try {
			flags[tileX][tileY] &= ~flag;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.l(" + ')');
		}
	}

	/**
	 * Clears the single bit that setBlockedByFloorDecoration and addBridgeFlag set. Because there is one bit and
	 * no count, clearing once undoes both methods.
	 */
	public void clearBlockedTile(int tileX, int tileY, int unused) {
		try {
			int lx = tileX - -1430868227 * baseX;
			int ly = tileY - 1439144823 * baseY;
			flags[lx][ly] &= ~262144;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.k(" + ')');
		}
	}

	/**
	 * Clears the addGameObject bits (256, plus 131072 with blocksProjectiles) over a clipped
	 * rectangle, without a guard. Orientations 1 and 3 swap width and height first.
	 */
	public void clearSolidArea(int x, int y, int width, int height, int orientation, boolean blocksProjectiles) {
		int flagBits = 256;
		if (blocksProjectiles)
			flagBits += 131072;
		int startX = x - -1430868227 * baseX;
		int startY = y - baseY * 1439144823;
		int tmp;
		// Example: width 2, height 3, orientation 3 clears 3 columns by 2 rows starting at the
		// local start tile. Orientations 0 and 2 keep 2 columns by 3 rows.
		if (orientation == 1 || 3 == orientation) {
			tmp = width;
			width = height;
			height = tmp;
		}
		for (int tx = startX; tx < startX + width; tx++) {
			if (tx >= 0 && tx < sizeX * -1332223607) {
				for (int ty = startY; ty < height + startY; ty++)
					if (ty >= 0 && ty < 1657414401 * sizeY)
						clearFlag(tx, ty, flagBits, 1393378208);
			}
		}
	}

	/**
	 * Rewrites every cell it visits, either with 16777215 or with one fixed value. Its loop bounds
	 * and border test apply their own multipliers to sizeX and sizeY.
	 */
	public void resetFlagsWithDefault() {
		for (int tileX = 0; tileX < sizeX * 1992133932; tileX++) {
			for (int tileY = 0; tileY < -1257521003 * sizeY; tileY++) {
				if (tileX == 0 || tileY == 0 || tileX >= sizeX * -1462848042 - 5
						|| tileY >= 1657414401 * sizeY - 5)
					flags[tileX][tileY] = 16777215;
				else
					flags[tileX][tileY] = -314978848;
			}
		}
	}

	/**
	 * Sets the same bits on the same tiles as addWall, with no guard and without wrapping
	 * exceptions. The same neighbour indices must lie inside flags.
	 */
	public void addWallsAndDecor(int x, int y, int type, int orientation, boolean blocksProjectiles) {
		int lx = x - -1430868227 * baseX;
		int ly = y - baseY * 1439144823;
		if (type == 0) {
			if (0 == orientation)
				addFlag(lx, ly, 128, (byte) -24);
			if (orientation == 1)
				addFlag(lx, ly, 2, (byte) -23);
			if (orientation == 2)
				addFlag(lx, ly, 8, (byte) -57);
			if (3 == orientation)
				addFlag(lx, ly, 32, (byte) 29);
			if (0 == orientation)
				addFlag(lx - 1, ly, 8, (byte) -33);
			if (orientation == 1)
				addFlag(lx, 1 + ly, 32, (byte) 33);
			if (orientation == 2)
				addFlag(lx + 1, ly, 128, (byte) -9);
			if (3 == orientation)
				addFlag(lx, ly - 1, 2, (byte) 0);
		}
		if (1 == type || type == 3) {
			if (0 == orientation)
				addFlag(lx, ly, 1, (byte) 30);
			if (orientation == 1)
				addFlag(lx, ly, 4, (byte) 32);
			if (2 == orientation)
				addFlag(lx, ly, 16, (byte) 77);
			if (orientation == 3)
				addFlag(lx, ly, 64, (byte) 84);
			if (0 == orientation)
				addFlag(lx - 1, 1 + ly, 16, (byte) -3);
			if (orientation == 1)
				addFlag(1 + lx, 1 + ly, 64, (byte) 42);
			if (2 == orientation)
				addFlag(lx + 1, ly - 1, 1, (byte) -48);
			if (orientation == 3)
				addFlag(lx - 1, ly - 1, 4, (byte) 40);
		}
		if (2 == type) {
			if (orientation == 0)
				addFlag(lx, ly, 130, (byte) -17);
			if (1 == orientation)
				addFlag(lx, ly, 10, (byte) -80);
			if (orientation == 2)
				addFlag(lx, ly, 40, (byte) -12);
			if (3 == orientation)
				addFlag(lx, ly, 160, (byte) 3);
			if (orientation == 0)
				addFlag(lx - 1, ly, 8, (byte) -56);
			if (1 == orientation)
				addFlag(lx, 1 + ly, 32, (byte) -82);
			if (orientation == 2)
				addFlag(1 + lx, ly, 128, (byte) 66);
			if (3 == orientation)
				addFlag(lx, ly - 1, 2, (byte) -100);
			if (orientation == 0)
				addFlag(lx, ly + 1, 32, (byte) -24);
			if (1 == orientation)
				addFlag(1 + lx, ly, 128, (byte) -49);
			if (orientation == 2)
				addFlag(lx, ly - 1, 2, (byte) 42);
			if (orientation == 3)
				addFlag(lx - 1, ly, 8, (byte) -32);
		}
		// This projectile block writes the same masks and neighbours as the one in addWall.
		if (blocksProjectiles) {
			if (type == 0) {
				if (orientation == 0)
					addFlag(lx, ly, 65536, (byte) 12);
				if (1 == orientation)
					addFlag(lx, ly, 1024, (byte) -119);
				if (orientation == 2)
					addFlag(lx, ly, 4096, (byte) -60);
				if (orientation == 3)
					addFlag(lx, ly, 16384, (byte) -38);
				if (orientation == 0)
					addFlag(lx - 1, ly, 4096, (byte) -20);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 16384, (byte) 6);
				if (orientation == 2)
					addFlag(1 + lx, ly, 65536, (byte) 52);
				if (orientation == 3)
					addFlag(lx, ly - 1, 1024, (byte) -97);
			}
			if (1 == type || 3 == type) {
				if (orientation == 0)
					addFlag(lx, ly, 512, (byte) 5);
				if (1 == orientation)
					addFlag(lx, ly, 2048, (byte) -58);
				if (orientation == 2)
					addFlag(lx, ly, 8192, (byte) 20);
				if (orientation == 3)
					addFlag(lx, ly, 32768, (byte) 35);
				if (orientation == 0)
					addFlag(lx - 1, ly + 1, 8192, (byte) 2);
				if (1 == orientation)
					addFlag(1 + lx, 1 + ly, 32768, (byte) 0);
				if (orientation == 2)
					addFlag(lx + 1, ly - 1, 512, (byte) -66);
				if (orientation == 3)
					addFlag(lx - 1, ly - 1, 2048, (byte) 57);
			}
			if (2 == type) {
				if (0 == orientation)
					addFlag(lx, ly, 66560, (byte) 63);
				if (1 == orientation)
					addFlag(lx, ly, 5120, (byte) -3);
				if (orientation == 2)
					addFlag(lx, ly, 20480, (byte) -8);
				if (orientation == 3)
					addFlag(lx, ly, 81920, (byte) 20);
				if (orientation == 0)
					addFlag(lx - 1, ly, 4096, (byte) -41);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 16384, (byte) 70);
				if (orientation == 2)
					addFlag(1 + lx, ly, 65536, (byte) -101);
				if (orientation == 3)
					addFlag(lx, ly - 1, 1024, (byte) -93);
				if (orientation == 0)
					addFlag(lx, ly + 1, 16384, (byte) -14);
				if (1 == orientation)
					addFlag(lx + 1, ly, 65536, (byte) 23);
				if (orientation == 2)
					addFlag(lx, ly - 1, 1024, (byte) 47);
				if (orientation == 3)
					addFlag(lx - 1, ly, 4096, (byte) 22);
			}
		}
	}

	/**
	 * Clears the mask written in flagBits over a clipped rectangle. Width and height are swapped
	 * for orientations 1 and 3, and the base and size terms use the multipliers written in this
	 * method.
	 */
	public void clearWalkableArea(int x, int y, int width, int height, int orientation, boolean blocksProjectiles) {
		int flagBits = 1104403151;
		if (blocksProjectiles)
			flagBits += 878099601;
		int startX = x - -483548039 * baseX;
		int startY = y - baseY * 776968418;
		int tmp;
		if (orientation == 1 || 3 == orientation) {
			tmp = width;
			width = height;
			height = tmp;
		}
		for (int tx = startX; tx < startX + width; tx++) {
			if (tx >= 0 && tx < sizeX * -1332223607) {
				for (int ty = startY; ty < height + startY; ty++)
					if (ty >= 0 && ty < 1854790386 * sizeY)
						clearFlag(tx, ty, flagBits, 1129897113);
			}
		}
	}

	/**
	 * Writes the same masks on the same tiles as addWallsAndDecor. It has no guard and no
	 * exception wrapping, so every neighbour index it touches must lie inside flags.
	 */
	public void addObjectWalls(int x, int y, int type, int orientation, boolean blocksProjectiles) {
		int lx = x - -1430868227 * baseX;
		int ly = y - baseY * 1439144823;
		if (type == 0) {
			if (0 == orientation)
				addFlag(lx, ly, 128, (byte) 26);
			if (orientation == 1)
				addFlag(lx, ly, 2, (byte) -77);
			if (orientation == 2)
				addFlag(lx, ly, 8, (byte) 74);
			if (3 == orientation)
				addFlag(lx, ly, 32, (byte) 15);
			if (0 == orientation)
				addFlag(lx - 1, ly, 8, (byte) 45);
			if (orientation == 1)
				addFlag(lx, 1 + ly, 32, (byte) -8);
			if (orientation == 2)
				addFlag(lx + 1, ly, 128, (byte) 100);
			if (3 == orientation)
				addFlag(lx, ly - 1, 2, (byte) -29);
		}
		if (1 == type || type == 3) {
			if (0 == orientation)
				addFlag(lx, ly, 1, (byte) -24);
			if (orientation == 1)
				addFlag(lx, ly, 4, (byte) 45);
			if (2 == orientation)
				addFlag(lx, ly, 16, (byte) 27);
			if (orientation == 3)
				addFlag(lx, ly, 64, (byte) -35);
			if (0 == orientation)
				addFlag(lx - 1, 1 + ly, 16, (byte) -81);
			if (orientation == 1)
				addFlag(1 + lx, 1 + ly, 64, (byte) 73);
			if (2 == orientation)
				addFlag(lx + 1, ly - 1, 1, (byte) -24);
			if (orientation == 3)
				addFlag(lx - 1, ly - 1, 4, (byte) -37);
		}
		if (2 == type) {
			if (orientation == 0)
				addFlag(lx, ly, 130, (byte) 53);
			if (1 == orientation)
				addFlag(lx, ly, 10, (byte) 68);
			if (orientation == 2)
				addFlag(lx, ly, 40, (byte) 53);
			if (3 == orientation)
				addFlag(lx, ly, 160, (byte) -24);
			if (orientation == 0)
				addFlag(lx - 1, ly, 8, (byte) 4);
			if (1 == orientation)
				addFlag(lx, 1 + ly, 32, (byte) -34);
			if (orientation == 2)
				addFlag(1 + lx, ly, 128, (byte) -12);
			if (3 == orientation)
				addFlag(lx, ly - 1, 2, (byte) -47);
			if (orientation == 0)
				addFlag(lx, ly + 1, 32, (byte) -67);
			if (1 == orientation)
				addFlag(1 + lx, ly, 128, (byte) 11);
			if (orientation == 2)
				addFlag(lx, ly - 1, 2, (byte) -72);
			if (orientation == 3)
				addFlag(lx - 1, ly, 8, (byte) 48);
		}
		if (blocksProjectiles) {
			if (type == 0) {
				if (orientation == 0)
					addFlag(lx, ly, 65536, (byte) -58);
				if (1 == orientation)
					addFlag(lx, ly, 1024, (byte) 7);
				if (orientation == 2)
					addFlag(lx, ly, 4096, (byte) 79);
				if (orientation == 3)
					addFlag(lx, ly, 16384, (byte) -9);
				if (orientation == 0)
					addFlag(lx - 1, ly, 4096, (byte) -41);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 16384, (byte) -108);
				if (orientation == 2)
					addFlag(1 + lx, ly, 65536, (byte) 19);
				if (orientation == 3)
					addFlag(lx, ly - 1, 1024, (byte) -78);
			}
			if (1 == type || 3 == type) {
				if (orientation == 0)
					addFlag(lx, ly, 512, (byte) -28);
				if (1 == orientation)
					addFlag(lx, ly, 2048, (byte) -11);
				if (orientation == 2)
					addFlag(lx, ly, 8192, (byte) -42);
				if (orientation == 3)
					addFlag(lx, ly, 32768, (byte) 7);
				if (orientation == 0)
					addFlag(lx - 1, ly + 1, 8192, (byte) -5);
				if (1 == orientation)
					addFlag(1 + lx, 1 + ly, 32768, (byte) 14);
				if (orientation == 2)
					addFlag(lx + 1, ly - 1, 512, (byte) 7);
				if (orientation == 3)
					addFlag(lx - 1, ly - 1, 2048, (byte) 9);
			}
			if (2 == type) {
				if (0 == orientation)
					addFlag(lx, ly, 66560, (byte) -52);
				if (1 == orientation)
					addFlag(lx, ly, 5120, (byte) 25);
				if (orientation == 2)
					addFlag(lx, ly, 20480, (byte) -13);
				if (orientation == 3)
					addFlag(lx, ly, 81920, (byte) -18);
				if (orientation == 0)
					addFlag(lx - 1, ly, 4096, (byte) 96);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 16384, (byte) 78);
				if (orientation == 2)
					addFlag(1 + lx, ly, 65536, (byte) -48);
				if (orientation == 3)
					addFlag(lx, ly - 1, 1024, (byte) -81);
				if (orientation == 0)
					addFlag(lx, ly + 1, 16384, (byte) -40);
				if (1 == orientation)
					addFlag(lx + 1, ly, 65536, (byte) -109);
				if (orientation == 2)
					addFlag(lx, ly - 1, 1024, (byte) -38);
				if (orientation == 3)
					addFlag(lx - 1, ly, 4096, (byte) 32);
			}
		}
	}

	/**
	 * ORs one fixed mask into a single tile given in world coordinates, with no clipping or
	 * wrapping. The base term for x uses its own multiplier.
	 */
	public void setFullFlags(int tileX, int tileY) {
		int lx = tileX - -1215505644 * baseX;
		int ly = tileY - baseY * 1439144823;
		flags[lx][ly] |= 0xe15bf161;
	}

	/**
	 * Plain OR into one cell by array index.
	 */
	void orFlagsAt(int tileX, int tileY, int flag) {
		flags[tileX][tileY] |= flag;
	}

	/**
	 * Inverse of addWall: for every type, orientation and blocksProjectiles it clears the
	 * same bits on the same tiles, so the two methods must change together. Each bit is a plain
	 * mask with no count, so clearing also removes a bit that another wall set on the same tile.
	 * guard must be above 1; at 1 or below the call ends early by an exception or a return.
	 */
	public void clearWallFlags(int tileX, int tileY, int type, int orientation, boolean blocksProjectiles, byte guard) {
		try {
		    int lx = tileX - baseX * -1430868227;
		    int ly = tileY - 1439144823 * baseY;
		    if (type == 0) {
		        if (guard <= 1) {
					throw new IllegalStateException();
				}
		        if (orientation == 0) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly, 128, 689502231);
				}
		        if (orientation == 1) {
					if (guard <= 1) {
						return;
					}
					clearFlag(lx, ly, 2, 1267654956);
				}
		        if (2 == orientation) {
					if (guard <= 1) {
						return;
					}
					clearFlag(lx, ly, 8, 1275482473);
				}
		        if (orientation == 3) {
		        	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly, 32, 283178110);
				}
		        if (orientation == 0)
		        	clearFlag(lx - 1, ly, 8, 945837724);
		        if (orientation == 1)
		        	clearFlag(lx, 1 + ly, 32, 1744016055);
		        if (2 == orientation) {
		        	if (guard <= 1) {
						return;
					}
					clearFlag(1 + lx, ly, 128, 1012065914);
				}
		        if (orientation == 3) {
		        	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly - 1, 2, 987972548);
				}
		    }
		    // Here a type other than 1 or 3 leaves the block before any guard test, so a low guard
		    // only takes effect for corner types.
		    cornerWalls:
		    {
		        if (type != 1) {
	                if (3 != type) {
						break cornerWalls;
					}
	                if (guard <= 1) {
						throw new IllegalStateException();
					}
	            }
	            if (orientation == 0) {
	            	if (guard <= 1) {
						return;
					}
					clearFlag(lx, ly, 1, 240499253);
				}
	            if (orientation == 1) {
					if (guard <= 1) {
						return;
					}
					clearFlag(lx, ly, 4, 149625970);
				}
	            if (2 == orientation) {
	            	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly, 16, 1635607225);
				}
	            if (orientation == 3) {
	            	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly, 64, 123705121);
				}
	            if (orientation == 0) {
					clearFlag(lx - 1, 1 + ly, 16, 1711518737);
				}
	            if (orientation == 1) {
					clearFlag(lx + 1, ly + 1, 64, 1055252922);
				}
	            if (2 == orientation) {
	            	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(1 + lx, ly - 1, 1, 1897524770);
				}
	            if (orientation == 3) {
	            	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx - 1, ly - 1, 4, 692405275);
				}
	        }
	        if (2 == type) {
	            if (0 == orientation) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly, 130, 85909163);
				}
	            if (1 == orientation) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx, ly, 10, 516472101);
				}
	            if (2 == orientation)
					clearFlag(lx, ly, 40, 581434888);
	            if (orientation == 3) {
	            	if (guard <= 1) {
						return;
					}
					clearFlag(lx, ly, 160, 765039317);
				}
	            if (orientation == 0)
					clearFlag(lx - 1, ly, 8, 1013283407);
	            if (orientation == 1)
					clearFlag(lx, 1 + ly, 32, 1385554081);
	            if (2 == orientation)
					clearFlag(1 + lx, ly, 128, 266326861);
	            if (orientation == 3) {
					clearFlag(lx, ly - 1, 2, 6471243);
				}
	            if (orientation == 0)
					clearFlag(lx, 1 + ly, 32, 2078221975);
	            if (orientation == 1)
					clearFlag(lx + 1, ly, 128, 1224735797);
	            if (2 == orientation) {
					clearFlag(lx, ly - 1, 2, 522366428);
				}
	            if (orientation == 3) {
	            	if (guard <= 1) {
						throw new IllegalStateException();
					}
					clearFlag(lx - 1, ly, 8, 2028662455);
				}
	        }
	        // With blocksProjectiles set, guard is tested before any projectile bit is cleared. A
	        // low guard therefore returns with the movement bits already cleared and the shifted
	        // bits still set.
	        if (blocksProjectiles) {
	        	if (guard <= 1) {
					return;
				}
	            if (0 == type) {
	                if (orientation == 0) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
	                	clearFlag(lx, ly, 65536, 1138898028);
					}
	                if (orientation == 1) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
						clearFlag(lx, ly, 1024, 454673065);
					}
	                if (2 == orientation) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
						clearFlag(lx, ly, 4096, 289679989);
					}
	                if (orientation == 3)
						clearFlag(lx, ly, 16384, 1004064473);
	                if (orientation == 0)
						clearFlag(lx - 1, ly, 4096, 1840131616);
	                if (orientation == 1)
						clearFlag(lx, 1 + ly, 16384, 1201033654);
	                if (2 == orientation) {
						clearFlag(1 + lx, ly, 65536, 422084565);
					}
	                if (orientation == 3) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
						clearFlag(lx, ly - 1, 1024, 1751378375);
					}
	            }
	            cornerBlockers: {
	                if (1 != type) {
	                	if (guard <= 1) {
							return;
						}
	                    if (3 != type)
							break cornerBlockers;
	                    if (guard <= 1) {
							throw new IllegalStateException();
						}
	                }
	                if (0 == orientation) {
	                	clearFlag(lx, ly, 512, 327838663);
					}
	                if (orientation == 1) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
	                	clearFlag(lx, ly, 2048, 135851051);
					}
	                if (2 == orientation) {
						if (guard <= 1) {
							return;
						}
						clearFlag(lx, ly, 8192, 1484814956);
					}
	                if (orientation == 3) {
						clearFlag(lx, ly, 32768, 1329565406);
					}
	                if (orientation == 0)
						clearFlag(lx - 1, 1 + ly, 8192, 1458745329);
	                if (orientation == 1)
						clearFlag(1 + lx, 1 + ly, 32768, 1549857586);
	                if (2 == orientation)
						clearFlag(1 + lx, ly - 1, 512, 1032553566);
	                if (orientation == 3)
						clearFlag(lx - 1, ly - 1, 2048, 1348182473);
	            }
	            if (2 == type) {
	            	if (guard <= 1) {
						throw new IllegalStateException();
					}
	                if (orientation == 0) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
	                	clearFlag(lx, ly, 66560, 1587293767);
					}
	                if (orientation == 1) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
						clearFlag(lx, ly, 5120, 1463319911);
					}
	                if (2 == orientation) {
						clearFlag(lx, ly, 20480, 40804501);
					}
	                if (orientation == 3) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
						clearFlag(lx, ly, 81920, 738755794);
					}
	                if (orientation == 0) {
						clearFlag(lx - 1, ly, 4096, 1706657939);
					}
	                if (orientation == 1) {
						clearFlag(lx, 1 + ly, 16384, -43166658);
					}
	                if (2 == orientation) {
						clearFlag(1 + lx, ly, 65536, 801797952);
					}
	                if (orientation == 3) {
						clearFlag(lx, ly - 1, 1024, 1236647607);
					}
	                if (orientation == 0) {
						clearFlag(lx, ly + 1, 16384, 1540169294);
					}
	                if (orientation == 1) {
						clearFlag(lx + 1, ly, 65536, 1822370226);
					}
	                if (2 == orientation) {
						clearFlag(lx, ly - 1, 1024, 1327293036);
					}
	                if (orientation == 3) {
	                	if (guard <= 1) {
							throw new IllegalStateException();
						}
						clearFlag(lx - 1, ly, 4096, 1088646465);
					}
	            }
	        }
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.i(" + ')');
		}
	}

	/**
	 * Plain AND-NOT on one cell by array index.
	 */
	void clearFlagsAt(int tileX, int tileY, int flag) {
		flags[tileX][tileY] &= ~flag;
	}

	/**
	 * ORs bit 21 (2097152) into one world tile. An out-of-range tile is rethrown wrapped, and the
	 * third argument is not read.
	 */
	public void setBlockedByFloor(int tileX, int tileY, int unused) {
		try {
			int lx = tileX - -1430868227 * baseX;
			int ly = tileY - 1439144823 * baseY;
			flags[lx][ly] |= 2097152;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.s(" + ')');
		}
	}

	/**
	 * Follows the tile layout of clearWallFlags, with no guard and no wrapping. Each call clears
	 * exactly the mask written in it.
	 */
	public void clearWallFlagsAll(int x, int y, int type, int orientation, boolean blocksProjectiles) {
		int lx = x - baseX * 568153735;
		int ly = y - 1439144823 * baseY;
		if (type == 0) {
			if (orientation == 0)
				clearFlag(lx, ly, -2119925, 780554222);
			if (orientation == 1)
				clearFlag(lx, ly, 2, 1277166759);
			if (2 == orientation)
				clearFlag(lx, ly, 8, 1424734602);
			if (orientation == 3)
				clearFlag(lx, ly, 32, 1597539839);
			if (orientation == 0)
				clearFlag(lx - 1, ly, 8, -22398492);
			if (orientation == 1)
				clearFlag(lx, 1 + ly, 32, 946928660);
			if (2 == orientation)
				clearFlag(1 + lx, ly, -560518420, 128254686);
			if (orientation == 3)
				clearFlag(lx, ly - 1, 2, 1577147365);
		}
		if (type == 1 || 3 == type) {
			if (orientation == 0)
				clearFlag(lx, ly, 1, 26910304);
			if (orientation == 1)
				clearFlag(lx, ly, 4, 2084271752);
			if (2 == orientation)
				clearFlag(lx, ly, 16, 175603376);
			if (orientation == 3)
				clearFlag(lx, ly, -102800262, 423551939);
			if (orientation == 0)
				clearFlag(lx - 1, 1 + ly, 16, 1749190750);
			if (orientation == 1)
				clearFlag(lx + 1, ly + 1, 523668229, 1723565796);
			if (2 == orientation)
				clearFlag(1 + lx, ly - 1, 1, 1853149071);
			if (orientation == 3)
				clearFlag(lx - 1, ly - 1, 4, 690994129);
		}
		if (2 == type) {
			if (orientation == 0)
				clearFlag(lx, ly, 130, 1560445273);
			if (1 == orientation)
				clearFlag(lx, ly, 10, 959809268);
			if (orientation == 2)
				clearFlag(lx, ly, 1728017465, 1595409946);
			if (orientation == 3)
				clearFlag(lx, ly, 1624917954, 899966740);
			if (orientation == 0)
				clearFlag(lx - 1, ly, 8, 1419951125);
			if (orientation == 1)
				clearFlag(lx, 1 + ly, 32, 775517043);
			if (orientation == 2)
				clearFlag(1 + lx, ly, -1910066377, -98059498);
			if (orientation == 3)
				clearFlag(lx, ly - 1, 2, 1812168928);
			if (orientation == 0)
				clearFlag(lx, ly + 1, 32, 1098724083);
			if (1 == orientation)
				clearFlag(lx + 1, ly, -1146446594, 1884073315);
			if (2 == orientation)
				clearFlag(lx, ly - 1, 2, 2043565514);
			if (orientation == 3)
				clearFlag(lx - 1, ly, 8, 784775903);
		}
		if (blocksProjectiles) {
			if (type == 0) {
				if (orientation == 0)
					clearFlag(lx, ly, 65536, 1420430362);
				if (orientation == 1)
					clearFlag(lx, ly, 1529937397, 1880268935);
				if (2 == orientation)
					clearFlag(lx, ly, 4096, 338334512);
				if (orientation == 3)
					clearFlag(lx, ly, 16384, 1504271917);
				if (orientation == 0)
					clearFlag(lx - 1, ly, 4096, 1357389338);
				if (1 == orientation)
					clearFlag(lx, 1 + ly, 16384, 800483343);
				if (2 == orientation)
					clearFlag(1 + lx, ly, -1824558681, 119477072);
				if (orientation == 3)
					clearFlag(lx, ly - 1, 1971096776, 1078756873);
			}
			if (1 == type || 3 == type) {
				if (orientation == 0)
					clearFlag(lx, ly, 512, 453118658);
				if (1 == orientation)
					clearFlag(lx, ly, 2048, 1741179206);
				if (2 == orientation)
					clearFlag(lx, ly, 8192, 581341768);
				if (orientation == 3)
					clearFlag(lx, ly, 32768, 824013997);
				if (orientation == 0)
					clearFlag(lx - 1, 1 + ly, 136680426, 1495384238);
				if (1 == orientation)
					clearFlag(1 + lx, 1 + ly, 593193586, 1099483205);
				if (2 == orientation)
					clearFlag(1 + lx, ly - 1, 512, 1363372485);
				if (orientation == 3)
					clearFlag(lx - 1, ly - 1, 1700312276, 289710684);
			}
			if (2 == type) {
				if (orientation == 0)
					clearFlag(lx, ly, 66560, 1612862019);
				if (1 == orientation)
					clearFlag(lx, ly, 5120, 1174812620);
				if (2 == orientation)
					clearFlag(lx, ly, 356947005, 1399034032);
				if (orientation == 3)
					clearFlag(lx, ly, 81920, 113437980);
				if (orientation == 0)
					clearFlag(lx - 1, ly, -948736859, 281443580);
				if (1 == orientation)
					clearFlag(lx, 1 + ly, 1834943550, 894399012);
				if (2 == orientation)
					clearFlag(1 + lx, ly, 65536, 1479170529);
				if (orientation == 3)
					clearFlag(lx, ly - 1, 1024, 227714078);
				if (orientation == 0)
					clearFlag(lx, ly + 1, 105932133, 698023603);
				if (1 == orientation)
					clearFlag(lx + 1, ly, 1455845747, 468381481);
				if (2 == orientation)
					clearFlag(lx, ly - 1, 1892877464, 180448620);
				if (orientation == 3)
					clearFlag(lx - 1, ly, 599403694, 1780844776);
			}
		}
	}

	/**
	 * Same bit as setBlockedByFloorDecoration, but index errors are not wrapped.
	 */
	public void addBridgeFlag(int x, int y) {
		int lx = x - -1430868227 * baseX;
		int ly = y - baseY * 1439144823;
		flags[lx][ly] |= 262144;
	}

	/**
	 * Clears flagBits over a clipped, orientation-swapped rectangle, in the same way as
	 * clearSolidArea, using the start mask and multipliers written here.
	 */
	public void clearRectBlocked(int x, int y, int width, int height, int orientation, boolean blocksProjectiles) {
		int flagBits = -1450215195;
		if (blocksProjectiles)
			flagBits += 131072;
		int startX = x - -558668878 * baseX;
		int startY = y - baseY * 1439144823;
		int tmp;
		if (orientation == 1 || 3 == orientation) {
			tmp = width;
			width = height;
			height = tmp;
		}
		for (int tx = startX; tx < startX + width; tx++) {
			if (tx >= 0 && tx < sizeX * -1361132273) {
				for (int ty = startY; ty < height + startY; ty++)
					if (ty >= 0 && ty < 1569865175 * sizeY)
						clearFlag(tx, ty, flagBits, 882692236);
			}
		}
	}

	/**
	 * Follows the tile layout of addObjectWalls, ORing in exactly the mask written in each call,
	 * with no guard or clipping.
	 */
	public void addWallFlagsLayered(int x, int y, int type, int orientation, boolean blocksProjectiles) {
		int lx = x - 579920854 * baseX;
		int ly = y - baseY * 576650418;
		if (type == 0) {
			if (0 == orientation)
				addFlag(lx, ly, 128, (byte) 76);
			if (orientation == 1)
				addFlag(lx, ly, 2, (byte) -62);
			if (orientation == 2)
				addFlag(lx, ly, 8, (byte) 49);
			if (3 == orientation)
				addFlag(lx, ly, 1108012994, (byte) 24);
			if (0 == orientation)
				addFlag(lx - 1, ly, 8, (byte) 53);
			if (orientation == 1)
				addFlag(lx, 1 + ly, 32, (byte) -28);
			if (orientation == 2)
				addFlag(lx + 1, ly, 128, (byte) -73);
			if (3 == orientation)
				addFlag(lx, ly - 1, 2, (byte) -50);
		}
		if (1 == type || type == 3) {
			if (0 == orientation)
				addFlag(lx, ly, 1, (byte) -21);
			if (orientation == 1)
				addFlag(lx, ly, 4, (byte) 30);
			if (2 == orientation)
				addFlag(lx, ly, 16, (byte) -50);
			if (orientation == 3)
				addFlag(lx, ly, -2454949, (byte) 71);
			if (0 == orientation)
				addFlag(lx - 1, 1 + ly, 16, (byte) -89);
			if (orientation == 1)
				addFlag(1 + lx, 1 + ly, 64, (byte) -87);
			if (2 == orientation)
				addFlag(lx + 1, ly - 1, 1, (byte) -7);
			if (orientation == 3)
				addFlag(lx - 1, ly - 1, 4, (byte) 27);
		}
		if (2 == type) {
			if (orientation == 0)
				addFlag(lx, ly, -2115309539, (byte) -124);
			if (1 == orientation)
				addFlag(lx, ly, 10, (byte) -16);
			if (orientation == 2)
				addFlag(lx, ly, -685814613, (byte) -54);
			if (orientation == 3)
				addFlag(lx, ly, 311560817, (byte) 18);
			if (orientation == 0)
				addFlag(lx - 1, ly, 8, (byte) 40);
			if (1 == orientation)
				addFlag(lx, 1 + ly, 32, (byte) -8);
			if (orientation == 2)
				addFlag(1 + lx, ly, 1883083085, (byte) 16);
			if (3 == orientation)
				addFlag(lx, ly - 1, 2, (byte) 85);
			if (orientation == 0)
				addFlag(lx, ly + 1, 32, (byte) 39);
			if (1 == orientation)
				addFlag(lx + 1, ly, 128, (byte) -113);
			if (orientation == 2)
				addFlag(lx, ly - 1, 2, (byte) -6);
			if (orientation == 3)
				addFlag(lx - 1, ly, 8, (byte) -21);
		}
		if (blocksProjectiles) {
			if (type == 0) {
				if (orientation == 0)
					addFlag(lx, ly, 65536, (byte) 66);
				if (1 == orientation)
					addFlag(lx, ly, 657815343, (byte) -14);
				if (orientation == 2)
					addFlag(lx, ly, 4096, (byte) -12);
				if (orientation == 3)
					addFlag(lx, ly, -989400698, (byte) 22);
				if (orientation == 0)
					addFlag(lx - 1, ly, 4096, (byte) 110);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 16384, (byte) -72);
				if (orientation == 2)
					addFlag(1 + lx, ly, 1876686506, (byte) -51);
				if (orientation == 3)
					addFlag(lx, ly - 1, 1024, (byte) 12);
			}
			if (1 == type || 3 == type) {
				if (orientation == 0)
					addFlag(lx, ly, 2050267865, (byte) 18);
				if (1 == orientation)
					addFlag(lx, ly, 2048, (byte) -59);
				if (orientation == 2)
					addFlag(lx, ly, 543247051, (byte) -66);
				if (orientation == 3)
					addFlag(lx, ly, 32768, (byte) 112);
				if (orientation == 0)
					addFlag(lx - 1, ly + 1, -1309956013, (byte) -48);
				if (1 == orientation)
					addFlag(1 + lx, 1 + ly, 32768, (byte) 95);
				if (orientation == 2)
					addFlag(lx + 1, ly - 1, 512, (byte) -52);
				if (orientation == 3)
					addFlag(lx - 1, ly - 1, 2048, (byte) -45);
			}
			if (2 == type) {
				if (0 == orientation)
					addFlag(lx, ly, -725536073, (byte) 79);
				if (1 == orientation)
					addFlag(lx, ly, 5120, (byte) 11);
				if (orientation == 2)
					addFlag(lx, ly, 20480, (byte) 66);
				if (orientation == 3)
					addFlag(lx, ly, -805632031, (byte) 45);
				if (orientation == 0)
					addFlag(lx - 1, ly, 962111293, (byte) 59);
				if (1 == orientation)
					addFlag(lx, 1 + ly, 16384, (byte) -56);
				if (orientation == 2)
					addFlag(1 + lx, ly, 65536, (byte) -53);
				if (orientation == 3)
					addFlag(lx, ly - 1, 1024, (byte) -93);
				if (orientation == 0)
					addFlag(lx, ly + 1, 1454740780, (byte) -32);
				if (1 == orientation)
					addFlag(lx + 1, ly, 282003886, (byte) 0);
				if (orientation == 2)
					addFlag(lx, ly - 1, -476310503, (byte) 110);
				if (orientation == 3)
					addFlag(lx - 1, ly, 1998397539, (byte) -58);
			}
		}
	}

	/**
	 * Draws the sprite mask returned by the widget at (x, y). A null mask returns at once,
	 * whatever the guard.
	 */
	static final void drawFlagSprite(Widget2 widget, int x, int y, int unused, int guard) {
		try {
			SpriteMask sprite = widget.getSpriteMask(false, 2131661161);
			if (sprite == null) {
			    if (guard <= 567481734) {
					return;
				}
				return;
			}
			// Below 3 the mask is drawn rotated by client.minimapRotation with fixed size
			// arguments. At 3 or above it is filled flat with colour 0 and no rotation. The
			// rotated branch needs guard above 567481734.
			if (1487362307 * client.minimapState < 3) {
			    if (guard <= 567481734) {
					throw new IllegalStateException();
				}
				ClientMenu.instance.drawRotated(x, y, 484772747 * sprite.originX, sprite.originY * 1166314117, 25, 25, client.minimapRotation * -1153086063, 256, sprite.starts, sprite.lengths);
			} else {
				RasterDrawer.fillMask(x, y, 0, sprite.starts, sprite.lengths);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.lf(" + ')');
		}
	}

	/**
	 * Does nothing while FileStore.instance is null. Otherwise it flushes it, unless guard equals
	 * 422546388, in which case the call throws.
	 */
	public static void flushCache(int guard) {
		try {
			if (FileStore.instance != null) {
				if (guard == 422546388) {
					throw new IllegalStateException();
				}
				FileStore.instance.flush((byte) 2);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.j(" + ')');
		}
	}

	/**
	 * Another plain AND-NOT on one cell by array index.
	 */
	void clearBits(int tileX, int tileY, int flag) {
		flags[tileX][tileY] &= ~flag;
	}

	/**
	 * ANDs one fixed mask into one world tile, keeping only that mask's bits. There is no clipping
	 * or wrapping.
	 */
	public void clearBlockedAt(int tileX, int tileY) {
		int lx = tileX - -1430868227 * baseX;
		int ly = tileY - 1545055791 * baseY;
		flags[lx][ly] &= 0x960137c7;
	}

	/**
	 * The raw sizes are scaled on storage and scaled back when allocating. The order matters:
	 * flags must exist before initEdgeFlags writes into it.
	 */
	public CollisionMap(int sizeX, int sizeY) {
		this.sizeX = sizeX * -1168055111;
		this.sizeY = 1660869889 * sizeY;
		// The two products used here are the same ones initEdgeFlags and most clipping tests use
		// as bounds, so those loops match the real array lengths.
		flags = new int[-1332223607 * this.sizeX][this.sizeY * 1657414401];
		// -372399268 is below the -8448203 threshold, so the guard checks in initEdgeFlags pass.
		initEdgeFlags(-372399268);
	}

	/**
	 * Stores id and count at slot index of the ArrayCache held under key, creating and linking a
	 * new cache when none exists. guard must be above 27. A negative index ends in a wrapped
	 * exception.
	 */
	static void setRegionData(int key, int index, int id, int count, byte guard) {
		try {
			ArrayCache container = (ArrayCache) ArrayCache.table.get(key);
			
			if (container == null) {
			    if (guard <= 27) {
					throw new IllegalStateException();
				}
				container = new ArrayCache();
				ArrayCache.table.linkNode(container, (long) key);
			}
			
			// grow both arrays so that index fits; new slots are empty
			if (container.ids.length <= index) {
			    if (guard <= 27) {
					throw new IllegalStateException();
				}
				// The new length is exactly index + 1. Example: old length 2 and index 5 give
				// arrays of length 6.
				int[] newIds = new int[1 + index];
				int[] newCounts = new int[index + 1];
				
				// The copy reads counts at every old ids position, so counts must be at least as
				// long as ids.
				for (int slot = 0; slot < container.ids.length; slot++) {
				    if (guard <= 27) {
						return;
					}
					newIds[slot] = container.ids[slot];
					newCounts[slot] = container.counts[slot];
				}
				
				// Slots between the old length and index receive id -1 and count 0. In the
				// example, slots 2 to 4 get -1 and 0, and slot 5 is written next.
				for (int length = container.ids.length; length < index; length++) {
				    if (guard <= 27) {
						throw new IllegalStateException();
					}
					newIds[length] = -1;
					newCounts[length] = 0;
				}
				
				container.ids = newIds;
				container.counts = newCounts;
			}
			
			// When index already fits, the earlier value in that slot is simply overwritten.
			container.ids[index] = id;
			container.counts[index] = count;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.s(" + ')');
		}
	}

	/**
	 * Only the ASCII digits '0' to '9' count. Other Unicode digits return false.
	 */
	public static boolean isDigitChar(char ch, short unused) {
		try {
			return ch >= '0' && ch <= '9';
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.c(" + ')');
		}
	}

	/**
	 * Returns 2 for every input. None of the arguments are read.
	 */
	static int computeConstantFlag(int x, ScriptContext ctx, boolean flag, int unused) {
		try {
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gv.am(" + ')');
		}
	}

	/**
	 * Plain OR into one cell by array index, the same as orFlagsAt.
	 */
	void orFlagsAtAlt(int tileX, int tileY, int flag) {
		flags[tileX][tileY] |= flag;
	}

	/**
	 * Returns the live grid, not a copy, so a caller's writes change this map directly.
	 */
	@Override
	public int[][] getFlags() {
		return flags;
	}
}
