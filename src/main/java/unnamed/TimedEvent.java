/*
 * Abstract event node: a subclass supplies fire, overrides release only if it owns resources, and
 * the package-visible time field holds its scheduled position.
 */
package unnamed;

/**
 * An event in a PcmMixer's queue. time is the sample position at which it fires; fire returns
 * the delay in samples until it fires again, or a negative value to retire it.
 */
public abstract class TimedEvent extends LinkedNode {
	int time;

	abstract int fire(PcmMixer mixer);

	/**
	 * Called once the mixer has unlinked a retired event. An event that holds resources frees
	 * them here; a plain event holds none.
	 */
	void release() {
	}
}
