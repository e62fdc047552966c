/*
 * Draws the 2D marks over one player, called per player with a screen point and the current cycle.
 * Health bars are drawn first and return the top of their stack, which places the overhead text.
 * Hitsplats come last, so they sit over both. Every part takes its timing from the cycle it is
 * passed and its look from the bar or splat definitions.
 */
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
		// Walks the circular list from the sentinel's next link until it comes back to the
		// sentinel, or reaches a null link.
		for (LinkedNode node = player.healthBars.sentinel.next; node != null && node != player.healthBars.sentinel; node = node.next) {
			HealthBarManager bar = (HealthBarManager) node;
			// The bar's hash is used as its definition id; the definition is looked up every frame
			// and stored on the bar.
			HealthBarDefinition definition = HealthBarDefinition.get((int) bar.hash);
			bar.definition = definition;
			HealthBarUpdate update = bar.takeUpdate(now, 1621839790);
			// A bar with no current update is skipped and takes no row.
			if (update == null) {
				continue;
			}
			int from = update.getHealthRatio();
			int to = update.getHealth();
			int start = update.cycle * -1205456479;
			int duration = update.cycleLimit * 1800793113;
			// A linear move from the first value to the second. For example, from 30 to 10 with
			// start 100, duration 20 and now 105 gives 30 + (-20)*5/20 = 25. With no duration, or
			// once now reaches start + duration, the second value holds.
			int filled = duration > 0 && now < start + duration ? from + (to - from) * (now - start) / duration : to;
			// Clamped to 0..width, so neither the filled rect nor the empty rect gets a negative
			// width.
			filled = Math.max(0, Math.min(definition.width, filled));
			int left = x - definition.width / 2;
			RasterDrawer.fillRect(left, top, filled, BAR_PIXELS, definition.fullColour);
			RasterDrawer.fillRect(left + filled, top, definition.width - filled, BAR_PIXELS, definition.emptyColour);
			// The next bar goes one bar height plus a 2-pixel gap higher.
			top -= BAR_PIXELS + 2;
		}
		// Undoes the last step so the result is the top of the last bar drawn. With no bars drawn
		// it is y + 7, below y.
		return top + BAR_PIXELS + 2;
	}

	/**
	 * The overhead text centred on x with its baseline at y (client.titleFont), in its colour
	 * (overheadTextColor) and motion effect (overheadTextEffect) as the chat box shows them
	 * (BaseFont.drawEffectText; a scrolling text runs through 100 pixels).
	 */
	static void drawOverheadText(Player player, int x, int y, int now) {
		BaseFont font = client.titleFont;
		if (font == null) {
			return;
		}
		String text = player.overheadText;
		// Cycles since the text appeared: for example, 40 remaining gives 110 shown. The effect
		// uses this count as its progress.
		int shown = TEXT_CYCLES - player.overheadTextCycle * 243955711;
		int effect = player.overheadTextEffect * -891902263;
		// Effect 4 scrolls, so its width is fixed at 100 and the text runs through that window
		// instead of being sized to the string.
		int width = effect == 4 ? 100 : font.stringWidth(text);
		font.drawEffectText(text, x - width / 2, y, width, player.overheadTextColor * -1702079151, effect, now, shown);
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
			// A splat shows from its start cycle up to, but not including, its end cycle.
			if (player.hitSplatCycles[slot] > now || player.hitSplatEndCycles[slot] <= now) {
				continue;
			}
			int centreX = x + (slot == 2 ? -15 : slot == 3 ? 15 : 0);
			// Slot 1 goes 20 pixels up; slots 2 and 3 go 10 pixels down, 15 pixels left and right
			// respectively.
			int centreY = y + (slot == 1 ? -20 : slot > 1 ? 10 : 0);
			int type = player.hitSplatTypes[slot];
			int value = player.hitSplatValues[slot];
			// A negative type has no definition. With ArchiveStore.instance set, getInstance loads
			// the definition; without it, only an instance already cached is used.
			HitSplatDefinition definition = type < 0 ? null : ArchiveStore.instance != null ? HitSplatDefinition.getInstance(type) : (HitSplatDefinition) HitSplatDefinition.instances.get((long) type);
			BaseFont font = client.titleTextFont;
			String text = Integer.toString(value);
			int colour = 0xffffff;
			Bitmap background = null;
			Bitmap icon = null;
			Bitmap right = null;
			if (definition != null) {
				// The splat's own font is tried only when both archives are set; otherwise the
				// title font stays.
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
			// With a background, the box is at least the sprite's width, with 2 pixels of padding
			// each side of the text: text 20 wide on a sprite 16 wide gives 24.
			int boxWidth = background != null ? Math.max(background.width, textWidth + 4) : textWidth;
			int left = centreX - boxWidth / 2;
			if (icon != null) {
				icon.drawPlain(left - icon.width, centreY - icon.height / 2);
			}
			if (background != null) {
				// Tiles the background across the box, and the last copy is pulled left to end
				// flush with the box's right edge: a box of 24 with a sprite of 16 draws at 0 and
				// 8.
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
