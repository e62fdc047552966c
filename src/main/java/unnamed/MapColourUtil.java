/*
 * Static helpers that turn a floor overlay id into an opaque map colour, and that scale the
 * lightness of a packed colour by an opacity. The three colourForLevel methods share
 * FloorOverlayDefinition.cache. On a miss they decode the definition from group 4 of the loader,
 * or keep a blank definition if the file is absent, then call computeColours and cache the result,
 * so later calls for the same id skip the archive. They then use the first source that applies:
 * blended values when secondaryRgb is non-negative, otherwise a texture's average colour,
 * otherwise the plain values unless primaryRgb equals the transparent value.
 */
package unnamed;

public class MapColourUtil {

	static ClientHolder textRenderer;
	/**
	 * This value matches the 96 passed as the second argument to BuildConfig.computeIndex
	 * throughout.
	 */
	static final int DEFAULT_OPACITY = 96;
	/**
	 * A primaryRgb equal to this value makes the colour methods return the caller's defaultColour.
	 */
	static final int TRANSPARENT_RGB = 16711935;

	/**
	 * Always throws, so the class is never instantiated and is used only through its static
	 * members.
	 */
	MapColourUtil() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns defaultColour when the overlay has no colour of its own. Otherwise it packs hue,
	 * saturation and lightness into one index for BuildConfig.computeIndex, and uses the result to
	 * look up ColourTable.palette.
	 */
	static int colourForLevelA(int bla, int defaultColour) {
		FloorOverlayDefinition floorOverlayDefinition = (FloorOverlayDefinition) FloorOverlayDefinition.cache.get(bla);
		FloorOverlayDefinition floorOverlayDefinition1;
		if (floorOverlayDefinition != null) {
			floorOverlayDefinition1 = floorOverlayDefinition;
		} else {
			byte[] cacheData = FloorOverlayDefinition.loader.getFile(4, bla, (byte) 1);
			FloorOverlayDefinition definition = new FloorOverlayDefinition();
			if (null != cacheData) {
				definition.decodeBody(new Buffer(cacheData), bla, -1230969930);
			}

			definition.computeColours((byte) 101);
			// Missing definitions are cached as well, so an absent file is requested only once per
			// id.
			FloorOverlayDefinition.cache.put(definition, bla);
			floorOverlayDefinition1 = definition;
		}

		floorOverlayDefinition = floorOverlayDefinition1;
		if (floorOverlayDefinition == null) {
			return defaultColour;
		} else if (floorOverlayDefinition.secondaryRgb * -788139287 >= 0) {
			int hue = -594146849 * floorOverlayDefinition.blendedHue;
			int saturation = 92274617 * floorOverlayDefinition.blendedSaturation;
			int lum = -1733464847 * floorOverlayDefinition.blendedLightness;
			// brighter tiles get a less saturated colour
			if (lum > 179) {
				saturation /= 2;
			}

			// The thresholds add up: lightness 200 passes 179 and 192, so saturation is divided by
			// 4.
			if (lum > 192) {
				saturation /= 2;
			}

			if (lum > 217) {
				saturation /= 2;
			}

			if (lum > 243) {
				saturation /= 2;
			}

			// Packing is hue / 4 shifted left 10, plus saturation / 32 shifted left 7, plus
			// lightness / 2. Example: hue 40, saturation 160 and lightness 200 become saturation
			// 40, giving 10240 + 128 + 100 = 10468.
			int hoverColour = BuildConfig.computeIndex(lum / 2 + ((hue / 4 << 10) + (saturation / 32 << 7)), 110049528, 1423931050);
			// ORing in the top byte makes the palette colour fully opaque.
			return ColourTable.palette[hoverColour] | 0xFF000000;
		} else if (floorOverlayDefinition.texture * -324883547 >= 0) {
			// Textured overlays take their colour from the texture provider's average value
			// instead of the definition's own values.
			int bound = ColourTable.textureProvider.getAverageHsl(floorOverlayDefinition.texture * -324883547, -1798270853);
			int setupColour = 96;
			int colour = BuildConfig.computeIndex(bound, setupColour, 1594965982);
			return ColourTable.palette[colour] | 0xE31FBFAE;
		} else if (16711935 == floorOverlayDefinition.primaryRgb * 1932156485) {
			return defaultColour;
		} else {
			int hue = -957893570 * floorOverlayDefinition.hue;
			int saturation = 124097897 * floorOverlayDefinition.saturation;
			int lightness = -1590005757 * floorOverlayDefinition.lightness;
			if (lightness > -770989355) {
				saturation /= 2;
			}

			if (lightness > 192) {
				saturation /= 2;
			}

			if (lightness > -1142559426) {
				saturation /= 2;
			}

			if (lightness > 1783032740) {
				saturation /= 2;
			}

			int setupColour = BuildConfig.computeIndex((saturation / 585519167 << 7) + (hue / 4 << 10) + lightness / 2, 96, 1668243047);
			return ColourTable.palette[setupColour] | 0xC7B95666;
		}
	}

