/*
 * Tests whether a screen point falls on a map icon, and paints the per-tile markers of one plane
 * tile into the minimap pixel buffer. Subclasses supply the visibility value, icon size and icon
 * definition. The hit tests compare these with baseX and baseY, each scaled by a fixed multiplier
 * first. Several wrapper tests accept a point when either the alignment-based box or the
 * definition-based box holds it. The static drawIconTiles needs no icon instance and draws three
 * layers in a fixed order, so later layers paint over earlier ones.
 */
package unnamed;

import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSAbstractWorldMapIcon;
import net.runelite.rs.api.RSCoord;

public abstract class WorldMapIconBase implements RSAbstractWorldMapIcon {


	/**
	 * Horizontal anchor of the icon, never compared raw: each use multiplies it by a constant
	 * first. The constructor leaves it at zero.
	 */
	int baseX;


	/**
	 * Vertical anchor, scaled the same way before every comparison. The definition-based box
	 * treats it as the lower bound of y.
	 */
	int baseY;


	/**
	 * Returned as is by getRSCoordinate and read again on every getCoordinate call.
	 */
	public final PackedCoord rsCoordinate;
	public final PackedCoord anchorCoordinate;

	public abstract int getIconType();


	/**
	 * A negative result makes isVisible and the three similar checks report false. The hit tests
	 * also pass a result of this method to MapElementType.lookupIndex.
	 */
	public abstract int getVisibility(int guard);


	public int getType() {
		// Returns the raw visibility value instead of a boolean, the same kind of value the hit
		// tests turn into a MapElementType.
		return this.getVisibility(1964880024);
	}

	// The coordinate.

	public RSCoord getRSCoordinate() {
		return this.rsCoordinate;
	}

	public WorldPoint getCoordinate() {
		// Reads x, y and plane of rsCoordinate at call time and builds a new WorldPoint each call,
		// so later changes to the coordinate show up on the next call.
		return new WorldPoint(getRSCoordinate().getX(), getRSCoordinate().getY(), getRSCoordinate().getPlane());
	}

	/**
	 * isActive, isAvailable, isEnabled and isVisible share one test, a visibility value at or
	 * above zero, differing only in the argument passed.
	 */
	boolean isActive() {
		return this.getVisibility(2068779899) >= 0;
	}

	boolean isAvailable() {
		return this.getVisibility(1908675692) >= 0;
	}

	boolean isEnabled() {
		return this.getVisibility(1922569521) >= 0;
	}

	boolean isVisible(byte guard) {
		try {
			return this.getVisibility(1788630124) >= 0;
		} catch (RuntimeException e) {
			// Any RuntimeException from the subclass reaches callers wrapped by
			// ErrorUtil.wrapException with a fixed label.
			throw ErrorUtil.wrapException(e, "io.m(" + ')');
		}
	}

	abstract int getIconWidth(byte guard);

	abstract int getIconHeight(int guard);

	abstract int getRegionSize();

	abstract int getOriginY();

	abstract InterfaceState getIconDefinition(int guard);

	abstract int getOrientation();

	abstract InterfaceState getIconDef();

	abstract int getLevel();

	// Tests the point against the icon's box, aligned on each axis as the element type says.
	boolean containsPoint(int x, int y) {
		if (!this.isVisible((byte) 48)) {
			return false;
		} else {
			MapElementType elementType = MapElementType.lookupIndex(this.getVisibility(2137850417));
			int width = this.getIconWidth((byte) 46);
			int height = this.getIconHeight(1816149471);
			// Each case bounds x using the scaled baseX and the width. An alignment value outside
			// 0 to 2 matches no case and leaves x unchecked. In case 1, a scaled anchor of 100 and
			// width 16 accept x from 100 through 115 and reject 116.
			switch (1175801513 * elementType.horizontalAlignment.width) {
				case 0:
					if (x <= -1234433363 * this.baseX - width || x > this.baseX * -2062267372) {
						return false;
					}
					break;
				case 1:
					if (x < this.baseX * 2126070551 || x >= width + 2126070551 * this.baseX) {
						return false;
					}
					break;
				case 2:
					if (x < this.baseX * 2126070551 - width / 2 || x > -1732229807 * this.baseX + width / 2) {
						return false;
					}
			}

			// In case 0, a scaled anchor of 50 and height 10 accept y from 50 through 59. An
			// unmatched alignment value leaves y unchecked.
			switch (69574795 * elementType.verticalAlignment.value) {
				case 0:
					if (y < this.baseY * -1014530325 || y >= -1014530325 * this.baseY + height) {
						return false;
					}
					break;
				case 1:
					if (y <= this.baseY * -289026299 - height || y > this.baseY * -1014530325) {
						return false;
					}
					break;
				case 2:
					if (y < -1014530325 * this.baseY - height / 2 || y > height / 2 + this.baseY * -1558451398) {
						return false;
					}
			}

			// Reached only when no axis rejected the point, which includes axes whose alignment
			// matched no case.
			return true;
		}
	}

