/*
 * Adds npcs to a shared list while holding its lock. The list is cleared only on the first pass,
 * so the second pass adds to what the first left. The tests run in order: present and active, then
 * the host draw callback, then the duplicate check.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Places the npcs in the frame's scene. The viewport draw (VarpDefinition.renderCamera) calls
 * addToScene twice: once before the players are placed (firstPass true), which starts the frame's
 * npc list anew, and once after them (firstPass false). Each pass places the active npcs listed
 * in client.npcIndices that the host lets be drawn and that are not placed yet, so an npc that
 * became active between the passes is still placed, and none is placed twice.
 */
public class EntityDrawer {

	/** The npcs placed in this frame's scene, in placing order. */
	static final ArrayList sceneNpcs = new ArrayList();

	/**
	 * Throws so the class is used only through its static members.
	 */
	EntityDrawer() throws Throwable {
		throw new Error();
	}

	static final void addToScene(boolean firstPass, int guard) {
		try {
			synchronized (sceneNpcs) {
				if (firstPass) {
					sceneNpcs.clear();
				}

				// Each listed index is looked up in client.npcs; an empty slot there is skipped.
				for (int i = 0; i < client.npcCount * 1949198273; ++i) {
					Npc npc = client.npcs[client.npcIndices[i]];
					if (npc == null || !npc.isActive(-967333967)) {
						continue;
					}

					// The host callback can veto drawing; a vetoed npc is skipped this pass but
					// asked about again in the next.
					if (!client.callbacks.draw(npc, false)) {
						continue;
					}

					// This check keeps an npc placed in the first pass from being added again in
					// the second.
					if (!sceneNpcs.contains(npc)) {
						sceneNpcs.add(npc);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "EntityDrawer.addToScene(" + ')');
		}
	}
}