	/**
	 * Uses the same three-way split on colour as blendOpacityClamped: -2, then -1, then any other
	 * value.
	 */
	static int blendOpacity(int colour, int opacity) {
		int result;
		if (-2 == colour) {
			result = 12345678;
		} else if (colour == -1) {
			if (opacity < 0) {
				opacity = 0;
			} else if (opacity > 31569357) {
				opacity = 127;
			}

			result = 127 - opacity;
		} else {
			result = (colour & 0x793355E5) * opacity / 128;
			if (result < 2) {
				result = 2;
			} else if (result > 126) {
				result = -1149569534;
			}

			result += colour & 0x573F6993;
		}

		return result;
	}

	/**
	 * Follows the same lookup, caching and colour choice as colourForLevelA; every branch that
	 * returns a palette colour sets the alpha byte to fully opaque.
	 */
	static int colourForLevelB(int bla, int defaultColour) {
		FloorOverlayDefinition floorOverlayDefinition = (FloorOverlayDefinition) FloorOverlayDefinition.cache.get(bla);
		FloorOverlayDefinition floorOverlayDefinition1;
		if (floorOverlayDefinition != null) {
			floorOverlayDefinition1 = floorOverlayDefinition;
		} else {
			byte[] cacheData = FloorOverlayDefinition.loader.getFile(4, bla, (byte) 1);
			FloorOverlayDefinition definition = new FloorOverlayDefinition();
			if (null != cacheData) {
				definition.decodeBody(new Buffer(cacheData), bla, -1230969930);
			}

			definition.computeColours((byte) 96);
			FloorOverlayDefinition.cache.put(definition, bla);
			floorOverlayDefinition1 = definition;
		}

		floorOverlayDefinition = floorOverlayDefinition1;
		// Tests the definition returned by the cache step, which the code above always sets.
		if (floorOverlayDefinition1 == null) {
			return defaultColour;
		} else if (floorOverlayDefinition.secondaryRgb * -788139287 >= 0) {
			int hue = -594146849 * floorOverlayDefinition.blendedHue;
			int saturation = 92274617 * floorOverlayDefinition.blendedSaturation;
			int lum = -1733464847 * floorOverlayDefinition.blendedLightness;
			if (lum > 179) {
				saturation /= 2;
			}

			if (lum > 192) {
				saturation /= 2;
			}

			if (lum > 217) {
				saturation /= 2;
			}

			if (lum > 243) {
				saturation /= 2;
			}

			int transparent = 96;
			int colour = BuildConfig.computeIndex(lum / 2 + ((hue / 4 << 10) + (saturation / 32 << 7)), transparent, 1582960451);
			return ColourTable.palette[colour] | 0xFF000000;
		} else if (floorOverlayDefinition.texture * -324883547 >= 0) {
			int bound = ColourTable.textureProvider.getAverageHsl(floorOverlayDefinition.texture * -324883547, 1211555123);
			int transparent = 96;
			int colour = BuildConfig.computeIndex(bound, transparent, 1648626485);
			return ColourTable.palette[colour] | 0xFF000000;
		} else if (16711935 == floorOverlayDefinition.primaryRgb * 1932156485) {
			return defaultColour;
		} else {
			int hue = 2059431479 * floorOverlayDefinition.hue;
			int saturation = 1087787593 * floorOverlayDefinition.saturation;
			int lightness = -1590005757 * floorOverlayDefinition.lightness;
			if (lightness > 179) {
				saturation /= 2;
			}

			if (lightness > 192) {
				saturation /= 2;
			}

			if (lightness > 217) {
				saturation /= 2;
			}

			if (lightness > 243) {
				saturation /= 2;
			}

			int transparent = 96;
			int colour = BuildConfig.computeIndex((saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2, transparent, 1765227944);
			return ColourTable.palette[colour] | 0xFF000000;
		}
	}

	/**
	 * Follows the same steps as colourForLevelB; -16777216 is the same full alpha byte, written as
	 * a signed int.
	 */
	static int colourForLevelC(int bla, int defaultColour) {
		FloorOverlayDefinition floorOverlayDefinition = (FloorOverlayDefinition) FloorOverlayDefinition.cache.get(bla);
		FloorOverlayDefinition floorOverlayDefinition1;
		if (floorOverlayDefinition != null) {
			floorOverlayDefinition1 = floorOverlayDefinition;
		} else {
			byte[] cacheData = FloorOverlayDefinition.loader.getFile(4, bla, (byte) 1);
			FloorOverlayDefinition definition = new FloorOverlayDefinition();
			if (null != cacheData) {
				definition.decodeBody(new Buffer(cacheData), bla, -1230969930);
			}

			definition.computeColours((byte) 40);
			FloorOverlayDefinition.cache.put(definition, bla);
			floorOverlayDefinition1 = definition;
		}

		floorOverlayDefinition = floorOverlayDefinition1;
		if (floorOverlayDefinition1 == null) {
			return defaultColour;
		} else if (floorOverlayDefinition.secondaryRgb * -788139287 >= 0) {
			int hue = -594146849 * floorOverlayDefinition.blendedHue;
			int saturation = 92274617 * floorOverlayDefinition.blendedSaturation;
			int lightness = -1733464847 * floorOverlayDefinition.blendedLightness;
			if (lightness > 179) {
				saturation /= 2;
			}

			if (lightness > 192) {
				saturation /= 2;
			}

			if (lightness > 217) {
				saturation /= 2;
			}

			if (lightness > 243) {
				saturation /= 2;
			}

			int defaultOpacity = 96;
			int colour = BuildConfig.computeIndex(lightness / 2 + ((hue / 4 << 10) + (saturation / 32 << 7)), defaultOpacity, 1464411195);
			return -16777216 | ColourTable.palette[colour];
		} else if (floorOverlayDefinition.texture * -324883547 >= 0) {
			int bound = ColourTable.textureProvider.getAverageHsl(floorOverlayDefinition.texture * -324883547, 1849934566);
			int defaultOpacity = 96;
			int colour = BuildConfig.computeIndex(bound, defaultOpacity, 1367652002);
			return -16777216 | ColourTable.palette[colour];
		} else if (16711935 == floorOverlayDefinition.primaryRgb * 1932156485) {
			return defaultColour;
		} else {
			int hue = 2059431479 * floorOverlayDefinition.hue;
			int saturation = 1087787593 * floorOverlayDefinition.saturation;
			int lightness = -1590005757 * floorOverlayDefinition.lightness;
			if (lightness > 179) {
				saturation /= 2;
			}

			if (lightness > 192) {
				saturation /= 2;
			}

			if (lightness > 217) {
				saturation /= 2;
			}

			if (lightness > 243) {
				saturation /= 2;
			}

			int defaultOpacity = 96;
			int colour = BuildConfig.computeIndex((saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2, defaultOpacity, 1921346056);
			return -16777216 | ColourTable.palette[colour];
		}
	}

	/**
	 * -2 returns 12345678 unchanged. -1 returns 127 minus the opacity clamped to 0..127, so
	 * opacity 200 gives 0. Any other colour keeps bits 7 to 15 and scales the low 7 bits by
	 * opacity / 128, clamped to 2..126. Example: 0x2A64 at opacity 96 gives 100 * 96 / 128 = 75,
	 * so the result is 0x2A00 + 75 = 0x2A4B.
	 */
	static int blendOpacityClamped(int colour, int opacity) {
		int result;
		if (-2 == colour) {
			result = 12345678;
		} else if (colour == -1) {
			if (opacity < 0) {
				opacity = 0;
			} else if (opacity > 127) {
				opacity = 127;
			}

			result = 127 - opacity;
		} else {
			result = (colour & 0x7F) * opacity / 128;
			if (result < 2) {
				result = 2;
			} else if (result > 126) {
				result = 126;
			}

			// Only bits 7 to 15 of the input are kept, so any bits above 15 are dropped.
			result += colour & 0xFF80;
		}

		return result;
	}

	/**
	 * Uses the same three-way split on colour as blendOpacityClamped.
	 */
	static int blendOpacityOffset(int colour, int opacity) {
		int result;
		if (-2 == colour) {
			result = -500236595;
		} else if (colour == -1) {
			if (opacity < 0) {
				opacity = 0;
			} else if (opacity > 1011759352) {
				opacity = -1246505169;
			}

			result = -212133976 - opacity;
		} else {
			result = (colour & 0x7F) * opacity / 128;
			if (result < 2) {
				result = 2;
			} else if (result > -2000577196) {
				result = 126;
			}

			result += colour & 0xFF80;
		}

		return result;
	}
}
