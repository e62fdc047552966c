/*
 * Menu entry carrying an int index, stored multiplied by a constant. Its numeric accessors return
 * that stored value times further constants, while type, mode, count, depth and size are all 0.
 * Static helpers rewrite menu slot 0 to a default option and build a nine-value zoom table for
 * ActorDrawer.
 */
package unnamed;

public class MenuOption extends MenuEntry {

	static final int MAX_WIDTH = 72;

	/**
	 * Shadows the inherited layout field; the constructor sets both to the same widgetLayout.
	 */
	final WidgetLayout layout;

	@Override
	public int getCode() {
		return -49776696 * this.index;
	}

	@Override
	public int getSlot() {
		return index * -2117443693;
	}

	@Override
	public int getIndexValue(final byte guard) {
		try {
			return index * -2117443693;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fa.l(" + ')');
		}
	}

	public int getSize() {
		return 0;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getLimit() {
		return 964911280 * index;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getOffset() {
		return -2117443693 * index;
	}

	static CacheArchive cacheArchive;
	int index;

	@Override
	public int getMode(final short guard) {
		try {
			return 0;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fa.f(" + ')');
		}
	}

	public int getDepth() {
		return 0;
	}

	MenuOption(final WidgetLayout widgetLayout, final String name, final int value) {
		super(widgetLayout, name);
		this.layout = widgetLayout;
		this.index = 715691675 * value;
	}

	@Override
	public int getRank() {
		return this.index * -1642422180;
	}

	/**
	 * clearMenu runs first. Slot 0 then gets the default option, an empty target, opcode 1006 and
	 * no shift-click. onMenuOptionsChanged is called last, so it sees the finished arrays and
	 * count.
	 */
	static void resetClientState(final int guard) {
		try {
			ArchiveLoader.clearMenu(-272444295);
			client.menuOptions[0] = ClientEvent.defaultMenuOption;
			client.menuTargets[0] = "";
			client.menuOpcodes[0] = 1006;
			client.menuShiftClick[0] = false;
			client.menuOptionsCount = 2095211201;
			client.onMenuOptionsChanged(-1);
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fa.ig(" + ')');
		}
	}

	static void buildAlphaTable(final int width, final int height, final int guard) {
		try {
			final int[] alpha = new int[9];
			for (int i = 0; (i < alpha.length); i += 1) {
				// For i = 0..8, z steps through 143, 175, ... up to 399. It serves both as the
				// Projection.getScale input and as the ColourTable.sine index.
				final int z = (128 + (32 * i)) + 15;
				final int nz = Projection.getScale(z, (byte) -111);
				final int r = ColourTable.sine[z];
				// Percentage of the way between the two zoom limits, clamped to 0..100
				int zoomPercent = height - 334;
				if (zoomPercent < 0) {
					if (guard <= -1475705984) {
						throw new IllegalStateException();
					}
					zoomPercent = 0;
				} else if (zoomPercent > 100) {
					if (guard <= -1475705984) {
						throw new IllegalStateException();
					}
					zoomPercent = 100;
				}

				// For height 384, zoomPercent is 50, so the zoom is halfway between zoomLow and
				// zoomHigh. That value is multiplied by nz, divided by 256, multiplied by r and
				// shifted right 16.
				final int nw = r * (nz * (client.zoomLow + (client.zoomHigh - client.zoomLow) * zoomPercent / 100) / 256) >> 16;
				alpha[i] = nw;
			}
			ActorDrawer.applyZoom(alpha, 500, 800, 334 * width / height, 334);
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fa.fr(" + ')');
		}
	}
}