	boolean containsPointOnIcon(int x, int y) {
		// containsPointInRange runs first, so the definition lookup happens only on a miss. Every
		// guard passed here exceeds the threshold at which each callee throws.
		return this.containsPointInRange(x, y, 1761903741) ? true : this.isInsideIconBounds(x, y, (byte) 68);
	}

	boolean isPointOnIconEdge(int x, int y) {
		// Same either-or test as containsPointOnIcon, differing only in the guard values.
		return this.containsPointInRange(x, y, 572722190) ? true : this.isInsideIconBounds(x, y, (byte) 12);
	}

	boolean isPointNearIcon(int x, int y) {
		// Same either-or test as containsPointOnIcon, differing only in the guard values.
		return this.containsPointInRange(x, y, 1331347970) ? true : this.isInsideIconBounds(x, y, (byte) 41);
	}

	boolean isPointOverIcon(int x, int y) {
		// Same either-or test as containsPointOnIcon, differing only in the guard values.
		return this.containsPointInRange(x, y, 1723914402) ? true : this.isInsideIconBounds(x, y, (byte) 54);
	}

	/**
	 * Passing guard 1073775648 makes a hit throw IllegalStateException, which the catch then
	 * wraps. A miss returns false whatever the guard.
	 */
	boolean containsPointChecked(int x, int y, int guard) {
		try {
			if (this.containsPointInRange(x, y, 1650119608)) {
				if (guard == 1073775648) {
					throw new IllegalStateException();
				}
				return true;
			} else if (this.isInsideIconBounds(x, y, (byte) 38)) {
				if (guard == 1073775648) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "io.b(" + ')');
		}
	}

	boolean isWithinIconArea(int x, int y) {
		// The box is the scaled definition width centred on the scaled baseX, and the scaled
		// height counted up from the scaled baseY, all bounds inclusive. With anchor (100, 50),
		// width 20 and height 8, x from 90 to 110 and y from 50 to 58 pass. A null definition
		// gives no box, so the result is false.
		InterfaceState iconDefinition = this.getIconDefinition(-1317041670);
		if (null == iconDefinition) {
			return false;
		} else {
			return x >= 2126070551 * this.baseX - iconDefinition.width * -1718779497 / 2 && x <= -1718779497 * iconDefinition.width / 2 + 2126070551 * this.baseX ? (y >= this.baseY * -1014530325 && y <= 1498015633 * iconDefinition.height + this.baseY * -1014530325 ? true : false) : false;
		}
	}

