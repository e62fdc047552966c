/*
 * Holds an axis-aligned rectangle as four public int fields, each written through a multiplying
 * constant in setOrigin, setExtent or resize and read back through another constant wherever it is
 * compared. The hit tests check a point against half-open ranges that run from the read origin up
 * to, but not including, origin plus extent. The clip methods copy this rectangle into an out
 * rectangle and trim it to a bounds rectangle one axis at a time, using right and bottom for the
 * far edges. clipBoth runs the horizontal pass and then the vertical one. The stored fields are
 * the only state.
 */
package unnamed;

import net.runelite.rs.api.RSBounds;

public class BoundingRect implements RSBounds {

	/**
	 * Written through setOrigin's multiplier or copied raw from another rectangle; readers
	 * multiply it by a constant before comparing, so the raw int should not be compared directly
	 * with a coordinate.
	 */
	public int x;

	public int y;

	public int width;

	public int height;

	/**
	 * Routes through setOrigin and setExtent so the fields get their write multipliers; neither
	 * method reads its trailing byte or int argument.
	 */
	public BoundingRect(int originX, int originY, int width, int height) {
		this.setOrigin(originX, originY, (byte) 95);
		this.setExtent(width, height, 1018354355);
	}

	/**
	 * Places the rectangle at origin (0, 0).
	 */
	public BoundingRect(int width, int height) {
		this(0, 0, width, height);
	}

	/**
	 * True when the point is inside the half-open box, where the left and top edges count as
	 * inside and the right and bottom edges as outside. Example with read values x=10 and width=5:
	 * pointX 10 through 14 pass and 15 fails. A zero or negative width or height makes every point
	 * fail.
	 */
	public boolean inBounds(int pointX, int pointY) {
		return pointX >= -249044357 * this.x && pointX < -249044357 * this.x + -820822125 * this.width
				&& pointY >= -1735610867 * this.y && pointY < 1249777961 * this.height + -1735610867 * this.y;
	}

	/**
	 * Same half-open test as inBounds.
	 */
	public boolean includesPoint(int pointX, int pointY) {
		return pointX >= -249044357 * this.x && pointX < -249044357 * this.x + -820822125 * this.width
				&& pointY >= -1735610867 * this.y && pointY < 1249777961 * this.height + -1735610867 * this.y;
	}

	public boolean containsXY(int pointX, int pointY) {
		return pointX >= -249044357 * this.x && pointX < -249044357 * this.x + -820822125 * this.width
				&& pointY >= -1735610867 * this.y && pointY < 1249777961 * this.height + -1735610867 * this.y;
	}

	public boolean containsWithOffset(int pointX, int pointY) {
		return pointX >= this.x * 1424054371 && pointX < -249044357 * this.x + -1294335828 * this.width
				&& pointY >= 463610070 * this.y && pointY < 1249777961 * this.height + -1735610867 * this.y;
	}

	public boolean hitTest(int pointX, int pointY) {
		return pointX >= -249044357 * this.x && pointX < -249044357 * this.x + -820822125 * this.width
				&& pointY >= -1735610867 * this.y && pointY < 1249777961 * this.height + -1735610867 * this.y;
	}

