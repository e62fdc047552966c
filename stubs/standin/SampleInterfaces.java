package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in's sample data: two interfaces for the update server's cache, in the component format
 * that the client's Widget2.decode / decodeNew read (the layout is this project's own and is
 * described there), written as plain input for CacheWriter:
 *
 * <pre>
 *   IN/3/&lt;interface&gt;/&lt;component&gt;.bin   one file per component
 * </pre>
 *
 * Interface 1 (the root, packet 22 "0001"): a full-size layer (component 0); in it a layer at
 * the right edge (1) holding a filled background (2), a text line (3), a scrollable layer that
 * interface 2 is opened in (4) and a button with an option and a click listener (5, the newer
 * form); and a sprite (6, sprite group 0) at the top left, and a text input (7, the newer form) in the panel whose
 * onSubmit listener runs script 30 (written here, IN/12/30.bin: the field's text as a game message),
 * the button's click script 77 (IN/12/77.bin: a game message), and the minimap (8): a sprite component of the minimap's content type at the top right of the
 * game view, left of the panel, whose sprite (IN/8/901.bin, a white disc) gives the mask that
 * the minimap is drawn and clicked in; with it the minimap's dots (IN/8/902.bin, 7 frames:
 * item, npc, player, friend, team mate, clan mate, chat member), markers (903: the walk flag and
 * the hint marker) and the arrow towards a far marker (904), client.loadMinimapSprites.
 * A box in the panel (11) is drawn in its alternate colour while varp 12 is 1 (a condition).
 * Interface 2 (opened in 1:4, packet 23 "00010004000200"): a filled box (0), a text line (1) and
 * a 4 x 2 inventory grid (2; click mask bit 30 lists its items' actions, SampleCache's packet
 * file fills it). Interface 3 (opened over the game view, mapPacketLines): the world
 * map and a draggable box, with their scripts (see MAP_PANEL).
 */
public final class SampleInterfaces {

	/** The client's interface archive (client.INTERFACE_ARCHIVE). */
	public static final int INTERFACE_ARCHIVE = 3;

	public static final int ROOT = 1;

	public static final int INVENTORY = 2;

	/** The layer of the root that the inventory interface is opened in, 200 high, scrolling over 300. */
	public static final int CONTAINER = (ROOT << 16) + 4;

	public static final int CONTAINER_SCROLL_HEIGHT = 300;

	public static final int PANEL_COLOUR = 0x3e3529;

	public static final int BUTTON_COLOUR = 0x2f8f2f;

	public static final int BOX_COLOUR = 0x203080;

	/** The button: its place in the panel and size, option and script listener. */
	public static final int BUTTON_X = 20;

	public static final int BUTTON_Y = 40;

	public static final int BUTTON_WIDTH = 120;

	public static final int BUTTON_HEIGHT = 30;

	public static final int PANEL_WIDTH = 240;

	public static final String BUTTON_OPTION = "Press";

	public static final String BUTTON_NAME = "Sample button";

	public static final int BUTTON_SCRIPT = 77;

	/** The text input in the panel: place, size, colours, starting text and its submit script. */
	public static final int INPUT = 7;

	public static final int INPUT_X = 20;

	public static final int INPUT_Y = 72;

	public static final int INPUT_WIDTH = 200;

	public static final int INPUT_HEIGHT = 16;

	public static final int INPUT_COLOUR = 0xffffff;

	public static final int INPUT_SELECTED = 0x000080;

	public static final String INPUT_TEXT = "";

	public static final int INPUT_MAX = 40;

	public static final int SUBMIT_SCRIPT = 30;

	/** The minimap component of the root, its content type (client.MINIMAP_CONTENT_TYPE) and place. */
	public static final int MINIMAP = 8;

	public static final int MINIMAP_CONTENT_TYPE = 1401;

	/** Its distance from the frame's right edge (the panel and a gap) and from the top. */
	public static final int MINIMAP_X = PANEL_WIDTH + 4;

	public static final int MINIMAP_Y = 4;

