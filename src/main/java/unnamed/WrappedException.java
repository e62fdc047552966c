/*
 * Carries a cause together with a label string. The superclass gets both, so stack traces show the
 * cause chain, while getMessage returns the label alone.
 */
package unnamed;

/**
 * The exception that ErrorUtil.wrapException hands back: the original cause plus a trail of
 * method labels, one appended by each frame that rethrows it.
 */
public class WrappedException extends RuntimeException {
	Throwable cause;
	String details;

	WrappedException(Throwable cause, String details) {
		super(details, cause);
		this.cause = cause;
		this.details = details;
	}

	@Override
	public String getMessage() {
		// Only the labels: the cause's own message is not added, so the message is exactly the
		// trail that the rethrowing frames built.
		return this.details;
	}
}
