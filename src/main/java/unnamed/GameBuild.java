/*
 * Defines four fixed build kinds, each pairing a name with a numeric id. The build field stores
 * that id multiplied by a constant, not the raw id.
 */
package unnamed;

import net.runelite.rs.api.RSGameBuild;

public class GameBuild implements RSGameBuild {

	public final int build;

	static SharedState sharedState;

	public static final GameBuild RC = new GameBuild("RC", 1);

	public static final GameBuild WIP = new GameBuild("WIP", 2);

	public static final GameBuild LIVE = new GameBuild("LIVE", 0);

	public final String name;

	public static final GameBuild BUILDLIVE = new GameBuild("BUILDLIVE", 3);

	static final int CODE_TWO = 2;

	GameBuild(String name, int build) {
		this.name = name;
		this.build = 1385531935 * build;
	}
}
