/*
 * Transforms are read from buffers or copied from an AffineTransform, composed with multiply, and
 * taken apart again into scale and rotation angles. Every method changes values in place except
 * multiply, which swaps in a new array, so a reference to values taken earlier stops following the
 * matrix. invert works in double and narrows back to float at the end.
 */
package unnamed;

/**
 * A 4x4 float transform kept in column order: values[column * 4 + row], so the translation sits in
 * values[12], values[13] and values[14]. Points are column vectors (p' = M p). Spare matrices are
 * kept in a small shared pool: take one under the pool's lock and hand it back with release.
 */
public final class Matrix4 {

	/** Spare matrices; poolSize counts the filled slots. */
	static Matrix4[] pool = new Matrix4[100];

	/** Filled slots of pool, stored times 1434322845 and read back times 1291302581. */
	static int poolSize = 0;

	/** The identity transform; callers must not change it. */
	public static final Matrix4 IDENTITY = new Matrix4();

	/**
	 * Public and replaced whole by multiply, so code that holds this array must fetch it again
	 * after a multiply.
	 */
	public float[] values = new float[16];

	public Matrix4() {
		this.setIdentity();
	}

	/**
	 * The field initializer allocates a new array first, so the copy never shares other's array.
	 */
	public Matrix4(Matrix4 other) {
		this.copyFrom(other, 0);
	}

	/**
	 * Reads a matrix from the buffer. With full set, all 16 floats are read in column order.
	 * Otherwise only the three basis columns and the translation are read (3 floats each) and
	 * the bottom row stays 0, 0, 0, 1.
	 */
	public Matrix4(Buffer buffer, boolean full) {
		// Starting from identity lets the short form leave indices 3, 7 and 11 at 0 and index 15
		// at 1; the short form fills indices 0-2, 4-6, 8-10 and 12-14.
		this.setIdentity();
		if (full) {
			for (int i = 0; i < 16; i++) {
				this.values[i] = buffer.readFloat(1171371205);
			}
		} else {
			for (int column = 0; column < 4; column++) {
				for (int row = 0; row < 3; row++) {
					this.values[column * 4 + row] = buffer.readFloat(1171371205);
				}
			}
		}
	}

	void setIdentity() {
		for (int i = 0; i < 16; i++) {
			this.values[i] = 0.0F;
		}
		// The diagonal is where column equals row: column * 4 + row gives 0, 5, 10 and 15.
		this.values[0] = 1.0F;
		this.values[5] = 1.0F;
		this.values[10] = 1.0F;
		this.values[15] = 1.0F;
	}

	/** Makes this the identity again (used when a matrix is taken from the pool). */
	void reset(byte guard) {
		this.setIdentity();
	}

	/** Gives the matrix back to the pool, unless the pool is full. */
	void release(byte guard) {
		synchronized (pool) {
			// The count is decoded before use. When all 100 slots are full, the matrix is not
			// stored and is just dropped.
			if (poolSize * 1291302581 < pool.length) {
				pool[poolSize * 1291302581] = this;
				// Adds 1 to the encoded count.
				poolSize += 1434322845;
			}
		}
	}

	void copyFrom(Matrix4 other, int guard) {
		System.arraycopy(other.values, 0, this.values, 0, 16);
	}

