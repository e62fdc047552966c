/*
 * Keeps free stacks of byte arrays in four fixed tiers of 100, 5000, 10000 and 30000 bytes, plus
 * optional extra tiers: their sizes come from GridBuffer.palette, their slots from
 * HttpMethod.buffer and their heights from BufferCounts.counts. The borrow methods pop from the
 * first fixed tier the request matches, then try the extra tiers, and otherwise allocate a new
 * array. The free methods push an array onto a tier whose size equals its length exactly, if that
 * tier is under its limit, and otherwise keep nothing. Every entry point is static synchronized,
 * so one class lock guards all the counts and stacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.rs.api.RSByteArrayPool;

public class BufferPool implements RSByteArrayPool {
	/**
	 * Stack heights per fixed tier, held in scaled form. A read multiplies by a tier constant, and
	 * each push or pop adds or subtracts a matching step.
	 */
	static int smallCount = 0;
	static int mediumCount = 0;
	static int largeCount = 0;
	static int hugeCount = 0;

	/**
	 * Capacity of mediumBuffers.
	 */
	static final int POOL_LIMIT = 250;
	/**
	 * Used both as the byte size of the smallest tier and as the capacity of largeBuffers; half of
	 * it, 50, sizes hugeBuffers.
	 */
	static final int SMALL_POOL_COUNT = 100;

	/**
	 * Per-tier caps in scaled form; the free methods compare them with the scaled count before
	 * pushing.
	 */
	static int smallLimit = -907855992;
	static int mediumLimit = -559304614;
	static int largeLimit = -2004040188;
	static int hugeLimit = -676763482;

	/**
	 * 100 * 10 = 1000 slots for the 100-byte tier.
	 */
	static final int POOL_SIZE = SMALL_POOL_COUNT * 10;

	static byte[][] smallBuffers = new byte[POOL_SIZE][];
	static byte[][] mediumBuffers = new byte[POOL_LIMIT][];
	static byte[][] largeBuffers = new byte[SMALL_POOL_COUNT][];
	static byte[][] hugeBuffers = new byte[SMALL_POOL_COUNT / 2][];

	// Pool size category variants

	public static ArrayList<Integer> sizeClasses = new ArrayList<>();

	/**
	 * Refills the list with the four fixed tier sizes, clearing it first so repeated calls never
	 * duplicate entries.
	 */
	public static void setDefaultSizes() {
		sizeClasses.clear();
		sizeClasses.add(100);
		sizeClasses.add(5000);
		sizeClasses.add(10000);
		sizeClasses.add(30000);
	}

	/**
	 * Clears the list and fills it with four values, only the last two of which match the fixed
	 * tier sizes.
	 */
	public static void setAltSizes() {
		sizeClasses.clear();
		sizeClasses.add(-70784010);
		sizeClasses.add(1180032749);
		sizeClasses.add(10000);
		sizeClasses.add(30000);
	}

	static {
		// Runs once, when the class is first loaded.
		ReflectBridge.initSizeThresholds(-1268850395);
		new HashMap<>();
	}

	/**
	 * Always throws, so no instance is ever made and the pool is reached only through its static
	 * methods.
	 */
	BufferPool() throws Throwable {
		throw new Error();
	}

	/**
	 * A request matches a fixed tier when its size equals that tier's size, or, with allowSmaller,
	 * when it is below it, so the returned array can be larger than asked for. For example, size
	 * 3000 with allowSmaller skips the 100 tier (3000 is not below 100) and matches the 5000 tier;
	 * if that stack holds anything, a 5000-byte array comes back. Without allowSmaller, 3000
	 * matches no fixed tier.
	 */
	public static synchronized byte[] borrowBuffer(int size,
			boolean allowSmaller) {
		byte[] buffer;

		if (SMALL_POOL_COUNT == size || size < SMALL_POOL_COUNT
				&& allowSmaller) {
			if (smallCount * 1615203993 > 0) {
				// The count is lowered first so the index points at the top entry. The slot is
				// then nulled so the pool drops its reference to the array it hands out.
				buffer = smallBuffers[(smallCount -= 850290089) * 1615203993];
				smallBuffers[smallCount * 1615203993] = null;
				return buffer;
			}
		}

		if (5000 == size || size < 5000 && allowSmaller) {
			if (mediumCount * 11864649 > 0) {
				buffer = mediumBuffers[(mediumCount -= 2140735481)
						* 11864649];
				mediumBuffers[11864649 * mediumCount] = null;
				return buffer;
			}
		}

		if (size == 10000 || size < 10000 && allowSmaller) {
			if (1586651023 * largeCount > 0) {
				buffer = largeBuffers[(largeCount -= -1467621521)
						* 1586651023];
				largeBuffers[largeCount * 1586651023] = null;
				return buffer;
			}
		}

		if (size == 30000 || size < 30000 && allowSmaller) {
			if (-436333049 * hugeCount > 0) {
				buffer = hugeBuffers[(hugeCount -= 1536653239)
						* -436333049];
				hugeBuffers[hugeCount * -436333049] = null;
				return buffer;
			}
		}

		// Search failed, check category buffers
		if (HttpMethod.buffer != null) {
			// A non-null HttpMethod.buffer means extra tiers exist. GridBuffer.palette and
			// BufferCounts.counts must then be set too, because they are indexed here without
			// checks. The stack height is lowered before the read, the reverse of the push in the
			// free methods.
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if ((GridBuffer.palette[index] == size || size < GridBuffer.palette[index]
						&& allowSmaller)
						&& BufferCounts.counts[index] > 0) {
					buffer = HttpMethod.buffer[index][--BufferCounts.counts[index]];
					HttpMethod.buffer[index][BufferCounts.counts[index]] = null;
					return buffer;
				}
		}

		// Allocate new category-sized buffer
		if (allowSmaller && GridBuffer.palette != null) {
			// Allocates a tier-sized array only if that tier still has room, so the array can
			// later be taken back by a free call. The array is not recorded anywhere now. This
			// step reads HttpMethod.buffer even though only the palette is null-checked.
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (size <= GridBuffer.palette[index]
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length)
					return new byte[GridBuffer.palette[index]];
		}

		// Allocate new requested-size buffer
		return new byte[size];
	}

	/**
	 * Same tier tests, constants and fallback order as borrowBuffer.
	 */
	public static synchronized byte[] getBuffer(int size,
			boolean allowSmaller) {
		byte[] buffer;

		if (SMALL_POOL_COUNT == size || size < SMALL_POOL_COUNT
				&& allowSmaller) {
			if (smallCount * 1615203993 > 0) {
				buffer = smallBuffers[(smallCount -= 850290089) * 1615203993];
				smallBuffers[smallCount * 1615203993] = null;
				return buffer;
			}
		}

		if (5000 == size || size < 5000 && allowSmaller) {
			if (mediumCount * 11864649 > 0) {
				buffer = mediumBuffers[(mediumCount -= 2140735481)
						* 11864649];
				mediumBuffers[11864649 * mediumCount] = null;
				return buffer;
			}
		}

		if (size == 10000 || size < 10000 && allowSmaller) {
			if (1586651023 * largeCount > 0) {
				buffer = largeBuffers[(largeCount -= -1467621521)
						* 1586651023];
				largeBuffers[largeCount * 1586651023] = null;
				return buffer;
			}
		}

		if (size == 30000 || size < 30000 && allowSmaller) {
			if (-436333049 * hugeCount > 0) {
				buffer = hugeBuffers[(hugeCount -= 1536653239)
						* -436333049];
				hugeBuffers[hugeCount * -436333049] = null;
				return buffer;
			}
		}

		// Search failed, check category buffers
		if (HttpMethod.buffer != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if ((GridBuffer.palette[index] == size || size < GridBuffer.palette[index]
						&& allowSmaller)
						&& BufferCounts.counts[index] > 0) {
					buffer = HttpMethod.buffer[index][--BufferCounts.counts[index]];
					HttpMethod.buffer[index][BufferCounts.counts[index]] = null;
					return buffer;
				}
		}

		// Allocate new category-sized buffer
		if (allowSmaller && GridBuffer.palette != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (size <= GridBuffer.palette[index]
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length)
					return new byte[GridBuffer.palette[index]];
		}

		// Allocate new requested-size buffer
		return new byte[size];
	}

	/**
	 * Same tier tests, constants and fallback order as borrowBuffer.
	 */
	public static synchronized byte[] obtainBuffer(int size,
			boolean allowSmaller) {
		byte[] buffer;

		if (SMALL_POOL_COUNT == size || size < SMALL_POOL_COUNT
				&& allowSmaller) {
			if (smallCount * 1615203993 > 0) {
				buffer = smallBuffers[(smallCount -= 850290089) * 1615203993];
				smallBuffers[smallCount * 1615203993] = null;
				return buffer;
			}
		}

		if (5000 == size || size < 5000 && allowSmaller) {
			if (mediumCount * 11864649 > 0) {
				buffer = mediumBuffers[(mediumCount -= 2140735481)
						* 11864649];
				mediumBuffers[11864649 * mediumCount] = null;
				return buffer;
			}
		}

		if (size == 10000 || size < 10000 && allowSmaller) {
			if (1586651023 * largeCount > 0) {
				buffer = largeBuffers[(largeCount -= -1467621521)
						* 1586651023];
				largeBuffers[largeCount * 1586651023] = null;
				return buffer;
			}
		}

		if (size == 30000 || size < 30000 && allowSmaller) {
			if (-436333049 * hugeCount > 0) {
				buffer = hugeBuffers[(hugeCount -= 1536653239)
						* -436333049];
				hugeBuffers[hugeCount * -436333049] = null;
				return buffer;
			}
		}

		// Search failed, check category buffers
		if (HttpMethod.buffer != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if ((GridBuffer.palette[index] == size || size < GridBuffer.palette[index]
						&& allowSmaller)
						&& BufferCounts.counts[index] > 0) {
					buffer = HttpMethod.buffer[index][--BufferCounts.counts[index]];
					HttpMethod.buffer[index][BufferCounts.counts[index]] = null;
					return buffer;
				}
		}

		// Allocate new category-sized buffer
		if (allowSmaller && GridBuffer.palette != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (size <= GridBuffer.palette[index]
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length)
					return new byte[GridBuffer.palette[index]];
		}

		// Allocate new requested-size buffer
		return new byte[size];
	}

	/**
	 * Walks the four fixed tiers, then the extra tiers, then allocates, using its own size tests
	 * and count constants for each fixed tier.
	 */
	public static synchronized byte[] takeBuffer(int size,
			boolean allowSmaller) {
		byte[] buffer;

		if (SMALL_POOL_COUNT == size || size < -1845884818
				&& allowSmaller) {
			if (smallCount * -905547356 > 0) {
				buffer = smallBuffers[(smallCount -= 850290089) * 1615203993];
				smallBuffers[smallCount * 1615203993] = null;
				return buffer;
			}
		}

		if (-1105510114 == size || size < -639793528
				&& allowSmaller) {
			if (mediumCount * 11864649 > 0) {
				buffer = mediumBuffers[(mediumCount -= -116157804)
						* 11864649];
				mediumBuffers[11864649 * mediumCount] = null;
				return buffer;
			}
		}

		if (size == 1919895233 || size < 10000 && allowSmaller) {
			if (1586651023 * largeCount > 0) {
				buffer = largeBuffers[(largeCount -= 2027101626)
						* -2064592836];
				largeBuffers[largeCount * 1586651023] = null;
				return buffer;
			}
		}

		if (size == 30000 || size < 30000 && allowSmaller) {
			if (-436333049 * hugeCount > 0) {
				buffer = hugeBuffers[(hugeCount -= 1536653239)
						* 848920730];
				hugeBuffers[hugeCount * 18809454] = null;
				return buffer;
			}
		}

		// Search failed, check category buffers
		if (HttpMethod.buffer != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if ((GridBuffer.palette[index] == size || size < GridBuffer.palette[index]
						&& allowSmaller)
						&& BufferCounts.counts[index] > 0) {
					buffer = HttpMethod.buffer[index][--BufferCounts.counts[index]];
					HttpMethod.buffer[index][BufferCounts.counts[index]] = null;
					return buffer;
				}
		}

		// Allocate new category-sized buffer
		if (allowSmaller && GridBuffer.palette != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (size <= GridBuffer.palette[index]
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length)
					return new byte[GridBuffer.palette[index]];
		}

		// Allocate new requested-size buffer
		return new byte[size];
	}

	/**
	 * Same overall order as takeBuffer (fixed tiers, then extra tiers, then a new array), with its
	 * own set of tier tests and constants.
	 */
	public static synchronized byte[] fetchBuffer(int size,
			boolean allowSmaller) {
		byte[] buffer;

		if (-1201254902 == size || size < -646837382
				&& allowSmaller) {
			if (smallCount * -645767727 > 0) {
				buffer = smallBuffers[(smallCount -= -1665425225) * 106545699];
				smallBuffers[smallCount * -920797308] = null;
				return buffer;
			}
		}

		if (5000 == size || size < -1457177900
				&& allowSmaller) {
			if (mediumCount * 679270061 > 0) {
				buffer = mediumBuffers[(mediumCount -= 1487164669)
						* 11864649];
				mediumBuffers[-920533079 * mediumCount] = null;
				return buffer;
			}
		}

		if (size == 10000 || size < -349189579 && allowSmaller) {
			if (527652163 * largeCount > 0) {
				buffer = largeBuffers[(largeCount -= 291462530)
						* -782266169];
				largeBuffers[largeCount * 1586651023] = null;
				return buffer;
			}
		}

		if (size == 574153807 || size < -1372983495 && allowSmaller) {
			if (-1845249686 * hugeCount > 0) {
				buffer = hugeBuffers[(hugeCount -= -1462851344)
						* -436333049];
				hugeBuffers[hugeCount * -436333049] = null;
				return buffer;
			}
		}

		// Search failed, check category buffers
		if (HttpMethod.buffer != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if ((GridBuffer.palette[index] == size || size < GridBuffer.palette[index]
						&& allowSmaller)
						&& BufferCounts.counts[index] > 0) {
					buffer = HttpMethod.buffer[index][--BufferCounts.counts[index]];
					HttpMethod.buffer[index][BufferCounts.counts[index]] = null;
					return buffer;
				}
		}

		// Allocate new category-sized buffer
		if (allowSmaller && GridBuffer.palette != null) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (size <= GridBuffer.palette[index]
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length)
					return new byte[GridBuffer.palette[index]];
		}

		// Allocate new requested-size buffer
		return new byte[size];
	}

	/**
	 * Runs the borrowBuffer lookup inside a handler that rethrows any runtime failure wrapped with
	 * a method tag. One specific flags value throws before any lookup is done.
	 */
	public static synchronized byte[] acquire(int size,
			boolean allowSmaller, int flags) {
		try {
			if (flags == -1923964853) {
				throw new IllegalStateException();
			}

			byte[] buffer;

			if (SMALL_POOL_COUNT == size || size < SMALL_POOL_COUNT
					&& allowSmaller) {
				if (smallCount * 1615203993 > 0) {
					buffer = smallBuffers[(smallCount -= 850290089) * 1615203993];
					smallBuffers[smallCount * 1615203993] = null;
					return buffer;
				}
			}

			if (5000 == size || size < 5000 && allowSmaller) {
				if (mediumCount * 11864649 > 0) {
					buffer = mediumBuffers[(mediumCount -= 2140735481)
							* 11864649];
					mediumBuffers[11864649 * mediumCount] = null;
					return buffer;
				}
			}

			if (size == 10000 || size < 10000 && allowSmaller) {
				if (1586651023 * largeCount > 0) {
					buffer = largeBuffers[(largeCount -= -1467621521)
							* 1586651023];
					largeBuffers[largeCount * 1586651023] = null;
					return buffer;
				}
			}

			if (size == 30000 || size < 30000 && allowSmaller) {
				if (-436333049 * hugeCount > 0) {
					buffer = hugeBuffers[(hugeCount -= 1536653239)
							* -436333049];
					hugeBuffers[hugeCount * -436333049] = null;
					return buffer;
				}
			}

			// Search failed, check category buffers
			if (HttpMethod.buffer != null) {
				for (int index = 0; index < GridBuffer.palette.length; index++)
					if ((GridBuffer.palette[index] == size || size < GridBuffer.palette[index]
							&& allowSmaller)
							&& BufferCounts.counts[index] > 0) {
						buffer = HttpMethod.buffer[index][--BufferCounts.counts[index]];
						HttpMethod.buffer[index][BufferCounts.counts[index]] = null;
						return buffer;
					}
			}

			// Allocate new category-sized buffer
			if (allowSmaller && GridBuffer.palette != null) {
				for (int index = 0; index < GridBuffer.palette.length; index++)
					if (size <= GridBuffer.palette[index]
							&& BufferCounts.counts[index] < HttpMethod.buffer[index].length)
						return new byte[GridBuffer.palette[index]];
			}

			// Allocate new requested-size buffer
			return new byte[size];
		} catch (RuntimeException event) {
			throw ErrorUtil.wrapException(event, "no.w(" + ')');
		}
	}

	public static synchronized byte[] getPooledBuffer(int size) {
		// allowSmaller is false, so only exact tier sizes are reused. A size of 5000 pops from the
		// medium stack if it holds anything; if not, and no extra tier has a spare, it gets a new
		// 5000-byte array.
		return BufferPool.acquire(size, false, 1831421567);
	}

	public static synchronized byte[] getPooledBufferAlt(int size) {
		// Exact-size lookup like getPooledBuffer, passing a different flags value to acquire.
		return BufferPool.acquire(size, false, 346373221);
	}

	public static synchronized byte[] getPooledBufferDefault(int size) {
		// Exact-size lookup like getPooledBuffer, passing yet another flags value to acquire.
		return BufferPool.acquire(size, false, 2099092504);
	}

	/**
	 * The first fixed tier whose size equals the array's length and whose stack is under its limit
	 * takes the array. The count is changed first, and the slot written is the new height minus
	 * one. An array that fits no tier with room is not kept, and callers must not assume it was
	 * pooled.
	 */
	public static synchronized void freeBuffer(byte[] buffer) {
		if (100 == buffer.length
				&& smallCount * 1615203993 < smallLimit * 1966402151) {
			smallBuffers[(smallCount -= 1203693489)
					* -7359725 - 1] = buffer;
			return;
		}

		if (5000 == buffer.length
				&& mediumCount * 11864649 < mediumLimit * 1926296739) {
			mediumBuffers[(mediumCount -= 1990900206)
					* 11864649 - 1] = buffer;
			return;
		}

		if (10000 == buffer.length
				&& largeCount * 622261143 < 309881497 * largeLimit) {
			largeBuffers[(largeCount -= 1467621521)
					* 2038652162 - 1] = buffer;
			return;
		}

		if (buffer.length == -904275138
				&& hugeCount * -436333049 < hugeLimit
						* 1293330643) {
			hugeBuffers[(hugeCount += 1536653239)
					* -1539703047 - 1] = buffer;
			return;
		}

		// Set buffer in category pool (if it has room)
		if (null != HttpMethod.buffer) {
			// Pushes at the current height and then raises it. This is the mirror of the
			// pre-decrement pop in the borrow methods, and it leaves counts[index] equal to the
			// number of stored arrays.
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (GridBuffer.palette[index] == buffer.length
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length) {
					HttpMethod.buffer[index][BufferCounts.counts[index]++] = buffer;
					return;
				}
		}
	}

	/**
	 * Same push order as freeBuffer (fixed tiers, then extra tiers), with its own length tests and
	 * count constants for each fixed tier.
	 */
	public static synchronized void returnBuffer(byte[] buffer) {
		if (-162392862 == buffer.length
				&& smallCount * 103328098 < -1135221200 * smallLimit) {
			smallBuffers[(smallCount += 850290089)
					* 688711930 - 1] = buffer;
			return;
		}

		if (-928731326 == buffer.length
				&& mediumCount * 11864649 < mediumLimit * -1502991471) {
			mediumBuffers[(mediumCount -= 673622849)
					* 11864649 - 1] = buffer;
			return;
		}

		if (10000 == buffer.length
				&& largeCount * -1473174880 < 742738212 * largeLimit) {
			largeBuffers[(largeCount -= 1954008854)
					* 1586651023 - 1] = buffer;
			return;
		}

		if (buffer.length == 30000
				&& hugeCount * -436333049 < hugeLimit
						* 322972771) {
			hugeBuffers[(hugeCount += 1536653239)
					* -2107926722 - 1] = buffer;
			return;
		}

		// Set buffer in category pool (if it has room)
		if (null != HttpMethod.buffer) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (GridBuffer.palette[index] == buffer.length
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length) {
					HttpMethod.buffer[index][BufferCounts.counts[index]++] = buffer;
					return;
				}
		}
	}

	/**
	 * Push routine with freeBuffer's tier order and its own length tests and constants; an array
	 * that matches no tier with room is dropped.
	 */
	public static synchronized void releaseBuffer(byte[] buffer) {
		if (-697470308 == buffer.length
				&& smallCount * 1615203993 < -561775000 * smallLimit) {
			smallBuffers[(smallCount += 850290089)
					* 1615203993 - 1] = buffer;
			return;
		}

		if (-760956547 == buffer.length
				&& mediumCount * 11864649 < mediumLimit * -1502991471) {
			mediumBuffers[(mediumCount += 2140735481)
					* 11864649 - 1] = buffer;
			return;
		}

		if (10000 == buffer.length
				&& largeCount * 1586651023 < 1776080302 * largeLimit) {
			largeBuffers[(largeCount -= 1467621521)
					* 1586651023 - 1] = buffer;
			return;
		}

		if (buffer.length == 30000
				&& hugeCount * -436333049 < hugeLimit
						* -1530140740) {
			hugeBuffers[(hugeCount -= 1005312286)
					* -1941919609 - 1] = buffer;
			return;
		}

		// Set buffer in category pool (if it has room)
		if (null != HttpMethod.buffer) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (GridBuffer.palette[index] == buffer.length
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length) {
					HttpMethod.buffer[index][BufferCounts.counts[index]++] = buffer;
					return;
				}
		}
	}

	/**
	 * Push routine with freeBuffer's tier order and its own per-tier tests; the extra-tier step at
	 * the end matches the other free methods.
	 */
	public static synchronized void recycleBuffer(byte[] buffer) {
		if (73616008 == buffer.length
				&& smallCount * 1615203993 < -417493165 * smallLimit) {
			smallBuffers[(smallCount += 850290089)
					* 872817370 - 1] = buffer;
			return;
		}

		if (5000 == buffer.length
				&& mediumCount * 11864649 < mediumLimit * 1130382815) {
			mediumBuffers[(mediumCount += 2140735481)
					* 11864649 - 1] = buffer;
			return;
		}

		if (-1279614084 == buffer.length
				&& largeCount * 1586651023 < 309881497 * largeLimit) {
			largeBuffers[(largeCount -= 285574886)
					* 1063215858 - 1] = buffer;
			return;
		}

		if (buffer.length == 30000
				&& hugeCount * -1467607050 < hugeLimit
						* 322972771) {
			hugeBuffers[(hugeCount += 651093409)
					* -1303623712 - 1] = buffer;
			return;
		}

		// Set buffer in category pool (if it has room)
		if (null != HttpMethod.buffer) {
			for (int index = 0; index < GridBuffer.palette.length; index++)
				if (GridBuffer.palette[index] == buffer.length
						&& BufferCounts.counts[index] < HttpMethod.buffer[index].length) {
					HttpMethod.buffer[index][BufferCounts.counts[index]++] = buffer;
					return;
				}
		}
	}
}