	/**
	 * Uses the same alignment cases as containsPoint, but each axis uses one multiplier
	 * throughout. Case 0 spans from anchor minus width (exclusive) to the anchor (inclusive), and
	 * case 2 allows half the width on each side. With anchor 100 and width 15, case 2 accepts 93
	 * to 107, since integer division halves 15 to 7. A guard at or below 34410995 makes most paths
	 * throw IllegalStateException, including some that would accept the point.
	 */
	boolean containsPointInRange(int x, int y, int guard) {
		try {
			if (!this.isVisible((byte) 68)) {
				if (guard <= 34410995) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				MapElementType elementType = MapElementType.lookupIndex(this.getVisibility(2145151901));
				int width = this.getIconWidth((byte) 7);
				int height = this.getIconHeight(1769700454);
				switch (1175801513 * elementType.horizontalAlignment.width) {
					case 0:
						if (x > 2126070551 * this.baseX - width) {
							if (x <= this.baseX * 2126070551) {
								break;
							}
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
						}
						return false;
					case 1:
						if (x >= this.baseX * 2126070551) {
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
							if (x < width + 2126070551 * this.baseX) {
								break;
							}
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
						}
						return false;
					case 2:
						if (x >= this.baseX * 2126070551 - width / 2) {
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
							if (x <= 2126070551 * this.baseX + width / 2) {
								break;
							}
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
						}
						return false;
				}

				// Case 0 runs from the anchor up to anchor plus height (exclusive), case 1 ends at
				// the anchor, and case 2 centres on it. An unmatched value leaves y unchecked.
				switch (-404874057 * elementType.verticalAlignment.value) {
					case 0:
						if (y >= this.baseY * -1014530325) {
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
							if (y < -1014530325 * this.baseY + height) {
								break;
							}
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
						}
						return false;
					case 1:
						if (y > this.baseY * -1014530325 - height) {
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
							if (y <= this.baseY * -1014530325) {
								break;
							}
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
						}
						return false;
					case 2:
						if (y >= -1014530325 * this.baseY - height / 2) {
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
							if (y <= height / 2 + this.baseY * -1014530325) {
								break;
							}
							if (guard <= 34410995) {
								throw new IllegalStateException();
							}
						}
						return false;
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "io.t(" + ')');
		}
	}

	/**
	 * Same inclusive definition box as isWithinIconArea.
	 */
	boolean isWithinIconAreaAlt(int x, int y) {
		InterfaceState iconDefinition = this.getIconDefinition(-1317041670);
		if (null == iconDefinition) {
			return false;
		} else {
			return x >= 2126070551 * this.baseX - iconDefinition.width * -1718779497 / 2 && x <= -1718779497 * iconDefinition.width / 2 + 2126070551 * this.baseX ? (y >= this.baseY * -1014530325 && y <= 1498015633 * iconDefinition.height + this.baseY * -1014530325 ? true : false) : false;
		}
	}

	/**
	 * Same inclusive definition box as isWithinIconArea.
	 */
	boolean isInIconArea(int x, int y) {
		InterfaceState iconDefinition = this.getIconDefinition(-1317041670);
		if (null == iconDefinition) {
			return false;
		} else {
			return x >= 2126070551 * this.baseX - iconDefinition.width * -1718779497 / 2 && x <= -1718779497 * iconDefinition.width / 2 + 2126070551 * this.baseX ? (y >= this.baseY * -1014530325 && y <= 1498015633 * iconDefinition.height + this.baseY * -1014530325 ? true : false) : false;
		}
	}

	/**
	 * Gives the same result as isWithinIconArea when guard exceeds 1. A guard of 1 or less throws
	 * on most paths, even on a null definition.
	 */
	boolean isInsideIconBounds(int x, int y, byte guard) {
		try {
			InterfaceState iconDefinition = this.getIconDefinition(-1317041670);
			if (null == iconDefinition) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (x >= 2126070551 * this.baseX - iconDefinition.width * -1718779497 / 2) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (x <= -1718779497 * iconDefinition.width / 2 + 2126070551 * this.baseX) {
					if (y >= this.baseY * -1014530325) {
						if (guard <= 1) {
							throw new IllegalStateException();
						}
						if (y <= 1498015633 * iconDefinition.height + this.baseY * -1014530325) {
							return true;
						}
						if (guard <= 1) {
							throw new IllegalStateException();
						}
					}
					return false;
				}
				if (guard <= 1) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "io.h(" + ')');
		}
	}

	/**
	 * Sets only the two coordinates, so baseX and baseY keep their default zero.
	 */
	WorldMapIconBase(PackedCoord rsCoordinate, PackedCoord anchorCoordinate) {
		this.rsCoordinate = rsCoordinate;
		this.anchorCoordinate = anchorCoordinate;
	}

