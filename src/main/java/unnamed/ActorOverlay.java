package unnamed;

/**
 * What is drawn in 2D over a player in the game view (ActorDrawer.copy$drawActor2d): its health
 * bars, its overhead text and its hitsplats, from their definitions.
 */
public class ActorOverlay {

	/**
	 * Pixels above the point of a player's feet (Projection.worldToScreen at the ground) where
	 * what is drawn over it sits: the hitsplats' centre and the lowest health bar's top; the
	 * overhead text stands above the highest bar. The renderer would place them by the model's
	 * height; its stand-in has no models, so they keep these fixed distances.
	 */
	static final int HITSPLAT_RAISE = 30;
	static final int BAR_RAISE = 66;
	/** A health bar's height in pixels, and the step between stacked bars. */
	static final int BAR_PIXELS = 5;
	/**
	 * Overhead text colours 0..5 (the colour effects that ClientEvent's chat prefixes name); 6..8
	 * flash between the two colours of FLASH_COLOURS every 10 cycles, 9..11 go round the hues at
	 * their own pace. This project's own colours (no file shows them).
	 */
	static final int[] TEXT_COLOURS = { 0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff };
	static final int[][] FLASH_COLOURS = { { 0xff0000, 0xffff00 }, { 0x0000ff, 0x00ffff }, { 0x00b000, 0x80ff80 } };
	/** The cycles overhead text shows (the update decoders' overheadTextCycle). */
	static final int TEXT_CYCLES = 150;

	/**
	 * The player's health bars, centred on x, the first with its top at y and each next one above
	 * it: a bar's definition (HealthBarDefinition, by the bar's type) gives its width and colours;
	 * its current update (HealthBarManager.takeUpdate) the filled pixels, moving from the update's
	 * first value to its second over its duration. Returns the top of the highest bar drawn.
	 */
	static int drawHealthBars(Player player, int x, int y, int now) {
		int top = y;
		for (LinkedNode node = player.healthBars.sentinel.next; node != null && node != player.healthBars.sentinel; node = node.next) {
			HealthBarManager bar = (HealthBarManager) node;
			HealthBarDefinition definition = HealthBarDefinition.get((int) bar.hash);
			bar.definition = definition;
			HealthBarUpdate update = bar.takeUpdate(now, 1621839790);
			if (update == null) {
				continue;
			}
			int from = update.getHealthRatio();
			int to = update.getHealth();
			int start = update.cycle * -1205456479;
			int duration = update.cycleLimit * 1800793113;
			int filled = duration > 0 && now < start + duration ? from + (to - from) * (now - start) / duration : to;
			filled = Math.max(0, Math.min(definition.width, filled));
			int left = x - definition.width / 2;
			RasterDrawer.fillRect(left, top, filled, BAR_PIXELS, definition.fullColour);
			RasterDrawer.fillRect(left + filled, top, definition.width - filled, BAR_PIXELS, definition.emptyColour);
			top -= BAR_PIXELS + 2;
		}
		return top + BAR_PIXELS + 2;
	}

	/** An overhead text colour (TEXT_COLOURS) at cycle now. */
	static int textColour(int colour, int now) {
		if (colour >= 6 && colour <= 8) {
			return FLASH_COLOURS[colour - 6][now / 10 & 1];
		}
		if (colour >= 9 && colour <= 11) {
			return java.awt.Color.HSBtoRGB(now * (colour - 8) % 150 / 150f, 1f, 1f) & 0xffffff;
		}
		return TEXT_COLOURS[colour >= 0 && colour < TEXT_COLOURS.length ? colour : 0];
	}

