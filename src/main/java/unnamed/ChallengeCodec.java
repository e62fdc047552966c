/*
 * Declares one answer method and six more with the same shape. Each takes the challenge buffer and
 * returns the answer buffer for the caller to send.
 */
package unnamed;

/**
 * Answers a login challenge: takes the challenge as the server sent it and returns the answer to
 * send back (CounterCodec answers a proof of work). MathUtil.getCodec makes one, and CallableTask
 * runs resolve off the client thread. The encode methods are copies of resolve.
 */
public interface ChallengeCodec {

	Buffer resolve(Buffer challenge);

	Buffer encodeFirst(Buffer challenge);

	Buffer encodeSecond(Buffer challenge);

	Buffer encodeThird(Buffer challenge);

	Buffer encodeFourth(Buffer challenge);

	Buffer encodeFifth(Buffer challenge);

	Buffer encodeSixth(Buffer challenge);
}
