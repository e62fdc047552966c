/*
 * Immutable identifier objects, two of which are shared as the constants built from 0 and 1, plus
 * a static helper that copies animation sequence ids from an Npc's definition onto the Npc itself.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapID;

public class WorldMapIdentifier implements RSWorldMapID {

	static final WorldMapIdentifier DEFAULT = new WorldMapIdentifier(0);
	static final WorldMapIdentifier ALTERNATE = new WorldMapIdentifier(1);
	final int value;
	static final int VARIANT_COUNT = 3;

	WorldMapIdentifier(int value) {
		// The stored value is the argument multiplied by a constant, not the argument itself.
		this.value = value * 1792694285;
	}

	/**
	 * Copies all 17 sequence fields, each multiplied by its own constant. node.definition must
	 * already be set; if it is null, the NullPointerException is rethrown wrapped with a short tag
	 * that identifies this method.
	 */
	static void copyFields(Npc node, int mode) {
		try {
			node.idleSequence = node.definition.idleSequence * -1155265485;
			node.turnLeftSequence = 1433618275 * node.definition.turnLeftSequence;
			node.turnRightSequence = node.definition.turnRightSequence * 1633724573;
			node.walkSequence = node.definition.walkSequence * 1623348085;
			node.walkBackSequence = node.definition.walkBackSequence * -1155801721;
			node.walkLeftSequence = node.definition.walkLeftSequence * 564608695;
			node.walkRightSequence = node.definition.walkRightSequence * -191226477;
			node.runSequence = node.definition.runSequence * 466947907;
			node.runBackSequence = node.definition.runBackSequence * 1720575193;
			node.runLeftSequence = node.definition.runLeftSequence * -421559239;
			node.runRightSequence = node.definition.runRightSequence * 400645733;
			node.crawlSequence = node.definition.crawlSequence * 1812475669;
			node.crawlBackSequence = node.definition.crawlBackSequence * -13541199;
			node.crawlLeftSequence = node.definition.crawlLeftSequence * -517060495;
			node.crawlRightSequence = node.definition.crawlRightSequence * 1034614407;
			node.idleRotateLeftSequence = node.definition.idleRotateLeftSequence * 1187219665;
			node.idleRotateRightSequence = node.definition.idleRotateRightSequence * -695129705;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ie.ic(" + ')');
		}
	}
}
