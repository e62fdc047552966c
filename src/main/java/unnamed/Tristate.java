/*
 * Wraps a byte in four shared instances, holding -1, 0, 1 and 2, whose index is the byte itself. A
 * static helper computes a shifted offset from a value and a base level.
 */
package unnamed;

public class Tristate implements IndexedType
{

	public static final Tristate MINUS_ONE;
	public static final Tristate ZERO;
	public byte value;
	public static final Tristate ONE;
	static ReferenceCache handler;
	public static final Tristate TWO;
	static final int defaultSize = 32;
	public static final int maxSize = 37;
	
	/**
	 * The four constants are created once here, and getIndex on each returns its byte.
	 */
	static
	{
		MINUS_ONE = new Tristate((byte) -1);
		ZERO = new Tristate((byte) 0);
		ONE = new Tristate((byte) 1);
		TWO = new Tristate((byte) 2);
	}
	
	@Override
	public int getIndex()
	{
		return value;
	}

	@Override
	public int getIndexFor(byte b)
	{
		try
		{
			return value;
		}
		catch(RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "hz.f(" + ')');
		}
	}
	
	Tristate(byte value)
	{
		this.value = value;
	}
	
	
	public static int computeOffset(int value, int baseLevel, short packed) 
{
try {
// Shifts (-3 - value) left by 8 bits and adds baseLevel; for example, value 0 with baseLevel 10
// gives -768 + 10 = -758.
return baseLevel + (-3 - value << 8);
} catch(RuntimeException e) {
throw ErrorUtil.wrapException(e, "hz.f(" + ')');
}
}
}
