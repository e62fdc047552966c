/*
 * Checks a SHA-256 proof of work. The input is the challenge followed by the nonce in lowercase
 * hex, encoded as UTF-8 and hashed, and the leading zero bits of the hash are compared with the
 * required difficulty. The constructor creates one MessageDigest, and every hash call resets and
 * reuses it, so calls must not overlap across threads. Several counting, hashing and
 * digest-creating methods have identical bodies.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProofOfWork implements ChallengeHandler {

	final MessageDigest digest;
	static final String ALGORITHM = "SHA-256";

	/**
	 * Adds 8 for each zero byte, then adds the leading zeros of the first nonzero byte and stops.
	 * For example, bytes 00 00 1F give 8+8+3 = 19.
	 */
	static int countLeadingZeroBits(byte[] hash) {
		int totalBits = 0;

		for (byte b : hash) {
			int zeros = leadingZeroBitsOf(b);
			totalBits += zeros;
			if (zeros != 8) {
				break;
			}
		}

		return totalBits;
	}

	// True when the hash of challenge + hex(nonce) starts with enough zero bits
	boolean meetsDifficulty(int requiredDifficulty, String salt, long nonce) {
		return leadingZeroBits(computeHash(salt, nonce)) >= requiredDifficulty;
	}

	static int leadingZeroBits(byte[] hash) {
		int totalBits = 0;

		for (byte b : hash) {
			int zeros = leadingZeroBitsOf(b);
			totalBits += zeros;
			if (zeros != 8) {
				break;
			}
		}

		return totalBits;
	}

	/**
	 * Zero is handled first because the loop would never end on it. The mask to 0-255 treats the
	 * byte as unsigned, and the loop shifts left until bit 7 is set; for example, 0x1F gives 3.
	 */
	static int leadingZeroBitsOf(byte b) {
		if (b == 0) {
			return 8;
		} else {
			int value = b & 255;
			int count = 0;

			while ((value & 128) == 0) {
				++count;
				value <<= 1;
			}

			return count;
		}
	}

	/**
	 * For example, challenge "abc" with nonce 255 hashes "abcff". A negative nonce is rendered as
	 * 16 hex digits of its two's complement.
	 */
	byte[] computeHash(String challenge, long nonce) {
		StringBuilder input = new StringBuilder();
		input.append(challenge).append(Long.toHexString(nonce));
		// Reset drops any state left from an earlier call on the shared digest.
		digest.reset();

		try {
			digest.update(input.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the JVM, but if this branch ran, the digest of empty
			// input would be returned.
			e.printStackTrace();
		}

		return digest.digest();
	}

	/**
	 * Returns null if SHA-256 is unavailable; the constructor stores that, and any later hash call
	 * then fails with a NullPointerException.
	 */
	MessageDigest createDigest() {
		try {
			return MessageDigest.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For example, the 19-bit hash above meets difficulty 19 but not 20.
	 */
	boolean checkDifficulty(int requiredDifficulty, String challenge, long nonce) {
		return leadingZeroBits(computeHash(challenge, nonce)) >= requiredDifficulty;
	}

	static int countZeroBits(byte[] hash) {
		int bits = 0;

		for (byte b : hash) {
			int zeros = leadingZeroBitsOf(b);
			bits += zeros;
			if (zeros != 8) {
				break;
			}
		}

		return bits;
	}

	byte[] hashNonce(String challenge, long nonce) {
		StringBuilder input = new StringBuilder();
		input.append(challenge).append(Long.toHexString(nonce));
		digest.reset();

		try {
			digest.update(input.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return digest.digest();
	}

	byte[] hashChallenge(String challenge, long nonce) {
		StringBuilder input = new StringBuilder();
		input.append(challenge).append(Long.toHexString(nonce));
		digest.reset();

		try {
			digest.update(input.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return digest.digest();
	}

	static int countLeadingBits(byte[] hash) {
		int total = 0;

		for (byte b : hash) {
			int zeros = leadingZeroBitsOf(b);
			total += zeros;
			if (zeros != 8) {
				break;
			}
		}

		return total;
	}

	static int countLeadingBitsOf(byte b) {
		if (b == 0) {
			return 8;
		} else {
			int value = b & 0xecbc2ed1;
			int leadingBits = 0;

			while ((value & 0x999e229) == 0) {
				++leadingBits;
				value <<= 1;
			}

			return leadingBits;
		}
	}

	MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	static int countZeroBitsOf(byte b) {
		if (b == 0) {
			return 8;
		} else {
			int value = b & 255;
			int zeros = 0;

			while ((value & 128) == 0) {
				++zeros;
				value <<= 1;
			}

			return zeros;
		}
	}

	static int countMaskBits(byte b) {
		if (b == 0) {
			return 8;
		} else {
			int value = b & 255;
			int bits = 0;

			while ((value & 0xb65885ab) == 0) {
				++bits;
				value <<= 1;
			}

			return bits;
		}
	}

	static int countLeadingZeroBytes(byte[] hash) {
		int totalBits = 0;

		for (byte b : hash) {
			int bits = leadingZeroBitsOf(b);
			totalBits += bits;
			if (bits != 8) {
				break;
			}
		}

		return totalBits;
	}

	static int countLeadingZeroByte(byte b) {
		if (b == 0) {
			return 8;
		} else {
			int value = b & 0xbf3a99eb;
			int zeros = 0;

			while ((value & 0x2692e43e) == 0) {
				++zeros;
				value <<= 1;
			}

			return zeros;
		}
	}

	/**
	 * Creates the digest once; all hashing methods reuse it.
	 */
	ProofOfWork(ResourceKey key) {
		digest = createDigest();
	}

	byte[] hashWithSalt(String challenge, long nonce) {
		StringBuilder input = new StringBuilder();
		input.append(challenge).append(Long.toHexString(nonce));
		digest.reset();

		try {
			digest.update(input.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return digest.digest();
	}

	MessageDigest createSecondDigest() {
		try {
			return MessageDigest.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	MessageDigest createThirdDigest() {
		try {
			return MessageDigest.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
}
