/*
 * Compares GeEventData values by label and also holds two static routines. resetLoginFields picks
 * a state value from sound and session checks, stores it, and can blank several stored name
 * fields. interpolateHeight samples scene tile heights at a fine coordinate. compare casts both
 * arguments and delegates to compareOffersChecked, which does the label comparison inside an
 * exception wrapper.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferNameComparator;

/**
 * Orders GeEventData values by label, using the label's own compareTo. Every compare variant here
 * gives the same order.
 */
final class OfferNameComparator implements Comparator, RSGrandExchangeOfferNameComparator {
	static final int DEFAULT_SIZE = 64;
	static MapElementType[] entries;

	/**
	 * Arguments that are not GeEventData, or that have a null label, fail with a RuntimeException
	 * passed through ErrorUtil.wrapException.
	 */
	@Override
	public int compare(Object left, Object right) {
		try {
		GeEventData leftOffer = (GeEventData)left;
		GeEventData rightOffer = (GeEventData)right;
		return this.compareOffersChecked(leftOffer, rightOffer, 1470653167);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "mp.compare(" + ')');
		}
	}

	/**
	 * Reference equality as in Object; the try block only adds context to a RuntimeException.
	 */
	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "mp.equals(" + ')');
		}
	}

	// The int argument is not used.
	int compareOffersChecked(GeEventData left, GeEventData right, int opaque) {
		try {
		return left.getLabel(-1767360922).compareTo(right.getLabel(-1767360922));
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "mp.f(" + ')');
		}
	}

	/**
	 * compareOffers, compareOffersJ and compareOffersI cast outside any try block, so a wrong
	 * argument type throws a plain ClassCastException.
	 */
	public int compareOffers(Object left, Object right) {
		return this.compareOffersChecked((GeEventData)left, (GeEventData)right, 429777333);
	}

	/**
	 * compareNames, compareNamesW, compareNamesS and compareNamesN repeat the label comparison
	 * with no wrapper, so exceptions propagate unchanged.
	 */
	int compareNames(GeEventData left, GeEventData right) {
		return left.getLabel(-1767360922).compareTo(right.getLabel(-1767360922));
	}

	public int compareOffersJ(Object left, Object right) {
		return this.compareOffersChecked((GeEventData)left, (GeEventData)right, -1860855225);
	}

	int compareNamesW(GeEventData left, GeEventData right) {
		return left.getLabel(-1767360922).compareTo(right.getLabel(-1767360922));
	}

	public int compareOffersI(Object left, Object right) {
		return this.compareOffersChecked((GeEventData)left, (GeEventData)right, 350656850);
	}

	int compareNamesS(GeEventData left, GeEventData right) {
		return left.getLabel(-1767360922).compareTo(right.getLabel(-1767360922));
	}

	/**
	 * All identityEquals variants use Object.equals, so only the same instance is equal.
	 */
	public boolean identityEquals(Object other) {
		return super.equals(other);
	}

	public boolean identityEquals2(Object other) {
		return super.equals(other);
	}

	public boolean identityEquals3(Object other) {
		return super.equals(other);
	}

	int compareNamesN(GeEventData left, GeEventData right) {
		return left.getLabel(-1767360922).compareTo(right.getLabel(-1767360922));
	}

	/**
	 * state becomes 12 when sound is off; 10 when the session has the flag, the membership or
	 * isMember; otherwise it stays 0. Example: sound on, no flag, no membership, isMember false
	 * stores 0.
	 */
	static void resetLoginFields(boolean clearCredentials, int check) {
		try {
		int state = 0;
		if (!SoundUtil.isEnabled((byte) -13)) {
			if (check <= 504327329) {
				throw new IllegalStateException();
			}

			state = 12;
		} else if (!ClientHolder.session.hasFlag(1921365209)) {
			if (check <= 504327329) {
				return;
			}

			if (!ClientHolder.session.hasMembership((short) 167)) {
				if (check <= 504327329) {
					return;
				}

				if (ClientHolder.session.isMember(-1848890390)) state = 10;
			} else {
				state = 10;
			}
		} else {
			state = 10;
		}

		MemberTable.setState(state, -1054258097);
		// Blanks the username and name fields, reports the change through client.onUsernameChanged
		// and zeroes Directories.counter.
		if (clearCredentials) {
			if (check <= 504327329) {
				throw new IllegalStateException();
			}

			DateParts.username = "";
			client.onUsernameChanged(-1);
			DateParts.loginName = "";
			Directories.counter = 0;
			WorldMapCache.cacheName = "";
		}

		// These two updates run whether or not the fields were cleared.
		FriendSystem.updateUsername(-197332423);
		SceneUtils.updateInputState(-2129750678);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "mp.t(" + ')');
		}
	}

	// Bilinear interpolation of the four tile corner heights.
	static final int interpolateHeight(int x, int y, int z, int check) {
		try {
			// Coordinates are in 128ths of a tile: shifting by 7 gives the tile, and the low seven
			// bits give the offset inside it.
			int tileX = x >> 7;
			int tileY = y >> 7;
			// Only tiles 0 to 103 on both axes are sampled; anything else, negative coordinates
			// included, returns 0.
			if (tileX >= 0 && tileY >= 0) {
				if (check != 984160518) {
					throw new IllegalStateException();
				}

				if (tileX <= 103) {
					if (check != 984160518) {
						throw new IllegalStateException();
					}

					if (tileY <= 103) {
						int plane = z;
						if (plane < 3) {
							if (check != 984160518) {
								throw new IllegalStateException();
							}

							// Below plane 3, bit 2 of this tile's entry in tileFlags[1] makes the
							// heights come from the plane above.
							if ((SceneLoader.tileFlags[1][tileX][tileY] & 2) == 2) {
								if (check != 984160518) {
									throw new IllegalStateException();
								}

								++plane;
							}
						}

						int offsetX = x & 127;
						int offsetY = y & 127;
						// Example: x = 200 gives tileX 1 and offsetX 72. South corners 0 and 128
						// give (128*72 + 56*0) >> 7 = 72, and north corners of 256 give 256. With
						// offsetY 64 the result is (72*64 + 64*256) >> 7 = 164.
						int southHeight = SceneLoader.tileHeights[plane][1 + tileX][tileY] * offsetX + (128 - offsetX) * SceneLoader.tileHeights[plane][tileX][tileY] >> 7;
						int northHeight = SceneLoader.tileHeights[plane][1 + tileX][tileY + 1] * offsetX + SceneLoader.tileHeights[plane][tileX][1 + tileY] * (128 - offsetX) >> 7;
						return southHeight * (128 - offsetY) + offsetY * northHeight >> 7;
					} else {
						if (check != 984160518) {
							throw new IllegalStateException();
						}
					}
				}
			}

			return 0;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "mp.ho(" + ')');
		}
	}
}
