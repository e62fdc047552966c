/*
 * Represents a world-map icon whose sprite and pixel size are resolved from its index. The
 * constructor stores the index and owner and then calls load. Both load and reload look up
 * spriteId from the definition for the index, load the sprite through the owner, and take width
 * and height from the bitmap of the entry that getVisibility names, or zero when there is none.
 * Every getter unscales a stored field: getLevel, getIconWidth and getOriginY return the width;
 * getRegionSize, getIconHeight and getIconType return the height; getOrientation and getVisibility
 * return spriteId.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapIcon_1;

public class MapIcon extends WorldMapIconBase implements RSWorldMapIcon_1 {

	final MenuActions owner;
	InterfaceState sprite;
	int width;
	int height;
	int spriteId;
	final int index;
	static int[] sharedCoords;
	public static final int DEFAULT_LAYER = 2;

	@Override
	int getLevel() {
		return this.width * 1739546431;
	}

	@Override
	int getRegionSize() {
		return this.height * -1262372839;
	}

	@Override
	int getIconWidth(byte guard) {
		try {
			return this.width * 1739546431;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iz.s(" + ')');
		}
	}

	@Override
	InterfaceState getIconDefinition(int guard) {
		try {
			return this.sprite;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iz.v(" + ')');
		}
	}

	/**
	 * spriteId must be assigned first, because the bitmap lookup below reads it back through
	 * getVisibility.
	 */
	void load(byte mode) {
		try {
			this.spriteId = -1690608503 * ValueType2.loadDefinition(-2145716013 * this.index, (short) 4878).lookup(577239947).definitionId;
			this.sprite = this.owner.loadSprite(MathUtil.getCached(260216997 * this.spriteId, 1393452921), (short) 153);
			// getVisibility returns the unscaled spriteId set two lines above, so this fetches the
			// bitmap for the same entry.
			Bitmap sprite = MathUtil.getCached(this.getVisibility(2009526585), 1846406732).getSpriteFor(false, -1811128001);
			if (sprite != null) {
				// Size stays unset for non-positive modes
				if (mode <= 0) {
					return;
				}
				this.width = sprite.width * 952897727;
				this.height = 1116087337 * sprite.height;
			} else {
				// With no bitmap, both fields are zero, and the getters then return 0, since 0
				// times any multiplier is 0.
				this.width = 0;
				this.height = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iz.f(" + ')');
		}
	}

	@Override
	int getIconHeight(int guard) {
		try {
			return this.height * -1262372839;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iz.z(" + ')');
		}
	}

	/**
	 * Same steps as load without the mode check, so width and height are always refreshed.
	 */
	void reload() {
		this.spriteId = -1690608503 * ValueType2.loadDefinition(-2145716013 * this.index, (short) 6804).lookup(577239947).definitionId;
		this.sprite = this.owner.loadSprite(MathUtil.getCached(this.spriteId * 260216997, -1372301343), (short) 153);
		Bitmap sprite = MathUtil.getCached(this.getVisibility(1854635531), -288864734).getSpriteFor(false, -1864857736);
		if (sprite != null) {
			this.width = sprite.width * 952897727;
			this.height = 1116087337 * sprite.height;
		} else {
			this.width = 0;
			this.height = 0;
		}
	}

	@Override
	public int getOrientation() {
		return 260216997 * this.spriteId;
	}

	@Override
	InterfaceState getIconDef() {
		return this.sprite;
	}

	@Override
	public int getIconType() {
		return -1262372839 * this.height;
	}

	@Override
	public int getVisibility(int guard) {
		try {
			return this.spriteId * 260216997;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "iz.w(" + ')');
		}
	}

	/**
	 * owner must be assigned before load, which calls owner.loadSprite; the mode 30 is positive,
	 * so the size gets set.
	 */
	MapIcon(PackedCoord firstCoord, PackedCoord secondCoord, int index, MenuActions owner) {
		super(firstCoord, secondCoord);
		this.index = -1751638181 * index;
		this.owner = owner;
		this.load((byte) 30);
	}

	@Override
	int getOriginY() {
		return width * 1739546431;
	}
}