	// Paints the markers of one scene tile into the pixel buffer, or draws their sprites.
	static final void drawIconTiles(int plane, int tileX, int tileY, int color, int altColor, int guard) {
		try {
			// Zero flags mean nothing on this layer for the tile, so the whole first block is
			// skipped.
			long tileFlags = WorldSelector.selector.getTileFlags(plane, tileX, tileY);
			if (tileFlags != 0L) {
				int tileInfo = WorldSelector.selector.getTileInfo(plane, tileX, tileY, tileFlags);
				// Bits 6 and 7 give rotation 0 to 3, and the low five bits give the shape. For
				// example, info 130 yields rotation 2 and shape 2.
				int rotation = tileInfo >> 6 & 3;
				int shape = tileInfo & 31;
				int pixelColor = color;
				boolean useAltColor;
				// This repeats the outer nonzero test, so the colour rests only on bit 16:
				// altColor when the bit is clear, color when it is set.
				if (0L != tileFlags) {
					// Callers must not pass -2020571740: at this and later checks it throws or
					// returns early, leaving the tile partly drawn.
					if (guard == -2020571740) {
						throw new IllegalStateException();
					}

					useAltColor = true;
				} else {
					useAltColor = false;
				}

				if (useAltColor) {
					boolean bitSet;
					if (1 == (int) (tileFlags >>> 16 & 1L)) {
						if (guard == -2020571740) {
							return;
						}

						bitSet = true;
					} else {
						bitSet = false;
					}

					if (!bitSet) {
						if (guard == -2020571740) {
							throw new IllegalStateException();
						}

						useAltColor = true;
					} else {
						useAltColor = false;
					}
				}

				if (useAltColor) {
					if (guard == -2020571740) {
						throw new IllegalStateException();
					}

					pixelColor = altColor;
				}

				// Rows step by 512, and each tile covers a 4 by 4 block, so a tile row is 2048.
				// tileY is flipped so that larger y sits higher in the image. For tileX 10 and
				// tileY 100: 24624 + 40 + 3 × 2048 = 30808.
				int[] pixels = MinimapRenderer.minimapSprite.pixels;
				int pixelIndex = 24624 + tileX * 4 + (103 - tileY) * 2048;
				ConfigDefinition2 definition = ValueType2.loadDefinition(PlacementTask.extractIndex(tileFlags), (short) -14529);
				// A definition with a sprite id draws that sprite instead of lines. A null sprite
				// entry draws nothing for this layer.
				if (-1 != definition.spriteId * -1418489737) {
					IndexedSprite sprite = unnamed.VarpDefinition.extraDefinitions[definition.spriteId * -1418489737];
					if (null != sprite) {
						if (guard == -2020571740) {
							throw new IllegalStateException();
						}

						// Centres the sprite within its footprint: half the difference between the
						// scaled footprint size and the sprite size.
						int offsetX = (definition.sizeX * -1368816012 - sprite.width) / 2;
						int offsetY = (2044581532 * definition.sizeY - sprite.height) / 2;
						// For a scaled sizeY of one, the y term equals the pixelIndex row, (103 −
						// tileY) × 4. Each extra tile of size moves the start up four pixels.
						sprite.draw(48 + tileX * 4 + offsetX, 48 + offsetY + (104 - tileY - 1584887207 * definition.sizeY) * 4);
					}
				} else {
					label328:
					{
						// Shapes 0 and 2 draw one edge by rotation: 0 the left column, 1 the top
						// row, 2 the right column, 3 the bottom row. Any other shape breaks out to
						// the later checks.
						if (shape != 0) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							if (2 != shape) {
								break label328;
							}

							if (guard == -2020571740) {
								return;
							}
						}

						if (0 == rotation) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex] = pixelColor;
							pixels[pixelIndex + 512] = pixelColor;
							pixels[pixelIndex + 1024] = pixelColor;
							pixels[pixelIndex + 1536] = pixelColor;
						} else if (rotation == 1) {
							pixels[pixelIndex] = pixelColor;
							pixels[pixelIndex + 1] = pixelColor;
							pixels[pixelIndex + 2] = pixelColor;
							pixels[pixelIndex + 3] = pixelColor;
						} else if (2 == rotation) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex + 3] = pixelColor;
							pixels[3 + pixelIndex + 512] = pixelColor;
							pixels[3 + pixelIndex + 1024] = pixelColor;
							pixels[3 + pixelIndex + 1536] = pixelColor;
						} else if (3 == rotation) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex + 1536] = pixelColor;
							pixels[1 + pixelIndex + 1536] = pixelColor;
							pixels[pixelIndex + 1536 + 2] = pixelColor;
							pixels[3 + pixelIndex + 1536] = pixelColor;
						}
					}

					// Shape 3 colours one corner pixel: rotation 0 top-left, 1 top-right, 2
					// bottom-right, 3 bottom-left.
					if (shape == 3) {
						if (0 == rotation) {
							pixels[pixelIndex] = pixelColor;
						} else if (rotation == 1) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[3 + pixelIndex] = pixelColor;
						} else if (rotation == 2) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[3 + pixelIndex + 1536] = pixelColor;
						} else if (rotation == 3) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex + 1536] = pixelColor;
						}
					}

					// Shape 2 adds a second edge, a quarter turn back from the first, forming an
					// L. Rotation 0 already drew the left column and now adds the top row.
					if (2 == shape) {
						if (guard == -2020571740) {
							throw new IllegalStateException();
						}

						if (rotation == 3) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex] = pixelColor;
							pixels[pixelIndex + 512] = pixelColor;
							pixels[pixelIndex + 1024] = pixelColor;
							pixels[pixelIndex + 1536] = pixelColor;
						} else if (0 == rotation) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex] = pixelColor;
							pixels[pixelIndex + 1] = pixelColor;
							pixels[pixelIndex + 2] = pixelColor;
							pixels[pixelIndex + 3] = pixelColor;
						} else if (1 == rotation) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[3 + pixelIndex] = pixelColor;
							pixels[3 + pixelIndex + 512] = pixelColor;
							pixels[3 + pixelIndex + 1024] = pixelColor;
							pixels[1536 + (3 + pixelIndex)] = pixelColor;
						} else if (2 == rotation) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							pixels[1536 + pixelIndex] = pixelColor;
							pixels[1536 + pixelIndex + 1] = pixelColor;
							pixels[1536 + pixelIndex + 2] = pixelColor;
							pixels[3 + (pixelIndex + 1536)] = pixelColor;
						}
					}
				}
			}

			label276:
			{
				// The second layer is checked even when the first layer had no flags.
				long overlayFlags = WorldSelector.selector.getOverlayFlags(plane, tileX, tileY);
				if (overlayFlags != 0L) {
					int overlayInfo = WorldSelector.selector.getTileInfo(plane, tileX, tileY, overlayFlags);
					int rotation = overlayInfo >> 6 & 3;
					int shape = overlayInfo & 31;
					ConfigDefinition2 definition = ValueType2.loadDefinition(PlacementTask.extractIndex(overlayFlags), (short) -3127);
					if (-1 != -1418489737 * definition.spriteId) {
						if (guard == -2020571740) {
							throw new IllegalStateException();
						}

						IndexedSprite sprite = VarpDefinition.extraDefinitions[definition.spriteId * -1418489737];
						if (sprite != null) {
							if (guard == -2020571740) {
								throw new IllegalStateException();
							}

							int offsetX = (definition.sizeX * -1368816012 - sprite.width) / 2;
							int offsetY = (definition.sizeY * 2044581532 - sprite.height) / 2;
							sprite.draw(offsetX + (48 + tileX * 4), 48 + offsetY + (104 - tileY - 1584887207 * definition.sizeY) * 4);
						}
					} else if (9 == shape) {
						// This default is replaced when bit 16 of overlayFlags is clear, the same
						// bit rule as the first layer.
						int markerColor = 15658734;
						boolean highlighted = overlayFlags != 0L;
						if (highlighted) {
							boolean bitSet;
							if (1 == (int) (overlayFlags >>> 16 & 1L)) {
								if (guard == -2020571740) {
									throw new IllegalStateException();
								}

								bitSet = true;
							} else {
								bitSet = false;
							}

							highlighted = !bitSet;
						}

						if (highlighted) {
							markerColor = 15597568;
						}

						int[] pixels = MinimapRenderer.minimapSprite.pixels;
						int pixelIndex = 24624 + tileX * 4 + (103 - tileY) * 2048;
						if (rotation != 0) {
							if (guard == -2020571740) {
								return;
							}

							if (2 != rotation) {
								pixels[pixelIndex] = markerColor;
								pixels[1 + pixelIndex + 512] = markerColor;
								pixels[2 + (pixelIndex + 1024)] = markerColor;
								pixels[pixelIndex + 1536 + 3] = markerColor;
								break label276;
							}

							if (guard == -2020571740) {
								throw new IllegalStateException();
							}
						}

						pixels[1536 + pixelIndex] = markerColor;
						pixels[pixelIndex + 1024 + 1] = markerColor;
						pixels[2 + pixelIndex + 512] = markerColor;
						pixels[pixelIndex + 3] = markerColor;
					}
				}
			}

			// The third layer only draws sprites, so a definition without a sprite id adds
			// nothing. Drawn last, it covers both earlier layers.
			long decorFlags = WorldSelector.selector.getDecorFlags(plane, tileX, tileY);
			if (0L != decorFlags) {
				if (guard == -2020571740) {
					return;
				}

				ConfigDefinition2 definition = ValueType2.loadDefinition(PlacementTask.extractIndex(decorFlags), (short) 6216);
				if (-1 != definition.spriteId * -1418489737) {
					if (guard == -2020571740) {
						throw new IllegalStateException();
					}

					IndexedSprite sprite = unnamed.VarpDefinition.extraDefinitions[definition.spriteId * -1418489737];
					if (sprite != null) {
						if (guard == -2020571740) {
							throw new IllegalStateException();
						}

						// Uses the same footprint centring and row placement as the sprites of the
						// first two layers.
						sprite.draw(48 + tileX * 4 + (definition.sizeX * -1368816012 - sprite.width) / 2, 48 + (2044581532 * definition.sizeY - sprite.height) / 2 + (104 - tileY - definition.sizeY * 1584887207) * 4);
					}
				}
			}

		} catch (RuntimeException e) {
			// Any RuntimeException from the lookups or the pixel writes reaches callers wrapped
			// with this fixed label.
			throw ErrorUtil.wrapException(e, "io.hp(" + ')');
		}
	}
}
