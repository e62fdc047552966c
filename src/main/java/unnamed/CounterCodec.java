/*
 * Answers each ChallengeCodec request by brute-forcing a proof-of-work nonce. resolve and every
 * encode method wrap the input in a ResourceKey and a ProofOfWork. They count nonces from zero
 * until meetsDifficulty accepts one, then return a fresh Buffer holding that nonce written as a
 * long.
 */
package unnamed;

public class CounterCodec implements ChallengeCodec {

	@Override
	public Buffer resolve(final Buffer data) {
		return encodeFirst(data);
	}

	@Override
	public Buffer encodeFirst(final Buffer data) {
		final Buffer result = new Buffer(100);
		encodeCount(data, result);
		return result;
	}

	@Override
	public Buffer encodeSecond(final Buffer data) {
		final Buffer result = new Buffer(100);
		encodeCount(data, result);
		return result;
	}

	// Counts up to the first nonce accepted by the proof of work and writes it out
	void encodeCount(Buffer input, Buffer output) {
		ResourceKey key = new ResourceKey(input);
		ProofOfWork proof = new ProofOfWork(key);
		long nonce;
		// The loop has no upper bound, so a call blocks until some nonce passes. The key's sub id
		// and key are fetched again on every attempt.
		for(nonce = 0L; !proof.meetsDifficulty(key.getSubId(), key.toKey(), nonce); ++nonce) {}

		output.writeLong(nonce);
	}
	
	@Override
	public Buffer encodeThird(final Buffer data) {
		final Buffer result = new Buffer(100);
		encodeCount(data, result);
		return result;
	}

	@Override
	public Buffer encodeFourth(final Buffer data) {
		final Buffer result = new Buffer(100);
		encodeCount(data, result);
		return result;
	}

	 CounterCodec() {
	}

	 /**
	  * Runs the same unbounded search from nonce 0 as encodeCount and writes the first accepted
	  * nonce to output.
	  */
	 void encodeCountAlt(Buffer input, Buffer output) {
		ResourceKey key = new ResourceKey(input);
		ProofOfWork proof = new ProofOfWork(key);

		long nonce;
		for(nonce = 0L; !proof.meetsDifficulty(key.getSubId(), key.toKey(), nonce); ++nonce) {
			;
		}

		output.writeLong(nonce);
	}

	@Override
	public Buffer encodeFifth(final Buffer data) {
		final Buffer result = new Buffer(100);
		encodeCount(data, result);
		return result;
	}

	@Override
	public Buffer encodeSixth(final Buffer data) {
		final Buffer result = new Buffer(100);
		encodeCount(data, result);
		return result;
	}


	/**
	 * Also starts at nonce 0 and stops at the first value meetsDifficulty accepts for the key's
	 * sub id and key.
	 */
	void encodeCountLegacy(Buffer input, Buffer output) {
		ResourceKey key = new ResourceKey(input);
		ProofOfWork proof = new ProofOfWork(key);

		long nonce;
		for(nonce = 0L; !proof.meetsDifficulty(key.getSubId(), key.toKey(), nonce); ++nonce);

		output.writeLong(nonce);
	}
}