	/** The disc's diameter: the component's and the mask's width and height. */
	public static final int MINIMAP_SIZE = 152;

	/** The group of the minimap's mask sprite in the sprite archive (SampleArt.SPRITE_ARCHIVE). */
	public static final int MINIMAP_MASK_SPRITE = 901;

	/** The minimap's dots, markers and arrow (client.MINIMAP_DOTS_SPRITE, _MARKERS_, _ARROW_). */
	public static final int MINIMAP_DOTS_SPRITE = 902;

	public static final int MINIMAP_MARKERS_SPRITE = 903;

	public static final int MINIMAP_ARROW_SPRITE = 904;

	/** The dots' colours, in IconSprites' order. */
	static final int[] DOT_COLOURS = { 0xff0000, 0xffff00, 0xffffff, 0x00ff00, 0x3050ff, 0xc040ff, 0x00ffff };

	/**
	 * The game view component of the root (content type 1337, client.drawViewport): left of the
	 * panel, above the chat box. The title sprite and the minimap lie over it as its children.
	 */
	public static final int VIEWPORT = 9;

	/**
	 * Clan channel 0's member list (client.CLAN_MEMBERS_CONTENT_TYPE): a layer in the panel below
	 * the inventory's layer, a name a line, whose names offer the member actions.
	 */
	public static final int CLAN_MEMBERS = 10;

	public static final int CLAN_MEMBERS_CONTENT_TYPE = 1410;

	public static final int CLAN_MEMBERS_Y = 300;

	/** A box of the panel (right of the button) with a condition on varp CONDITION_VARP. */
	public static final int LAMP = 11;

	public static final int LAMP_X = BUTTON_X + BUTTON_WIDTH + 10;

	public static final int LAMP_WIDTH = 60;

	public static final int LAMP_OFF = 0x404040;

	public static final int LAMP_ON = 0xd02020;

	public static final int CONDITION_VARP = 12;

	/**
	 * Interface 3, opened over the game view (1:9, mapPacketLines): a layer (0) holding the world
	 * map (1, content type client.WORLD_MAP_CONTENT_TYPE) and a draggable box (2, click mask bit
	 * client.DRAGGABLE_BIT). Hovering the map opens it where the player stands (script 32: op
	 * 6600); clicking it runs script 31: the clicked element (op 6697) picks the game message of
	 * keyed table 2 and starts flashing (op 6629). Letting the box go after a drag runs its
	 * drag-complete script 33: the game message DROP_MESSAGE.
	 */
	public static final int MAP_PANEL = 3;

	public static final int WORLD_MAP = 1;

	public static final int WORLD_MAP_CONTENT_TYPE = 1400;

	public static final int MAP_X = 8;

	public static final int MAP_Y = 80;

	public static final int MAP_WIDTH = 300;

	public static final int MAP_HEIGHT = 250;

	public static final int DRAG_BOX = 2;

	public static final int DRAG_X = 8;

	public static final int DRAG_Y = 338;

	public static final int DRAG_SIZE = 32;

	public static final int DRAG_COLOUR = 0xc08020;

	public static final int MAP_CLICK_SCRIPT = 31;

	public static final int MAP_HOVER_SCRIPT = 32;

	public static final int DROP_SCRIPT = 33;

	public static final int MAP_MESSAGES_TABLE = 2;

	public static final String CLICK_MESSAGE = "You clicked the " + SampleWorldMap.ELEMENT_NAME;

	public static final String DROP_MESSAGE = "The box was dropped";

	/** The root interface's title text. */
	public static final String TITLE = "Sample interface";

	private SampleInterfaces() {
	}

	/** The lines of a packet file that set the root interface and open the inventory in it. */
	public static String packetLines() {
		return "22 " + String.format("%04x", ROOT) + "\n23 " + String.format("%08x%04x%02x", CONTAINER, INVENTORY, 0) + "\n";
	}

	/** The packet line that opens interface 3 over the game view. */
	public static String mapPacketLines() {
		return "23 " + String.format("%08x%04x%02x", (ROOT << 16) + VIEWPORT, MAP_PANEL, 0) + "\n";
	}