	/** Takes the 3x4 transform t (row r, column c is t.mrc), with 0, 0, 0, 1 as the bottom row. */
	void copyFrom(AffineTransform t) {
		this.setIdentity();
		// rows holds t in row-major order, and the loop transposes it into column order. For
		// example, t.m13 is rows[7] and lands at values[3 * 4 + 1] = values[13].
		float[] rows = { t.m00, t.m01, t.m02, t.m03, t.m10, t.m11, t.m12, t.m13, t.m20, t.m21, t.m22, t.m23 };
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 4; column++) {
				this.values[column * 4 + row] = rows[row * 4 + column];
			}
		}
	}

	/** The point (x, y, z) moved by this transform. */
	float[] transformPoint(float x, float y, float z) {
		float[] v = this.values;
		// The point is taken with w = 1, so the translation is added. The bottom row is never used
		// and there is no divide by w.
		return new float[] { v[0] * x + v[4] * y + v[8] * z + v[12], v[1] * x + v[5] * y + v[9] * z + v[13],
				v[2] * x + v[6] * y + v[10] * z + v[14] };
	}

	/**
	 * Follows this transform by other: this becomes other * this, so a point is first moved by
	 * the old value of this and then by other (a child's local transform followed by its parent).
	 */
	void multiply(Matrix4 other, int guard) {
		float[] a = other.values;
		float[] b = this.values;
		// A separate result array keeps this.values intact while it is still being read. Each cell
		// is the sum over k of other[row][k] * this[k][column]. For example, this translating x by
		// 1, followed by other scaling by 2, sends the origin to (2, 0, 0).
		float[] result = new float[16];
		for (int column = 0; column < 4; column++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0.0F;
				for (int k = 0; k < 4; k++) {
					sum += a[k * 4 + row] * b[column * 4 + k];
				}
				result[column * 4 + row] = sum;
			}
		}
		this.values = result;
	}

	/**
	 * Replaces the matrix with its inverse (Gauss-Jordan with partial pivoting). A singular
	 * matrix is left as it was.
	 */
	void invert(int guard) {
		// Each row holds one matrix row in columns 0-3, with the identity appended in columns 4-7.
		double[][] work = new double[4][8];
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				work[row][column] = this.values[column * 4 + row];
			}
			work[row][4 + row] = 1.0D;
		}

		for (int column = 0; column < 4; column++) {
			int pivot = column;
			for (int row = column + 1; row < 4; row++) {
				// Picks the largest absolute value in the column as the pivot, to keep rounding
				// error small.
				if (Math.abs(work[row][column]) > Math.abs(work[pivot][column])) {
					pivot = row;
				}
			}
			if (Math.abs(work[pivot][column]) < 1.0E-12D) {
				// Returning here leaves values untouched, because values is written only after
				// every column has been reduced.
				return;
			}
			double[] swap = work[pivot];
			work[pivot] = work[column];
			work[column] = swap;
			// Scales the pivot row so its pivot becomes 1, then clears this column from every
			// other row, both above and below.
			double scale = work[column][column];
			for (int k = 0; k < 8; k++) {
				work[column][k] /= scale;
			}
			for (int row = 0; row < 4; row++) {
				if (row != column) {
					double factor = work[row][column];
					if (factor != 0.0D) {
						for (int k = 0; k < 8; k++) {
							work[row][k] -= factor * work[column][k];
						}
					}
				}
			}
		}

		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				// The right half now holds the inverse; it is transposed back into column order
				// and narrowed to float.
				this.values[column * 4 + row] = (float) work[row][4 + column];
			}
		}
	}

	/**
	 * The lengths of the three basis columns: the scale along x, y and z.
	 */
	float[] getScale(int guard) {
		float[] scale = new float[3];
		for (int column = 0; column < 3; column++) {
			float x = this.values[column * 4];
			float y = this.values[column * 4 + 1];
			float z = this.values[column * 4 + 2];
			// For example, a column (0, 3, 4) has length 5. This is the axis scale only when the
			// columns are orthogonal, as in rotation followed by scale.
			scale[column] = (float) Math.sqrt((double) (x * x + y * y + z * z));
		}
		return scale;
	}

	/**
	 * The rotation as angles in radians about x, y and z, taken from the basis with the scale
	 * divided out, for a rotation built as Rz * Ry * Rx.
	 */
	float[] getRotationAngles(int guard) {
		float[] scale = this.getScale(0);
		float[] r = new float[9];
		for (int column = 0; column < 3; column++) {
			// A zero-length column is divided by 1 instead, which avoids dividing by zero.
			float s = scale[column] == 0.0F ? 1.0F : scale[column];
			for (int row = 0; row < 3; row++) {
				// r is the unscaled 3x3 in row-major order: r[row * 3 + column].
				r[row * 3 + column] = this.values[column * 4 + row] / s;
			}
		}

		float[] angles = new float[3];
		// For Rz * Ry * Rx, row 2, column 0 equals -sin(y).
		double sinY = -r[6];
		// Rounding can push the value slightly past ±1, where asin would return NaN.
		if (sinY > 1.0D) {
			sinY = 1.0D;
		} else if (sinY < -1.0D) {
			sinY = -1.0D;
		}
		angles[1] = (float) Math.asin(sinY);
		if (Math.abs(sinY) < 0.99999D) {
			angles[0] = (float) Math.atan2((double) r[7], (double) r[8]);
			// For example, a pure 90-degree turn about z has r[0] = 0 and r[3] = 1, which gives
			// angles[2] = π/2 and y = 0.
			angles[2] = (float) Math.atan2((double) r[3], (double) r[0]);
		} else {
			// At y = ±90 degrees, x and z turn about the same axis, so z is set to 0 and the whole
			// turn is read into x from row 1.
			angles[0] = (float) Math.atan2((double) -r[5], (double) r[4]);
			angles[2] = 0.0F;
		}
		return angles;
	}
}
