/*
 * Menu entry that adds a text string, returned by getLabel, getTitle and getAltName, and reports 1
 * for type, mode, count, depth and size. A static helper draws a framed, wrapped message box near
 * the top-left and pushes it to the screen.
 */
package unnamed;

public class TextEntry extends MenuEntry {

	static final int HEIGHT = 28;

	String text;

	final WidgetLayout layout;

	@Override
	public int getType() {
		return 1;
	}

	public int getDepth() {
		return 1;
	}

	public String getLabel(final int guard) {
		try {
			return this.text;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fd.w(" + ')');
		}
	}

	public int getSize() {
		return 1;
	}

	@Override
	public int getMode(final short guard) {
		try {
			return 1;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fd.f(" + ')');
		}
	}

	static FontLoader textCache;

	TextEntry(final WidgetLayout widgetLayout, final String name, final String text) {
		super(widgetLayout, name);
		this.layout = widgetLayout;
		this.text = text;
	}

	@Override
	public String getTitle() {
		return this.text;
	}

	public int getCount() {
		return 1;
	}

	@Override
	public String getAltName() {
		return text;
	}

	static final int PADDING = 45;

	/**
	 * Does nothing when client.messageBoxEnabled is false. Width and line count both come from
	 * ScriptValue.font with argument 250, and each line adds 13 pixels of height.
	 */
	static final void drawTextBox(final String message, final boolean fullRedraw, final int guard) {
		try {
			if (!client.messageBoxEnabled) {
				if (guard == 1488096226) {
					throw new IllegalStateException();
				}
				return;
			}
			final int padding = 4;
			final int x = 6 + padding;
			final int y = 6 + padding;
			final int width = ScriptValue.font.getWrappedWidth(message, 250);
			final int height = ScriptValue.font.getLineCount(message, 250) * 13;
			// The box extends 4 pixels past the text on every side. For a 120-wide, two-line
			// message, the text area is 120x26 at (10,10), and the fill and outline cover 128x34
			// at (6,6), with the outline and text in colour 16777215.
			RasterDrawer.fillRect(x - padding, y - padding, padding + width + padding, height + padding + padding, 0);
			RasterDrawer.drawRect(x - padding, y - padding, width + padding + padding, height + padding + padding, 16777215);
			ScriptValue.font.drawWrapped(message, x, y, width, height, 16777215, -1, 1, 1, 0);
			SpriteLoader2.invalidate(x - padding, y - padding, padding + width + padding, height + padding + padding, -1722162852);
			// A full redraw pushes the whole Overlay.buffer from (0,0). Otherwise only the text
			// rectangle, without its padding, goes to Layout.drawRegion.
			if (fullRedraw) {
				if (guard == 1488096226) {
					throw new IllegalStateException();
				}
				Overlay.buffer.draw(0, 0, (byte) -11);
			} else {
				Layout.drawRegion(x, y, width, height, (byte) -70);
			}
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fd.gl(" + ')');
		}
	}
}