	/**
	 * The overhead text centred on x with its baseline at y (client.titleFont), in its colour
	 * (overheadTextColor) and motion effect (overheadTextEffect, the motion prefixes 1..5): 1 the
	 * letters wave up and down, 2 they wave up, down and sideways, 3 the text shakes, 4 it
	 * scrolls from right to left across 100 pixels, 5 it slides down into place; 0 none.
	 */
	static void drawOverheadText(Player player, int x, int y, int now) {
		BaseFont font = client.titleFont;
		if (font == null) {
			return;
		}
		String text = player.overheadText;
		int colour = textColour(player.overheadTextColor * -1702079151, now);
		int effect = player.overheadTextEffect * -891902263;
		int shown = TEXT_CYCLES - player.overheadTextCycle * 243955711;
		if (effect == 4) {
			font.drawLeft(text, x + 50 - shown * (100 + font.stringWidth(text)) / TEXT_CYCLES, y, colour, 0);
		} else if (effect == 5) {
			font.drawString(text, x, y - Math.max(0, 16 - shown), colour, 0);
		} else if (effect >= 1 && effect <= 3) {
			int left = x - font.stringWidth(text) / 2;
			for (int i = 0; i < text.length(); ++i) {
				String letter = text.substring(i, i + 1);
				int dx = effect == 2 ? (int) (2 * Math.cos(i * 0.8 + now * 0.3)) : 0;
				int dy = effect == 3 ? (int) (3 * Math.sin(now * 2.1 + i * 1.7)) : (int) (3 * Math.sin(i * 0.8 + now * 0.3));
				font.draw(letter, left + dx, y + dy, colour, 0);
				left += font.stringWidth(letter);
			}
		} else {
			font.drawString(text, x, y, colour, 0);
		}
	}

	/**
	 * The player's showing hitsplats (start cycle reached, end cycle not), slot 0 centred on (x, y)
	 * and slots 1..3 above, left and right of it. Each is drawn
	 * from its type's definition (HitSplatDefinition.getInstance, config group 32): its icon
	 * (secondary sprite) left of the box, its background sprite repeated under the text and its
	 * right sprite after it, and its text (getText of the value) in its font (iconId) and colour;
	 * a splat without a definition shows its value in client.titleTextFont, white.
	 */
	static void drawHitSplats(Player player, int x, int y, int now) {
		for (int slot = 0; slot < player.hitSplatCount && slot < player.hitSplatCycles.length; ++slot) {
			if (player.hitSplatCycles[slot] > now || player.hitSplatEndCycles[slot] <= now) {
				continue;
			}
			int centreX = x + (slot == 2 ? -15 : slot == 3 ? 15 : 0);
			int centreY = y + (slot == 1 ? -20 : slot > 1 ? 10 : 0);
			int type = player.hitSplatTypes[slot];
			int value = player.hitSplatValues[slot];
			HitSplatDefinition definition = type < 0 ? null : ArchiveStore.instance != null ? HitSplatDefinition.getInstance(type) : (HitSplatDefinition) HitSplatDefinition.instances.get((long) type);
			BaseFont font = client.titleTextFont;
			String text = Integer.toString(value);
			int colour = 0xffffff;
			Bitmap background = null;
			Bitmap icon = null;
			Bitmap right = null;
			if (definition != null) {
				BaseFont own = HitSplatDefinition.archive != null && HitSplatDefinition.modelArchive != null ? definition.getIconModelAlt() : null;
				font = own != null ? own : font;
				text = definition.getText(value);
				colour = definition.fontId * -1122576807;
				if (HitSplatDefinition.archive != null) {
					background = definition.getTransformSprite();
					icon = definition.loadSecondarySprite();
					right = definition.findRightSprite();
				}
			}
			int textWidth = font != null ? font.stringWidth(text) : 0;
			int boxWidth = background != null ? Math.max(background.width, textWidth + 4) : textWidth;
			int left = centreX - boxWidth / 2;
			if (icon != null) {
				icon.drawPlain(left - icon.width, centreY - icon.height / 2);
			}
			if (background != null) {
				for (int at = 0; at < boxWidth; at += background.width) {
					background.drawPlain(Math.min(at, boxWidth - background.width) + left, centreY - background.height / 2);
				}
			}
			if (right != null) {
				right.drawPlain(left + boxWidth, centreY - right.height / 2);
			}
			if (font != null) {
				font.drawString(text, centreX, centreY + 5, colour, 0);
			}
		}
	}
}
