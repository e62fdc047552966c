package unnamed;

/**
 * A login challenge that the client answers before it logs in; ProofOfWork is one.
 */
public interface ChallengeHandler {
}
