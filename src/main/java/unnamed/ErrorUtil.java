/*
 * Builds the exception wrapper used by the catch blocks in these files, and resets the shared
 * table in ArrayCache.
 */
package unnamed;

public class ErrorUtil
{

	public static final int CONST_1010 = 1010;
	public static final int CONST_7 = 7;
	public static final int CONST_12 = 12;
	public static final int CONST_NEG2 = -2;
	public static final int CONST_9 = 9;
	public static final int CONST_NEG1 = -1;
	public static final int CONST_3 = 3;
	public static final int CONST_16 = 16;
	public static final int CONST_6 = 6;
	public static final int CONST_67 = 67;

	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	ErrorUtil() throws Throwable
	{
		throw new Error();
	}

	/**
	 * Returns rather than throws, so callers write throw wrapException(...). A cause that is
	 * already a WrappedException is reused, with message appended after a space, so an exception
	 * passing up through several wrapping catch blocks keeps one object whose details list each
	 * frame in turn.
	 */
	public static WrappedException wrapException(Throwable cause, String message)
	{
		try
		{
			WrappedException wrapped;
			if (cause instanceof WrappedException)
			{
				wrapped = (WrappedException) cause;
				wrapped.details = wrapped.details + ' ' + message;
			}
			else
				wrapped = new WrappedException(cause, message);

			return wrapped;
		}
		catch (RuntimeException e)
		{
			throw wrapException(e, "lg.w(" + ')');
		}
	}

	/**
	 * Replaces ArrayCache.table with a new table built with size 32, dropping whatever the old one
	 * held.
	 */
	static void initBuffers(int dummy)
	{
		try
		{
			ArrayCache.table = new NodeHashTable(32);
		}
		catch (RuntimeException e)
		{
			throw wrapException(e, "lg.i(" + ')');
		}

	}
}
