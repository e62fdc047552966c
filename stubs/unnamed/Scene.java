// Stand-in: drawing the 3D scene belongs to the renderer, a host that is not rebuilt here. It
// records the camera of the last draw and counts frames; nothing is drawn. With the system
// property standin.scene.record=FILE, each draw whose camera differs from the last one's appends
// "camera x=X y=Y z=Z pitch=P yaw=W" to FILE, and each draw whose first placed player's model
// (ClientHolder.scenePlayers, the local player first) has vertex 0 elsewhere than at the last
// record appends "vertex x=X y=Y z=Z". The renderer would tint a placed player's model while its
// recolour (update mask 0x400) runs; each draw whose running recolours differ from the last
// record's appends "recolour" and, per placed player with one, " INDEX:hue,saturation,luminance,amount"
// (INDEX its place in scenePlayers).
package unnamed;

import java.io.FileWriter;
import java.io.IOException;

public class Scene {

	/** Frames prepared so far. */
	static int framesPrepared;

	int cameraX;
	int cameraY;
	int cameraZ;
	int pitch;
	int yaw;
	int topPlane;
	/** Draws so far, and temporary objects cleared so far. */
	int draws;
	int tempClears;

	/** Tiles whose contents were to be rebuilt after a scene build, and frames whose moving objects were to be added. */
	static int tilesReset;
	static int frameObjectAdds;

	/** Would rebuild what lies on tile (x, y) after a scene build (ObjectTemplate.resetTile). */
	static void resetTile(int x, int y) {
		++tilesReset;
	}

	/** Would add the frame's projectiles and graphics objects (AppState.updateScene). */
	static void addFrameObjects() {
		++frameObjectAdds;
	}

	/** Called before each viewport frame. */
	static void prepareFrame(int guard) {
		++framesPrepared;
	}

	/** The vertex line recorded last. */
	String vertex;

	/** Would draw the planes up to topPlane from the camera, with the players placed in the frame. */
	void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int topPlane) {
		String path = System.getProperty("standin.scene.record");
		if (path != null && (this.draws == 0 || cameraX != this.cameraX || cameraY != this.cameraY || cameraZ != this.cameraZ
				|| pitch != this.pitch || yaw != this.yaw)) {
			record(path, "camera x=" + cameraX + " y=" + cameraY + " z=" + cameraZ + " pitch=" + pitch + " yaw=" + yaw);
		}
		String vertex = path == null ? null : firstVertex();
		if (vertex != null && !vertex.equals(this.vertex)) {
			record(path, vertex);
			this.vertex = vertex;
		}
		String recolour = path == null ? null : recolours(client.loopCycle * -2058959797);
		if (recolour != null && !recolour.equals(this.recolour)) {
			record(path, recolour);
			this.recolour = recolour;
		}
		this.cameraX = cameraX;
		this.cameraY = cameraY;
		this.cameraZ = cameraZ;
		this.pitch = pitch;
		this.yaw = yaw;
		this.topPlane = topPlane;
		++this.draws;
	}

	/** Vertex 0 of the first placed player's model data as "vertex x=X y=Y z=Z"; null without one. */
	static String firstVertex() {
		synchronized (ClientHolder.scenePlayers) {
			ModelData model = ClientHolder.scenePlayers.isEmpty() ? null : ((Player) ClientHolder.scenePlayers.get(0)).model;
			if (model == null) {
				return null;
			}
			model.readVertices();
			return model.verticesX.length == 0 ? null : "vertex x=" + model.verticesX[0] + " y=" + model.verticesY[0] + " z=" + model.verticesZ[0];
		}
	}

	/** The recolour line recorded last. */
	String recolour = "recolour";

	/** The placed players' recolours running at cycle now, as a "recolour" line. */
	static String recolours(int now) {
		StringBuilder line = new StringBuilder("recolour");
		synchronized (ClientHolder.scenePlayers) {
			for (int i = 0; i < ClientHolder.scenePlayers.size(); ++i) {
				Player player = (Player) ClientHolder.scenePlayers.get(i);
				if (now >= player.recolorStart * 675501089 && now < player.recolorEnd * 1767722343) {
					line.append(' ').append(i).append(':').append(player.recolorHue).append(',').append(player.recolorSaturation)
							.append(',').append(player.recolorLuminance).append(',').append(player.recolorAmount & 255);
				}
			}
		}
		return line.toString();
	}

	static void record(String path, String line) {
		try {
			FileWriter out = new FileWriter(path, true);
			try {
				out.write(line + "\n");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("scene stand-in: cannot record to " + path + ": " + e);
		}
	}

	/** Would drop the objects added for one frame only. */
	void clearTempObjects() {
		++this.tempClears;
	}
}
