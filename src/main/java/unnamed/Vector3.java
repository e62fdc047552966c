/*
 * Holds a three-component float vector with several string forms joined by ", " and several ways
 * to get its Euclidean length. Every length method squares and sums the components in float before
 * taking Math.sqrt in double and casting back to float.
 */
package unnamed;

public class Vector3 {
	float x;
	float y;
	float z;

	Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public String formatCoordinates() {
		return this.x + ", " + this.y + ", " + this.z;
	}

	/**
	 * The check argument is not used. Only RuntimeExceptions are wrapped.
	 */
	final float magnitude(byte check) {
		try {
			return (float)Math.sqrt((double)(this.y * this.y + this.x * this.x + this.z * this.z));
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oy.f(" + ')');
		}
	}

	@Override
	public String toString() {
		// The leading empty string makes the concatenation a String from the start.
		try {
			return "" + this.x + ", " + this.y + ", " + this.z;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oy.toString(" + ')');
		}
	}

	final float length()
	{
		return (float)Math.sqrt((double)(this.y * this.y + this.x * this.x + this.z * this.z));
	}

	public String coordsString() {
		return this.x + ", " + this.y + ", " + this.z;
	}

	/**
	 * The sum is already a float, so the cast before Math.sqrt does not change the result.
	 */
	final float norm() {
		return (float)Math.sqrt((float)(this.y * this.y + this.x * this.x + this.z * this.z));
	}

	public String asText() {
		return this.x + ", " + this.y + ", " + this.z;
	}

	final float vectorLength() {
		return (float)Math.sqrt((double)(this.y * this.y + this.x * this.x + this.z * this.z));
	}

	final float euclideanLength() {
		return (float)Math.sqrt((double)(this.y * this.y + this.x * this.x + this.z * this.z));
	}

	static final int BYTE_SIZE = 24;

	// The instances built here are not kept.
	static {
		new Vector3(0.0F, 0.0F, 0.0F);
		new Vector3(1.0F, 1.0F, 1.0F);
		new Vector3(1.0F, 0.0F, 0.0F);
		new Vector3(0.0F, 1.0F, 0.0F);
		new Vector3(0.0F, 0.0F, 1.0F);
	}
}
