/*
 * Checks the client's proof-of-work answer against an independent SHA-256. The codec resolves a
 * challenge, and the test hashes every nonce from 0 up to the answer. Every nonce before the
 * answer must fall short of the difficulty's count of leading zero bits, and the answer must reach
 * it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

/** The client's answer to a proof-of-work challenge, checked by an independent SHA-256. */
class LoginProofOfWorkTest {

	/**
	 * Counts leading zero bits: 8 for each zero byte, then the leading zeros of the first nonzero
	 * byte. Example: bytes 00 10 give 8 + 27 - 24 = 11.
	 */
	static int zeroBits(byte[] hash) {
		int bits = 0;
		for (byte b : hash) {
			if (b != 0) {
				return bits + Integer.numberOfLeadingZeros(b & 255) - 24;
			}
			bits += 8;
		}
		return bits;
	}

	@Test
	void answerIsTheSmallestNonceThatReachesTheDifficulty() throws Exception {
		Buffer challenge = new Buffer(32);
		challenge.writeByte(1, (short) 0);
		// Difficulty 10. The digest input below writes the two bytes as the hex digits 1 and a,
		// ahead of the seed string.
		challenge.writeByte(10, (short) 0);
		challenge.writeString("5eed", 0);
		challenge.offset = 0;
		Buffer answer = MathUtil.getCodec(IntPair.ORIGIN).resolve(challenge);
		// An answer 8 bytes long holds exactly one long, the nonce.
		assertEquals(8, answer.offset * -612074329);
		answer.offset = 0;
		long nonce = answer.readLong(0);

		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		// Walking every smaller nonce proves that the answer is the smallest one, not merely a
		// valid one.
		for (long n = 0; n <= nonce; ++n) {
			int bits = zeroBits(sha.digest(("1a5eed" + Long.toHexString(n)).getBytes(StandardCharsets.UTF_8)));
			if (n < nonce) {
				assertTrue(bits < 10, "nonce " + n + " already reaches 10 bits");
			} else {
				assertTrue(bits >= 10, "the answer reaches 10 bits");
			}
		}
	}
}