	public static void write(File inDir) throws IOException {
		File archive = new File(inDir, Integer.toString(INTERFACE_ARCHIVE));
		SampleCache.delete(archive);
		int root = ROOT << 16;
		// interface 1: the layer over the whole frame
		write(archive, ROOT, 0, component(0, -1, 0, 0, 0, 0, 0, 0, 1, 1).layer(0, 0));
		// a layer at the right edge, as tall as the frame less the chat box, and its background
		write(archive, ROOT, 1, component(0, root, 0, 0, PANEL_WIDTH, 130, 2, 0, 0, 1).layer(0, 0));
		write(archive, ROOT, 2, component(3, root + 1, 0, 0, 0, 0, 0, 0, 1, 1).rectangle(PANEL_COLOUR, PANEL_COLOUR, true));
		write(archive, ROOT, 3, component(4, root + 1, 10, 10, 220, 20, 0, 0, 0, 0).text(65535, 0xff981f, 0xff981f, true, TITLE));
		write(archive, ROOT, 4, component(0, root + 1, 10, 90, 220, 200, 0, 0, 0, 0).layer(0, CONTAINER_SCROLL_HEIGHT));
		Component button = component(3, root + 1, BUTTON_X, BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT, 0, 0, 0, 0).rectangle(BUTTON_COLOUR, BUTTON_COLOUR, true);
		button.clickMask = 1 << 1;
		button.options = new String[] { BUTTON_OPTION };
		button.itemName = BUTTON_NAME;
		button.onClick = new Object[] { Integer.valueOf(BUTTON_SCRIPT), Integer.valueOf(1) };
		write(archive, ROOT, 5, button);
		write(archive, ROOT, 6, component(5, root + VIEWPORT, 8, 8, 64, 64, 0, 0, 0, 0).sprite(0, -1));
		Component input = component(12, root + 1, INPUT_X, INPUT_Y, INPUT_WIDTH, INPUT_HEIGHT, 0, 0, 0, 0).text(65535, INPUT_COLOUR, INPUT_SELECTED, false, INPUT_TEXT);
		input.maxLength = INPUT_MAX;
		input.onSubmit = new Object[] { Integer.valueOf(SUBMIT_SCRIPT) };
		write(archive, ROOT, INPUT, input);
		Component minimap = component(5, root + VIEWPORT, MINIMAP_X - PANEL_WIDTH, MINIMAP_Y, MINIMAP_SIZE, MINIMAP_SIZE, 2, 0, 0, 0).sprite(MINIMAP_MASK_SPRITE, -1);
		minimap.contentType = MINIMAP_CONTENT_TYPE;
		write(archive, ROOT, MINIMAP, minimap);
		Component clanMembers = component(0, root + 1, 10, CLAN_MEMBERS_Y, 220, 60, 0, 0, 0, 0).layer(0, 0);
		clanMembers.contentType = CLAN_MEMBERS_CONTENT_TYPE;
		write(archive, ROOT, CLAN_MEMBERS, clanMembers);
		Component view = component(0, root, 0, 0, PANEL_WIDTH, 130, 0, 0, 1, 1).layer(0, 0);
		view.contentType = 1337;
		write(archive, ROOT, VIEWPORT, view);
		// a box in the panel that turns red while varp CONDITION_VARP is 1 (condition type 0: equal;
		// one instruction, op 1: the varp's value)
		Component lamp = component(3, root + 1, LAMP_X, BUTTON_Y, LAMP_WIDTH, BUTTON_HEIGHT, 0, 0, 0, 0).rectangle(LAMP_OFF, LAMP_ON, true);
		lamp.conditions = new int[][] { { 0, 1, 1, CONDITION_VARP } };
		write(archive, ROOT, LAMP, lamp);
		File sprites = new File(inDir, Integer.toString(SampleArt.SPRITE_ARCHIVE));
		sprites.mkdirs();
		sprite(sprites, MINIMAP_MASK_SPRITE, new BufferedImage[] { disc(MINIMAP_SIZE) });
		BufferedImage[] dots = new BufferedImage[DOT_COLOURS.length];
		for (int i = 0; i < dots.length; ++i) {
			dots[i] = square(4, DOT_COLOURS[i]);
		}
		sprite(sprites, MINIMAP_DOTS_SPRITE, dots);
		sprite(sprites, MINIMAP_MARKERS_SPRITE, new BufferedImage[] { flag(), marker() });
		sprite(sprites, MINIMAP_ARROW_SPRITE, new BufferedImage[] { arrow() });
		// the submit script: the text of its event's component (op 1602 on the primary one) as a
		// game message (op 3100)
		SampleScripts.put(inDir, SampleScripts.SCRIPT_ARCHIVE + "/" + SUBMIT_SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ 1602, 1 }, { 3100, 0 }, { SampleScripts.RETURN, 0 } }));
		// the button's click script (its one int argument unused): a game message
		SampleScripts.put(inDir, SampleScripts.SCRIPT_ARCHIVE + "/" + BUTTON_SCRIPT + ".bin", SampleScripts.script(1, 0, 1, 0, new Object[][] {
				{ SampleScripts.PUSH_STRING, BUTTON_NAME + " pressed" }, { 3100, 0 }, { SampleScripts.RETURN, 0 } }));

		// interface 3: the world map and the draggable box, with their scripts and messages
		int panel = MAP_PANEL << 16;
		write(archive, MAP_PANEL, 0, component(0, -1, 0, 0, 0, 0, 0, 0, 1, 1).layer(0, 0));
		Component map = component(0, panel, MAP_X, MAP_Y, MAP_WIDTH, MAP_HEIGHT, 0, 0, 0, 0).layer(0, 0);
		map.contentType = WORLD_MAP_CONTENT_TYPE;
		map.onClick = new Object[] { Integer.valueOf(MAP_CLICK_SCRIPT) };
		map.onHover = new Object[] { Integer.valueOf(MAP_HOVER_SCRIPT) };
		write(archive, MAP_PANEL, WORLD_MAP, map);
		Component box = component(3, panel, DRAG_X, DRAG_Y, DRAG_SIZE, DRAG_SIZE, 0, 0, 0, 0).rectangle(DRAG_COLOUR, DRAG_COLOUR, true);
		box.clickMask = 1 << 17;
		box.onDragComplete = new Object[] { Integer.valueOf(DROP_SCRIPT) };
		write(archive, MAP_PANEL, DRAG_BOX, box);
		String scripts = SampleScripts.SCRIPT_ARCHIVE + "/";
		SampleScripts.put(inDir, scripts + MAP_CLICK_SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ SampleScripts.PUSH_INT, MAP_MESSAGES_TABLE }, { 6697, 0 }, { 3400, 0 }, { 3100, 0 },
				{ 6697, 0 }, { 6629, 0 }, { SampleScripts.RETURN, 0 } }));
		SampleScripts.put(inDir, scripts + MAP_HOVER_SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ 6600, 0 }, { SampleScripts.RETURN, 0 } }));
		SampleScripts.put(inDir, scripts + DROP_SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ SampleScripts.PUSH_STRING, DROP_MESSAGE }, { 3100, 0 }, { SampleScripts.RETURN, 0 } }));
		SampleScripts.put(inDir, SampleScripts.CONFIG_ARCHIVE + "/8/" + MAP_MESSAGES_TABLE + ".bin", SampleScripts.table('i', 's', 0, "?",
				new int[] { SampleWorldMap.ELEMENT_ID }, new Object[] { CLICK_MESSAGE }));

		// interface 2: opened in component 1:4
		write(archive, INVENTORY, 0, component(3, -1, 0, 0, 200, 24, 1, 0, 0, 0).rectangle(BOX_COLOUR, BOX_COLOUR, true));
		write(archive, INVENTORY, 1, component(4, -1, 4, 4, 190, 16, 0, 0, 0, 0).text(65535, 0xffffff, 0xffffff, false, "Inventory"));
		Component grid = component(2, -1, 0, 40, 4, 2, 1, 0, 0, 0);
		grid.cellWidth = 10;
		grid.cellHeight = 4;
		grid.clickMask = 1 << 30;
		write(archive, INVENTORY, 2, grid);
	}

	static void sprite(File sprites, int group, BufferedImage[] frames) throws IOException {
		SampleMap.writeFile(new File(sprites, group + ".bin"), SampleArt.sheet(frames));
	}

	static BufferedImage square(int size, int rgb) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < size; ++y) {
			for (int x = 0; x < size; ++x) {
				image.setRGB(x, y, 0xff000000 | rgb);
			}
		}
		return image;
	}

	/** The walk flag: a red cloth on a black pole. */
	static BufferedImage flag() {
		BufferedImage image = new BufferedImage(8, 12, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 12; ++y) {
			image.setRGB(0, y, 0xff101010);
			for (int x = 1; x < 8 && y < 5; ++x) {
				image.setRGB(x, y, 0xffe02020);
			}
		}
		return image;
	}

	/** The hint marker: a yellow triangle pointing down. */
	static BufferedImage marker() {
		BufferedImage image = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 9; ++y) {
			for (int x = y / 2; x < 9 - y / 2; ++x) {
				image.setRGB(x, y, 0xffffe000);
			}
		}
		return image;
	}

	/** The arrow towards a far marker: a yellow triangle pointing up, its tip above (15, 15). */
	static BufferedImage arrow() {
		BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
		for (int y = 5; y < 25; ++y) {
			int half = (y - 5) / 2;
			for (int x = 15 - half; x <= 15 + half; ++x) {
				image.setRGB(x, y, 0xffffe000);
			}
		}
		return image;
	}

	/** A white disc of the given diameter on a transparent square (the minimap's mask sprite). */
	static BufferedImage disc(int size) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		double radius = size / 2.0D;
		for (int y = 0; y < size; ++y) {
			for (int x = 0; x < size; ++x) {
				double dx = x + 0.5D - radius;
				double dy = y + 0.5D - radius;
				if (dx * dx + dy * dy <= radius * radius) {
					image.setRGB(x, y, 0xffffffff);
				}
			}
		}
		return image;
	}

	static Component component(int type, int parent, int x, int y, int width, int height, int xMode, int yMode, int widthMode, int heightMode) {
		Component c = new Component();
		c.type = type;
		c.parent = parent;
		c.x = x;
		c.y = y;
		c.width = width;
		c.height = height;
		c.xMode = xMode;
		c.yMode = yMode;
		c.widthMode = widthMode;
		c.heightMode = heightMode;
		return c;
	}

	static void write(File archive, int group, int file, Component component) throws IOException {
		File dir = new File(archive, Integer.toString(group));
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, file + ".bin"));
		try {
			out.write(component.encode());
		} finally {
			out.close();
		}
	}

	/** One component, written in the older form, or the newer one when it has a listener. */
	static final class Component {

		int type;
		int contentType;
		int parent;
		int x;
		int y;
		int width;
		int height;
		int xMode;
		int yMode;
		int widthMode;
		int heightMode;
		boolean hidden;
		int scrollWidth;
		int scrollHeight;
		int cellWidth;
		int cellHeight;
		int colour;
		int alternateColour;
		boolean filled;
		int fontId = 65535;
		boolean shadow;
		String text = "";
		int spriteId = -1;
		int alternateSpriteId = -1;
		int actionType;
		String actionTarget = "";
		int clickMask;
		String[] options = new String[0];
		String itemName = "";
		String actionText = "";
		Object[] onClick;
		Object[] onHover;
		Object[] listenerArgs;
		Object[] onDragComplete;
		int maxLength;
		Object[] onSubmit;
		Object[] onFocus;
		/** Per condition: type, value, then its instructions as op, operand pairs (Widget2's format). */
		int[][] conditions = new int[0][];

		Component layer(int scrollWidth, int scrollHeight) {
			this.scrollWidth = scrollWidth;
			this.scrollHeight = scrollHeight;
			return this;
		}

		Component rectangle(int colour, int alternateColour, boolean filled) {
			this.colour = colour;
			this.alternateColour = alternateColour;
			this.filled = filled;
			return this;
		}

		Component text(int fontId, int colour, int alternateColour, boolean shadow, String text) {
			this.fontId = fontId;
			this.colour = colour;
			this.alternateColour = alternateColour;
			this.shadow = shadow;
			this.text = text;
			return this;
		}

		Component sprite(int spriteId, int alternateSpriteId) {
			this.spriteId = spriteId;
			this.alternateSpriteId = alternateSpriteId;
			return this;
		}

		byte[] encode() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			boolean newer = this.onClick != null || this.onHover != null || this.listenerArgs != null || this.onDragComplete != null || this.onSubmit != null || this.onFocus != null;
			if (newer) {
				out.writeByte(0xFF);
			}
			out.writeByte(this.type);
			out.writeShort(this.contentType);
			out.writeInt(this.parent);
			out.writeShort(this.x);
			out.writeShort(this.y);
			out.writeShort(this.width);
			out.writeShort(this.height);
			out.writeByte(this.xMode);
			out.writeByte(this.yMode);
			out.writeByte(this.widthMode);
			out.writeByte(this.heightMode);
			out.writeByte(this.hidden ? 1 : 0);
			if (this.type == 0) {
				out.writeShort(this.scrollWidth);
				out.writeShort(this.scrollHeight);
			} else if (this.type == 2) {
				out.writeByte(this.cellWidth);
				out.writeByte(this.cellHeight);
			} else if (this.type == 3) {
				out.writeInt(this.colour);
				out.writeInt(this.alternateColour);
				out.writeByte(this.filled ? 1 : 0);
			} else if (this.type == 4 || this.type == 12) {
				out.writeShort(this.fontId);
				out.writeInt(this.colour);
				out.writeInt(this.alternateColour);
				out.writeByte(this.shadow ? 1 : 0);
				string(out, this.text);
				if (this.type == 12) {
					out.writeShort(this.maxLength);
				}
			} else if (this.type == 5) {
				out.writeInt(this.spriteId);
				out.writeInt(this.alternateSpriteId);
			}
			out.writeByte(this.actionType);
			if (this.actionType != 0) {
				string(out, this.actionTarget);
			}
			out.writeInt(this.clickMask);
			out.writeByte(this.options.length);
			for (int i = 0; i < this.options.length; ++i) {
				string(out, this.options[i] == null ? "" : this.options[i]);
			}
			string(out, this.itemName);
			string(out, this.actionText);
			out.writeByte(this.conditions.length);
			for (int i = 0; i < this.conditions.length; ++i) {
				int[] condition = this.conditions[i];
				out.writeByte(condition[0]);
				out.writeInt(condition[1]);
				out.writeByte((condition.length - 2) / 2);
				for (int j = 2; j < condition.length; j += 2) {
					out.writeByte(condition[j]);
					out.writeInt(condition[j + 1]);
				}
			}
			if (newer) {
				listener(out, this.onClick);
				listener(out, this.onHover);
				listener(out, this.listenerArgs);
				listener(out, this.onDragComplete);
				if (this.type == 12) {
					listener(out, this.onSubmit);
					listener(out, this.onFocus);
				}
			}
			out.flush();
			return bytes.toByteArray();
		}

		static void listener(DataOutputStream out, Object[] args) throws IOException {
			if (args == null) {
				out.writeByte(0);
				return;
			}
			out.writeByte(args.length);
			for (int i = 0; i < args.length; ++i) {
				if (args[i] instanceof String) {
					out.writeByte(1);
					string(out, (String) args[i]);
				} else {
					out.writeByte(0);
					out.writeInt(((Integer) args[i]).intValue());
				}
			}
		}

		/** CP1252 bytes (the samples use ASCII) and a zero byte, as Buffer.readString reads. */
		static void string(DataOutputStream out, String text) throws IOException {
			out.write(text.getBytes("ISO-8859-1"));
			out.writeByte(0);
		}
	}
}
