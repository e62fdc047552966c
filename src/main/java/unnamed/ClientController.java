/*
 * Keeps static state shared across the client. The setter methods write an archive and index,
 * level, flag and enabled values into static fields of other classes, storing the numeric ones
 * multiplied by fixed keys, and mark a pending state. The reset methods reset the loader's
 * sequence and clear the archive. The busy checks report true while the decoded pending state is
 * nonzero, and otherwise ask the music stream whether it is playing. addMenuEntry appends rows to
 * the client's parallel menu arrays, and addDefaultWorlds replaces the world list with fixed
 * entries.
 */
package unnamed;

import net.runelite.rs.api.RSClient;

public class ClientController {

    public static int pendingState = 0;

    static final int MODE = 2;

    public static int sceneFlag;

    public static Archive targetA;

    public static MidiPcmStream loader;

    public static Archive targetB;

    public static Archive targetC;

    static BoundingRect sceneCache;

    /**
     * Adds an entry only while the menu is closed and the decoded count is below 500, and only
     * when tag is 35. With the menu open nothing is ever added, whatever the tag.
     */
    static final void addMenuEntry(String option, String target, int opcode, int identifier, int typeId, int param1, int param2, boolean visible, byte tag) {
        try {
            if (client.menuOpen) {
                if (tag != 35) {
                    return;
                }
            } else {
                // The count is stored multiplied by a key. The same decoded value indexes all
                // eight arrays, so one entry keeps its option, target, opcode, ids, params and
                // visibility at a single position.
                if (client.menuOptionsCount * 2120822081 < 500) {
                    if (tag != 35) {
                        return;
                    }

                    client.menuOptions[client.menuOptionsCount * 2120822081] = option;
                    client.menuTargets[2120822081 * client.menuOptionsCount] = target;
                    client.menuOpcodes[client.menuOptionsCount * 2120822081] = opcode;
                    client.menuIdentifiers[2120822081 * client.menuOptionsCount] = identifier;
                    client.menuTypeIds[client.menuOptionsCount * 2120822081] = typeId;
                    client.menuParams1[client.menuOptionsCount * 2120822081] = param1;
                    client.menuParams2[client.menuOptionsCount * 2120822081] = param2;
                    client.menuVisible[2120822081 * client.menuOptionsCount] = visible;
                    // The count stays in its stored, keyed form, so it is advanced by adding a
                    // constant to the stored value rather than by one.
                    client.menuOptionsCount += 2095211201;
                    // This runs only after every array and the count are written, so the change it
                    // reports is a complete entry.
                    client.onMenuOptionsChanged(-1);
                }

            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "ks.ju(" + ')');
        }
    }

    /**
     * The answer comes from the loader only when the decoded pending state is zero. loader must be
     * set before then, or this throws a NullPointerException.
     */
    public static boolean isBusy() {
        if (pendingState * 1163473009 != 0) {
            return true;
        } else {
            return loader.isPlaying(-598972997);
        }
    }

    /**
     * Nothing is validated, so a null archive is stored as given. pendingState and sharedLevel are
     * set to fixed stored values rather than taken from the caller.
     */
    public static void setSceneTarget(Archive sceneIndexArchive, int sceneIndex, int sceneLevel, int sceneFlag, boolean sceneIndexArchiveEnabled) {
        pendingState = -1090744175;
        IntPair.sink = sceneIndexArchive;
        SceneIndexHolder.sceneIndex = -1542294293 * sceneIndex;
        SceneLevelHolder.sceneLevel = 462210285 * sceneLevel;
        ClientController.sceneFlag = sceneFlag * 128066483;
        EmptyCacheNode.enabled = sceneIndexArchiveEnabled;
        KeyInputHandler.sharedLevel = -1365518064;
    }

    public static void setSceneTargetAlt(Archive sceneIndexArchive, int sceneIndex, int sceneLevel, int sceneFlag, boolean sceneIndexArchiveEnabled) {
        pendingState = -1090744175;
        IntPair.sink = sceneIndexArchive;
        SceneIndexHolder.sceneIndex = -1542294293 * sceneIndex;
        SceneLevelHolder.sceneLevel = -1566109962 * sceneLevel;
        ClientController.sceneFlag = sceneFlag * 128066483;
        EmptyCacheNode.enabled = sceneIndexArchiveEnabled;
        KeyInputHandler.sharedLevel = -1365518064;
    }

    /**
     * Resets the loader's sequence before the archive reference is cleared. loader must be
     * non-null.
     */
    public static void resetSceneA() {
        loader.resetSequence(-470312811);
        pendingState = -1090744175;
        IntPair.sink = null;
    }

