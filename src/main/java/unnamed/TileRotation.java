/*
 * Maps coordinates inside an 8-unit square (0 to 7) under quarter turns, masking rotation to 0-3
 * so that 5 acts as 1 and -1 as 3. The A-D, Tile and Region method families repeat identical
 * bodies under different names. The Region variants also subtract an object's size minus one in
 * the flipped cases. formatAmount renders a count as a colour-tagged string.
 */
package unnamed;

public class TileRotation {
	/**
	 * Returns y, 7 - x, 7 - y and x for rotations 0 to 3; for x 2 and y 5 that gives 5, 5, 2, 2.
	 */
	public static int rotateQuarterA(int x, int y, int rotation) {
		rotation &= 3;
		if (0 == rotation) {
			return y;
		} else if (rotation == 1) {
			return 7 - x;
		} else if (rotation == 2) {
			return 7 - y;
		} else {
			return x;
		}
	}
	
	/**
	 * Returns x, y, 7 - x and 7 - y for rotations 0 to 3; rotateTileY and rotateTileZ are the
	 * same.
	 */
	public static int rotateTileX(int x, int y, int rotation) {
		rotation &= 3;
		if (rotation == 0) {
			return x;
		} else if (rotation == 1) {
			return y;
		} else if (2 == rotation) {
			return 7 - x;
		} else {
			return 7 - y;
		}
	}
	
	public static int rotateTileY(int x, int y, int rotation) {
		rotation &= 3;
		if (rotation == 0) {
			return x;
		} else if (rotation == 1) {
			return y;
		} else if (2 == rotation) {
			return 7 - x;
		} else {
			return 7 - y;
		}
	}
	
	public static int rotateTileZ(int x, int y, int rotation) {
		rotation &= 3;
		if (rotation == 0) {
			return x;
		} else if (rotation == 1) {
			return y;
		} else if (2 == rotation) {
			return 7 - x;
		} else {
			return 7 - y;
		}
	}
	
	static final String formatAmount(int amount, byte dummy) {
		try {
			// Below 100000 the exact amount is shown. Below 10000000 the amount is divided by 1000
			// with truncation, so 1234567 shows 1234 followed by thousandSuffix. Larger amounts
			// are shown in millions. Negative amounts take the first branch.
			if (amount < 100000) {
				if (dummy >= 1) {
					throw new IllegalStateException();
				}
				
				return "<col=ffff00>" + amount + "</col>";
			} else if (amount < 10000000) {
				if (dummy >= 1) {
					throw new IllegalStateException();
				}
				
				return "<col=ffffff>" + amount / 1000 + MessageChannel.thousandSuffix + "</col>";
			} else {
				return "<col=00ff80>" + amount / 1000000 + MessageChannel.millionSuffix + "</col>";
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "kc.r(" + ')');
		}
	}
	
	static int centreChunkX;
	static Archive transport;
	
	public static int rotateQuarterB(int x, int y, int rotation) {
		rotation &= 3;
		if (0 == rotation) {
			return y;
		} else if (rotation == 1) {
			return 7 - x;
		} else if (rotation == 2) {
			return 7 - y;
		} else {
			return x;
		}
	}
	
	public static int rotateQuarterC(int x, int y, int rotation) {
		rotation &= 3;
		if (0 == rotation) {
			return y;
		} else if (rotation == 1) {
			return 7 - x;
		} else if (rotation == 2) {
			return 7 - y;
		} else {
			return x;
		}
	}
	
	public static int rotateQuarterD(int x, int y, int rotation) {
		rotation &= 3;
		if (0 == rotation) {
			return y;
		} else if (rotation == 1) {
			return 7 - x;
		} else if (rotation == 2) {
			return 7 - y;
		} else {
			return x;
		}
	}
	
	/**
	 * Throwing here stops the class from being instantiated; all its members are static.
	 */
	TileRotation() throws Throwable {
		throw new Error();
	}
	
	public static int rotateRegionX(int x, int y, int rotation, int sizeX, int sizeY, int flags) {
		// Bit 0 of flags swaps the two sizes before they are used.
		if (1 == (flags & 1)) {
			int tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}
		
		rotation &= 3;
		if (rotation == 0) {
			return x;
		} else if (rotation == 1) {
			return y;
		} else if (rotation == 2) {
			// Rotation 2 also subtracts sizeX - 1, so x 3 with sizeX 2 maps to 7 - 3 - 1 = 3;
			// rotation 3 does the same with y and sizeY.
			return 7 - x - (sizeX - 1);
		} else {
			return 7 - y - (sizeY - 1);
		}
	}
	
	public static int rotateRegionY(int x, int y, int rotation, int sizeX, int sizeY, int flags) {
		if (1 == (flags & 1)) {
			int tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}
		
		rotation &= 3;
		if (rotation == 0) {
			return x;
		} else if (rotation == 1) {
			return y;
		} else if (rotation == 2) {
			return 7 - x - (sizeX - 1);
		} else {
			return 7 - y - (sizeY - 1);
		}
	}
	
	public static int rotateRegionZ(int x, int y, int rotation, int sizeX, int sizeY, int flags) {
		if (1 == (flags & 1)) {
			int tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}
		
		rotation &= 3;
		if (rotation == 0) {
			return x;
		} else if (rotation == 1) {
			return y;
		} else if (rotation == 2) {
			return 7 - x - (sizeX - 1);
		} else {
			return 7 - y - (sizeY - 1);
		}
	}
}