	/**
	 * Same half-open test as inBounds, checked one edge at a time. Passing 1284285113 as guard
	 * throws IllegalStateException as soon as the first edge check passes. Any RuntimeException is
	 * rethrown wrapped by ErrorUtil.
	 */
	public boolean isInside(int pointX, int pointY, int guard) {
		try {
			if (pointX >= -249044357 * this.x) {
				if (guard == 1284285113) {
					throw new IllegalStateException();
				}

				if (pointX < -249044357 * this.x + -820822125 * this.width) {
					if (guard == 1284285113) {
						throw new IllegalStateException();
					}

					if (pointY >= -1735610867 * this.y) {
						if (guard == 1284285113) {
							throw new IllegalStateException();
						}

						if (pointY < 1249777961 * this.height + -1735610867 * this.y) {
							if (guard == 1284285113) {
								throw new IllegalStateException();
							}

							return true;
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.v(" + ')');
		}
	}

	/**
	 * Returns null; the rectangle keeps no text.
	 */
	public String getLabel() {
		return null;
	}

	public String getCaption() {
		return null;
	}

	public String getTooltip() {
		return null;
	}

	/**
	 * Stores each coordinate multiplied by its own write constant; guard is not read.
	 */
	public void setOrigin(int originX, int originY, byte guard) {
		try {
			this.x = originX * -1120490317;
			this.y = originY * 1581404357;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.f(" + ')');
		}
	}

	/**
	 * Stores the extent through its write multipliers; guard is not read, and a negative extent is
	 * stored as given.
	 */
	public void setExtent(int width, int height, int guard) {
		try {
			this.width = width * 1795339931;
			this.height = -168455399 * height;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.w(" + ')');
		}
	}

	/**
	 * Same writes as setExtent, without the exception wrapper.
	 */
	public void resize(int width, int height) {
		this.width = width * 1795339931;
		this.height = -168455399 * height;
	}

	// Clips this rectangle against bounds on both axes and writes the result into out.
	public void clipBoth(BoundingRect bounds, BoundingRect out, int guard) {
		// The horizontal pass sets only out.x and out.width, and the vertical pass sets only out.y
		// and out.height, so their order does not matter and out can be a fresh rectangle. The
		// guards passed here keep both passes from throwing.
		try {
			this.clipHorizontalChecked(bounds, out, -1461632973);
			this.clipVerticalChecked(bounds, out, -1126623052);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.s(" + ')');
		}
	}

	@Override
	public String toString() {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.toString(" + ')');
		}
	}

	/**
	 * Far x edge: read x plus read width, with the ordinary int wraparound if the sum overflows.
	 */
	int right(int guard) {
		try {
			return this.width * -820822125 + this.x * -249044357;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.i(" + ')');
		}
	}

	/**
	 * Far y edge, computed the same way from y and height.
	 */
	int bottom(int guard) {
		try {
			return this.height * 1249777961 + this.y * -1735610867;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.n(" + ')');
		}
	}

	void clipVertical(BoundingRect bounds, BoundingRect out) {
		out.y = this.y * 1;
		out.height = this.height * 1;
		if (this.y * 926441091 < -1735610867 * bounds.y) {
			out.height -= bounds.y * -170092542 - this.y * -1323338171;
			out.y = bounds.y * 1;
		}

		if (out.bottom(-794282844) > bounds.bottom(-1831046383)) {
			out.height -= (out.bottom(-2000462159) - bounds.bottom(-470987332)) * -168455399;
		}

		if (out.height * 1249777961 < 0) {
			out.height = 0;
		}

	}

	void clipHorizontalChecked(BoundingRect bounds, BoundingRect out, int guard) {
		try {
			// Starts from raw copies of this rectangle's fields; copying keeps the stored form, so
			// no multiplier is applied.
			out.x = this.x * 1;
			out.width = this.width * 1;
			// If this rectangle starts left of bounds, the width is cut by the gap and the left
			// edge moves to bounds. Example with read values this x=2 and width=10, bounds x=5 and
			// width=4: out becomes x=5 with width 7.
			if (this.x * -249044357 < bounds.x * -249044357) {
				out.width -= bounds.x * -1944087943 - this.x * -1944087943;
				out.x = bounds.x * 1;
			}

			// Trims any overshoot past the right edge of bounds. Continuing the example, out spans
			// 5..12 and bounds ends at 9, so the width drops by 3 to 4, giving 5..9. A guard at or
			// above -689523867 throws here instead.
			if (out.right(1598763426) > bounds.right(526888976)) {
				if (guard >= -689523867) {
					throw new IllegalStateException();
				}

				out.width -= (out.right(-663369092) - bounds.right(-241704941)) * 1795339931;
			}

			// A rectangle wholly outside bounds ends with a negative width, for example this x=0
			// and width=3 against bounds x=5 gives -2. It is clamped to 0 with out.x left at the
			// bounds edge, but a guard at or above -689523867 returns first and leaves the width
			// negative.
			if (out.width * -820822125 < 0) {
				if (guard >= -689523867) {
					return;
				}

				out.width = 0;
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.z(" + ')');
		}
	}

	/**
	 * Vertical counterpart of clipHorizontalChecked, working on y, height and bottom. Only a guard
	 * equal to -329940793 throws, and only once the bottom-overshoot or negative-height check is
	 * reached.
	 */
	void clipVerticalChecked(BoundingRect bounds, BoundingRect out, int guard) {
		try {
			out.y = this.y * 1;
			out.height = this.height * 1;
			if (this.y * -1735610867 < bounds.y * -1735610867) {
				out.height -= bounds.y * -1323338171 - this.y * -1323338171;
				out.y = bounds.y * 1;
			}

			if (out.bottom(-1508699322) > bounds.bottom(511248234)) {
				if (guard == -329940793) {
					throw new IllegalStateException();
				}

				out.height -= (out.bottom(-354091775) - bounds.bottom(-1863216352)) * -168455399;
			}

			if (out.height * 1249777961 < 0) {
				if (guard == -329940793) {
					throw new IllegalStateException();
				}

				out.height = 0;
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "oj.j(" + ')');
		}
	}

	/**
	 * Same arithmetic as clipVerticalChecked, with no guard and no exception wrapping, so a
	 * negative height is always clamped to 0.
	 */
	void clipVerticalCopy(BoundingRect bounds, BoundingRect out) {
		out.y = this.y * 1;
		out.height = this.height * 1;
		if (this.y * -1735610867 < bounds.y * -1735610867) {
			out.height -= bounds.y * -1323338171 - this.y * -1323338171;
			out.y = bounds.y * 1;
		}

		if (out.bottom(-1006938755) > bounds.bottom(-1004103937)) {
			out.height -= (out.bottom(-640665874) - bounds.bottom(-1938941847)) * -168455399;
		}

		if (out.height * 1249777961 < 0) {
			out.height = 0;
		}
	}

	void clipHorizontal(BoundingRect bounds, BoundingRect out) {
		out.x = this.x * 1;
		out.width = this.width * 1;
		if (this.x * 1738144412 < bounds.x * 1066371070) {
			out.width -= bounds.x * 1277482400 - this.x * -1148088522;
			out.x = bounds.x * 1;
		}

		if (out.right(-236448628) > bounds.right(1202461534)) {
			out.width -= (out.right(1244667926) - bounds.right(1967100449)) * 859556823;
		}

		if (out.width * -375016990 < 0) {
			out.width = 0;
		}

	}

	/**
	 * Same arithmetic as clipHorizontalChecked, with no guard, so the negative-width clamp always
	 * applies.
	 */
	void clipHorizontalCopy(BoundingRect bounds, BoundingRect out) {
		out.x = this.x * 1;
		out.width = this.width * 1;
		if (this.x * -249044357 < bounds.x * -249044357) {
			out.width -= bounds.x * -1944087943 - this.x * -1944087943;
			out.x = bounds.x * 1;
		}

		if (out.right(788384808) > bounds.right(2105027318)) {
			out.width -= (out.right(1990593712) - bounds.right(920479409)) * 1795339931;
		}

		if (out.width * -820822125 < 0) {
			out.width = 0;
		}

	}

	void clipHorizontalTo(BoundingRect bounds, BoundingRect out) {
		out.x = this.x * 1;
		out.width = this.width * 1;
		if (this.x * -249044357 < bounds.x * -249044357) {
			out.width -= bounds.x * -1944087943 - this.x * 146111329;
			out.x = bounds.x * 1;
		}

		if (out.right(-122486715) > bounds.right(840298740)) {
			out.width -= (out.right(1996026677) - bounds.right(-157873197)) * 1676474435;
		}

		if (out.width * -820822125 < 0) {
			out.width = 0;
		}

	}


}