    public static void resetSceneB() {
        loader.resetSequence(505315543);
        pendingState = 14732986;
        IntPair.sink = null;
    }

    public static void resetSceneC() {
        loader.resetSequence(747396762);
        pendingState = -1977060436;
        IntPair.sink = null;
    }

    /**
     * Finds the group's entry index first, because the id lookup for the key searches within that
     * index. It then passes both results, with the mode and flags, to
     * SettingsApplier.applySettings.
     */
    public static void openNamed(int settingsMode, Archive settingsArchive, String settingsGroup, String settingsKey, int maxSizeSafe, boolean megaWorld) {
        int entryIndex = settingsArchive.findEntryIndex(settingsGroup, (byte) 1);
        int entryId = settingsArchive.findEntryId(entryIndex, settingsKey, -1261961566);
        SettingsApplier.applySettings(settingsMode, settingsArchive, entryIndex, entryId, maxSizeSafe, megaWorld, -877715052);
    }

    /**
     * Always throws, so no instance can be made through this constructor and the class is used
     * through its static members.
     */
    ClientController() throws Throwable {
        throw new Error();
    }

    /**
     * Unlike the setters without a level argument, this one takes sharedLevel from the caller and
     * stores it multiplied by a key.
     */
    public static void setTarget(int sharedLevel, Archive sceneIndexArchive, int sceneIndex, int sceneLevel, int sceneFlag, boolean sceneIndexArchiveEnabled) {
        ClientController.pendingState = -1090744175;
        IntPair.sink = sceneIndexArchive;
        SceneIndexHolder.sceneIndex = -169846247 * sceneIndex;
        SceneLevelHolder.sceneLevel = 462210285 * sceneLevel;
        ClientController.sceneFlag = 128066483 * sceneFlag;
        EmptyCacheNode.enabled = sceneIndexArchiveEnabled;
        KeyInputHandler.sharedLevel = sharedLevel * -2023189323;
    }

    /**
     * Clears the archive and flag and disables the entry, writes fixed stored values for the index
     * and level, and still takes sharedLevel from the caller.
     */
    public static void reset(int sharedLevel) {
        ClientController.pendingState = -1090744175;
        IntPair.sink = null;
        SceneIndexHolder.sceneIndex = 1542294293;
        SceneLevelHolder.sceneLevel = -462210285;
        ClientController.sceneFlag = 0;
        EmptyCacheNode.enabled = false;
        KeyInputHandler.sharedLevel = -1864581855 * sharedLevel;
    }

    public static boolean isPendingA() {
        if (pendingState * 1163473009 != 0) {
            return true;
        } else {
            return loader.isPlaying(2002655877);
        }
    }

    public static boolean isPendingB() {
        if (pendingState * 1163473009 != 0) {
            return true;
        } else {
            return loader.isPlaying(-758657905);
        }
    }

    public static boolean isPendingC() {
        if (pendingState * 1163473009 != 0) {
            return true;
        } else {
            return loader.isPlaying(241410939);
        }
    }

    public static void setSceneTargetWithId(int sharedLevel, Archive sceneIndexArchive, int sceneIndex, int sceneLevel, int sceneFlag, boolean sceneIndexArchiveEnabled) {
        ClientController.pendingState = -1090744175;
        IntPair.sink = sceneIndexArchive;
        SceneIndexHolder.sceneIndex = -1542294293 * sceneIndex;
        SceneLevelHolder.sceneLevel = 462210285 * sceneLevel;
        ClientController.sceneFlag = -1668903588 * sceneFlag;
        EmptyCacheNode.enabled = sceneIndexArchiveEnabled;
        KeyInputHandler.sharedLevel = sharedLevel * -519246085;
    }

    /**
     * The count is set first and the array is sized from the count read back, so the three
     * createWorld calls fill it. The worlds share a name and host and differ in id and second
     * argument. The method returns true.
     */
    static boolean addDefaultWorlds(int flags) {
        ((RSClient) ClientHolder.client).setWorldCount(3);
        ((RSClient) ClientHolder.client).setWorldList(new ArchiveNotifier[((RSClient) ClientHolder.client).getWorldCount()]);

        client.createWorld(1, 1750, "Main Server", client.host);
        client.createWorld(2, 20, "Main Server", client.host);
        client.createWorld(3, 10, "Main Server", client.host);
        client.rl$logger.debug("Manually loaded world count {}", ((RSClient) ClientHolder.client).getWorldCount());

        ((RSClient) ClientHolder.client).sortWorldList(1, true, 3, true);
        return true;
    }

}
