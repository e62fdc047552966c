package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.FutureTask;

import net.runelite.api.clan.ClanRank;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.hooks.PassThroughCallbacks;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSFriendSystem;
import net.runelite.rs.api.RSNodeHashTable;

/**
 * The program's main class and the game canvas. Its static fields hold the game state that the
 * other files read as client.X; the instance is the canvas in the game window and is also the
 * host's view of the client (RSClient). Encoded ints keep the multiplier pairs that their readers
 * use: a field read as client.f * K is written as value * K^-1 (mod 2^32).
 */
public final class client extends Canvas implements RSClient, Runnable, KeyListener, MouseListener, MouseMotionListener, FocusListener {

	private static final long serialVersionUID = 1L;

	// ---- Settings from the command line ---------------------------------------------------

	/** Address of the game and update server (--host). No fixed address from the code is used. */
	public static String host = "127.0.0.1";

	/** Port of the game and update server (--port). */
	public static int port = 43594;

	/**
	 * Addresses of worlds 1, 2, 3... in the world list (--world-hosts, comma-separated); a world
	 * with none given, or an empty one, takes host.
	 */
	static String[] worldHosts = new String[0];

	/**
	 * The game server's RSA public key (--login-key: a file of its X.509 encoding); the login
	 * block's cipher keys and password are sealed with it (LOGIN_CIPHER).
	 */
	static File loginKeyFile = new File("login.key");

	static final String LOGIN_CIPHER = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

	/** Directory of the disk cache (--cache). */
	public static File cacheDirectory = new File("cache");

	// ---- Window, loop and start ------------------------------------------------------------

	public static final int GAME_WIDTH = 765;

	public static final int GAME_HEIGHT = 503;

	/** Milliseconds per game cycle and the shortest sleep per frame. */
	static final int CYCLE_MILLIS = 20;

	static final int MIN_SLEEP_MILLIS = 1;

	/** The single instance (the canvas). */
	static client instance;

	/** The game window, when one is open. */
	static ClientFrame frame;

	/** Worker for sockets, threads and URL streams. */
	static TaskExecutor taskExecutor;

	/** The frame pacing clock (also kept in MenuEntry.clock, where the files read it). */
	static Clock clock;

	/** Set to stop the frame loop; the loop checks it before each frame. */
	static volatile boolean stopRequested;

	/** Frames drawn and cycles run since the loop started (plain counters). */
	static volatile int framesDrawn;

	static volatile int cyclesRun;

	/** Off-screen image that a frame is drawn into before it is copied to the canvas. */
	BufferedImage backBuffer;

	// ---- Input ---------------------------------------------------------------------------

	/** Keyboard state per frame; also the key filter asked whether shift is down. */
	static KeyboardHandler keyboard = new KeyboardHandler();


	/** Text-input focus: keys reach it first, and a key it consumes goes no further. */
	static KeyInputHandler keyInput = new KeyInputHandler();

	/** Wheel rotation summed between polls. */
	static MouseWheelHandler mouseWheel = new MouseWheelHandler();

	/** Mouse position and the last press, written by the AWT thread under InputState.lock. */
	static volatile int mouseX = -1;

	static volatile int mouseY = -1;

	static int pressButton;

	static int pressX;

	static int pressY;

	static long pressTime;

	static long lastMoveTime;

	/** This cycle's wheel rotation in notches (positive towards the user), taken with the mouse. */
	static int wheelRotation;

	static int heldButton;

	// ---- Host hooks ----------------------------------------------------------------------

	/** The host's callbacks; a pass-through stand-in unless a host sets its own. */
	static Callbacks callbacks = new PassThroughCallbacks();

	static final HookLogger rl$logger = new HookLogger("client");

	static boolean unlockedFps;

	static int unlockedFpsTarget = 50;

	static int gameState;

	static boolean loginScreenFireEnabled = true;

	static RSNodeHashTable widgetFlags = new NodeHashTable(512);

	static RSFriendSystem friendManager;

	static boolean credentialsPrompted;

	// ---- Clocks and counters (read * -2058959797) ----------------------------------------

	static int cycle;

	static int gameCycle;

	static int loopCycle;

	static int tick;

	static int tickCounter;

	static int tickCount;

	static int syncTime;

	static int textureAnimationTicks;

	static int viewportDrawCount;

	static int widgetTimer;

	static int widgetCounter;

	// ---- Login, session and world --------------------------------------------------------

	static int loginState;

	static boolean loggedIn;

	static int accountMode;

	static int playerRights;

	static int serverEnvironment;

	static int worldId;

	static int currentWorld;

	static int worldCount;

	static boolean hideDisconnect;

	static byte[] seedData;

	static int flagValue;

	static int packetFlag;

	static int pendingAction;

	static int pendingState;

	static int queuedState;

	static int hbState;

	static boolean ready;

	static int updateMode;

	static boolean updatePending;

	static boolean pendingUpdate;

	static int titleLoadMode;

	static boolean debugFlag;

	static boolean settingsFlag;

	static boolean lowCpu;

	static boolean lowDetail = true;

	static RenderMode renderMode;

	static Appearance activeAppearance = new Appearance();

	static PlayerDesign playerDesign = new PlayerDesign();

	static Registry registry = new Registry();

	static int featureFlags;

	static int stateFlags;

	static int flagBits;

	static boolean flagA;

	static boolean flagB;

	static boolean flagC;

	static boolean flagD;

	static boolean flagE;

	static int modeValue;

	static int modeValueFlag;

	static boolean messageBoxEnabled;

	// ---- The game connection ------------------------------------------------------------

	static PacketWriter connection = new PacketWriter();

	// ---- Archives and loading ------------------------------------------------------------

	static CacheArchive[] archives = new CacheArchive[21];

	static ArrayList archiveLoaders;

	static int archiveLoaderIndex;

	static int archiveLoadTotal;

	static PageCache archiveEntryCache = new PageCache(64);

	static PageCache componentListCache = new PageCache(64);

	static HashSet pendingGroupIds = new HashSet();

	static int loadState;

	static int loadMissing;

	static int loadProgress;

	static int missingObjectCount;

	static int pendingLoadCount;

	static boolean showLoadingMessage;

	// ---- Map and scene -------------------------------------------------------------------

	static int baseY;

	static int regionBaseY;

	static int mapVersion;

	static boolean dynamic;

	static boolean dynamicMode;

	static int[][][] templateTiles = new int[4][13][13];

	static int[][][] instanceTemplates = templateTiles;

	static CollisionMap[] collisionMaps = new CollisionMap[4];

	static CollisionMap[] planes = collisionMaps;

	static NodeDeque[][][] tileItems = new NodeDeque[4][104][104];

	static boolean hasMinimap = true;

	static int minimapState;

	static int minimapRotation;

	static int yawIndex;

	static int iconCount;

	static int[] iconXs = new int[1000];

	static int[] iconYs = new int[1000];

	static Bitmap[] iconSprites = new Bitmap[1000];

	static int destinationX;

	static int destinationY;

	static int[] walkPathX = new int[4000];

	static int[] walkPathY = new int[4000];

	static RouteStrategy routeStrategy = new ApproximateRouteStrategy();

	// ---- Entities ------------------------------------------------------------------------

	static Player[] players = new Player[2048];

	static int localPlayerIndex;

	static int targetPlayerIndex;

	static Npc[] npcs = new Npc[65536];

	static int[] npcIndices = new int[65536];

	static int npcCount;

	static String chatFilter = "";

	static int publicChatMode;

	static ClanChannelSink[] clanChannels = new ClanChannelSink[3];

	static ClanChannelSink[] channelSinks = clanChannels;

	// ---- Hint arrow and minimap marker ----------------------------------------------------

	static int hintArrowType;

	static int hintArrowX;

	static int hintArrowY;

	static int hintArrowSubX;

	static int hintArrowSubY;

	static int hintArrowHeight;

	static int hintArrowScreenX = -1007334259;

	static int hintArrowScreenY = 1181370925;

	static int markerType;

	static int markerNpcIndex = -838993651;

	static int markerPlayerIndex = 1514054753;

	static int markerX;

	static int markerY;

	// ---- Camera --------------------------------------------------------------------------

	static int cameraMode;

	static boolean cameraLocked;

	static boolean cameraAnglesLocked;

	static int cameraPitchTarget = 873980361 * 128;

	static int cameraYawTarget;

	static int cameraPitchFloor;

	static int cameraFollowHeight;

	static int cameraDistanceMin = 128;

	static int cameraDistanceMax = 768;

	static int zoomLow = 256;

	static int zoomHigh = 320;

	static boolean[] cameraShaking = new boolean[5];

	static int[] shakeJitter = new int[5];

	static int[] shakeAmplitude = new int[5];

	static int[] shakeSpeed = new int[5];

	static int[] shakeCycle = new int[5];

	static int targetX;

	static int targetY;

	static int currentTarget;

	static boolean targetLocked;

	// ---- Viewport and canvas -------------------------------------------------------------

	static int canvasWidth = GAME_WIDTH * 1230739067;

	static int viewportX;

	static int viewportY;

	static int viewportWidth;

	static int viewportHeight;

	static int viewportDrawDistance;

	// ---- Menus ---------------------------------------------------------------------------

	static final int MENU_SIZE = 500;

	static int menuOptionsCount;

	static String[] menuOptions = new String[MENU_SIZE];

	static String[] menuTargets = new String[MENU_SIZE];

	static int[] menuOpcodes = new int[MENU_SIZE];

	static int[] menuIdentifiers = new int[MENU_SIZE];

	static int[] menuTypeIds = new int[MENU_SIZE];

	static int[] menuParams1 = new int[MENU_SIZE];

	static int[] menuParams2 = new int[MENU_SIZE];

	static boolean[] menuVisible = new boolean[MENU_SIZE];

	static boolean[] menuShiftClick = new boolean[MENU_SIZE];

	static boolean menuOpen;

	static int menuState;

	static boolean entryLocked;

	static boolean hasChoices;

	static boolean forceChoices;

	static boolean legacyMode;

	static String hoverText = "";

	static String hoverLabel = "";

	static String hoverTarget = "";

	static int selectedSlot;

	static int selectedValue;

	// ---- Widgets and interfaces ----------------------------------------------------------

	static int rootInterfaceId = 982588809 * -1;

	static boolean[] rootRedraw = new boolean[100];

	static boolean[] redrawFlags = new boolean[100];

	static NodeHashTable interfaceParents = new NodeHashTable(8);

	static NodeHashTable intParams = new NodeHashTable(512);

	static NodeDeque pendingEvents = new NodeDeque();

	static int[] componentFlags = new int[5000];

	static int currentComponentId;

	static Widget2 draggedWidget;

	static Widget2 dragParent;

	static Widget2 previousWidget;

	static Widget2 selectedWidget;

	static boolean dragLocked;

	static boolean dragMoved;

	static int dragStartX;

	static int dragStartY;

	static boolean widgetPending;

	static boolean allWidgetsAreOpTargetable;

	static boolean inputEnabled = true;

	static boolean geOpen;

	static int savedSpriteId = 871681295 * -1;

	static int savedAltSpriteId;

	static int scrollbarTrackColor;

	static int scrollbarThumbColor;

	static int scrollbarLightColor;

	static int scrollbarDarkColor;

	// ---- Sounds --------------------------------------------------------------------------

	static int queuedSoundCount;

	static int[] queuedSoundIds = new int[50];

	static int[] queuedSoundLoops = new int[50];

	static int[] queuedSoundDelays = new int[50];

	static int[] queuedSoundAreas = new int[50];

	static Sound[] queuedSounds = new Sound[50];

	// ---- Start ---------------------------------------------------------------------------

	public client() {
		this.setPreferredSize(new Dimension(GAME_WIDTH, GAME_HEIGHT));
		this.setBackground(Color.black);
		this.setFocusTraversalKeysEnabled(false);
	}

	/**
	 * Reads --host, --port and --cache, opens the game window and runs the frame loop until the
	 * window closes or stop() is called.
	 */
	public static void main(String[] args) {
		parseArguments(args);
		client game = start(!GraphicsEnvironment.isHeadless());
		game.run();
	}

	/** Applies the command-line settings to the static fields. Unknown options are ignored. */
	static void parseArguments(String[] args) {
		for (int i = 0; i < args.length; ++i) {
			String arg = args[i];
			String value = null;
			int eq = arg.indexOf('=');
			if (arg.startsWith("--") && eq > 0) {
				value = arg.substring(eq + 1);
				arg = arg.substring(0, eq);
			} else if (i + 1 < args.length && ("--host".equals(arg) || "--port".equals(arg) || "--cache".equals(arg) || "--web-port".equals(arg) || "--world-hosts".equals(arg) || "--login-key".equals(arg))) {
				value = args[++i];
			}

			if (value == null) {
				continue;
			}

			if ("--host".equals(arg)) {
				host = value;
			} else if ("--port".equals(arg)) {
				try {
					int p = Integer.parseInt(value.trim());
					if (p <= 0 || p > 65535) {
						throw new NumberFormatException(value);
					}
					port = p;
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("bad --port: " + value);
				}
			} else if ("--cache".equals(arg)) {
				cacheDirectory = new File(value);
			} else if ("--web-port".equals(arg)) {
				webPort = Integer.parseInt(value.trim());
			} else if ("--world-hosts".equals(arg)) {
				worldHosts = value.split(",", -1);
			} else if ("--login-key".equals(arg)) {
				loginKeyFile = new File(value);
			}
		}
	}

	/**
	 * Builds the client, registers it in the holders, puts its canvas in an applet (AppletState),
	 * starts the task worker and the clock, and opens the window when showWindow is set. Input
	 * listeners are bound to the canvas either way.
	 */
	static client start(boolean showWindow) {
		client game = new client();
		instance = game;
		ClientHolder.client = game;
		socialStart();
		// https connections (web requests, image fetches) go through SniTlsClient
		HostConnection.useForHttps();
		stopRequested = false;

		if (taskExecutor == null) {
			taskExecutor = new TaskExecutor();
		}

		clock = Clock.createClock();
		MenuEntry.clock = clock;

		game.addKeyListener(game);
		game.addMouseListener(game);
		game.addMouseMotionListener(game);
		game.addFocusListener(game);
		mouseWheel.bindTo(game, 0);

		// The canvas sits in an applet, the page's side of the script bridge (Platform.openUrl,
		// JavaScriptBridge); the window holds the applet. An applet needs a display.
		if (!GraphicsEnvironment.isHeadless()) {
			java.applet.Applet applet = new java.applet.Applet();
			applet.setLayout(new java.awt.BorderLayout());
			applet.add(game);
			OccluderImpl.setApplet(applet, null, 0);
		}

		if (showWindow) {
			frame = new ClientFrame(game);
			frame.open();
			game.requestFocus();
		}
		return game;
	}

	/** The frame loop; returns when stopRequested is set. */
	@Override
	public void run() {
		runFrames(-1);
	}

	/**
	 * Runs frames until stopRequested is set or, when frames is not negative, that many frames
	 * were drawn. Each frame waits on the clock, runs the cycles it reports and draws once.
	 * Returns the number of frames drawn by this call.
	 */
	static int runFrames(int frames) {
		if (instance == null) {
			start(false);
		}
		if (clock == null) {
			clock = Clock.createClock();
			MenuEntry.clock = clock;
		}
		clock.reset();
		int drawn = 0;
		while (!stopRequested && (frames < 0 || drawn < frames)) {
			int ticks = clock.waitForTicks(CYCLE_MILLIS, MIN_SLEEP_MILLIS, 1661663667);
			for (int i = 0; i < ticks; ++i) {
				doCycle();
			}
			if (instance != null) {
				instance.drawFrame();
			}
			++drawn;
			++framesDrawn;
		}
		return drawn;
	}

	/** Asks the loop to stop after the frame in progress. */
	static void stop() {
		stopRequested = true;
	}

	/** Closes the window and the task worker. */
	static void shutdown() {
		stop();
		if (frame != null) {
			frame.dispose();
			frame = null;
		}
		stopAudio();
		savePreferences();
		preferencesDirectory = null;
		if (taskExecutor != null) {
			taskExecutor.shutdown();
			taskExecutor = null;
		}
	}

	/**
	 * One game cycle: advances the cycle counters, takes this cycle's keyboard and mouse
	 * snapshots and updates the loading progress from the archive loaders.
	 */
	static void doCycle() {
		cycle += 1396827491;
		gameCycle += 1396827491;
		loopCycle += 1396827491;
		tick += 1396827491;
		tickCounter += 1396827491;
		++cyclesRun;

		synchronized (keyboard) {
			keyboard.reset((byte) 0);
		}
		takeMouseSnapshot();
		wheelRotation = mouseWheel.count();

		if (gameState == 0) {
			loadingCycle();
			return;
		}
		// Groups that later stages ask for on demand arrive through the same pump.
		updateServerCycle();
		preferencesCycle();
		audioCycle();
		if (gameState == 10) {
			titleCycle();
		} else if (gameState == 20) {
			loginCycle();
		} else if (gameState >= 25) {
			gameCycle();
		}
	}

	// ---- Loading stage (game state 0): disk cache, update server, archives -------------

	/**
	 * The archives that the start loads whole before the title screen: 8 sprites (and font glyph
	 * sheets), 10 the title picture, 13 font metrics.
	 */
	static final int[] START_ARCHIVES = { 8, 10, 13 };

	/** Largest entry that the sector store keeps: its size field has 3 bytes. */
	static final int MAX_ENTRY_BYTES = 0xFFFFFF;

	/** Size limit of an index file (6 bytes for each of up to 65536 entries, with room to spare). */
	static final long MAX_INDEX_BYTES = 1048576L;

	/** Wait between two attempts to connect to the update server, and a connection's timeout. */
	static final int RECONNECT_MILLIS = 2000;

	static final int CONNECT_TIMEOUT_MILLIS = 5000;

	/** The update server's opening byte (its payload is the revision) and the stand-in's XOR key message. */
	static final int OPEN_UPDATE = 15;

	static final int MESSAGE_XOR_KEY = 4;

	/** The store of the archives' master indexes (main_file_cache.idx255). */
	static ArchiveIndex2 masterDisk;

	/** When the last connection attempt started (System.currentTimeMillis), 0 for none yet. */
	static long lastConnectAttempt;

	/**
	 * One cycle of the loading stage. loadState 0 opens the disk cache and builds the start's
	 * archives (each asks for the table of all archives); then every cycle runs
	 * updateServerCycle. loadState 1 waits until every start archive has its master index and has
	 * checked its groups on disk; loadState 2 waits, through one ArchiveGroupLoader per archive,
	 * until every group is on disk (fetched when missing or when its CRC or version is wrong),
	 * building the title screen as soon as its groups are in (it draws the loading bar), then
	 * the title screen (game state 10) takes over. loadState -1: the cache cannot be opened.
	 */
	static void loadingCycle() {
		if (loadState == 0) {
			try {
				openCache(cacheDirectory);
			} catch (java.io.IOException e) {
				setLoading("Cannot open the cache in " + cacheDirectory + ": " + e.getMessage(), 0);
				loadState = -1;
				return;
			}

			ValueEntry.loadPreferences();
			for (int i = 0; i < START_ARCHIVES.length; ++i) {
				openArchive(START_ARCHIVES[i]);
			}

			setLoading("Connecting to update server", 0);
			loadState = 1;
		}

		if (loadState < 0) {
			return;
		}

		updateServerCycle();
		String connecting = FileStore.dataFile == null ? "Connecting to update server " + host + ":" + port : null;

		if (loadState == 1) {
			int percent = 0;
			boolean ready = true;
			for (int i = 0; i < START_ARCHIVES.length; ++i) {
				CacheArchive archive = archives[START_ARCHIVES[i]];
				percent += archive.getDownloadPercent(0);
				ready &= archive.isReady();
			}

			percent /= START_ARCHIVES.length;
			setLoading(connecting != null ? connecting : "Checking for updates", percent / 5);
			if (ready) {
				archiveLoaders = new ArrayList();
				archiveLoaderIndex = 0;
				archiveLoadTotal = 0;
				for (int i = 0; i < START_ARCHIVES.length; ++i) {
					MapSprite.addChatEntry(archives[START_ARCHIVES[i]], "archive " + START_ARCHIVES[i], 0);
				}

				loadState = 2;
			}
		}

		if (loadState == 2) {
			// The title screen is built once its groups are in; it shows the loading bar (login state 0).
			if (!titleScreenLoaded) {
				loadTitleScreen(archives[SPRITE_ARCHIVE], archives[TITLE_ARCHIVE], archives[FONT_ARCHIVE]);
			}
			while (archiveLoaderIndex * -245177751 < archiveLoaders.size()
					&& ((ArchiveGroupLoader) archiveLoaders.get(archiveLoaderIndex * -245177751)).checkAllLoaded((byte) 0)) {
				archiveLoaderIndex += 1491127769;
			}

			int percent = archiveLoadTotal * 1093744453 > 0 ? CombatStats.getWeightedPercent((byte) 0) / 100 : 100;
			setLoading(connecting != null ? connecting : "Loading update files", 20 + percent * 80 / 100);
			if (archiveLoaderIndex * -245177751 >= archiveLoaders.size()) {
				setLoading("Loaded update files", 100);
				loadChatCodes();
				loadGraphicsDefaults(archives[TITLE_ARCHIVE]);
				loadState = 3;
				loginState = 10 * 770441033;
				LoaderStep.setGameState(10, 1458369695);
			}
		}
	}

	/**
	 * The disk cache's and the update server's part of a cycle, in any game state once the cache
	 * is open: hands finished disk reads to their archives, runs the update-server pump, and
	 * connects when the pump has work but no connection (at most every RECONNECT_MILLIS). False
	 * when a connection was needed and could not be made.
	 */
	static boolean updateServerCycle() {
		ArchiveDiskThread.flushCompleted();
		if (ScriptCache.pumpRequests(0)) {
			return true;
		}

		long now = System.currentTimeMillis();
		if (lastConnectAttempt != 0L && now - lastConnectAttempt < RECONNECT_MILLIS) {
			return true;
		}

		lastConnectAttempt = now;
		return connectUpdateServer(host, port);
	}

	/**
	 * Opens the disk cache in dir (made when missing): the sector data file, the master-index
	 * store idx255, one index file per slot of archives, and random.dat, as JagexCache holds them.
	 * Writes go straight to the files (no write-behind run), so a group is on disk once the disk
	 * thread has written it.
	 */
	static void openCache(File dir) throws java.io.IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new java.io.IOException("cannot create " + dir);
		}

		JagexCache.mainFile = new ChunkedBufferFile(new CacheFile(new File(dir, "main_file_cache.dat"), "rw", JagexCache.MAX_CACHE_BYTES), 5200, 0);
		JagexCache.referenceFile = new ChunkedBufferFile(new CacheFile(new File(dir, JagexCache.MAIN_INDEX_FILE_NAME), "rw", MAX_INDEX_BYTES), 6000, 0);
		JagexCache.indexFile = new ChunkedBufferFile(new CacheFile(new File(dir, JagexCache.RANDOM_DAT_NAME), "rw", 25L), 24, 0);
		RestRequest.playerSlots = new ChunkedBufferFile[archives.length];
		for (int i = 0; i < archives.length; ++i) {
			RestRequest.playerSlots[i] = new ChunkedBufferFile(new CacheFile(new File(dir, BooleanEventH.CACHE_INDEX_FILE + i), "rw", MAX_INDEX_BYTES), 6000, 0);
		}

		JagexCache.cacheFileCount = archives.length * 1763318165;
		masterDisk = new ArchiveIndex2(255, JagexCache.mainFile, JagexCache.referenceFile, MAX_ENTRY_BYTES);
	}

	/**
	 * Builds archive id over its index file; the constructor registers it (client.archives,
	 * FileStore.archives through ArrayHelper.store) and asks for the table of all archives.
	 * Missing or bad groups are fetched in the background (reportErrors).
	 */
	static CacheArchive openArchive(int id) {
		ArchiveIndex2 dataDisk = new ArchiveIndex2(id, JagexCache.mainFile, RestRequest.playerSlots[id], MAX_ENTRY_BYTES);
		return new CacheArchive(dataDisk, masterDisk, id, false, true, true, false);
	}

	/** The archive with this id: the one open already, else opened now (openArchive registers it in archives). */
	static CacheArchive archive(int id) {
		return archives[id] != null ? archives[id] : openArchive(id);
	}

	/**
	 * Connects to the update server: sends OPEN_UPDATE and the revision, reads the one-byte reply
	 * (0 accepted), then, when the last connection ended on a bad checksum, sends the XOR key that
	 * the replies will be encoded with. Requests sent on an earlier connection and never answered
	 * go back to their queues, so the pump sends them again. False when no connection was made.
	 */
	static boolean connectUpdateServer(String address, int serverPort) {
		java.net.Socket socket = new java.net.Socket();
		try {
			socket.connect(new java.net.InetSocketAddress(address, serverPort), CONNECT_TIMEOUT_MILLIS);
			socket.setSoTimeout(CONNECT_TIMEOUT_MILLIS);
			int revision = BooleanEventH.REVISION;
			java.io.OutputStream out = socket.getOutputStream();
			out.write(new byte[] { (byte) OPEN_UPDATE, (byte) (revision >> 24), (byte) (revision >> 16), (byte) (revision >> 8), (byte) revision });
			out.flush();
			int reply = socket.getInputStream().read();
			if (reply != 0) {
				socket.close();
				return false;
			}

			AbstractSocket connection = new BufferedNetSocket(socket, 40000, 5000);
			if (FileStore.xorKey != 0) {
				connection.write(new byte[] { (byte) MESSAGE_XOR_KEY, FileStore.xorKey, 0, 0 }, 0, 4, (short) 0);
			}

			requeueSentRequests();
			FileStore.bytesRead = 0;
			FileStore.dataFile = connection;
			return true;
		} catch (java.io.IOException e) {
			try {
				socket.close();
			} catch (java.io.IOException closeError) {
			}

			return false;
		}
	}

	/**
	 * Puts the requests of a dropped connection (sent and not answered, the one half received
	 * among them) back at the front of their queues, counts the queues again (none is in flight
	 * now) and clears the half-received reply.
	 */
	static void requeueSentRequests() {
		int urgent = requeue(FileStore.requestTable, FileStore.highQueue);
		int low = requeue(FileStore.fallbackTable, FileStore.lowQueue);
		FileStore.queuedPending = urgent * -2099252205;
		FileStore.priorityPending = 0;
		FileStore.lowPending = low * 476240165;
		FileStore.urgentPending = 0;
		CharFolder.currentRequest = null;
		GameState.pendingBuffer = null;
		FileStore.headerBuffer.offset = 0;
		FileStore.progress = 0;
	}

	/** Moves the nodes of sent ahead of those waiting in queue; returns the queue's new length. */
	static int requeue(NodeHashTable sent, NodeDeque queue) {
		NodeDeque again = new NodeDeque();
		for (LinkedNode node = sent.first(); node != null; node = sent.nextNode()) {
			again.pushFirst(node);
		}

		for (LinkedNode node = queue.takeHead(); node != null; node = queue.takeHead()) {
			again.pushFirst(node);
		}

		int count = 0;
		for (LinkedNode node = again.takeHead(); node != null; node = again.takeHead()) {
			queue.pushFirst(node);
			++count;
		}

		return count;
	}

	// ---- Title screen (game state 10) ----------------------------------------------------

	/** Archives the title screen reads: sprites (and font glyph sheets), the title picture, font metrics. */
	static final int SPRITE_ARCHIVE = 8;

	static final int TITLE_ARCHIVE = 10;

	static final int FONT_ARCHIVE = 13;

	/** The graphics defaults, once loaded; null while the title archive holds none. */
	static GraphicsDefaults graphicsDefaults;

	/**
	 * Reads the graphics defaults (GraphicsDefaults.readFromArchive) from the group of one file
	 * that DefaultsGroupCache.instance names in archive (the title archive, loaded whole at the
	 * start), when archive holds that group.
	 */
	static void loadGraphicsDefaults(Archive archive) {
		if (archive.getGroupData(DefaultsGroupCache.instance.id * -101445755, 0) != null) {
			graphicsDefaults = new GraphicsDefaults();
			graphicsDefaults.readFromArchive(archive);
		}
	}

	/** The title screen's fonts by name: bold (labels), small (notes, world list), text. */
	static final String[] TITLE_FONT_NAMES = { "font_bold12", "font_plain11", "font_plain12" };

	/** Longest username (an email address) and password that the login box takes. */
	static final int USERNAME_MAX = 320;

	static final int PASSWORD_MAX = 20;

	/** What a key did to the login box (see editLoginField). */
	static final int EDIT_NONE = 0;

	static final int EDIT_CHANGED = 1;

	static final int EDIT_FOCUS = 2;

	static final int EDIT_LOGIN = 3;

	static final int EDIT_REFUSED = 4;

	/** Game keys the login box acts on (see toGameKey). */
	static final int KEY_TAB = 80;

	static final int KEY_ENTER = 84;

	static final int KEY_BACKSPACE = 85;

	static FontLoader fontLoader;

	static BaseFont titleFont;

	static BaseFont titleSmallFont;

	static BaseFont titleTextFont;

	/** Set once TitleScreenLoader has built the title screen and the fonts are in. */
	static boolean titleScreenLoaded;

	/** The loop's raster for every state after loading: the title screen draws into it. */
	static Overlay.Raster raster;

	/**
	 * One cycle of the title screen: builds it once its archives are in, then takes this cycle's
	 * clicks and keys, for the world-select screen while it is open, otherwise for the login box.
	 */
	static void titleCycle() {
		if (!titleScreenLoaded && !loadTitleScreen(archives[SPRITE_ARCHIVE], archives[TITLE_ARCHIVE], archives[FONT_ARCHIVE])) {
			return;
		}

		if (OverlayScreen.open) {
			HealthBarManager.processInput((Viewport) null, 0);
		} else {
			titleInput();
		}
	}

	/**
	 * Builds the title screen when the title groups (InputState's lists) and the three fonts are
	 * loaded from the archives; until then it asks for them and returns false.
	 */
	static boolean loadTitleScreen(Archive sprites, Archive title, Archive fonts) {
		if (sprites == null || title == null || fonts == null) {
			setLoading("Loading title screen", 0);
			return false;
		}

		int needed = InputState.primaryGroupNames.length + InputState.secondaryGroupNames.length;
		int loaded = WorldMapSectionType.countLoadedGroups(sprites, title, 0);
		if (fontLoader == null || fontLoader.indexArchive != sprites) {
			fontLoader = new FontLoader(sprites, fonts);
			TextEntry.textCache = fontLoader;
		}

		ArchiveKey[] keys = new ArchiveKey[TITLE_FONT_NAMES.length];
		for (int i = 0; i < keys.length; ++i) {
			keys[i] = new ArchiveKey(TITLE_FONT_NAMES[i]);
		}
		java.util.HashMap loadedFonts = fontLoader.loadFonts(keys);
		setLoading("Loading title screen", 100 * (loaded + loadedFonts.size()) / (needed + keys.length));
		if (loaded < needed || loadedFonts.size() < keys.length) {
			return false;
		}

		titleFont = (BaseFont) loadedFonts.get(keys[0]);
		titleSmallFont = (BaseFont) loadedFonts.get(keys[1]);
		titleTextFont = (BaseFont) loadedFonts.get(keys[2]);
		ResourceLoader.font = titleFont;
		ScriptValue.font = titleTextFont;

		// The title and world-select screens reach the sprite archive under these names.
		Archives.spriteArchive = sprites;
		FileStore.eventSink = sprites;
		updateScreenSize(GAME_WIDTH, GAME_HEIGHT);
		if (raster == null) {
			raster = new Overlay.Raster(GAME_WIDTH, GAME_HEIGHT, instance);
			Overlay.buffer = raster;
		}
		raster.flush(0);
		TitleScreenLoader.loadTitleScreen(title, sprites, true, 0, (short) 222);
		ClientController.addDefaultWorlds(0);
		selectFirstWorld();
		// Built while loading, it shows the loading bar until the loading ends.
		loginState = (gameState == 0 ? 0 : 10) * 770441033;
		titleScreenLoaded = true;
		return true;
	}

	/** Widths and heights under the names that the title and world-select code read them. */
	static void updateScreenSize(int width, int height) {
		canvasWidth = width * 1230739067;
		ClientFrame.width = width * 1230739067;
		ClientFrame.height = height;
		ColorState.windowHeight = width * 1230739067;
		ScreenSize.height = height * 189659049;
	}

	/** True when (x, y) lies in the box w x h at (left, top). */
	static boolean inBox(int x, int y, int left, int top, int w, int h) {
		return x >= left && x < left + w && y >= top && y < top + h;
	}

	/**
	 * The title screen's input: the world button, the mute toggle, the welcome screen's buttons and
	 * the login box (clicks on its fields and buttons, and typing through KeyboardHandler).
	 */
	static void titleInput() {
		int xOffset = InputState.xOffset * -1185580279;
		int middle = xOffset + 382;
		int screen = InputState.screenIndex * 830758527;
		int button = SessionState.clickState * 743788703;
		int x = SessionState.clickX * 1894371577;
		int y = SessionState.clickY * 464680597;

		if (button == 1) {
			if (loginState * 1478828793 > 5 && InputState.selectButton != null && inBox(x, y, xOffset + 5, 463, 100, 35)) {
				openWorldSelect();
				return;
			}

			IndexedSprite[] toggles = InputState.toggleSprites;
			if (toggles != null && toggles.length > 0 && inBox(x, y, xOffset + 765 - 40, 463, toggles[0].width, toggles[0].height)) {
				boolean muted = !ClientContext.preferences.isToggleOn(0);
				ClientContext.preferences.setSecondDeviceFlag(muted, 0);
				savePreferences();
				if (muted) {
					MapRegionLoader.loadRegion(2, (short) 2148);
				} else {
					requestTitleMusic();
				}
				return;
			}
		}

		if (loginState * 1478828793 != 10) {
			return;
		}

		if (screen == 0) {
			// Existing user: the right-hand button opens the login box.
			if (button == 1 && inBox(x, y, middle + 80 - 73, 291 - 20, 147, 41)) {
				AttributeComparator.showLoginScreen(false, 0);
				// A remembered username is filled in (showLoginScreen): the focus goes to the password.
				InputState.currentField = DateParts.username != null && DateParts.username.length() > 0 ? 1245316179 : 0;
			}
			return;
		}

		if (screen != 2) {
			return;
		}

		if (titleCheckboxInput(button, x, y)) {
			return;
		}

		if (button == 1) {
			if (inBox(x, y, middle - 80 - 73, 321 - 20, 147, 41)) {
				requestLogin();
				return;
			}

			if (inBox(x, y, middle + 80 - 73, 321 - 20, 147, 41)) {
				OfferNameComparator.resetLoginFields(false, 504327330);
				return;
			}

			// The username line ends at 201 + 3 * 15 + 7 (its baseline), the password line 15 lower.
			int usernameBaseline = 253;
			if (inBox(x, y, middle - 110 - 60, usernameBaseline - 12, 340, 15)) {
				InputState.currentField = 0;
			} else if (inBox(x, y, middle - 110 - 60, usernameBaseline + 3, 340, 15)) {
				InputState.currentField = 1245316179;
			}
		}

		KeyboardHandler keys = keyboard;
		while (keys.nextKey((byte) 49)) {
			int result = editLoginField(keys.currentKeyCode * -1124742409, keys.currentChar);
			if (result == EDIT_LOGIN) {
				requestLogin();
				return;
			}
		}
	}

	/**
	 * Applies one key to the login box: a printable character is added to the focused field (up to
	 * its longest length), backspace takes its last character away, tab moves the focus to the
	 * other field, enter moves from the username to the password and, on the password, asks for a
	 * login (EDIT_LOGIN) when both are filled, or says which one is missing (EDIT_REFUSED).
	 */
	static int editLoginField(int keyCode, char character) {
		boolean password = InputState.currentField * 465493979 == 1;
		if (keyCode == KEY_TAB) {
			InputState.currentField = (password ? 0 : 1) * 1245316179;
			return EDIT_FOCUS;
		}

		if (keyCode == KEY_ENTER) {
			if (!password) {
				InputState.currentField = 1245316179;
				return EDIT_FOCUS;
			}
			return requestLoginAllowed() ? EDIT_LOGIN : EDIT_REFUSED;
		}

		String text = password ? DateParts.password : DateParts.username;
		if (text == null) {
			text = "";
		}

		if (keyCode == KEY_BACKSPACE) {
			if (text.length() == 0) {
				return EDIT_NONE;
			}
			text = text.substring(0, text.length() - 1);
		} else if (keyCode == -1 && character != 0 && MusicPatch.isPrintableChar(character, 2016097425)) {
			if (text.length() >= (password ? PASSWORD_MAX : USERNAME_MAX)) {
				return EDIT_NONE;
			}
			text = text + character;
		} else {
			return EDIT_NONE;
		}

		if (password) {
			DateParts.password = text;
		} else {
			DateParts.username = text;
			onUsernameChanged(-1);
		}
		return EDIT_CHANGED;
	}

	/** Both fields filled: true. Otherwise the response lines say which one is missing. */
	static boolean requestLoginAllowed() {
		String username = DateParts.username == null ? "" : DateParts.username.trim();
		if (username.length() == 0) {
			StatusChecker.store("", "Please enter your username/email address.", "", 0);
			return false;
		}
		if (DateParts.password == null || DateParts.password.length() == 0) {
			StatusChecker.store("", "Please enter your password.", "", 0);
			return false;
		}
		return true;
	}

	/**
	 * Asks for a login with the typed username and password: the title screen shows the
	 * connecting lines (login state 20) and the client moves to game state 20, where loginCycle
	 * talks to the game server.
	 */
	static void requestLogin() {
		if (!requestLoginAllowed()) {
			return;
		}
		StatusChecker.store("", "Connecting to server...", "", 0);
		loginState = 20 * 770441033;
		LoaderStep.setGameState(20, 0);
	}

	/** Until a world is chosen, the world with the lowest number in the list is the current one. */
	static void selectFirstWorld() {
		if (currentWorld * 986258055 != 0 || RegionUtil.regionTiles == null) {
			return;
		}
		ArchiveNotifier first = null;
		for (int i = 0; i < RegionUtil.regionTiles.length; ++i) {
			ArchiveNotifier world = RegionUtil.regionTiles[i];
			if (world != null && (first == null || world.id * 2030773631 < first.id * 2030773631)) {
				first = world;
			}
		}
		if (first != null) {
			PackedSoundInfo.select(first, (byte) -21);
		}
	}

	/** Opens the world-select screen over the title screen, scrolled to its first column. */
	static void openWorldSelect() {
		if (RegionUtil.regionTiles == null) {
			ClientController.addDefaultWorlds(0);
		}
		InputState.scrollIndex = 0;
		OverlayScreen.open = true;
		worldSelectionScreenToggled(-1);
	}

	/**
	 * Draws the title screen (or the world-select screen over it) into the loop's raster, which
	 * is as large as the canvas; the caller shows the raster's image.
	 */
	static void drawTitleFrame(client game, int width, int height) {
		if (raster == null || raster.width * -1648940081 != width || raster.height != height) {
			raster = new Overlay.Raster(width, height, game);
			Overlay.buffer = raster;
			updateScreenSize(width, height);
		}

		raster.flush(0);
		RasterDrawer.fillRect(0, 0, width, height, 0);
		if (OverlayScreen.open) {
			WorldMapSectionType.drawWorldMapOverlay(titleFont, titleSmallFont, 1195692073);
		} else {
			OfferAgeComparator.drawTitleScreen(titleFont, titleSmallFont, titleTextFont, 0);
		}
	}

	// ---- Login (game state 20) ------------------------------------------------------------

	/*
	 * The title screen asks for a login by setting gameState to 20, with the typed name and
	 * password in DateParts.username and DateParts.password; loginCycle then runs the exchange
	 * with the game server, one non-blocking step per cycle:
	 *   client: byte 14 (LoginPacketType.LOGIN_14, no payload)
	 *   server: byte 0 to go on (any other byte is a login response code), then the challenge:
	 *           a two-byte length and that many bytes, a codec type byte (MathUtil.getCodec: 0 is
	 *           the proof of work, CounterCodec) and the codec's input (ResourceKey: a version
	 *           byte, the difficulty in bits, the salt string)
	 *   client: the login block (writeLoginBlock), once the answer is worked out off this thread
	 *   server: a response code byte; LOGIN_OK is followed by the player's rights (byte) and
	 *           index (short), then the game packets (PacketHandler.readPacket).
	 * A refusal goes back to the title screen with the response's lines (InputState.response1
	 * to 3, through StatusChecker.store); success moves to game state 30.
	 */

	static final int LOGIN_OK = 2;

	static final int LOGIN_WRONG_PASSWORD = 3;

	static final int LOGIN_DISABLED = 4;

	static final int LOGIN_ALREADY_ONLINE = 5;

	static final int LOGIN_UPDATED = 6;

	static final int LOGIN_WORLD_FULL = 7;

	static final int LOGIN_SERVER_OFFLINE = 8;

	static final int LOGIN_TOO_MANY = 9;

	static final int LOGIN_CHALLENGE_FAILED = 10;

	/** Cycles that a login step waits for the server before it gives up: 30 seconds. */
	static final int LOGIN_TIMEOUT_CYCLES = 1500;

	/** Buffer sizes of the game socket: room for the largest packet either way. */
	static final int SOCKET_BUFFER_SIZE = 65536;

	/** The step that the next loginCycle runs; 0 starts a login. */
	static int loginStep;

	/** Cycles spent in the current step. */
	static int loginStepCycles;

	/** Value of cyclesRun at the last loginCycle; a login left half-way starts over. */
	static int loginLastCycle;

	static Task loginSocketTask;

	static BufferedNetSocket loginSocket;

	static SecureRandomLoader loginRandom;

	/** Times the connection: start to answer, and the working out of the answer. */
	static TickTimer loginTimer;

	static int loginChallengeSize;

	/** The challenge's answer, worked out on the task worker's thread. */
	static FutureTask loginAnswer;

	/** Keys of the two opcode ciphers, sent in the login block. */
	static int[] loginKeys;

	/** The last login response code read (0 before any). */
	static int loginResponse;

	/** One cycle of the login exchange with the game server. */
	static void loginCycle() {
		if (loginStep != 0 && cyclesRun != loginLastCycle && cyclesRun != loginLastCycle + 1) {
			abandonLogin();
		}
		loginLastCycle = cyclesRun;
		++loginStepCycles;
		try {
			if (loginStep == 0) {
				beginLogin();
			}
			if (loginStep == 1) {
				if (loginSocketTask.flags == 0) {
					checkLoginTimeout();
					return;
				}
				if (loginSocketTask.flags != 1 || loginSocketTask.result == null) {
					loginFailed("", "Error connecting to server.", "");
					return;
				}
				loginSocket = new BufferedNetSocket((Socket) loginSocketTask.result, SOCKET_BUFFER_SIZE, SOCKET_BUFFER_SIZE);
				connection.close();
				connection.setSocket(loginSocket);
				byte[] open = {(byte) (LoginPacketType.LOGIN_14.opcode * 360020071)};
				loginSocket.write(open, 0, 1, (short) 0);
				nextLoginStep(2);
			}
			if (loginStep == 2) {
				if (!loginSocket.hasBytes(1)) {
					checkLoginTimeout();
					return;
				}
				int reply = loginSocket.read();
				if (reply != 0) {
					loginRefused(reply);
					return;
				}
				nextLoginStep(3);
			}
			if (loginStep == 3) {
				if (!loginSocket.hasBytes(2)) {
					checkLoginTimeout();
					return;
				}
				int high = loginSocket.read();
				loginChallengeSize = (high << 8) + loginSocket.read();
				nextLoginStep(4);
			}
			if (loginStep == 4) {
				if (!loginSocket.hasBytes(loginChallengeSize)) {
					checkLoginTimeout();
					return;
				}
				Buffer challenge = new Buffer(loginChallengeSize + 1);
				for (int read = 0; read < loginChallengeSize; ) {
					read += loginSocket.readBlock(challenge.data, read, loginChallengeSize - read);
				}
				ChallengeCodec codec;
				try {
					codec = MathUtil.getCodec(new IntPair(challenge.readUnsignedByte(0), 0));
				} catch (IllegalArgumentException e) {
					loginFailed("", "Unsupported login challenge.", "");
					return;
				}
				loginTimer.markWithIndex(0);
				loginAnswer = new FutureTask(new CallableTask(null, challenge, codec));
				taskExecutor.requestThread(loginAnswer, Thread.NORM_PRIORITY, 0);
				nextLoginStep(5);
			}
			if (loginStep == 5) {
				if (!loginAnswer.isDone() || !loginRandom.isComplete()) {
					checkLoginTimeout();
					return;
				}
				Buffer answer;
				try {
					answer = (Buffer) loginAnswer.get();
				} catch (Exception e) {
					loginFailed("", "Error answering the login challenge.", "");
					return;
				}
				loginTimer.accumulateEnd();
				loginTimer.stopTiming(1441360663);
				java.security.SecureRandom random = loginRandom.getSecureRandom();
				if (loginRandom.executor != null) {
					// Its one task is done; the idle worker would keep the program running.
					loginRandom.shutdownExecutor();
				}
				loginKeys = new int[4];
				for (int i = 0; i < loginKeys.length; ++i) {
					loginKeys[i] = random.nextInt();
				}
				Buffer block;
				try {
					block = writeLoginBlock(answer, loginKeys, DateParts.username, DateParts.password, loginTimer, PlatformInfoSource.LOCAL.getPrimary(), readLoginKey());
				} catch (IOException | java.security.GeneralSecurityException e) {
					loginFailed("", "No usable login key.", "See the --login-key setting.");
					return;
				}
				loginSocket.write(block.data, 0, block.offset * -612074329, (short) 0);
				nextLoginStep(6);
			}
			if (loginStep == 6) {
				if (!loginSocket.hasBytes(1)) {
					checkLoginTimeout();
					return;
				}
				int response = loginSocket.read();
				loginResponse = response;
				if (response != LOGIN_OK) {
					loginRefused(response);
					return;
				}
				nextLoginStep(7);
			}
			if (loginStep == 7) {
				if (!loginSocket.hasBytes(3)) {
					checkLoginTimeout();
					return;
				}
				playerRights = loginSocket.read();
				int high = loginSocket.read();
				localPlayerIndex = ((high << 8) + loginSocket.read()) * -528886777;
				loginSucceeded();
			}
		} catch (IOException e) {
			loginFailed("", "Error connecting to server.", "");
		}
	}

	/** Step 0: starts the SecureRandom and the timer, shows the wait message, asks for a socket. */
	static void beginLogin() {
		if (taskExecutor == null) {
			taskExecutor = new TaskExecutor();
		}
		if (loginRandom == null) {
			loginRandom = new SecureRandomLoader();
		}
		loginTimer = new TickTimer();
		loginTimer.startAt(0);
		loginResponse = 0;
		loginState = 20 * 770441033;
		StatusChecker.store("", "Connecting to server...", "", 0);
		loginSocketTask = taskExecutor.requestSocket(worldHost(), port, (byte) 0);
		nextLoginStep(1);
	}

	/** The address of the chosen world (currentWorld, PackedSoundInfo.select); host when it is in no list. */
	static String worldHost() {
		ArchiveNotifier[] worlds = RegionUtil.regionTiles;
		for (int i = 0; worlds != null && i < worlds.length; ++i) {
			if (worlds[i] != null && worlds[i].host != null && worlds[i].id * 2030773631 == currentWorld * 986258055) {
				return worlds[i].host;
			}
		}
		return host;
	}

	static void nextLoginStep(int step) {
		loginStep = step;
		loginStepCycles = 0;
	}

	static void checkLoginTimeout() {
		if (loginStepCycles > LOGIN_TIMEOUT_CYCLES) {
			loginFailed("", "No reply from the login server.", "Please try again.");
		}
	}

	/**
	 * The login packet (LoginPacketType.LOGIN_16): the opcode byte, the payload's size as two
	 * bytes, then the payload:
	 *   int     client revision (BooleanEventH.REVISION)
	 *   byte    size of the challenge's answer, then the answer (8 bytes for the proof of work)
	 *   short   size of the sealed secrets, then the 4 int keys of the opcode ciphers and the
	 *           password string, sealed with the server's public key (LOGIN_CIPHER)
	 *   string  username
	 *   24      the device seed (RankComparator.writeCachedData)
	 *   32      the connection's timing (TickTimer.writeSnapshot)
	 *   ...     the platform information (PlatformInfo.encode, to the end)
	 */
	static Buffer writeLoginBlock(Buffer answer, int[] keys, String username, String password, TickTimer timer, PlatformInfo platform, java.security.PublicKey loginKey) throws java.security.GeneralSecurityException {
		Buffer secrets = new Buffer(16 + 2 * (password.length() + 1));
		for (int i = 0; i < 4; ++i) {
			secrets.writeInt(keys[i], 0);
		}
		secrets.writeString(password, 0);
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(LOGIN_CIPHER);
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, loginKey);
		byte[] sealed = cipher.doFinal(secrets.data, 0, secrets.offset * -612074329);
		int answerSize = answer.offset * -612074329;
		int capacity = 3 + 4 + 1 + answerSize + 2 + sealed.length + 2 * (username.length() + 1) + 24 + 32 + platform.encodedSize(0);
		Buffer block = new Buffer(capacity);
		block.writeByte(LoginPacketType.LOGIN_16.opcode * 360020071, (short) 0);
		block.writeShort(0, (byte) 0);
		int start = block.offset * -612074329;
		block.writeInt(BooleanEventH.REVISION, 0);
		block.writeByte(answerSize, (short) 0);
		block.writeBytes(answer.data, 0, answerSize, 0);
		block.writeShort(sealed.length, (byte) 0);
		block.writeBytes(sealed, 0, sealed.length, 0);
		block.writeString(username, 0);
		RankComparator.writeCachedData(block, (byte) 100);
		timer.writeSnapshot(block, 0);
		platform.encode(block, 0);
		int end = block.offset * -612074329;
		block.data[start - 2] = (byte) (end - start >> 8);
		block.data[start - 1] = (byte) (end - start);
		return block;
	}

	/** The game server's public key from loginKeyFile. */
	static java.security.PublicKey readLoginKey() throws IOException, java.security.GeneralSecurityException {
		byte[] encoded = java.nio.file.Files.readAllBytes(loginKeyFile.toPath());
		return java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded));
	}

	/** The three lines that the title screen shows for a refusing login response code. */
	static String[] loginResponseLines(int code) {
		switch (code) {
			case LOGIN_WRONG_PASSWORD:
				return new String[] {"", "Wrong username or password.", "Check both and try again."};
			case LOGIN_DISABLED:
				return new String[] {"", "This account has been disabled.", ""};
			case LOGIN_ALREADY_ONLINE:
				return new String[] {"", "This account is already logged in.", "Try again in a minute."};
			case LOGIN_UPDATED:
				return new String[] {"", "The game has been updated.", "Please restart the client."};
			case LOGIN_WORLD_FULL:
				return new String[] {"", "This world is full.", "Please pick another world."};
			case LOGIN_SERVER_OFFLINE:
				return new String[] {"", "The login server is offline.", "Please try again later."};
			case LOGIN_TOO_MANY:
				return new String[] {"", "Too many logins from your address.", "Please wait a minute."};
			case LOGIN_CHALLENGE_FAILED:
				return new String[] {"", "The login check failed.", "Please try again."};
			default:
				return new String[] {"", "Unexpected server response.", "Code " + code + "."};
		}
	}

	static void loginRefused(int code) {
		loginResponse = code;
		String[] lines = loginResponseLines(code);
		loginFailed(lines[0], lines[1], lines[2]);
	}

	/** Ends a login that did not succeed: closes the socket and shows the lines on the title screen. */
	static void loginFailed(String line1, String line2, String line3) {
		abandonLogin();
		StatusChecker.store(line1, line2, line3, 0);
		showTitleScreen();
	}

	static void abandonLogin() {
		connection.close();
		if (loginSocketTask != null && loginSocketTask.flags == 1 && loginSocketTask.result != null && loginSocket == null) {
			try {
				((Socket) loginSocketTask.result).close();
			} catch (IOException e) {
			}
		}
		loginSocket = null;
		loginSocketTask = null;
		if (loginAnswer != null) {
			loginAnswer.cancel(true);
			loginAnswer = null;
		}
		nextLoginStep(0);
	}

	/** Sets up both opcode ciphers from the keys and enters the game (state 30). */
	static void loginSucceeded() {
		connection.cipher = new IsaacCipher(loginKeys);
		connection.inCipher = new IsaacCipher(serverCipherSeed(loginKeys));
		connection.serverOpcode = -1;
		loginSocket = null;
		loginSocketTask = null;
		loginAnswer = null;
		nextLoginStep(0);
		loggedIn = true;
		socialLogin();
		rememberUsername();
		StatusChecker.store("", "", "", 0);
		LoaderStep.setGameState(30, 0);
	}

	/** The server's packets are masked by a generator seeded with the four keys and a fifth word 1. */
	static int[] serverCipherSeed(int[] keys) {
		int[] seed = new int[keys.length + 1];
		System.arraycopy(keys, 0, seed, 0, keys.length);
		seed[keys.length] = 1;
		return seed;
	}

	/** The title screen's credentials screen (InputState.screenIndex 2) in game state 10. */
	static void showTitleScreen() {
		gameState = 10;
		loginState = 10 * 770441033;
		MemberTable.setState(2, -1054258097);
	}

	// ---- In game (game state 25 and up) -----------------------------------------------------

	/** Server packets handled per cycle at most. */
	static final int PACKETS_PER_CYCLE = 100;

	/**
	 * One cycle in game: reads the server's packets and flushes the client's. A closed or broken
	 * connection goes back to the title screen with the disconnect message.
	 */
	static void gameCycle() {
		if (connection.getSocket() == null) {
			return;
		}
		mapCycle();
		walkCycle();
		worldMapCycle();
		viewportCycle();
		try {
			for (int i = 0; i < PACKETS_PER_CYCLE && connection.getSocket() != null; ++i) {
				if (!PacketHandler.readPacket(connection)) {
					break;
				}
			}
			actorCycle();
			interfaceCycle();
			objectChangeCycle();
			sceneSoundCycle();
			scriptCycle();
			socialCycle();
			textInputCycle();
			appearanceCycle();
			if (connection.getSocket() != null) {
				webCycle();
				connection.flush();
			}
		} catch (IOException e) {
			endGameConnection("", "Connection lost.", "Please log in again.", 1);
		}
	}

	/**
	 * Closes the game connection and goes back to the title screen with the three lines
	 * (FaceNormal.handleDisconnect: reason 1 is a lost connection, 0 a logout). The text input
	 * that had the keys gives them back, so that they reach the title screen. The session's
	 * players, clan channels, clan settings and friends chat go, so that a next login starts clean.
	 */
	static void endGameConnection(String line1, String line2, String line3, int reason) {
		saveVarcs();
		serverScripts.clear();
		ObjectSound.clearAll();
		java.util.Arrays.fill(players, null);
		RequestHeaders.localPlayer = null;
		PlayerSync.playerCount = 0;
		PlayerSync.playerListCount = 0;
		java.util.Arrays.fill(clanChannels, null);
		WorldMapAreaImpl.sharedCache = null;
		ClientUtil2.reset(0);
		connection.close();
		keyInput.detachScene(-1261439160);
		loggedIn = false;
		StatusChecker.store(line1, line2, line3, 0);
		FaceNormal.handleDisconnect(reason, (byte) 0);
		showTitleScreen();
	}

	/**
	 * Sets the loading bar's message and fill (percent clamped to 0..100; the bar is 300 pixels
	 * wide), which the title screen draws in login states 0 and 5 (OfferAgeComparator.drawTitleScreen).
	 */
	static void setLoading(String text, int percent) {
		if (text != null) {
			InputState.loadingText = text;
		}
		InputState.progressW = Math.max(0, Math.min(100, percent)) * 3 * -1440491163;
	}

	/** Copies the mouse state that the AWT thread wrote into the fields the game reads. */
	static void takeMouseSnapshot() {
		synchronized (InputState.lock) {
			HttpMethod.resetSession((byte) 0);
			int x = mouseX;
			int y = mouseY;
			SessionState.mouseX = x * -477200343;
			SessionState.mouseY = y * 361628717;
			SessionState.clickState = pressButton * 1693961055;
			SessionState.lastButton = pressButton * 1693961055;
			SessionState.clickX = pressX * 463597897;
			SessionState.clickY = pressY * -982801219;
			pressButton = 0;
		}
	}

	// ---- Drawing -------------------------------------------------------------------------

	/**
	 * Draws one frame: black until the title screen is built (it shows the loading bar while
	 * loading), then the title screen or the game.
	 */
	void drawFrame() {
		int width = Math.max(1, this.getWidth() > 0 ? this.getWidth() : GAME_WIDTH);
		int height = Math.max(1, this.getHeight() > 0 ? this.getHeight() : GAME_HEIGHT);
		if (this.backBuffer == null || this.backBuffer.getWidth() != width || this.backBuffer.getHeight() != height) {
			this.backBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			canvasWidth = width * 1230739067;
			ClientFrame.width = width * 1230739067;
			ClientFrame.height = height;
		}

		ClientHolder.clearScene();
		BufferedImage shown = this.backBuffer;
		if (gameState < 25 && titleScreenLoaded) {
			// The title screen (the loading bar, the login under way) draws through the 2D routines.
			drawTitleFrame(this, width, height);
			shown = raster.image;
		} else if (gameState >= 25) {
			drawGameFrame(this, width, height);
			shown = raster.image;
		}
		if (this.isDisplayable()) {
			Graphics screen = this.getGraphics();
			if (screen != null) {
				try {
					screen.drawImage(shown, 0, 0, null);
				} finally {
					screen.dispose();
				}
			}
		}
	}

	@Override
	public void update(Graphics g) {
		this.paint(g);
	}

	@Override
	public void paint(Graphics g) {
		if (this.backBuffer != null) {
			g.drawImage(this.backBuffer, 0, 0, null);
		}
	}

	// ---- Keyboard ------------------------------------------------------------------------

	/**
	 * Turns an AWT key code into the game's key code (0..111), or -1 for keys the game does not
	 * use. Function keys are 1-12, escape 13, the digit row 16-27, the letter rows 32-43, 48-58
	 * and 64-73, tab 80, shift 81, ctrl 82, space 83, enter 84, backspace 85, alt 86, the arrows
	 * 96-99 and insert, delete, home, end, page up and page down 100-105.
	 */
	static int toGameKey(int awtCode) {
		if (awtCode >= KeyEvent.VK_F1 && awtCode <= KeyEvent.VK_F12) {
			return 1 + awtCode - KeyEvent.VK_F1;
		}
		switch (awtCode) {
			case KeyEvent.VK_ESCAPE: return 13;
			case KeyEvent.VK_1: return 16;
			case KeyEvent.VK_2: return 17;
			case KeyEvent.VK_3: return 18;
			case KeyEvent.VK_4: return 19;
			case KeyEvent.VK_5: return 20;
			case KeyEvent.VK_6: return 21;
			case KeyEvent.VK_7: return 22;
			case KeyEvent.VK_8: return 23;
			case KeyEvent.VK_9: return 24;
			case KeyEvent.VK_0: return 25;
			case KeyEvent.VK_MINUS: return 26;
			case KeyEvent.VK_EQUALS: return 27;
			case KeyEvent.VK_Q: return 32;
			case KeyEvent.VK_W: return 33;
			case KeyEvent.VK_E: return 34;
			case KeyEvent.VK_R: return 35;
			case KeyEvent.VK_T: return 36;
			case KeyEvent.VK_Y: return 37;
			case KeyEvent.VK_U: return 38;
			case KeyEvent.VK_I: return 39;
			case KeyEvent.VK_O: return 40;
			case KeyEvent.VK_P: return 41;
			case KeyEvent.VK_OPEN_BRACKET: return 42;
			case KeyEvent.VK_CLOSE_BRACKET: return 43;
			case KeyEvent.VK_A: return 48;
			case KeyEvent.VK_S: return 49;
			case KeyEvent.VK_D: return 50;
			case KeyEvent.VK_F: return 51;
			case KeyEvent.VK_G: return 52;
			case KeyEvent.VK_H: return 53;
			case KeyEvent.VK_J: return 54;
			case KeyEvent.VK_K: return 55;
			case KeyEvent.VK_L: return 56;
			case KeyEvent.VK_SEMICOLON: return 57;
			case KeyEvent.VK_QUOTE: return 58;
			case KeyEvent.VK_Z: return 64;
			case KeyEvent.VK_X: return 65;
			case KeyEvent.VK_C: return 66;
			case KeyEvent.VK_V: return 67;
			case KeyEvent.VK_B: return 68;
			case KeyEvent.VK_N: return 69;
			case KeyEvent.VK_M: return 70;
			case KeyEvent.VK_COMMA: return 71;
			case KeyEvent.VK_PERIOD: return 72;
			case KeyEvent.VK_SLASH: return 73;
			case KeyEvent.VK_BACK_SLASH: return 74;
			case KeyEvent.VK_TAB: return 80;
			case KeyEvent.VK_SHIFT: return 81;
			case KeyEvent.VK_CONTROL: return 82;
			case KeyEvent.VK_SPACE: return 83;
			case KeyEvent.VK_ENTER: return 84;
			case KeyEvent.VK_BACK_SPACE: return 85;
			case KeyEvent.VK_ALT: return 86;
			case KeyEvent.VK_LEFT: return 96;
			case KeyEvent.VK_RIGHT: return 97;
			case KeyEvent.VK_UP: return 98;
			case KeyEvent.VK_DOWN: return 99;
			case KeyEvent.VK_INSERT: return 100;
			case KeyEvent.VK_DELETE: return 101;
			case KeyEvent.VK_HOME: return 102;
			case KeyEvent.VK_END: return 103;
			case KeyEvent.VK_PAGE_UP: return 104;
			case KeyEvent.VK_PAGE_DOWN: return 105;
			default: return -1;
		}
	}

	/** A key press: the text-input focus may take it; otherwise it reaches the keyboard state. */
	static void handleKeyPressed(int gameKey) {
		if (gameKey < 0) {
			return;
		}
		if (keyInput.dispatchKeyEvent(gameKey, (byte) 100) || chatKeyPressed(gameKey)) {
			return;
		}
		synchronized (keyboard) {
			keyboard.dispatchKeyEvent(gameKey, (byte) 0);
		}
	}

	static void handleKeyReleased(int gameKey) {
		if (gameKey < 0) {
			return;
		}
		keyInput.releaseKeyFlag(gameKey, (byte) 0);
		chatKeys.releaseKeyFlag(gameKey, (byte) 0);
		synchronized (keyboard) {
			keyboard.releaseKeyFlag(gameKey, (byte) 0);
		}
	}

	static void handleKeyTyped(char c) {
		if (keyInput.typeCharWithCode(c, 0) || chatKeyTyped(c)) {
			return;
		}
		synchronized (keyboard) {
			keyboard.typeCharWithCode(c, 0);
		}
	}

	@Override
	public void keyPressed(KeyEvent event) {
		handleKeyPressed(toGameKey(event.getKeyCode()));
		event.consume();
	}

	@Override
	public void keyReleased(KeyEvent event) {
		handleKeyReleased(toGameKey(event.getKeyCode()));
		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		if (c != KeyEvent.CHAR_UNDEFINED && c >= ' ' && c != 127) {
			handleKeyTyped(c);
		}
		event.consume();
	}

	@Override
	public void focusGained(FocusEvent event) {
		keyInput.onActivateChanged(true);
		synchronized (keyboard) {
			keyboard.onActivateChanged(true);
		}
	}

	/** Losing focus releases every key still down, so none stays stuck. */
	@Override
	public void focusLost(FocusEvent event) {
		keyInput.onWindowToggle(false);
		synchronized (keyboard) {
			keyboard.onWindowToggle(false);
			for (int key = 0; key < 112; ++key) {
				if (keyboard.isPressedUnchecked(key)) {
					keyboard.releaseKeyFlag(key, (byte) 0);
				}
			}
		}
		synchronized (InputState.lock) {
			heldButton = 0;
		}
	}

	// ---- Mouse ---------------------------------------------------------------------------

	/** AWT button to the game's: left 1, right 2, middle 4. */
	static int toGameButton(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON3 || event.isMetaDown()) {
			return 2;
		}
		if (event.getButton() == MouseEvent.BUTTON2) {
			return 4;
		}
		return 1;
	}

	/*
	 * The pending fields are written so that the copy made each cycle (HttpMethod.resetSession,
	 * which multiplies each by its constant) leaves the plain values in the current fields.
	 */
	static void handleMousePressed(int button, int x, int y, long time) {
		synchronized (InputState.lock) {
			mouseX = x;
			mouseY = y;
			heldButton = button;
			pressButton = button;
			pressX = x;
			pressY = y;
			pressTime = time;
			InputState.pendingPressButton = button * 1152011015;
			InputState.pendingPressX = x * 1956752337;
			InputState.pendingPressY = y * 1892607639;
			InputState.pendingPressTime = time * -8648950916435313519L;
			InputState.pendingButton = button * 1999863955;
		}
	}

	static void handleMouseReleased() {
		synchronized (InputState.lock) {
			heldButton = 0;
			InputState.pendingButton = 0;
		}
	}

	static void handleMouseMoved(int x, int y, long time) {
		synchronized (InputState.lock) {
			mouseX = x;
			mouseY = y;
			lastMoveTime = time;
			InputState.pendingX = x * -1610036117;
			InputState.pendingY = y * 361640441;
			InputState.pendingTime = time * -6959185190434856227L;
		}
	}

	@Override
	public void mousePressed(MouseEvent event) {
		handleMousePressed(toGameButton(event), event.getX(), event.getY(), System.currentTimeMillis());
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		handleMouseReleased();
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		handleMouseMoved(event.getX(), event.getY(), System.currentTimeMillis());
	}

	@Override
	public void mouseExited(MouseEvent event) {
		handleMouseMoved(-1, -1, System.currentTimeMillis());
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		handleMouseMoved(event.getX(), event.getY(), System.currentTimeMillis());
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		handleMouseMoved(event.getX(), event.getY(), System.currentTimeMillis());
	}

	/** Whether the client reports itself ready (the flag that scripts set as client.ready). */
	boolean isReady(int guard) {
		return ready;
	}

	// ---- RSClient ------------------------------------------------------------------------

	@Override
	public Callbacks getCallbacks() {
		return callbacks;
	}

	public static void setCallbacks(Callbacks hooks) {
		callbacks = hooks == null ? new PassThroughCallbacks() : hooks;
	}

	@Override
	public boolean isUnlockedFps() {
		return unlockedFps;
	}

	@Override
	public int getRSGameState() {
		return gameState;
	}

	/** The uncapped frame interval in nanoseconds, or 0 when no target is set. */
	@Override
	public long getUnlockedFpsTarget() {
		return unlockedFpsTarget > 0 ? 1000000000L / unlockedFpsTarget : 0L;
	}

	@Override
	public void setWorldCount(int count) {
		worldCount = count;
		MapSection.total = count * -2021103815;
	}

	@Override
	public int getWorldCount() {
		return worldCount;
	}

	@Override
	public void setWorldList(Object[] worlds) {
		RegionUtil.regionTiles = (ArchiveNotifier[]) worlds;
		ClanChannelSink.worldList = RegionUtil.regionTiles;
	}

	/**
	 * Sorts the world list by a primary and a secondary key; each key is put in front of the
	 * sort keys in turn, secondary first, so the primary ends up first.
	 */
	@Override
	public void sortWorldList(int primaryKey, boolean primaryAscending, int secondaryKey, boolean secondaryAscending) {
		if (RegionUtil.regionTiles == null) {
			return;
		}
		EntryIterator.removeEntryByKey(secondaryKey, secondaryAscending ? 1 : 0, -1585797932);
		EntryIterator.removeEntryByKey(primaryKey, primaryAscending ? 1 : 0, -1585797932);
	}

	@Override
	public void promptCredentials(boolean clearPassword) {
		credentialsPrompted = true;
		OfferNameComparator.resetLoginFields(clearPassword, 504327330);
	}

	@Override
	public RSFriendSystem getFriendManager() {
		return friendManager;
	}

	@Override
	public ClanRank getClanRankFromRs(int rank) {
		return new ClanRank(rank);
	}

	@Override
	public boolean shouldRenderLoginScreenFire() {
		return loginScreenFireEnabled;
	}

	@Override
	public RSNodeHashTable getWidgetFlags() {
		return widgetFlags;
	}

	// ---- Static methods that the files call ----------------------------------------------

	/**
	 * Adds a world to the world list at slot id - 1 (ids start at 1), at its --world-hosts
	 * address when one is given; a login to it connects there (worldHost).
	 */
	static void createWorld(int id, int population, String activity, String address) {
		ArchiveNotifier[] worlds = RegionUtil.regionTiles;
		if (worlds == null || id < 1 || id > worlds.length) {
			return;
		}
		ArchiveNotifier world = new ArchiveNotifier();
		world.id = id * -99181953;
		world.population = population * 1064466805;
		world.activity = activity;
		world.host = id <= worldHosts.length && !worldHosts[id - 1].trim().isEmpty() ? worldHosts[id - 1].trim() : address;
		worlds[id - 1] = world;
	}

	/** Fills a viewport rectangle of the 2D pixel buffer with one colour. */
	static void clearColorBuffer(int x, int y, int width, int height, int colour) {
		RasterDrawer.fillRect(x, y, width, height, colour);
	}

	/** The script value that a table query filters on, boxed. */
	static Object getComponentObject(int id, int guard) {
		return Integer.valueOf(id);
	}

	/** Draws the 3D model components; the renderer is a stand-in, so this counts them only. */
	static void copy$drawModelComponents(Widget2[] components, int count, int guard) {
		if (components == null) {
			return;
		}
		for (int i = 0; i < count && i < components.length; ++i) {
			if (components[i] != null) {
				callbacks.draw(components[i], true);
			}
		}
	}

	/**
	 * Item search for the exchange (op 4210, after the host's event): the ids of the item types
	 * whose name holds name, ignoring case, members items only when members is set, become the
	 * results (PackedSoundInfo.samples, their count SessionState.resultCount) that op 4211 steps
	 * through.
	 */
	static void copy$findItemDefinitions(String name, boolean members, int guard) {
		callbacks.post(new HookEvent("findItemDefinitions", name, members ? 1 : 0));
		String query = name.toLowerCase();
		int count = ItemDefinition.getCount();
		short[] found = new short[count];
		int results = 0;
		for (int id = 0; id < count; ++id) {
			ItemDefinition item = ObjectCache.getDefinition(id, (byte) 93);
			if ((members || !item.members) && item.displayName.toLowerCase().indexOf(query) >= 0) {
				found[results++] = (short) id;
			}
		}
		PackedSoundInfo.samples = java.util.Arrays.copyOf(found, results);
		SessionState.resultCount = results * 1603712597;
	}

	/** Ends the session: disconnects and goes back to the login screen. */
	static void copy$forceDisconnect(int reason, byte guard) {
		callbacks.post(new HookEvent("forceDisconnect", null, reason));
		loggedIn = false;
		loginState = 0;
		gameState = 10;
	}

	/** Title screen hook: the host may draw over the title screen; fonts are passed through. */
	static void drawTitleHook(BaseFont font, BaseFont smallFont, BaseFont textFont) {
		callbacks.post(new HookEvent("drawTitle", null, 0));
	}

	/** Widget layout hooks: the host sees every resize and position pass. */
	static void resizeWidget(Widget2 widget, int width, int x, boolean left, int guard) {
		layoutSize(widget, width, x);
		callbacks.post(new HookEvent("resizeWidget", null, width));
	}

	static void positionWidget(Widget2 widget, int width, int x, int guard) {
		layoutPosition(widget, width, x);
		callbacks.post(new HookEvent("positionWidget", null, width));
	}

	static void settingsChanged(int varp) {
		callbacks.post(new HookEvent("settingsChanged", null, varp));
	}

	static void onCameraPitchChanged(int index) {
		callbacks.post(new HookEvent("cameraPitchChanged", null, index));
	}

	static void onCameraPitchTargetChanged(int index) {
		callbacks.post(new HookEvent("cameraPitchTargetChanged", null, index));
	}

	static void onMenuOptionsChanged(int index) {
		callbacks.post(new HookEvent("menuOptionsChanged", null, index));
	}

	static void onUsernameChanged(int index) {
		callbacks.post(new HookEvent("usernameChanged", null, index));
	}

	static void queuedSoundEffectCountChanged(int index) {
		callbacks.post(new HookEvent("queuedSoundEffectCountChanged", null, index));
	}

	static void cachedPlayersChanged(int index) {
		callbacks.post(new HookEvent("cachedPlayersChanged", null, index));
	}

	static void cachedPlayersChanged(Player[] changed) {
		callbacks.post(new HookEvent("cachedPlayersChanged", null, -1));
	}

	static void clientPlaneChanged(int index) {
		callbacks.post(new HookEvent("clientPlaneChanged", null, index));
	}

	static void draggingWidgetChanged(int index) {
		callbacks.post(new HookEvent("draggingWidgetChanged", null, index));
	}

	static void loginResponse2Changed(int index) {
		callbacks.post(new HookEvent("loginResponse2Changed", null, index));
	}

	static void worldSelectionScreenToggled(int index) {
		callbacks.post(new HookEvent("worldSelectionScreenToggled", null, index));
	}

	static void setLeftTitleSprite(int index) {
		callbacks.post(new HookEvent("leftTitleSprite", null, index));
	}

	static void setRightTitleSprite(int index) {
		callbacks.post(new HookEvent("rightTitleSprite", null, index));
	}

	// ---- Small types kept by the client --------------------------------------------------

	/** An event handed to the host's callbacks by a client hook: its name and one value. */
	public static final class HookEvent {

		public final String name;

		public final String text;

		public final int value;

		HookEvent(String name, String text, int value) {
			this.name = name;
			this.text = text;
			this.value = value;
		}

		@Override
		public String toString() {
			return this.name + "(" + (this.text != null ? this.text + ", " : "") + this.value + ")";
		}
	}

	/** A logger with {} placeholders; debug lines print only when the property client.debug is set. */
	public static final class HookLogger {

		final String name;

		HookLogger(String name) {
			this.name = name;
		}

		public boolean isDebugEnabled() {
			return Boolean.getBoolean("client.debug");
		}

		public void debug(String format, Object... args) {
			if (this.isDebugEnabled()) {
				System.err.println("[" + this.name + "] " + format(format, args));
			}
		}

		static String format(String format, Object... args) {
			StringBuilder out = new StringBuilder();
			int arg = 0;
			int from = 0;
			while (true) {
				int at = format.indexOf("{}", from);
				if (at < 0 || arg >= args.length) {
					break;
				}
				out.append(format, from, at).append(args[arg++]);
				from = at + 2;
			}
			out.append(format.substring(from));
			return out.toString();
		}
	}

	/** The appearance selection that the sprite widgets read (selection * -1359876681). */
	static final class Appearance {

		int selection;
	}

	/**
	 * The player design screen's choices: a kit per body part (7), -1 for none, a colour per slot
	 * (5), and the chosen body type. A part cycles through the kits whose body part it is (see the
	 * '---- Appearance ----' section), wrapping; a colour cycles within its slot's range.
	 */
	static final class PlayerDesign {

		static final int PARTS = 7;

		static final int COLOURS = 5;

		/** Kit ids below this fit the design's kit byte (Player.NO_KIT, 255, is none). */
		static final int MAX_KITS = Player.NO_KIT;

		static final int COLOURS_PER_SLOT = 32;

		final int[] parts = new int[PARTS];

		final int[] colours = new int[COLOURS];

		int bodyType;

		PlayerDesign() {
			java.util.Arrays.fill(this.parts, -1);
		}

		void cyclePart(int part, boolean forward, int guard) {
			if (part < 0 || part >= PARTS) {
				return;
			}
			this.parts[part] = nextKit(part, this.parts[part], forward);
		}

		void cycleColour(int slot, boolean forward, byte guard) {
			if (slot < 0 || slot >= COLOURS) {
				return;
			}
			this.colours[slot] = (this.colours[slot] + (forward ? 1 : COLOURS_PER_SLOT - 1)) % COLOURS_PER_SLOT;
		}

		void setOption(int bodyType, int guard) {
			if (this.bodyType != bodyType) {
				this.bodyType = bodyType;
				for (int i = 0; i < PARTS; ++i) {
					this.parts[i] = -1;
				}
			}
		}

		/**
		 * Writes the design for the server: body type, then each part's kit (255 for none), then
		 * each colour, as the appearance block that Player.readAppearance reads holds them.
		 */
		void writeTo(Buffer buffer, byte guard) {
			buffer.writeByte(this.bodyType, (short) 0);
			for (int i = 0; i < PARTS; ++i) {
				buffer.writeByte(this.parts[i] == -1 ? Player.NO_KIT : this.parts[i], (short) 0);
			}
			for (int i = 0; i < COLOURS; ++i) {
				buffer.writeByte(this.colours[i], (short) 0);
			}
		}
	}

	/**
	 * Three id sets that script ops 3500-3502 ask about; the server fills them. Ids not added
	 * are absent.
	 */
	static final class Registry {

		final HashSet values = new HashSet();

		final HashSet entries = new HashSet();

		final HashSet members = new HashSet();

		boolean hasValue(int id, byte guard) {
			return this.values.contains(Integer.valueOf(id));
		}

		boolean hasEntry(int id, byte guard) {
			return this.entries.contains(Integer.valueOf(id));
		}

		boolean hasMember(int id, int guard) {
			return this.members.contains(Integer.valueOf(id));
		}
	}

	// ---- Map and scene ----

	/**
	 * The archive of the map files: one named group per region, "m&lt;x&gt;_&lt;y&gt;" the terrain and
	 * "l&lt;x&gt;_&lt;y&gt;" the objects (enciphered with the region's four keys from the region packet),
	 * each group holding its file as file 0. The number is this project's own; no file shows it.
	 */
	static final int MAP_ARCHIVE = 5;

	/**
	 * The archive of the definitions the scene reads: group 1 floor underlays, group 4 floor
	 * overlays, group 6 objects, one file per id. The number is this project's own.
	 */
	static final int CONFIG_ARCHIVE = 2;

	/** A region packet that arrived before the map archive's index: applied once it is ready. */
	static BitBuffer pendingRegion;

	/** Whether pendingRegion is the instanced form. */
	static boolean pendingRegionInstanced;

	/**
	 * Registers the map and definition archives (once the disk cache is open) when the first
	 * region packet arrives, so their indexes arrive through the update pump, and makes the scene
	 * and the four collision maps.
	 */
	static void openSceneArchives() {
		if (FileStore.mapArchive == null && RestRequest.playerSlots != null) {
			FileStore.mapArchive = archive(MAP_ARCHIVE);
		}
		if (ConfigDefinition2.store == null && RestRequest.playerSlots != null) {
			Archive config = archive(CONFIG_ARCHIVE);
			ConfigDefinition2.store = config;
			FloorUnderlay.archive = config;
			FloorOverlayDefinition.loader = config;
		}
		if (WorldSelector.selector == null) {
			WorldSelector.selector = WorldSelector.scene = new ActorDrawer();
		}
		for (int plane = 0; plane < collisionMaps.length; ++plane) {
			if (collisionMaps[plane] == null) {
				collisionMaps[plane] = new CollisionMap(104, 104);
			}
		}
	}

	/**
	 * A region packet (PacketHandler.SERVER_REGION, SERVER_REGION_INSTANCE): its payload is
	 * copied and handed to MapLoader.loadRegions, at once when the map archive's index is there
	 * and no server script waits, otherwise on the first map cycle that finds both.
	 */
	/** A local-player start that arrived while a region waited (see playerStartPacket). */
	static BitBuffer pendingPlayerStart;

	/** Player updates that arrived while the start waited: applied after it, in order. */
	static ArrayList pendingPlayerUpdates = new ArrayList();

	static void playerUpdatePacket(BitBuffer packet, int size) {
		if (pendingPlayerStart != null) {
			pendingPlayerUpdates.add(copyPacket(packet, size));
			return;
		}
		BitFlags.readPlayerUpdates(packet, size, 0);
	}

	/** A packet's payload kept for later: a buffer of size + 1 bytes, so its size is data.length - 1. */
	static BitBuffer copyPacket(Buffer packet, int size) {
		BitBuffer copy = new BitBuffer(size + 1);
		System.arraycopy(packet.data, 0, copy.data, 0, size);
		copy.offset = 0;
		return copy;
	}

	static void regionPacket(boolean instanced, Buffer packet, int size) {
		pendingRegion = copyPacket(packet, size);
		pendingRegionInstanced = instanced;
		pendingSpawns.removeAll();
		mapCycle();
	}

	/**
	 * The map's part of a game cycle: applies a waiting region packet, and in game state 25 tries
	 * to build the scene (SceneUtils.loadScene), which moves to state 30 once every region file
	 * has arrived.
	 */
	static void mapCycle() {
		if (pendingRegion == null && gameState != 25) {
			return;
		}
		openSceneArchives();
		if (FileStore.mapArchive == null || ConfigDefinition2.store == null) {
			// no disk cache to register the archives with: the area cannot load
			return;
		}
		// waiting server scripts and varbits go first: what they set (the brightness) holds for
		// the scene
		if (pendingRegion != null && serverScripts.isEmpty() && (!(FileStore.mapArchive instanceof CacheArchive) || ((CacheArchive) FileStore.mapArchive).isReady())) {
			BitBuffer region = pendingRegion;
			pendingRegion = null;
			MapLoader.loadRegions(pendingRegionInstanced, region, -422348078);
			if (pendingPlayerStart != null) {
				BitBuffer start = pendingPlayerStart;
				pendingPlayerStart = null;
				playerStartPacket(start, start.data.length - 1);
				for (int i = 0; i < pendingPlayerUpdates.size(); ++i) {
					BitBuffer update = (BitBuffer) pendingPlayerUpdates.get(i);
					BitFlags.readPlayerUpdates(update, update.data.length - 1, 0);
				}
				pendingPlayerUpdates.clear();
			}
		}
		if (gameState == 25 && pendingRegion == null) {
			SceneUtils.loadScene((byte) -1);
			if (gameState == 30) {
				rebuildMinimap();
			}
		}
	}

	/** Side of the minimap image: 4 pixels per scene tile and a margin, as rebuildScene lays it out. */
	static final int MINIMAP_SIZE = 512;

	/**
	 * Redraws the minimap image (AttackOption.rebuildScene) for the plane shown, once a scene is
	 * built; the image is MinimapRenderer.minimapSprite. rebuildScene draws its walls through the
	 * 2D routines into the image, so the frame's raster is made current again afterwards.
	 */
	static void rebuildMinimap() {
		if (AppletContext.collision == null) {
			AppletContext.collision = new Bitmap(MINIMAP_SIZE, MINIMAP_SIZE);
		}
		MinimapRenderer.minimapSprite = AppletContext.collision;
		AttackOption.rebuildScene(SceneState.modCount * 1817318801 & 3, 0);
	}

	/**
	 * The 'loading' box drawn over the game frame in state 25 (TextEntry.drawTextBox): the box
	 * can be drawn once there is a frame and a font.
	 */
	static void drawLoadingBox() {
		messageBoxEnabled = Overlay.buffer != null && ScriptValue.font != null;
		TextEntry.drawTextBox(ClientEvent.boxPrefix + ClientEvent.loadingMessage, false, 0);
	}

	// ---- Interfaces and the in-game frame ----

	/*
	 * Interface packets (PacketHandler.SERVER_ROOT_INTERFACE 22 and SERVER_OPEN_INTERFACE 23):
	 * kept here until the groups they name have arrived through the update pump, then applied
	 * (interfaceCycle). The archive is registered when the game is entered.
	 */

	/** The archive of the interfaces (TextureLoader.loadArchive through BooleanEventH.loader): one group per interface, one file per component. The number is this project's own. */
	static final int INTERFACE_ARCHIVE = 3;

	/** The click-mask bit that lets a press on the component begin a drag (see Widget2.clickMask). */
	static final int DRAGGABLE_BIT = 17;

	/** Menu box: row height and the header line. */
	static final int MENU_ROW_HEIGHT = 15;

	static final int MENU_HEADER_HEIGHT = 19;

	/** The chat box of the in-game frame: its height at the bottom of the screen and its lines. */
	static final int CHAT_BOX_HEIGHT = 130;

	static final int CHAT_LINES = 7;

	/** Interface packets waiting for their groups: {22, interface} or {23, parent, interface, modal mode}. */
	static final ArrayList pendingInterfacePackets = new ArrayList();

	/**
	 * The components drawn in the last layout pass, in drawing order (a later one lies above):
	 * each {Widget2, Integer x, y, clip left, top, right, bottom} with absolute screen positions.
	 */
	static final ArrayList visibleWidgets = new ArrayList();

	/** The component under the mouse in the last cycle, for the hover listener's begin and end. */
	static Widget2 hoveredWidget;

	/**
	 * The open right-click menu's box, as ClientViewport.layoutWindow publishes it (left, top,
	 * width, height; its height is 22 + 15 per row).
	 */
	static int menuBoxX() {
		return AnimLoadThreadFactory.instanceCount * -685565429;
	}

	static int menuBoxY() {
		return GameMode.nextFlag * 794865233;
	}

	static int menuBoxWidth() {
		return Layout.boxWidth * -814181313;
	}

	static int menuBoxHeight() {
		return PlayerType.counter * 1503996647;
	}

	/** Fonts of the components by font id (group of archives 8 and 13). */
	static final java.util.HashMap interfaceFonts = new java.util.HashMap();

	/** Sprites of the components by sprite id (group of archive 8, file 0). */
	static final java.util.HashMap interfaceSprites = new java.util.HashMap();

	/** The size the interfaces were last laid out in (the size of the frame drawn). */
	static int frameWidth = GAME_WIDTH;

	static int frameHeight = GAME_HEIGHT;

	/** Registers the interface archive, the loaded-group flags and the scroll bar's look. */
	static void openInterfaceArchive() {
		if (BooleanEventH.loader == null) {
			BooleanEventH.loader = archive(INTERFACE_ARCHIVE);
		}
		if (Trig.flags == null) {
			Trig.flags = new boolean[InterfaceState.widgets.length];
		}
		if (ScrollbarSprites.arrows == null) {
			ScrollbarSprites.arrows = new IndexedSprite[] { scrollArrow(true), scrollArrow(false) };
			scrollbarTrackColor = 0x23201b * 282899375;
			scrollbarThumbColor = 0x4d4233 * 103965293;
			scrollbarLightColor = 0x766654 * 423763869;
			scrollbarDarkColor = 0x332d25 * 48456311;
		}
	}

	/** A 16 x 16 scroll arrow: a triangle pointing up or down on the thumb's colour. */
	static IndexedSprite scrollArrow(boolean up) {
		IndexedSprite arrow = new IndexedSprite();
		arrow.width = arrow.subWidth = 16;
		arrow.height = arrow.subHeight = 16;
		arrow.palette = new int[] { 0, 0x4d4233, 0xc8c8c8 };
		arrow.pixels = new byte[256];
		for (int row = 0; row < 16; ++row) {
			for (int column = 0; column < 16; ++column) {
				int fromTip = up ? row - 4 : 11 - row;
				boolean inside = fromTip >= 0 && fromTip < 7 && Math.abs(column - 7.5) <= fromTip + 0.5;
				arrow.pixels[row * 16 + column] = (byte) (inside ? 2 : 1);
			}
		}
		return arrow;
	}

	/** A root-interface packet: the interface id, 65535 for none. */
	static void rootInterfacePacket(Buffer packet) {
		int id = packet.readUnsignedShort(0);
		pendingInterfacePackets.add(new int[] { PacketHandler.SERVER_ROOT_INTERFACE, id == 65535 ? -1 : id });
		applyInterfacePackets();
	}

	/** An open-interface packet: the parent component id, the interface id (65535 closes), the modal mode. */
	static void openInterfacePacket(Buffer packet) {
		int parent = packet.readInt(0);
		int id = packet.readUnsignedShort(0);
		int modalMode = packet.readUnsignedByte(0);
		pendingInterfacePackets.add(new int[] { PacketHandler.SERVER_OPEN_INTERFACE, parent, id == 65535 ? -1 : id, modalMode });
		applyInterfacePackets();
	}

	/** Applies the waiting interface packets in order, stopping at the first whose groups are not loaded yet. */
	static void applyInterfacePackets() {
		openInterfaceArchive();
		while (!pendingInterfacePackets.isEmpty()) {
			int[] p = (int[]) pendingInterfacePackets.get(0);
			if (p[0] == PacketHandler.SERVER_ROOT_INTERFACE) {
				if (p[1] != -1 && !TextureLoader.loadArchive(p[1], -91961917)) {
					return;
				}
				rootInterfaceId = p[1] * 982588809;
				if (p[1] != -1) {
					FieldLookup.applyIfSet(p[1], 1, (byte) 0);
				}
			} else {
				InterfaceParent open = (InterfaceParent) interfaceParents.get(p[1]);
				if (p[2] == -1) {
					if (open != null) {
						open.unlink();
					}
				} else {
					if (!TextureLoader.loadArchive(p[1] >>> 16, -91961917) || !TextureLoader.loadArchive(p[2], -91961917)
							|| WidgetUtil.getWidget(p[1], (byte) 0) == null) {
						return;
					}
					if (open != null) {
						open.unlink();
					}
					GameMode.openInterfaceForPlayer(p[1], p[2], p[3], 0);
				}
			}
			pendingInterfacePackets.remove(0);
		}
	}

	/**
	 * The interfaces' part of a game cycle: applies waiting packets, scrolls by the wheel (over
	 * the layers shown last), lays out the root interface in the frame, then takes the mouse: the
	 * menu rows of the components under it, hover and click listeners, drags, and a left click
	 * runs the top row (a right click opens the menu).
	 */
	static void interfaceCycle() {
		applyInterfacePackets();
		wheelScroll();
		layoutInterfaces();
		handleInterfaceInput();
	}

	/** Pixels that one notch of the wheel scrolls (this project's choice: no file shows one). */
	static final int WHEEL_STEP = 20;

	/**
	 * A wheel turn scrolls the top scrollable layer under the mouse (one whose scrollHeight
	 * exceeds its height) by WHEEL_STEP a notch; the layout (ActorRenderer.updateActors) then
	 * keeps scrollY within 0..scrollHeight - height.
	 */
	static void wheelScroll() {
		int mx = SessionState.mouseX * -1498866663;
		int my = SessionState.mouseY * -278205531;
		for (int i = visibleWidgets.size() - 1; i >= 0 && wheelRotation != 0; --i) {
			Object[] entry = (Object[]) visibleWidgets.get(i);
			Widget2 widget = (Widget2) entry[0];
			if (widget.type * 1180161427 == 0 && widget.scrollHeight * -2014827871 > widget.height * 2038548197 && entryContains(entry, mx, my)) {
				widget.scrollY = (widget.scrollY * 1772436737 + wheelRotation * WHEEL_STEP) * -1578908927;
				return;
			}
		}
	}

	/** Lays out the root interface (ActorRenderer.updateActors) and collects what is visible. */
	static void layoutInterfaces() {
		visibleWidgets.clear();
		int root = rootInterfaceId * -1718458183;
		if (root == -1 || BooleanEventH.loader == null || !TextureLoader.loadArchive(root, -91961917)) {
			return;
		}
		Widget2[] group = InterfaceState.widgets[root];
		for (int i = 0; i < group.length; ++i) {
			if (group[i] != null) {
				group[i].interfaceId = root * -1811292631;
				group[i].rootIndex = 0;
			}
		}
		ActorRenderer.updateActors(group, -1, frameWidth, frameHeight, false, 1276119434);
		collectVisible(group, -1, 0, 0, 0, 0, frameWidth, frameHeight);
	}

	/**
	 * Adds the visible components of group whose parent is parentId, each at its position within
	 * the parent (at originX, originY on the screen) and clipped to the parent's box; a layer's
	 * own components, script-made children and the interface opened in it follow it.
	 */
	static void collectVisible(Widget2[] group, int parentId, int originX, int originY, int left, int top, int right, int bottom) {
		if (group == null) {
			return;
		}
		for (int i = 0; i < group.length; ++i) {
			Widget2 widget = group[i];
			if (widget == null || widget.hidden || widget.parentId * -406687343 != parentId) {
				continue;
			}
			int x = originX + widget.x;
			int y = originY + widget.y;
			int width = pixelWidth(widget);
			int height = pixelHeight(widget);
			visibleWidgets.add(new Object[] { widget, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom) });
			if (widget.type * 1180161427 != 0) {
				continue;
			}
			int innerLeft = Math.max(left, x);
			int innerTop = Math.max(top, y);
			int innerRight = Math.min(right, x + width);
			int innerBottom = Math.min(bottom, y + height);
			int childX = x - widget.scrollX * 1373308277;
			int childY = y - widget.scrollY * 1772436737;
			int id = widget.id * -62043185;
			collectVisible(group, id, childX, childY, innerLeft, innerTop, innerRight, innerBottom);
			if (widget.children != null) {
				collectVisible(widget.children, id, childX, childY, innerLeft, innerTop, innerRight, innerBottom);
			}
			InterfaceParent sub = (InterfaceParent) interfaceParents.get(id);
			if (sub != null && !sub.hidden) {
				int subId = sub.componentId * 1937938003;
				if (TextureLoader.loadArchive(subId, -91961917)) {
					collectVisible(InterfaceState.widgets[subId], -1, childX, childY, innerLeft, innerTop, innerRight, innerBottom);
				}
			}
		}
	}

	/** A component's size on the screen (a grid's width and height count cells). */
	static int pixelWidth(Widget2 widget) {
		int width = widget.width * -1115677773;
		return widget.type * 1180161427 == 2 ? width * (32 + widget.cellWidth * 2097156317) : width;
	}

	static int pixelHeight(Widget2 widget) {
		int height = widget.height * 2038548197;
		return widget.type * 1180161427 == 2 ? height * (32 + widget.cellHeight * -1339031143) : height;
	}

	/**
	 * The size part of the layout (client.resizeWidget): width mode 0 takes the raw width, 1 the
	 * parent's width minus it; the same for the height. A grid keeps its raw columns and rows.
	 */
	static void layoutSize(Widget2 widget, int parentWidth, int parentHeight) {
		int width = widget.rawWidth * -1834754577;
		int height = widget.rawHeight * 1568476975;
		if (widget.type * 1180161427 != 2) {
			if (widget.widthMode * -620602289 == 1) {
				width = parentWidth - width;
			}
			if (widget.heightMode * -637700839 == 1) {
				height = parentHeight - height;
			}
		}
		widget.width = Math.max(0, width) * -1145697413;
		widget.height = Math.max(0, height) * -1361869075;
	}

	/**
	 * The position part of the layout (client.positionWidget): x mode 0 counts the raw x from the
	 * parent's left, 1 from the centre, 2 from the right edge to the component's right edge; the
	 * same for y.
	 */
	static void layoutPosition(Widget2 widget, int parentWidth, int parentHeight) {
		widget.x = place(widget.rawX * 354048477, widget.xMode * 64995, parentWidth, pixelWidth(widget));
		widget.y = place(widget.rawY * -215139839, widget.yMode * -1514062159, parentHeight, pixelHeight(widget));
	}

	static int place(int raw, int mode, int parentSize, int size) {
		if (mode == 1) {
			return (parentSize - size) / 2 + raw;
		}
		if (mode == 2) {
			return parentSize - size - raw;
		}
		return raw;
	}

	/** The entry of visibleWidgets on top at (x, y), or null. */
	static Object[] widgetAt(int x, int y) {
		for (int i = visibleWidgets.size() - 1; i >= 0; --i) {
			Object[] entry = (Object[]) visibleWidgets.get(i);
			if (entryContains(entry, x, y)) {
				return entry;
			}
		}
		return null;
	}

	static boolean entryContains(Object[] entry, int x, int y) {
		Widget2 widget = (Widget2) entry[0];
		int left = Math.max(((Integer) entry[1]).intValue(), ((Integer) entry[3]).intValue());
		int top = Math.max(((Integer) entry[2]).intValue(), ((Integer) entry[4]).intValue());
		int right = Math.min(((Integer) entry[1]).intValue() + pixelWidth(widget), ((Integer) entry[5]).intValue());
		int bottom = Math.min(((Integer) entry[2]).intValue() + pixelHeight(widget), ((Integer) entry[6]).intValue());
		return x >= left && x < right && y >= top && y < bottom;
	}

	/** The mouse over the interfaces, one cycle (see interfaceCycle). */
	static void handleInterfaceInput() {
		int mx = SessionState.mouseX * -1498866663;
		int my = SessionState.mouseY * -278205531;
		int click = SessionState.clickState * 743788703;
		int cx = SessionState.clickX * 1894371577;
		int cy = SessionState.clickY * 464680597;
		if (draggedWidget != null && InputState.currentButton == 0) {
			// The drop: the component's drag-complete listener runs (no file sends a packet for it).
			if (draggedWidget.onDragComplete != null) {
				OutgoingPacket event = new OutgoingPacket();
				event.widget = draggedWidget;
				event.args = draggedWidget.onDragComplete;
				RenderBuffer.dispatch(event, -2094845894);
			}
			draggedWidget = null;
			dragParent = null;
			draggingWidgetChanged(-1);
		}

		if (menuOpen) {
			if (click != 0) {
				int row = menuRowAt(cx, cy);
				menuOpen = false;
				if (row >= 0 && click == 1) {
					MenuHandler.handleOption(row, (byte) 0);
				}
			}
			return;
		}

		MenuOption.resetClientState(0);
		Object[] top = null;
		for (int i = 0; i < visibleWidgets.size(); ++i) {
			Object[] entry = (Object[]) visibleWidgets.get(i);
			if (entryContains(entry, mx, my)) {
				Widget2 widget = (Widget2) entry[0];
				WidgetMenuOptions.handleEntityActions(widget, mx - ((Integer) entry[1]).intValue(), my - ((Integer) entry[2]).intValue(), (byte) 45);
				addClanMemberRows(widget, my - ((Integer) entry[2]).intValue());
				if (widget.contentType * 175857361 == 1337) {
					viewportMenu(mx - ((Integer) entry[1]).intValue(), my - ((Integer) entry[2]).intValue());
				}
				top = entry;
			}
		}

		Widget2 hovered = top == null ? null : (Widget2) top[0];
		if (hovered != null && hovered.contentType * 175857361 == WORLD_MAP_CONTENT_TYPE) {
			worldMapEventAt(mx, my);
		}
		if (hovered != hoveredWidget) {
			if (hoveredWidget != null) {
				new ListenerOnHover(hoveredWidget).end();
			}
			if (hovered != null) {
				new ListenerOnHover(hovered).begin();
			}
			hoveredWidget = hovered;
		}

		int count = menuOptionsCount * 2120822081;
		if (click == 1) {
			Object[] pressed = widgetAt(cx, cy);
			focusTextInput(pressed);
			Widget2 widget = pressed == null ? null : (Widget2) pressed[0];
			if (widget != null) {
				if (widget.contentType * 175857361 == WORLD_MAP_CONTENT_TYPE) {
					worldMapEventAt(cx, cy);
				}
				new ListenerOnClick(widget).begin();
			}
			// A plain button (action type 1) is pressed through its row, opcode 24 (MenuHandler).
			if (widget != null && (widget.clickMask >> DRAGGABLE_BIT & 1) != 0) {
				// beginDrag runs the top row itself.
				BooleanEventI.beginDrag(widget, cx, cy, 0);
			} else if (count > 0 && menuOpcodes[count - 1] != 1006) {
				MenuHandler.handleOption(count - 1, (byte) 0);
			}
		} else if (click == 2 && count > 0) {
			openMenu(cx, cy);
		}
	}

	/** Opens the right-click menu at (x, y): layoutWindow sizes it and keeps it inside the canvas. */
	static void openMenu(int x, int y) {
		ClientViewport.layoutWindow(x, y, (byte) 100);
		menuOpen = true;
	}

	/** The row of the open menu at (x, y) (the top row shows the last entry), or -1. */
	static int menuRowAt(int x, int y) {
		int count = menuOptionsCount * 2120822081;
		int left = menuBoxX();
		int top = menuBoxY();
		if (x < left || x >= left + menuBoxWidth() || y < top + MENU_HEADER_HEIGHT) {
			return -1;
		}
		int line = (y - top - MENU_HEADER_HEIGHT) / MENU_ROW_HEIGHT;
		return line < count ? count - 1 - line : -1;
	}

	/**
	 * Draws the in-game frame into the pixel buffer: the game view (the 3D renderer is a stand-in,
	 * so it stays dark), the root interface's components (the minimap among them), the chat box
	 * with the game messages, the hover text and the open menu.
	 */
	static void drawGameFrame(client game, int width, int height) {
		if (raster == null || raster.width * -1648940081 != width || raster.height != height) {
			raster = new Overlay.Raster(width, height, game);
			Overlay.buffer = raster;
			updateScreenSize(width, height);
		}
		frameWidth = width;
		frameHeight = height;
		raster.flush(0);
		RasterDrawer.fillRect(0, 0, width, height, 0);
		for (int i = 0; i < visibleWidgets.size(); ++i) {
			drawWidget((Object[]) visibleWidgets.get(i));
		}
		RasterDrawer.setClip(0, 0, width, height);
		drawChatBox(width, height);
		if (gameState == 25) {
			drawLoadingBox();
		}
		BaseFont font = titleTextFont;
		int count = menuOptionsCount * 2120822081;
		if (font != null && !menuOpen && count > 0 && menuOpcodes[count - 1] != 1006) {
			font.draw(TextUtil2.entryText(count - 1, (byte) 1), 4, 15, 0xffffff, 0);
		}
		if (menuOpen) {
			drawMenu(ResourceLoader.font);
		}
	}

	/** The chat box: the newest game messages, newest at the bottom. */
	static void drawChatBox(int width, int height) {
		BaseFont font = titleTextFont;
		int boxWidth = Math.min(width, 512);
		int top = height - CHAT_BOX_HEIGHT;
		RasterDrawer.drawRect(0, top, boxWidth, CHAT_BOX_HEIGHT, 0x5d5447);
		if (font == null) {
			return;
		}
		RasterDrawer.setClip(1, top + 1, boxWidth - 1, height - 1);
		int line = 0;
		synchronized (ConfigTable.messages) {
			for (java.util.Iterator it = ConfigTable.messages.iterator(); it.hasNext() && line < CHAT_LINES; ++line) {
				ConfigTable.Message message = (ConfigTable.Message) it.next();
				String text = (message.prefix != null ? message.prefix : "") + (message.sender.length() > 0 ? message.sender + ": " : "");
				int y = height - 8 - (line + CHAT_INPUT_ROWS) * 15;
				font.draw(text, 6, y, 0xffff00, 0);
				if (message.colour == 0 && message.effect == 0) {
					font.draw(message.text, 6 + font.stringWidth(text), y, 0xffff00, 0);
				} else {
					int x = 6 + font.stringWidth(text);
					int cycle = gameCycle * -2058959797;
					font.drawEffectText(message.text, x, y, boxWidth - 6 - x, message.colour, message.effect, cycle, cycle - message.cycle);
				}
			}
		}
		RasterDrawer.setClip(0, 0, frameWidth, frameHeight);
		drawChatInput(boxWidth, height);
	}

	/** The open menu in the box that layoutWindow published, drawn in the font it measured with. */
	static void drawMenu(BaseFont font) {
		int count = menuOptionsCount * 2120822081;
		int left = menuBoxX();
		int top = menuBoxY();
		int width = menuBoxWidth();
		int height = menuBoxHeight();
		RasterDrawer.fillRect(left, top, width, height, 0x5d5447);
		RasterDrawer.fillRect(left + 1, top + 1, width - 2, 16, 0);
		RasterDrawer.drawRect(left + 1, top + 18, width - 2, height - 19, 0);
		if (font == null) {
			return;
		}
		font.draw(ClientEvent.title, left + 3, top + 14, 0x5d5447, -1);
		int mx = SessionState.mouseX * -1498866663;
		int my = SessionState.mouseY * -278205531;
		int hovered = menuRowAt(mx, my);
		for (int line = 0; line < count; ++line) {
			int row = count - 1 - line;
			int y = top + MENU_HEADER_HEIGHT + line * MENU_ROW_HEIGHT;
			font.draw(TextUtil2.entryText(row, (byte) 1), left + 3, y + 12, row == hovered ? 0xffff00 : 0xffffff, 0);
		}
	}

	/** Draws one laid-out component with the 2D routines, clipped to its parent's box. */
	static void drawWidget(Object[] entry) {
		Widget2 widget = (Widget2) entry[0];
		int x = ((Integer) entry[1]).intValue();
		int y = ((Integer) entry[2]).intValue();
		if (widget == draggedWidget) {
			x += SessionState.mouseX * -1498866663 - dragStartX * 917283277;
			y += SessionState.mouseY * -278205531 - dragStartY * -688456321;
		}
		RasterDrawer.setClip(((Integer) entry[3]).intValue(), ((Integer) entry[4]).intValue(), ((Integer) entry[5]).intValue(), ((Integer) entry[6]).intValue());
		int width = pixelWidth(widget);
		int height = pixelHeight(widget);
		boolean alternate = widget.conditionTypes != null && FlagComparator.evaluateConditions(widget, 0);
		int colour = alternate ? widget.alternateColour : widget.colour;
		int type = widget.type * 1180161427;
		if (widget.contentType * 175857361 == 1337) {
			// The game view: the scene renderer is a stand-in.
			RasterDrawer.fillRect(x, y, width, height, 0);
			drawViewport(x, y, width, height);
		} else if (widget.contentType * 175857361 == WORLD_MAP_CONTENT_TYPE) {
			drawWorldMap(x, y, width, height);
		} else if (widget.contentType * 175857361 == MINIMAP_CONTENT_TYPE) {
			drawMinimap(widget, x, y);
		} else if (clanMemberList(widget) != null) {
			drawClanMembers(clanMemberList(widget), x, y);
		} else if (type == 0) {
			int scrollHeight = widget.scrollHeight * -2014827871;
			if (scrollHeight > height && height >= 32 && ScrollbarSprites.arrows != null) {
				ParamDefinition.drawScrollbar(x + width - 16, y, widget.scrollY * 1772436737, height, scrollHeight, 0);
			}
		} else if (type == 2) {
			for (int row = 0, slot = 0; row < widget.height * 2038548197; ++row) {
				for (int column = 0; column < widget.width * -1115677773; ++column, ++slot) {
					int cellX = x + column * (32 + widget.cellWidth * 2097156317) + (slot < 20 ? widget.offsetX[slot] : 0);
					int cellY = y + row * (32 + widget.cellHeight * -1339031143) + (slot < 20 ? widget.offsetY[slot] : 0);
					RasterDrawer.drawRect(cellX, cellY, 32, 32, widget.itemIds[slot] > 0 ? 0xffb000 : 0x5d5447);
				}
			}
		} else if (type == 3) {
			if (widget.filled) {
				RasterDrawer.fillRect(x, y, width, height, colour);
			} else {
				RasterDrawer.drawRect(x, y, width, height, colour);
			}
		} else if (type == 4) {
			BaseFont font = widgetFont(widget.fontId * 183396475);
			if (font != null && widget.text != null) {
				font.drawWrapped(widget.text, x, y, width, height, colour, widget.textShadow ? 0 : -1, 0, 0, 0);
			}
		} else if (type == 5) {
			int sprite = alternate ? widget.alternateSpriteId * -174208125 : widget.spriteId * -1428016323;
			Bitmap bitmap = widgetSprite(sprite);
			if (bitmap != null) {
				bitmap.drawAt(x, y);
			}
		} else if (type == 12) {
			drawTextInput(widget, x, y, width, height, colour);
		}
	}

	/** The font with the given id (a group of the sprite and font archives); the text font when it has none. */
	static BaseFont widgetFont(int id) {
		if (id < 0 || archives[SPRITE_ARCHIVE] == null || archives[FONT_ARCHIVE] == null) {
			return titleTextFont;
		}
		Integer key = Integer.valueOf(id);
		BaseFont font = (BaseFont) interfaceFonts.get(key);
		if (font == null) {
			font = SpriteLoader.loadSheet(archives[SPRITE_ARCHIVE], archives[FONT_ARCHIVE], id, 0);
			if (font == null) {
				return titleTextFont;
			}
			interfaceFonts.put(key, font);
		}
		return font;
	}

	/** The sprite with the given id (a group of the sprite archive, file 0), or null. */
	static Bitmap widgetSprite(int id) {
		if (id < 0 || archives[SPRITE_ARCHIVE] == null) {
			return null;
		}
		Integer key = Integer.valueOf(id);
		Bitmap sprite = (Bitmap) interfaceSprites.get(key);
		if (sprite == null) {
			sprite = SpriteLoader.loadFrame(archives[SPRITE_ARCHIVE], id, 0);
			if (sprite != null) {
				interfaceSprites.put(key, sprite);
			}
		}
		return sprite;
	}

	// ---- Scripts and variables ----

	/** The client variables (varcs), made once the config archive's index is there. */
	static VarcStore varcs;

	/** Script events handled per cycle at most (the rest wait for the next cycle). */
	static final int SCRIPT_EVENTS_PER_CYCLE = 50;

	/** The DB column index archive (DbTableIndex); this project's own number. */
	static final int DB_INDEX_ARCHIVE = 20;

	/**
	 * Registers the archives that scripts and variables read: the script archive
	 * (Interpreter.SCRIPT_ARCHIVE) and the config archive, whose groups 8 (keyed tables,
	 * ScriptDefinition), 11 (params, ParamDefinition), 14 (varbits, PackedSoundInfo), 16 (varps,
	 * VarpDefinition), 19 (client variables, VarcIntDecoder), 38 (DB rows, DbRow),
	 * DbTableType.GROUP (DB tables) and ItemDefinition.GROUP (item types) they use, and the DB
	 * column index archive (DB_INDEX_ARCHIVE, DbTableIndex: group = table id, file = column + 1).
	 * Then, once the config archive's index and group 19 have arrived, gives the varps their
	 * archive (setArchive counts group 16) and makes the client variables, which loads the saved
	 * ones (VarcStore.loadVarcsChecked).
	 */
	static void openScriptArchives() {
		if (Interpreter.scripts == null) {
			Interpreter.scripts = archive(Interpreter.SCRIPT_ARCHIVE);
		}
		if (ArchiveHolder.configArchive == null) {
			Archive config = archive(CONFIG_ARCHIVE);
			ArchiveHolder.configArchive = config;
			TextUtil.setSource(config, (byte) 0);
			DefaultPcmPlayerProvider.archive = config;
			VarcIntDecoder.archive = config;
			ParamDefinition.archive = config;
			ItemDefinition.archive = config;
			DbRow.setLoader(config);
			DefaultPcmPlayerProvider.setLoaderArchive(config, 0);
			IteratorHolder.archive = archive(DB_INDEX_ARCHIVE);
			if (VarcIntDecoder.cache == null) {
				VarcIntDecoder.cache = new PageCache(64);
			}
		}
		// the definitions (group 19) must be at hand: they say which variables are saved
		Archive config = ArchiveHolder.configArchive;
		if (varcs == null && config.getGroupCount(0) > 0 && (!config.isValidGroup(19, (byte) 1) || config.tryLoadGroup(19, 0))) {
			VarpDefinition.setArchive(config);
			varcs = new VarcStore();
		}
	}

	/**
	 * Runs the waiting script events (client.pendingEvents: widget listeners and SceneLoader's
	 * queued events) in order. An event whose script is still
	 * being fetched stays at the front until a later cycle.
	 */
	static void runPendingScripts() {
		if (!scriptGroupsReady()) {
			return;
		}
		for (int i = 0; i < SCRIPT_EVENTS_PER_CYCLE; ++i) {
			OutgoingPacket event = (OutgoingPacket) pendingEvents.pollFirst();
			if (event == null) {
				return;
			}
			if (!Interpreter.runEvent(event)) {
				pendingEvents.pushLast(event);
				return;
			}
		}
	}

	/**
	 * The config groups that scripts read: objects, keyed tables, params, varbits, varps, client
	 * variables, DB rows and tables, item types.
	 */
	static final int[] SCRIPT_CONFIG_GROUPS = { 6, 8, 11, 14, 16, 19, 38, DbTableType.GROUP, ItemDefinition.GROUP };

	/**
	 * True when the config archive's index is there and each group in SCRIPT_CONFIG_GROUPS that
	 * it holds is loaded (a missing one is fetched), so that no script reads a definition that is
	 * still on its way.
	 */
	static boolean scriptGroupsReady() {
		Archive config = ArchiveHolder.configArchive;
		if (config == null || config.getGroupCount(0) == 0) {
			return false;
		}
		boolean ready = true;
		for (int i = 0; i < SCRIPT_CONFIG_GROUPS.length; ++i) {
			int group = SCRIPT_CONFIG_GROUPS[i];
			if (config.isValidGroup(group, (byte) 1) && !config.tryLoadGroup(group, 0)) {
				ready = false;
			}
		}
		return ready;
	}

	/**
	 * The scripts' part of a game cycle: archives, the waiting script events, and saving the
	 * client variables when they changed and the last save is a minute old.
	 */
	static void scriptCycle() {
		openScriptArchives();
		applyServerScripts();
		runPendingScripts();
		if (varcs != null) {
			varcs.autoSaveIfDue(0);
		}
	}

	/**
	 * The server's run-script and set-varbit packets that wait, in arrival order: an
	 * OutgoingPacket (a script event) or an int[] { varbit id, value }. Each waits for what it
	 * needs (the script, the config groups scripts read, the varbit's definition), and the ones
	 * behind it wait too, so they take effect in the order the server sent them.
	 */
	static java.util.ArrayList serverScripts = new java.util.ArrayList();

	/**
	 * A server's run-script packet (PacketHandler.SERVER_RUN_SCRIPT): the script id (int), the
	 * argument count (ubyte), then per argument a type byte (0 int, 1 string) and the value (int
	 * or zero-ended string). Run as a script event at depth 0 (Interpreter.runEvent) at once, or
	 * once its script has arrived.
	 */
	static void runScriptPacket(Buffer packet) {
		int id = packet.readInt(0);
		int count = packet.readUnsignedByte(0);
		Object[] args = new Object[count + 1];
		args[0] = id;
		for (int i = 1; i <= count; ++i) {
			int type = packet.readUnsignedByte(0);
			args[i] = type == 1 ? (Object) packet.readString(0) : (Object) packet.readInt(0);
		}
		OutgoingPacket event = new OutgoingPacket();
		event.args = args;
		serverScripts.add(event);
		openScriptArchives();
		applyServerScripts();
	}

	/**
	 * A server's set-varbit packet (PacketHandler.SERVER_SET_VARBIT): the varbit id (ushort) and
	 * the value (int), applied by MapEvent.applySetting at once or once its definition (config
	 * group 14) has arrived.
	 */
	static void setVarbitPacket(Buffer packet) {
		int id = packet.readUnsignedShort(0);
		int value = packet.readInt(0);
		serverScripts.add(new int[] { id, value });
		openScriptArchives();
		applyServerScripts();
	}

	/** Applies the waiting server scripts and varbits in order, stopping at the first that must wait. */
	static void applyServerScripts() {
		Archive config = ArchiveHolder.configArchive;
		while (!serverScripts.isEmpty()) {
			Object next = serverScripts.get(0);
			if (next instanceof int[]) {
				int[] set = (int[]) next;
				// the config index first; then the varbit's file, unless it is cached or does not exist
				if (config.getGroupCount(0) == 0
						|| PackedSoundInfo.cache.get(set[0]) == null && config.isValidFile(14, set[0]) && !config.tryLoadFile(14, set[0], 0)) {
					return;
				}
				serverScripts.remove(0);
				MapEvent.applySetting(set[0], set[1], (byte) 0);
			} else {
				if (!scriptGroupsReady() || !Interpreter.runEvent((OutgoingPacket) next)) {
					return;
				}
				serverScripts.remove(0);
			}
		}
	}

	/** Saves the client variables that have unsaved changes (at logout). */
	static void saveVarcs() {
		if (varcs != null && varcs.isDirty((byte) 0)) {
			varcs.save((byte) 2);
		}
	}

	// ---- Friends, ignores and chat ----

	/** Archive and group that hold the chat text coder's table (see standin.SampleChat). */
	static final int CHAT_CODES_ARCHIVE = 10;

	static final String CHAT_CODES_GROUP = "chatcodes";

	/** The longest chat line that can be typed. */
	static final int CHAT_LINE_MAX = 80;

	/** The chat line being typed in game; Enter sends it as public chat. */
	static final StringBuilder chatLine = new StringBuilder();

	/**
	 * Makes the friend system (friends and ignores) once; the files reach it as GameState.mapStyle,
	 * the host as friendManager.
	 */
	static void socialStart() {
		if (GameState.mapStyle == null) {
			GameState.mapStyle = new FriendSystem(ScriptFlags.defaultFlags);
		}
		friendManager = GameState.mapStyle;
	}

	/** A new session starts with empty lists (the server sends them) and no chat line. */
	static void socialLogin() {
		socialStart();
		GameState.mapStyle.reset((short) 0);
		chatLine.setLength(0);
		chatWidget = null;
	}

	/**
	 * Builds the chat text coder from its table in the cache (256 code lengths, one per byte
	 * value) and sets it where the files read it: StringEncoder.cipherStream (writing) and
	 * TextDecompressor.instance (reading). False while the table is not there.
	 */
	static boolean loadChatCodes() {
		return loadChatCodes(archives[CHAT_CODES_ARCHIVE]);
	}

	static boolean loadChatCodes(Archive archive) {
		if (archive == null) {
			return false;
		}
		byte[] lengths = archive.getFile(CHAT_CODES_GROUP, "", (byte) -103);
		if (lengths == null || lengths.length == 0) {
			return false;
		}
		ByteTransformer coder = new ByteTransformer(lengths);
		StringEncoder.cipherStream = coder;
		TextDecompressor.instance = coder;
		return true;
	}

	/** In game, every cycle: friends' login and logout notices older than five seconds are shown. */
	static void socialCycle() {
		if (GameState.mapStyle != null) {
			GameState.mapStyle.expireEntries((byte) 100);
		}
	}

	/**
	 * Sends text as public chat (ChatMessageBuilder, channel 0): a colour or motion prefix picks
	 * the effect, the rest goes through the chat text coder. Nothing is sent before the coder is
	 * loaded or without a connection.
	 */
	static boolean sendPublicChat(String text) {
		if (text == null || text.length() == 0 || StringEncoder.cipherStream == null || connection.getSocket() == null) {
			return false;
		}
		ObjectPool packet = ChatMessageBuilder.buildStyledPublicMessage(0, text, CacheConfig.DEFAULT, 0);
		connection.send(packet, (byte) 35);
		return true;
	}

	/** A character typed in game goes to the chat line; true when taken. */
	static boolean chatKeyTyped(char c) {
		if (gameState != 30) {
			return false;
		}
		return chatInputTyped(c);
	}

	/** Enter sends the chat line, backspace shortens it; true when the key was taken. */
	static boolean chatKeyPressed(int gameKey) {
		if (gameState != 30) {
			return false;
		}
		return chatInputPressed(gameKey);
	}

	// ---- Exchange, web and reflection ----

	/** Port of the web endpoints (--web-port); their host is the setting host. */
	static int webPort = 8443;

	/** The exchange offers of the last offers packet (PacketHandler.SERVER_GE_OFFERS), sorted. */
	static OfferList grandExchangeOffers;

	/** Web requests of SERVER_WEB_REQUEST whose replies are still awaited, oldest first. */
	static final java.util.LinkedList<Object[]> pendingWebRequests = new java.util.LinkedList<Object[]>();

	/** The comparator of an offers packet's sort byte: 0 age, 1 name, 2 world, 3 unit price, 4 total quantity. */
	static java.util.Comparator offerComparator(int sort) {
		switch (sort) {
			case 1:
				return OfferList.nameComparator;
			case 2:
				return OfferList.worldComparator;
			case 3:
				return OfferList.priceComparator;
			case 4:
				return OfferList.stateComparator;
			default:
				return OfferList.defaultComparator;
		}
	}

	/** SERVER_GE_OFFERS: decodes the offers and sorts them as the packet asks. */
	static void offersPacket(Buffer packet) {
		int sort = packet.readUnsignedByte(953878016);
		boolean ascending = packet.readUnsignedByte(953878016) == 1;
		OfferList offers = new OfferList(packet, false);
		offers.sortOffers(offerComparator(sort), ascending, 1466510344);
		grandExchangeOffers = offers;
	}

	/** The URL of path on the web endpoints' host (the settings host and webPort). */
	static java.net.URL webUrl(String path) throws java.net.MalformedURLException {
		String name = host.indexOf(':') >= 0 && !host.startsWith("[") ? "[" + host + "]" : host;
		return new java.net.URL("https", name, webPort, path.startsWith("/") ? path : "/" + path);
	}

	/**
	 * SERVER_WEB_REQUEST: starts a REST request (kind 0) or an image fetch (kind 1) on the web
	 * endpoints; webCycle sends the reply once it is there.
	 */
	static void webRequestPacket(Buffer packet) {
		int kind = packet.readUnsignedByte(953878016);
		int verb = packet.readUnsignedByte(953878016);
		String path = packet.readString(0);
		String body = packet.readString(0);
		java.net.URL url;
		try {
			url = webUrl(path);
		} catch (java.net.MalformedURLException e) {
			url = null;
		}
		if (kind == 1) {
			pendingWebRequests.addLast(new Object[] {Integer.valueOf(1), url == null ? null : new LazyUrlLoader(url.toString(), TaskQueue.instance)});
			return;
		}
		HttpMethod method = (HttpMethod) ArrayHelper.findById(new IndexedType[] {HttpMethod.POST, HttpMethod.GET, HttpMethod.PUT, HttpMethod.PATCH, HttpMethod.DELETE}, verb);
		RestRequest request;
		if (url == null || method == null) {
			request = new RestRequest("bad web request");
		} else {
			RequestHeaders headers = new RequestHeaders();
			headers.addType(ContentType.JSON);
			String session = System.getenv(HealthBarUpdate.SESSION_ID_NAME);
			if (session != null && !session.isEmpty()) {
				headers.setBearerToken(session);
			}
			request = RestRequest.submit(method, url, headers, webContent(body));
		}
		pendingWebRequests.addLast(new Object[] {Integer.valueOf(0), request});
	}

	/** A request body: none when empty, JSON when it starts with { or [, otherwise a query a=b&c=d. */
	static Content webContent(String body) {
		if (body.isEmpty()) {
			return null;
		}
		if (body.charAt(0) == '{' || body.charAt(0) == '[') {
			try {
				return new JsonContent(body);
			} catch (java.io.UnsupportedEncodingException e) {
				return null;
			}
		}
		java.util.Map<String, String> query = new java.util.LinkedHashMap<String, String>();
		String[] pairs = body.split("&");
		for (int i = 0; i < pairs.length; ++i) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0) {
				query.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
			}
		}
		return new QueryStringContent(query);
	}

	/**
	 * The exchange/web/reflection part of a game cycle, before the flush: answers the reflection
	 * checks and sends the replies of finished web requests (ObjectTemplate.webReply: size byte,
	 * kind 0 with the status (short) and the body (string, cut at 200 characters), or kind 1 with
	 * the image's width and height (shorts, 0 when it could not be had)).
	 */
	static void webCycle() {
		ReflectBridge.answerPending(connection);
		while (!pendingWebRequests.isEmpty()) {
			Object[] pending = pendingWebRequests.getFirst();
			Buffer reply = new Buffer(300);
			if (((Integer) pending[0]).intValue() == 1) {
				LazyUrlLoader loader = (LazyUrlLoader) pending[1];
				Bitmap image = loader == null ? null : loader.resolveResourceChecked(70424650);
				if (loader != null && image == null && loader.source != null) {
					return;
				}
				reply.writeByte(1, (short) 0);
				reply.writeShort(image == null ? 0 : image.width, (byte) 0);
				reply.writeShort(image == null ? 0 : image.height, (byte) 0);
			} else {
				ClientSettings answer = ((RestRequest) pending[1]).fetchReply(0);
				if (answer == null) {
					return;
				}
				String body = answer.getBody();
				reply.writeByte(0, (short) 0);
				reply.writeShort(answer.getStatusCodeValue(), (byte) 0);
				reply.writeString(body.length() > 200 ? body.substring(0, 200) : body, 0);
			}
			pendingWebRequests.removeFirst();
			int length = reply.offset * -612074329;
			ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.webReply, connection.cipher, 0);
			packet.buffer.writeByte(length, (short) 0);
			packet.buffer.writeBytes(reply.data, 0, length, 0);
			connection.send(packet, (byte) 35);
		}
	}

	// ---- Audio ----

	/**
	 * The audio archives (this project's own numbers; no file shows them): sound effects (one
	 * group per effect id, the effect as file 0, SoundEffectLoader's layout), music (named groups,
	 * one song each as a standard MIDI file in the file named "", asked for by name as the title
	 * screen does) and instrument patches (one group per program number, the patch as file 0,
	 * MusicPatch's layout; its samples are sound effects of the effect archive). The Vorbis-coded
	 * music samples that SoundSink can also read would come from a fourth archive, which the
	 * sample cache does not hold, so none is registered.
	 */
	static final int SOUND_EFFECT_ARCHIVE = 4;

	static final int MUSIC_ARCHIVE = 6;

	static final int PATCH_ARCHIVE = 15;

	/** The patch archive, once startAudio opened it (the varbits keep DefaultPcmPlayerProvider.archive). */
	static Archive patchArchive;

	/** Output rate: the rate of the synthesized effects, so they need no resampling. */
	static final int AUDIO_SAMPLE_RATE = 22050;

	/** Frames that each player keeps queued in the device (createAudioPlayer's capacity). */
	static final int AUDIO_CAPACITY = 2048;

	/** Song request value (PacketHandler.SERVER_PLAY_SONG) that stops the music. */
	static final int NO_SONG = 65535;

	static boolean audioStarted;

	/** Set while the title song waits for the music archive's index (requestTitleMusic). */
	static boolean titleMusicWanted;

	/** The song being loaded (patches and samples still arriving), started once complete. */
	static MidiTrackGroup loadingSong;

	static boolean loadingSongLoops;

	/** What music patches take their samples from. */
	static SoundSink soundSink;

	/** The mixer that the music player (WorldMapSectionType.tileRenderer) plays. */
	static PcmMixer musicMixer;

	/**
	 * Opens the audio output as the files do: the output format (AudioSettings.setSampleRate,
	 * stereo, with the sound thread that ObjectSound.createAudioPlayer then starts), the device
	 * factory, player 0 for music (a mixer holding the MIDI player ClientController.loader) and
	 * player 1 for sound effects (PathGrid.soundQueue, kept in ClientMenu.sharedChannel), and
	 * registers the audio archives. A machine without a device gets silent players
	 * (createAudioPlayer hands out a bare AudioChannel), and the game goes on. Runs once.
	 */
	static void startAudio() {
		if (audioStarted) {
			return;
		}

		audioStarted = true;
		AudioSettings.setSampleRate(AUDIO_SAMPLE_RATE, true, 2, 0);
		AudioPlayerSource.provider = new DefaultPcmPlayerProvider();
		MapColourUtil.textRenderer = new ClientHolder(SoundEffectLoader.SAMPLE_RATE, AUDIO_SAMPLE_RATE);
		ClientController.loader = new MidiPcmStream();
		musicMixer = new PcmMixer();
		musicMixer.addStream(ClientController.loader);
		WorldMapSectionType.tileRenderer = ObjectSound.createAudioPlayer(taskExecutor, 0, AUDIO_CAPACITY, 0);
		WorldMapSectionType.tileRenderer.setStream(musicMixer);
		PathGrid.soundQueue = new PcmMixer();
		ClientMenu.sharedChannel = ObjectSound.createAudioPlayer(taskExecutor, 1, AUDIO_CAPACITY, 0);
		ClientMenu.sharedChannel.setStream(PathGrid.soundQueue);

		if (JagexCache.mainFile != null) {
			SoundIndex.effects = archive(SOUND_EFFECT_ARCHIVE);
			Clock.source = archive(MUSIC_ARCHIVE);
			patchArchive = archive(PATCH_ARCHIVE);
			soundSink = new SoundSink(SoundIndex.effects, null);
		}
	}

	/**
	 * Shuts the players down (TextAlignment.resetCallbacks closes both lines) and the sound
	 * thread, and empties the mixer's slots, so a later startAudio opens them again.
	 */
	static void stopAudio() {
		if (!audioStarted) {
			return;
		}

		if (WorldMapSectionType.tileRenderer != null) {
			WorldMapSectionType.tileRenderer.close();
		}
		if (ClientMenu.sharedChannel != null) {
			ClientMenu.sharedChannel.close();
		}
		if (AudioChannel.scheduler != null) {
			AudioChannel.scheduler.shutdownNow();
			AudioChannel.scheduler = null;
		}

		AudioState.mixer = null;
		audioStarted = false;
		titleMusicWanted = false;
		loadingSong = null;
	}

	/**
	 * The title screen's song (TitleScreenLoader, when the title music is not muted): asked for
	 * by name, as the first commit's call does, once the music archive's index is in.
	 */
	static void requestTitleMusic() {
		startAudio();
		titleMusicWanted = true;
		audioCycle();
	}

	/** True when archive is there and its index has arrived. */
	static boolean audioArchiveReady(Archive archive) {
		return archive != null && (!(archive instanceof CacheArchive) || ((CacheArchive) archive).isReady());
	}

	/** The audio part of every cycle after loading: music requests, queued effects. */
	static void audioCycle() {
		if (!audioStarted) {
			return;
		}

		if (titleMusicWanted && audioArchiveReady(Clock.source)) {
			titleMusicWanted = false;
			WorldMapMaskCache.drawNamedSprite(2, Clock.source, "scape main", "", 255, false, -54351095);
		}

		musicCycle();
		soundEffectCycle();
	}

	/**
	 * Takes a music request as the copies of 'queue a music track' leave it
	 * (SettingsApplier.applySettings and its copies: ClientController.pendingState 1, the archive
	 * in IntPair.sink, group and file in ClientSettings.setting and AppState.setting, the volume
	 * 0..255 in ClientController.sceneFlag, EmptyCacheNode.enabled set for a song that plays once
	 * instead of looping). No archive stops the music. The song is then loaded: its bytes, then
	 * every patch it plays and their samples (MidiPcmStream.loadAndPlay, retried each cycle while
	 * something is still on its way), and started (startSequence).
	 */
	static void musicCycle() {
		MidiPcmStream player = ClientController.loader;
		if (ClientController.pendingState * 1163473009 == 1) {
			Archive songs = IntPair.sink;
			if (songs == null) {
				ClientController.pendingState = 0;
				titleMusicWanted = false;
				loadingSong = null;
				player.resetSequence(0);
				return;
			}

			int group = ClientSettings.setting * 720016323;
			int file = AppState.setting * -805291803;
			if (group < 0 || file < 0) {
				// No such song in the archive.
				ClientController.pendingState = 0;
				return;
			}

			byte[] data = songs.getFile(group, file, (byte) 1);
			if (data == null) {
				// Still on its way (getFile asked for the group).
				return;
			}

			ClientController.pendingState = 0;
			int volume = ClientController.sceneFlag * -423935109;
			player.setVolumeRaw(volume < 0 ? 0 : Math.min(256, volume), 0);
			loadingSong = new MidiTrackGroup(data);
			loadingSongLoops = !EmptyCacheNode.enabled;
		}

		// the waiting server scripts run first: the music level they set (op 3203) holds
		if (loadingSong != null && serverScripts.isEmpty() && soundSink != null && audioArchiveReady(patchArchive)
				&& player.loadAndPlay(loadingSong, patchArchive, soundSink, 0, (byte) 2)) {
			player.startSequence(loadingSong, loadingSongLoops, 0);
			loadingSong = null;
		}
	}

	/**
	 * Plays the queued sound effects (ClientViewport.enqueueSoundEffect, the sound effect packet):
	 * each waits its delay in cycles, then is loaded from the effect archive (a missing group is
	 * asked for and the effect waits for it), mixed to PCM, resampled to the output rate and
	 * played on the effects player at the effects volume, repeated loops times.
	 */
	static void soundEffectCycle() {
		int count = queuedSoundCount * -309516689;
		for (int i = 0; i < count; ++i) {
			if (queuedSoundDelays[i] > 0) {
				--queuedSoundDelays[i];
				continue;
			}

			if (queuedSounds[i] == null) {
				SoundEffectLoader effect = SoundIndex.effects == null ? null : SoundEffectLoader.load(SoundIndex.effects, queuedSoundIds[i], 0);
				if (effect == null) {
					if (!audioArchiveReady(SoundIndex.effects) || SoundIndex.effects.isValidFile(queuedSoundIds[i], 0)) {
						continue;
					}
				} else {
					queuedSounds[i] = effect.toRawSound().resample(MapColourUtil.textRenderer);
				}
			}

			if (queuedSounds[i] != null && PathGrid.soundQueue != null) {
				int level = ClientContext.preferences.getEffectsVolume(0) * 256 / 127;
				ModelRef stream = ModelRef.create((RawSound) queuedSounds[i], 100, level);
				stream.setLoopCount(queuedSoundLoops[i] - 1);
				PathGrid.soundQueue.add(stream);
			}

			// Played (or not in the archive): the later entries move up.
			for (int j = i; j < count - 1; ++j) {
				queuedSoundIds[j] = queuedSoundIds[j + 1];
				queuedSoundLoops[j] = queuedSoundLoops[j + 1];
				queuedSoundDelays[j] = queuedSoundDelays[j + 1];
				queuedSounds[j] = queuedSounds[j + 1];
				queuedSoundAreas[j] = queuedSoundAreas[j + 1];
			}

			--count;
			--i;
			queuedSoundCount += 1814759281;
		}
	}

	/**
	 * The song packet (PacketHandler.SERVER_PLAY_SONG): song group id (NO_SONG stops), volume,
	 * which plays scaled by the music volume (ClientContext.settings, script op 3203).
	 */
	static void playSongPacket(int song, int volume) {
		startAudio();
		titleMusicWanted = false;
		if (song == NO_SONG) {
			ClientController.reset(2);
		} else {
			SettingsApplier.applySettings(2, Clock.source, song, 0, volume * ClientContext.settings.getValue(0) / 255, false, 0);
		}
	}

	/** The sound effect packet (PacketHandler.SERVER_PLAY_SOUND): effect id, loops, delay in cycles. */
	static void playSoundPacket(int id, int loops, int delay) {
		startAudio();
		ClientViewport.enqueueSoundEffect(id, loops, delay, (byte) 108);
	}

	// ---- Players and walking ----

	/** Left edge of the minimap image's scene tiles within the image (its margin). */
	static final int MINIMAP_MARGIN = 48;
	/** Pixels per scene tile on the minimap image. */
	static final int MINIMAP_TILE = 4;

	/**
	 * The local player's start (PacketHandler.SERVER_PLAYER_START): the hitsplat definitions come
	 * from the config archive (group 32, ArchiveStore.instance), then PlayerSync.addLocalPlayer
	 * creates the local player (RequestHeaders.localPlayer) and the lists of the others.
	 */
	static void playerStartPacket(BitBuffer packet, int size) {
		if (pendingRegion != null) {
			// its position is taken against the scene's base, which the waiting region sets
			pendingPlayerStart = copyPacket(packet, size);
			return;
		}
		if (ArchiveStore.instance == null) {
			if (archives[CONFIG_ARCHIVE] != null) {
				ArchiveStore.instance = archives[CONFIG_ARCHIVE];
			} else if (JagexCache.mainFile != null && masterDisk != null) {
				ArchiveStore.instance = openArchive(CONFIG_ARCHIVE);
			}
		}
		// The hitsplats' sprites and fonts (HitSplatDefinition's sprite and font getters).
		HitSplatDefinition.archive = archives[SPRITE_ARCHIVE];
		HitSplatDefinition.modelArchive = archives[FONT_ARCHIVE];
		openKitArchives();
		PlayerSync.addLocalPlayer(packet);
	}

	/**
	 * The walking part of a game cycle: a left click inside the minimap component (see
	 * minimapClick) walks to the tile under it.
	 */
	static void walkCycle() {
		if (MinimapRenderer.minimapSprite == null || RequestHeaders.localPlayer == null || SessionState.clickState * 743788703 != 1) {
			return;
		}
		int tile = minimapClick(SessionState.clickX * 1894371577, SessionState.clickY * 464680597);
		if (tile != -1) {
			walkHere(tile >> 16, tile & 0xffff, false);
		}
	}

	/**
	 * Walks the local player to a scene tile: GeEventData.walkTo finds the route over the
	 * collision map of the player's plane and queues its turning points on the player; the
	 * route's end is marked (destinationX/Y, the minimap flag) and sent to the server as the walk
	 * packet (ObjectTemplate.walk: absolute x and y, run flag). False when no route leaves the
	 * player's tile.
	 */
	static boolean walkHere(int tileX, int tileY, boolean run) {
		Player player = RequestHeaders.localPlayer;
		if (player == null || collisionMaps[player.plane * 1187195037 & 3] == null) {
			return false;
		}
		int startX = player.pathX[0];
		int startY = player.pathY[0];
		int queued = player.pathLength * -1498527701;
		GeEventData.walkTo(player, tileX, tileY, run ? Tristate.TWO : Tristate.ONE, -992361699);
		if (player.pathLength * -1498527701 == queued && player.pathX[0] == startX && player.pathY[0] == startY) {
			return false;
		}
		int endX = player.pathX[0];
		int endY = player.pathY[0];
		destinationX = endX * 975247291;
		destinationY = endY * 921860077;
		ObjectPool packet = ObjectRegistry.obtain(ObjectTemplate.walk, connection.cipher, 0);
		packet.buffer.writeShort(endX + ParamDefinition.baseX * -1984383565, (byte) 0);
		packet.buffer.writeShort(endY + baseY * -1421375125, (byte) 0);
		packet.buffer.writeByte(run ? 1 : 0, (short) 0);
		connection.send(packet, (byte) 0);
		return true;
	}

	// ---- Text input ----

	/*
	 * Text-input components (type 12 in Widget2's component format) and the chat box's typed
	 * line. A left click on a text input gives it the keys (keyInput.replaceScene, which runs its
	 * onFocus listener); typed characters and the editing keys then reach its InputField through
	 * KeyInputHandler's key table, and Enter queues its onSubmit listener (client.pendingEvents,
	 * run by Interpreter.runEvent in scriptCycle). A left click anywhere else takes the keys back
	 * (detachScene, onFocus again). While no text input has the keys, typing in game edits the
	 * chat line: a one-line field of its own (chatWidget, in no interface) behind the same key
	 * table, except that Enter sends it as public chat (sendPublicChat). Both are drawn by
	 * SpriteLayout: the selection box, the text before, inside and after the selection, and the
	 * caret while the field has the keys and the blink is in its shown half.
	 */

	/** The chat line's field, made at the first key in game; its text is copied to chatLine. */
	static Widget2 chatWidget;

	/** Keeps chatWidget as its scene so that the key table edits the chat line. */
	static final KeyInputHandler chatKeys = new KeyInputHandler();

	/** Draws the one-line text fields. */
	static final SpriteLayout textFieldLayout = new SpriteLayout();

	/** The chat line's colours: its text and caret, and the text inside the selection. */
	static final int CHAT_INPUT_COLOUR = 0x7fa9ff;

	static final int CHAT_INPUT_SELECTED = 0x000000;

	/** Rows at the bottom of the chat box kept for the typed line (the messages sit above it). */
	static final int CHAT_INPUT_ROWS = 1;

	/**
	 * Makes the text field of a text-input component as a script-made one gets it (the field, its
	 * key filter, the text-change and caret-change listeners running onClick and onHover), one line
	 * (Enter submits), with its starting text and a character limit (0: none).
	 */
	static void setupTextInput(Widget2 widget, int maxLength) {
		widget.setup(0);
		widget.getListeners(0).setOnClick(new ListenerOnClick(widget), 0);
		widget.getListeners(0).setOnHover(new ListenerOnHover(widget), 0);
		InputField field = widget.getInputField(0);
		field.setPageSizeTo(1, 0);
		field.setVisibleWidth(1, -229191440);
		if (maxLength > 0) {
			field.updateVisibleLines(maxLength);
		}
		field.setTextIfChanged(widget.text == null ? "" : widget.text);
	}

	/**
	 * Gives the field its font (which turns its limits and the key table on) and the size of its
	 * box. False without a font.
	 */
	static boolean readyTextInput(InputField field, BaseFont font, int width, int height) {
		if (field == null || font == null) {
			return false;
		}
		if (!field.isComposing(0) || field.text.font != font) {
			field.applyEvent(font, (byte) 0);
		}
		field.setSelectionRange(width, height, (byte) 0);
		return true;
	}

	/**
	 * A left click (from handleInterfaceInput): a text input under it takes the keys, anything
	 * else takes them back from the one that has them.
	 */
	static void focusTextInput(Object[] entry) {
		Widget2 widget = entry == null ? null : (Widget2) entry[0];
		if (widget != null && widget.type * 1180161427 == 12 && widget.getInputField(0) != null) {
			if (keyInput.getScene() != widget) {
				readyTextInput(widget.getInputField(0), widgetFont(widget.fontId * 183396475), pixelWidth(widget), pixelHeight(widget));
				keyInput.replaceScene(widget);
			}
		} else if (keyInput.getScene() != null) {
			keyInput.detachScene(-1261439160);
		}
	}

	/**
	 * Every game cycle: the caret blinks in the field with the keys, and a text input that is no
	 * longer shown loses them.
	 */
	static void textInputCycle() {
		Widget2 focused = keyInput.getScene();
		if (focused != null) {
			boolean shown = false;
			for (int i = 0; i < visibleWidgets.size() && !shown; ++i) {
				shown = ((Object[]) visibleWidgets.get(i))[0] == focused;
			}
			if (!shown) {
				keyInput.detachScene(-1261439160);
			} else if (focused.getInputField(0) != null) {
				focused.getInputField(0).tick();
			}
		}
		if (chatWidget != null) {
			chatWidget.getInputField(0).tick();
		}
	}

	/** Draws a text-input component (from drawWidget). */
	static void drawTextInput(Widget2 widget, int x, int y, int width, int height, int colour) {
		InputField field = widget.getInputField(0);
		BaseFont font = widgetFont(widget.fontId * 183396475);
		if (!readyTextInput(field, font, width, height)) {
			return;
		}
		drawTextField(field, font, x, y, width, height, colour, widget.alternateColour, colour, widget.textShadow ? 0 : -1);
	}

	/**
	 * Draws a one-line field in the box at (x, y): the text scrolled as the field says and centred
	 * in the box's height, the selection (anchor to caret) as a box of selectionColour with its
	 * text in selectedColour, and the caret in textColour when isCursorVisible.
	 */
	static void drawTextField(InputField field, BaseFont font, int x, int y, int width, int height, int textColour, int selectedColour, int selectionColour, int shadow) {
		int lineHeight = font.maxAscent + font.maxDescent;
		int centre = Math.max(0, (height - lineHeight) / 2) + font.maxAscent - font.ascent;
		boolean caret = field.isActive(0) && field.isCursorVisible((byte) 2) && (chatWidget == null || field != chatWidget.getInputField(0) || keyInput.getScene() == null);
		textFieldLayout.setGeometryA(x, y, width, height, field.getScrollX(0), field.getScrollY((short) 0) - centre, 0, 0, field.getCaret(), field.getCaretX(0), caret);
		textFieldLayout.setBorderA(textColour, shadow, selectedColour, selectionColour, 0);
		textFieldLayout.drawSprite(field.getText(0), font, 0);
	}

	/** The chat line's field, made and given the keys of chatKeys the first time. */
	static InputField chatField() {
		if (chatWidget == null) {
			Widget2 widget = new Widget2();
			widget.type = 12 * -638218085;
			widget.text = chatLine.toString();
			setupTextInput(widget, CHAT_LINE_MAX);
			chatWidget = widget;
		}
		if (chatKeys.getScene() != chatWidget) {
			chatKeys.replaceScene(chatWidget);
		}
		InputField field = chatWidget.getInputField(0);
		readyTextInput(field, titleTextFont, chatInputWidth(), 15);
		return field;
	}

	static int chatInputWidth() {
		return Math.min(frameWidth, 512) - 12;
	}

	/** A character typed in game with no text input focused: into the chat line. */
	static boolean chatInputTyped(char c) {
		InputField field = chatField();
		boolean taken = field.isComposing(0) && chatKeys.typeCharWithCode(c, 0);
		copyChatLine(field);
		return taken;
	}

	/**
	 * A key pressed in game with no text input focused: Enter sends the chat line as public chat
	 * and empties it; the other keys go through the key table (backspace, ctrl+backspace deletes
	 * the word before the caret, the arrows move the caret, ctrl with them by words, shift
	 * selects, ctrl+A/X/C/V).
	 */
	static boolean chatInputPressed(int gameKey) {
		InputField field = chatField();
		if (gameKey == KEY_ENTER) {
			String text = field.getText(0).readText((short) 0).trim();
			field.setTextIfChanged("");
			field.applyCaret(0, 0, -594460789);
			copyChatLine(field);
			sendPublicChat(text);
			return true;
		}
		boolean modifier = gameKey == 81 || gameKey == 82;
		boolean taken = chatLineKey(gameKey, field);
		if (field.isComposing(0) && (taken || modifier)) {
			chatKeys.dispatchKeyEvent(gameKey, (byte) 100);
		}
		copyChatLine(field);
		return taken;
	}

	/**
	 * The keys the chat line takes from the game: backspace, delete, home and end, left and right
	 * while there is text, and ctrl+A/X/C/V. The others (escape, up and down, page keys, function
	 * keys) still reach the game's keyboard state.
	 */
	static boolean chatLineKey(int gameKey, InputField field) {
		switch (gameKey) {
			case 85:
			case 101:
			case 102:
			case 103:
				return true;
			case 96:
			case 97:
				return field.text.getNodeCount() > 0;
			case 48:
			case 65:
			case 66:
			case 67:
				return chatKeys.ctrlHeld;
			default:
				return false;
		}
	}

	static void copyChatLine(InputField field) {
		chatLine.setLength(0);
		chatLine.append(field.getText(0).readText((short) 0));
	}

	/** The chat line at the bottom of the chat box (from drawChatBox), with its caret. */
	static void drawChatInput(int boxWidth, int height) {
		BaseFont font = titleTextFont;
		if (font == null || gameState != 30) {
			return;
		}
		InputField field = chatField();
		int top = height - 4 - 15;
		RasterDrawer.setClip(1, height - CHAT_BOX_HEIGHT + 1, boxWidth - 1, height - 1);
		RasterDrawer.drawLine(1, top - 1, boxWidth - 2, top - 1, 0x5d5447);
		drawTextField(field, font, 6, top, boxWidth - 12, 15, CHAT_INPUT_COLOUR, CHAT_INPUT_SELECTED, CHAT_INPUT_COLOUR, 0);
		RasterDrawer.setClip(0, 0, frameWidth, frameHeight);
	}

	// ---- Clan member lists ----

	/**
	 * A component of content type CLAN_MEMBERS_CONTENT_TYPE + n (n = 0..2; the numbers are this
	 * project's own, no file shows them) lists the members of clan channel n (clanChannels, packet
	 * 11), a name a CLAN_MEMBER_ROW-pixel line. Right-clicking a name offers the member actions the
	 * files hold, as component option rows (opcode 57, option 1 or 2, the member's index as the
	 * child, the component's id): "Kick" sends OrderComparator.sendInterfaceAction (flag false),
	 * "Rank" ByteCopier.sendMenuAction (which sends only for a member without a rank, -1).
	 */
	static final int CLAN_MEMBERS_CONTENT_TYPE = 1410;

	static final int CLAN_MEMBER_ROW = 15;

	static final String[] CLAN_MEMBER_ACTIONS = {"Kick", "Rank"};

	/** The clan channel that a member list component shows, or null. */
	static ClanChannelSink clanMemberList(Widget2 widget) {
		int channel = widget.contentType * 175857361 - CLAN_MEMBERS_CONTENT_TYPE;
		return channel >= 0 && channel < clanChannels.length ? clanChannels[channel] : null;
	}

	static void drawClanMembers(ClanChannelSink channel, int x, int y) {
		BaseFont font = titleTextFont;
		for (int i = 0; font != null && i < channel.getMemberCount(0); ++i) {
			String name = ((ClanChannelMember) channel.members.get(i)).username.getName();
			font.draw(name, x + 2, y + (i + 1) * CLAN_MEMBER_ROW - 3, 0xffffff, 0);
		}
	}

	/** The member action rows for the name at localY in a member list component. */
	static void addClanMemberRows(Widget2 widget, int localY) {
		ClanChannelSink channel = clanMemberList(widget);
		int index = localY / CLAN_MEMBER_ROW;
		if (channel == null || index >= channel.getMemberCount(0)) {
			return;
		}
		String name = ((ClanChannelMember) channel.members.get(index)).username.getName();
		for (int option = CLAN_MEMBER_ACTIONS.length; option >= 1; --option) {
			ClientController.addMenuEntry(CLAN_MEMBER_ACTIONS[option - 1], name, 57, option, index, widget.id * -62043185, -1, false, (byte) 35);
		}
	}

	/** Sends the member action of menu row index when it is one; false for any other row. */
	static boolean clanMemberAction(int index) {
		Widget2 widget = menuOpcodes[index] == 57 ? MenuHandler.shownWidget(menuParams1[index]) : null;
		if (widget == null || clanMemberList(widget) == null) {
			return false;
		}
		int channel = widget.contentType * 175857361 - CLAN_MEMBERS_CONTENT_TYPE;
		if (menuIdentifiers[index] == 1) {
			OrderComparator.sendInterfaceAction(channel, menuTypeIds[index], false, 0);
		} else {
			ByteCopier.sendMenuAction(channel, menuTypeIds[index], 0);
		}
		return true;
	}

	// ---- World map ----

	/**
	 * The world map archive (the manager's layout is described in ComparatorCache). The number is
	 * this project's own; no file shows it.
	 */
	static final int WORLD_MAP_ARCHIVE = 19;

	/**
	 * The content type of the component that shows the world map (drawWidget draws the map in
	 * its box). The number is this project's own.
	 */
	static final int WORLD_MAP_CONTENT_TYPE = 1400;

	/** True once the element types (config group 35) are read. */
	static boolean worldMapElementsLoaded;

	/**
	 * The world map's part of a game cycle: registers the world map archive, reads the element
	 * types once the definitions archive is in (MapElementType.loadMapElements, sprites from the
	 * sprite archive), then the areas (ComparatorCache.loadAreas), then lets the manager load the
	 * files and tiles of the area on show. The world map script ops (InterfaceScriptHandler) read
	 * the manager.
	 */
	static void worldMapCycle() {
		if (RestRequest.playerSlots == null) {
			return;
		}
		Archive map = archive(WORLD_MAP_ARCHIVE);
		Archive config = archive(CONFIG_ARCHIVE);
		Archive sprites = archives[SPRITE_ARCHIVE];
		if (sprites == null) {
			return;
		}
		if (!worldMapElementsLoaded) {
			worldMapElementsLoaded = MapElementType.loadMapElements(config, sprites);
			if (!worldMapElementsLoaded) {
				return;
			}
		}
		ComparatorCache manager = WorldMapDecorationType.getWorldMap(0);
		if (manager.loadAreas(map)) {
			manager.cycle();
		}
	}

	/** Draws the world map into a component's box (ComparatorCache.draw). */
	static void drawWorldMap(int x, int y, int width, int height) {
		WorldMapDecorationType.getWorldMap(0).draw(x, y, width, height);
	}

	/**
	 * The mouse over, or a left click on, the world map component at the screen point (x, y):
	 * the element under it becomes the world map's event (ClientState.worldMapEvent: its element
	 * id, its source coordinate and its place on the map), which the component's hover and click
	 * scripts then read (ops 6697 to 6699). A point beside every element leaves the last event.
	 */
	static void worldMapEventAt(int x, int y) {
		WorldMapIconBase element = WorldMapDecorationType.getWorldMap(0).elementAt(x, y);
		if (element != null) {
			ClientState.worldMapEvent = new MapEvent(element.getVisibility(0), element.rsCoordinate, element.anchorCoordinate);
		}
	}

	// ---- Scene sounds and sequences ----

	/**
	 * The ambient sounds of the scene's objects, one game cycle (SceneLoader queues an
	 * ObjectSound for each placed object with an ambient sound; loadScene empties the queue
	 * before a new area): an emitter of an object with transforms takes the sound of its current
	 * transform (ObjectSound.updateFromDefinition), then every emitter is started, set to its level
	 * or stopped by its distance from the local player (ObjectSound.updateEmitters, in local units
	 * of 1/128 tile, one cycle elapsed). The streams play on the effects player (PathGrid.soundQueue),
	 * so audio is opened once the first emitter is there.
	 */
	static void sceneSoundCycle() {
		Player player = RequestHeaders.localPlayer;
		if (gameState != 30 || player == null || ObjectSound.queue.peekHeadAdvance() == null) {
			return;
		}
		startAudio();
		if (PathGrid.soundQueue == null) {
			return;
		}
		for (ObjectSound sound = (ObjectSound) ObjectSound.queue.peekHeadAdvance(); sound != null; sound = (ObjectSound) ObjectSound.queue.currentNext()) {
			if (sound.definition != null) {
				sound.updateFromDefinition(0);
			}
		}
		ObjectSound.updateEmitters(player.plane * 1187195037, player.x * 447826103, player.y * 577677539, 1);
	}

	/**
	 * A left click on a plain button (action type 1, the row WidgetMenuOptions gives it): a
	 * content type of the player designer (PacketHandler.processServerMessage: 300-313 cycle a
	 * body part's kit, 314-323 a colour, 324/325 the body type, 326 sends the design) changes
	 * client.playerDesign. Other content types do nothing there.
	 */
	static boolean designButtonClicked(Widget2 widget) {
		return PacketHandler.processServerMessage(widget, 0);
	}

	// ---- Minimap ----

	/*
	 * The minimap is a component of the root interface with this content type (no file shows a
	 * number for it, so it is this project's own; the stand-in's SampleInterfaces writes the
	 * same). Its sprite gives its round shape (Widget2.getSpriteMask); drawWidget draws it through
	 * WorldMapSectionType.drawMinimapIcons: the scene's minimap image (MinimapRenderer.minimapSprite)
	 * turned by minimapRotation and centred on the local player, clipped to the mask, then the
	 * icons and dots. A left click inside the mask walks to the tile under it (walkCycle).
	 */
	static final int MINIMAP_CONTENT_TYPE = 1401;

	/** A guard below drawMinimapIcons' bound (-30838358), so it draws everything. */
	static final int MINIMAP_DRAW_GUARD = -30838359;

	/**
	 * Draws a minimap component at (x, y) once the image is built and the local player is there;
	 * its flag in redrawFlags is its index in its interface.
	 */
	static void drawMinimap(Widget2 widget, int x, int y) {
		if (MinimapRenderer.minimapSprite == null || RequestHeaders.localPlayer == null) {
			return;
		}
		loadMinimapSprites();
		int index = (widget.id * -62043185 & 0xffff) % redrawFlags.length;
		WorldMapSectionType.drawMinimapIcons(widget, x, y, index, MINIMAP_DRAW_GUARD);
	}

	/**
	 * The groups of the sprite archive that hold the minimap's sprites (this project's own
	 * numbers; the stand-in's SampleInterfaces writes them): the dots (IconSprites.entries, 7
	 * frames in the order that class lists), the markers (BooleanEventF.cache: the walk
	 * destination's flag and the hint marker) and the arrow pointing at a far marker
	 * (ObjectPool.markerSprite).
	 */
	static final int MINIMAP_DOTS_SPRITE = 902;

	static final int MINIMAP_MARKERS_SPRITE = 903;

	static final int MINIMAP_ARROW_SPRITE = 904;

	/**
	 * Loads the minimap's dot, marker and arrow sprites once their groups have arrived; until
	 * then the sets hold no sprite (drawIcon draws nothing for a missing one).
	 */
	static void loadMinimapSprites() {
		CacheArchive sprites = archives[SPRITE_ARCHIVE];
		if (IconSprites.entries == null || IconSprites.entries[0] == null) {
			Bitmap[] dots = sprites == null ? null : SpriteLoader.loadFrames(sprites, MINIMAP_DOTS_SPRITE, 0);
			IconSprites.entries = dots != null && dots.length >= 7 ? dots : IconSprites.entries == null ? new Bitmap[7] : IconSprites.entries;
		}
		if (BooleanEventF.cache == null || BooleanEventF.cache[0] == null) {
			Bitmap[] markers = sprites == null ? null : SpriteLoader.loadFrames(sprites, MINIMAP_MARKERS_SPRITE, 0);
			BooleanEventF.cache = markers != null && markers.length >= 2 ? markers : BooleanEventF.cache == null ? new Bitmap[2] : BooleanEventF.cache;
		}
		if (ObjectPool.markerSprite == null && sprites != null) {
			ObjectPool.markerSprite = SpriteLoader.loadFrame(sprites, MINIMAP_ARROW_SPRITE, 0);
		}
	}

	/**
	 * The scene tile under the screen point (screenX, screenY) when it lies inside the mask of a
	 * drawn minimap component: (tileX << 16) + tileY, or -1. The point is turned back into the
	 * minimap image with drawMinimapIcons' arithmetic: the image point at the mask's centre is the
	 * local player's (48 + x / 32, 464 - y / 32), and the mask's pixels are taken from the image as
	 * Bitmap.drawRotated takes them (turned by minimapRotation, 2048ths of a turn; none when it is
	 * 0). Image column 48 + 4 * tileX and row 460 - 4 * tileY are a tile's first (MINIMAP_MARGIN,
	 * MINIMAP_TILE; rows are flipped, north up).
	 */
	static int minimapClick(int screenX, int screenY) {
		Player player = RequestHeaders.localPlayer;
		if (player == null || MinimapRenderer.minimapSprite == null) {
			return -1;
		}
		for (int i = visibleWidgets.size() - 1; i >= 0; --i) {
			Object[] entry = (Object[]) visibleWidgets.get(i);
			Widget2 widget = (Widget2) entry[0];
			if (widget.contentType * 175857361 != MINIMAP_CONTENT_TYPE) {
				continue;
			}
			SpriteMask mask = widget.getSpriteMask(false, 0);
			if (mask == null || screenX < ((Integer) entry[3]).intValue() || screenY < ((Integer) entry[4]).intValue()
					|| screenX >= ((Integer) entry[5]).intValue() || screenY >= ((Integer) entry[6]).intValue()) {
				continue;
			}
			int px = screenX - ((Integer) entry[1]).intValue();
			int py = screenY - ((Integer) entry[2]).intValue();
			int width = 484772747 * mask.originX;
			int height = mask.originY * 1166314117;
			if (px < 0 || py < 0 || px >= width || py >= height || !mask.containsPoint(px, py)) {
				continue;
			}
			int centerX = MINIMAP_MARGIN + player.x * 447826103 / 32;
			int centerY = MINIMAP_SIZE - MINIMAP_MARGIN - player.y * 577677539 / 32;
			double angle = (double) (-1153086063 * minimapRotation & 2047) * Math.PI / 1024.0D;
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);
			int dx = px - width / 2;
			int dy = py - height / 2;
			int imageX = centerX + (int) (dx * cos + dy * sin);
			int imageY = centerY + (int) (dy * cos - dx * sin);
			int tileX = Math.floorDiv(imageX - MINIMAP_MARGIN, MINIMAP_TILE);
			int tileY = Math.floorDiv(MINIMAP_SIZE - MINIMAP_MARGIN - 1 - imageY, MINIMAP_TILE);
			if (tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104) {
				return -1;
			}
			return (tileX << 16) + tileY;
		}
		return -1;
	}

	// ---- Preferences ----

	/**
	 * ClientMenu.saveCache's guard: it closes the file only for a value below -1648378979 (it
	 * throws, and so leaves the file open, for any other).
	 */
	static final int SAVE_PREFERENCES_GUARD = -1648378980;

	/**
	 * The cache directory the preferences were read from at the start (ValueEntry.loadPreferences),
	 * null before; they are written back only there.
	 */
	static File preferencesDirectory;

	/**
	 * Takes the title screen's settings from the preferences just read: 'Remember username'
	 * (geOpen, the flag the title screen's first checkbox shows) and the remembered username,
	 * which becomes the stored login that the login box fills in (FriendSystem.updateUsername,
	 * through AttributeComparator.showLoginScreen and OfferNameComparator.resetLoginFields), and
	 * applies the stored brightness.
	 */
	static void applyPreferences() {
		ArchiveLoader2 preferences = ClientContext.preferences;
		geOpen = preferences.rememberUsername;
		String name = preferences.rememberedUsername;
		ClientContext.loginSession.username = geOpen && name != null && name.length() > 0 ? name : null;
		LoginScreenFire.setBrightness(preferences.getDeviceLevel(0), (short) 5494);
		preferences.changed = false;
		preferencesDirectory = cacheDirectory;
	}

	/** Every cycle: a setting changed (a setter of ArchiveLoader2: script ops, the mute toggle) is saved. */
	static void preferencesCycle() {
		if (ClientContext.preferences.changed) {
			savePreferences();
		}
	}

	/**
	 * Writes the preferences (ClientMenu.saveCache) with the title screen's remember flag, into
	 * the cache directory they were read from, when they changed; nothing before they were read.
	 */
	static void savePreferences() {
		ArchiveLoader2 preferences = ClientContext.preferences;
		if (preferences.rememberUsername != geOpen) {
			preferences.rememberUsername = geOpen;
			preferences.changed = true;
		}
		if (!geOpen && !"".equals(preferences.rememberedUsername)) {
			preferences.rememberedUsername = "";
			preferences.changed = true;
		}
		boolean changed = preferences.changed;
		preferences.changed = false;
		if (!changed || preferencesDirectory == null || !preferencesDirectory.equals(cacheDirectory)) {
			return;
		}
		ClientMenu.saveCache(SAVE_PREFERENCES_GUARD);
	}

	/**
	 * Keeps the typed username for the next start when 'Remember username' is ticked (on a
	 * successful login, or when the box is ticked with a name typed) and saves.
	 */
	static void rememberUsername() {
		String name = DateParts.username == null ? "" : DateParts.username.trim();
		if (geOpen && name.length() > 0) {
			if (!name.equals(ClientContext.preferences.rememberedUsername)) {
				ClientContext.preferences.rememberedUsername = name;
				ClientContext.preferences.changed = true;
			}
			ClientContext.loginSession.username = name;
		}
		savePreferences();
	}

	/**
	 * The title screen's two checkboxes under the login box (drawn by
	 * OfferAgeComparator.drawTitleScreen at y 277: 'Remember username' at anchorX - 117, 'Hide
	 * username' at anchorX + 24); each takes clicks on its box and its label. Sets their hover
	 * state from the mouse and, on a click, toggles one and saves. True when a click was taken.
	 */
	static boolean titleCheckboxInput(int button, int clickX, int clickY) {
		IndexedSprite box = InputState.uncheckedSprite;
		if (box == null) {
			return false;
		}
		int anchor = SecureRandomField.anchorX * -312550919;
		int top = 277;
		int height = Math.max(box.height, 15);
		int firstX = anchor - 117;
		int secondX = anchor + 24;
		int firstWidth = box.width + 5 + (titleSmallFont == null ? 0 : titleSmallFont.measureWidth(ClientEvent.firstOptionLabel));
		int secondWidth = box.width + 5 + (titleSmallFont == null ? 0 : titleSmallFont.measureWidth(ClientEvent.secondOptionLabel));
		int mx = -1498866663 * SessionState.mouseX;
		int my = SessionState.mouseY * -278205531;
		InputState.firstBoxHovered = inBox(mx, my, firstX, top, firstWidth, height);
		InputState.secondBoxHovered = inBox(mx, my, secondX, top, secondWidth, height);
		if (button != 1) {
			return false;
		}
		if (inBox(clickX, clickY, firstX, top, firstWidth, height)) {
			geOpen = !geOpen;
			rememberUsername();
			return true;
		}
		if (inBox(clickX, clickY, secondX, top, secondWidth, height)) {
			ClientContext.preferences.setOption(!ClientContext.preferences.checkOption((short) 438), 0);
			savePreferences();
			return true;
		}
		return false;
	}

	// ---- Viewport ----

	/*
	 * The game view (the component of content type 1337): each frame in game state 30 the camera
	 * focus is put on the local player and VarpDefinition.renderCamera draws through the renderer's
	 * stand-ins; each player's overhead text, health bars and hitsplats are drawn in 2D over it
	 * (drawActorOverlays, from the overlay pass) at the points that the Projection stand-in
	 * reports. A new viewport size rebuilds the zoom
	 * table (MenuOption.buildAlphaTable). A locked camera is eased each cycle towards its goal
	 * (ClientViewport.smoothCameraTowards, FloorOverlayDefinition.moveCameraTowards).
	 */

	/** The locked camera's goal: position in scene units, angles in 2048ths of a turn. */
	static int cameraGoalX;

	static int cameraGoalY;

	static int cameraGoalZ;

	static int cameraGoalPitch;

	static int cameraGoalYaw;

	/** The viewport size that the zoom table was last built for. */
	static int zoomTableWidth = -1;

	static int zoomTableHeight = -1;

	/**
	 * Locks the camera and sets the goal that the easing moves it to: each cycle an axis moves by
	 * speed plus acceleration thousandths of what is left (CameraSpeed.baseSpeed,
	 * CameraAcceleration.factor for the angles; GameMode.cameraMoveSpeed, OrderComparator.cameraMoveAcceleration for the
	 * position). The camera starts from where the orbit camera last stood.
	 */
	static void lockCamera(int x, int y, int z, int pitch, int yaw, int speed, int acceleration) {
		cameraGoalX = x;
		cameraGoalY = y;
		cameraGoalZ = z;
		cameraGoalPitch = pitch;
		cameraGoalYaw = yaw & 0x7ff;
		CameraSpeed.baseSpeed = speed * 1920963843;
		CameraAcceleration.factor = acceleration * -1640151437;
		GameMode.cameraMoveSpeed = speed * 177703227;
		OrderComparator.cameraMoveAcceleration = acceleration * -811574533;
		cameraLocked = true;
	}

	/**
	 * One cycle of the camera: a locked camera moves towards its goal; otherwise the held arrow
	 * keys turn the yaw target (left adds, right takes away) and move the pitch target (up adds,
	 * down takes away) by ARROW_YAW_STEP and ARROW_PITCH_STEP, the pitch kept within MIN_PITCH to
	 * MAX_PITCH, unless a script locked the angles (client.cameraAnglesLocked, as op 5504 obeys).
	 * Each shaking axis moves on one step (shakeCycle), and the minimap turns with the camera's
	 * yaw (minimapRotation).
	 */
	static void viewportCycle() {
		if (cameraLocked) {
			ClientViewport.smoothCameraTowards(cameraGoalX, cameraGoalY, cameraGoalZ, 0);
			FloorOverlayDefinition.moveCameraTowards(cameraGoalPitch, cameraGoalYaw, 613614059);
		} else if (!cameraAnglesLocked) {
			int turn;
			int tilt;
			synchronized (keyboard) {
				turn = (keyboard.isPressedStrict(KEY_LEFT, (byte) 0) ? 1 : 0) - (keyboard.isPressedStrict(KEY_RIGHT, (byte) 0) ? 1 : 0);
				tilt = (keyboard.isPressedStrict(KEY_UP, (byte) 0) ? 1 : 0) - (keyboard.isPressedStrict(KEY_DOWN, (byte) 0) ? 1 : 0);
			}
			if (turn != 0) {
				cameraYawTarget = (cameraYawTarget * -1153086063 + turn * ARROW_YAW_STEP & 0x7ff) * 1337398129;
			}
			if (tilt != 0) {
				int pitch = Math.max(MIN_PITCH, Math.min(MAX_PITCH, cameraPitchTarget * -1469577095 + tilt * ARROW_PITCH_STEP));
				cameraPitchTarget = pitch * 873980361;
				onCameraPitchTargetChanged(-1);
			}
		}
		for (int axis = 0; axis < cameraShaking.length; ++axis) {
			if (cameraShaking[axis]) {
				++shakeCycle[axis];
			}
		}
		minimapRotation = (ClientUtils.cameraYaw * -826527577 & 0x7ff) * 1337398129;
	}

	/** The arrow keys (toGameKey). */
	static final int KEY_LEFT = 96;

	static final int KEY_RIGHT = 97;

	static final int KEY_UP = 98;

	static final int KEY_DOWN = 99;

	/** How far a held arrow key turns the camera each cycle, in 2048ths of a turn. */
	static final int ARROW_YAW_STEP = 12;

	static final int ARROW_PITCH_STEP = 4;

	/** The pitch limits that the viewport draw holds a shaken pitch to (VarpDefinition.renderCamera). */
	static final int MIN_PITCH = 128;

	static final int MAX_PITCH = 383;

	/**
	 * The camera shake packet (PacketHandler.SERVER_CAMERA_SHAKE): 0 stops every axis; 1 starts
	 * one (0..4: x, y, height, yaw, pitch) with a random jitter, the amplitude of its sine wave
	 * and the wave's speed (VarpDefinition.renderCamera adds them each frame), from the wave's
	 * start.
	 */
	static void cameraShakePacket(Buffer packet) {
		if (packet.readUnsignedByte(0) == 0) {
			java.util.Arrays.fill(cameraShaking, false);
			return;
		}
		int axis = packet.readUnsignedByte(0);
		cameraShaking[axis] = true;
		shakeJitter[axis] = packet.readUnsignedByte(0);
		shakeAmplitude[axis] = packet.readUnsignedByte(0);
		shakeSpeed[axis] = packet.readUnsignedByte(0);
		shakeCycle[axis] = 0;
	}

	/**
	 * The rows of the players under the mouse in the game view (mouseX and mouseY from the view's
	 * top-left corner): each other player that the renderer's projection puts there
	 * (Projection.isUnder) goes to ThreadedBufferedInput.addMenuEntryIfDrawn with its index and
	 * scene tile.
	 */
	static void viewportMenu(int mouseX, int mouseY) {
		if (gameState != 30) {
			return;
		}
		int count = PlayerSync.playerCount * -1794629455;
		for (int i = 0; i < count; ++i) {
			Player player = listedPlayer(i);
			if (player != null) {
				int x = player.x * 447826103;
				int y = player.y * 577677539;
				if (Projection.isUnder(x, y, mouseX, mouseY)) {
					ThreadedBufferedInput.addMenuEntryIfDrawn(player, PlayerSync.playerIndices[i], x >> 7, y >> 7, 0);
				}
			}
		}
	}

	/**
	 * Draws the game view into (x, y, width, height) in game state 30: the camera focus is the
	 * local player (its position, at the ground minus the follow height), then the viewport draw.
	 */
	static void drawViewport(int x, int y, int width, int height) {
		Player local = RequestHeaders.localPlayer;
		if (gameState != 30 || local == null || width <= 0 || height <= 0 || RenderBuffer.scene == null) {
			return;
		}
		if (width != zoomTableWidth || height != zoomTableHeight) {
			zoomTableWidth = width;
			zoomTableHeight = height;
			MenuOption.buildAlphaTable(width, height, 0);
		}
		int focusX = local.x * 447826103;
		int focusY = local.y * 577677539;
		CameraFocus.focusX = focusX * 724899425;
		LevelComparator.cachedCount = focusY * 1076424317;
		GroupLoader.focusHeight = (Projection.groundHeight(focusX, focusY) - cameraFollowHeight * -286791049) * -978145275;
		VarpDefinition.renderCamera(x, y, width, height, 0);
	}

	/**
	 * The overlay pass over the viewport (called by the renderer's ViewportOverlay.draw): each
	 * player's overhead text, health bars and hitsplats (ActorRenderer.drawActor →
	 * ActorDrawer.copy$drawActor2d), the local player first, clipped to the view.
	 */
	static void drawActorOverlays(int viewportX, int viewportY, int width, int height) {
		int[] clip = { RasterDrawer.clipLeft, RasterDrawer.clipTop, RasterDrawer.clipRight, RasterDrawer.clipBottom };
		RasterDrawer.setClip(viewportX, viewportY, viewportX + width, viewportY + height);
		int count = PlayerSync.playerCount * -1794629455;
		for (int i = -1; i < count; ++i) {
			Player player = listedPlayer(i);
			if (player == null) {
				continue;
			}
			ActorRenderer.drawActor(player, viewportX, viewportY, width, height, 0, 0);
		}
		RasterDrawer.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * Player i of PlayerSync's list, -1 standing for the local player (which the list also holds,
	 * given only once, at -1); null for an empty slot.
	 */
	static Player listedPlayer(int i) {
		Player player = i < 0 ? RequestHeaders.localPlayer : players[PlayerSync.playerIndices[i]];
		return i >= 0 && player == RequestHeaders.localPlayer ? null : player;
	}

	/**
	 * The actor update of a game cycle: each player (the local one first) steps along its path,
	 * turns and advances its sequences (Player.cycle).
	 */
	static void actorCycle() {
		int now = loopCycle * -2058959797;
		int count = PlayerSync.playerCount * -1794629455;
		for (int i = -1; i < count; ++i) {
			Player player = listedPlayer(i);
			if (player == null) {
				continue;
			}
			player.cycle(now);
		}
	}

	// ---- Object changes ----

	/**
	 * Object changes of the scene (PendingSpawn) that wait to be applied, or stand and wait to be
	 * reverted, in the order they came.
	 */
	static NodeDeque pendingSpawns = new NodeDeque();

	/**
	 * An object change packet (PacketHandler.SERVER_OBJECT_CHANGE). A change to a place that
	 * already has one waiting takes its place and keeps the object recorded there first, so the
	 * revert brings back what stood there before any change. The changes of a region that is
	 * still loading wait for its scene (a new region drops those of the old one).
	 */
	static void objectChangePacket(Buffer packet) {
		int layer = packet.readUnsignedByte(0);
		int x = packet.readUnsignedByte(0);
		int y = packet.readUnsignedByte(0);
		int plane = packet.readUnsignedByte(0);
		int id = packet.readUnsignedShort(0);
		if (id == 65535) {
			id = -1;
		}
		int type = packet.readUnsignedByte(0);
		int orientation = packet.readUnsignedByte(0) & 3;
		int duration = packet.readUnsignedShort(0);
		if (layer > 3 || plane > 3 || x > 103 || y > 103) {
			return;
		}
		PendingSpawn spawn = null;
		for (PendingSpawn node = (PendingSpawn) pendingSpawns.head(); node != null; node = (PendingSpawn) pendingSpawns.currentNext()) {
			if (node.bitsW * 827005237 == layer && node.bitsF * 1966483205 == plane && node.bitsV * 602578105 == x && node.bitsS * -890591527 == y) {
				spawn = node;
				break;
			}
		}
		if (spawn == null) {
			spawn = new PendingSpawn();
			spawn.bitsW = layer * -262196963;
			spawn.bitsF = plane * -1902015027;
			spawn.bitsV = x * 1876732297;
			spawn.bitsS = y * -689079959;
			pendingSpawns.pushFirst(spawn);
		}
		spawn.objectId = id;
		spawn.objectType = type;
		spawn.objectOrientation = orientation;
		spawn.cyclesLeft = duration;
		spawn.applied = false;
	}

	/**
	 * Once per game cycle in a built scene (no region waiting): applies the waiting changes (ClickMarker.updateTarget
	 * first records the object that the first change of a place finds there), counts down the
	 * ones that stand, and puts the previous object back (bitsZ, bitsI, bitsJ) when one runs
	 * out. A change with no duration is dropped once applied.
	 */
	static void objectChangeCycle() {
		if (gameState != 30 || pendingRegion != null || WorldSelector.scene == null || SceneLoader.tileHeights == null) {
			return;
		}
		for (PendingSpawn spawn = (PendingSpawn) pendingSpawns.head(); spawn != null; spawn = (PendingSpawn) pendingSpawns.currentNext()) {
			if (!spawn.recorded) {
				ClickMarker.updateTarget(spawn, 0);
				spawn.recorded = true;
			}
			if (!spawn.applied) {
				placeSpawnObject(spawn, spawn.objectId, spawn.objectType, spawn.objectOrientation);
				spawn.applied = true;
				if (spawn.cyclesLeft <= 0) {
					spawn.removeFromList();
				}
			} else if (--spawn.cyclesLeft <= 0) {
				placeSpawnObject(spawn, spawn.bitsZ * -852502005, spawn.bitsI * 933994981, spawn.bitsJ * 1719605699);
				spawn.removeFromList();
			}
		}
	}

	/**
	 * Takes the object of the change's layer off its tile and puts the given one there (none for
	 * id -1) through the map loader's own placement (TileObjectBuilder.addObject), which also adds
	 * its collision.
	 */
	static void placeSpawnObject(PendingSpawn spawn, int id, int type, int orientation) {
		int plane = spawn.bitsF * 1966483205;
		int x = spawn.bitsV * 602578105;
		int y = spawn.bitsS * -890591527;
		removeSceneObject(spawn.bitsW * 827005237, plane, x, y);
		if (id == -1) {
			return;
		}
		// The placement also writes shading and occluder bits into the load's working arrays,
		// which the scene build has released by now: a fresh set takes them for the call (the
		// built scene does not read them again) and is released after it.
		boolean working = SceneLoader.tileShading != null;
		if (!working) {
			int minPlane = SceneLoader.minPlaneLevel;
			SceneLoader.allocateDefaultArrays();
			SceneLoader.minPlaneLevel = minPlane;
		}
		try {
			TileObjectBuilder.addObject(plane, x, y, id, orientation, type, WorldSelector.scene, collisionMaps[plane], 0);
		} finally {
			if (!working) {
				SceneLoader.releaseArrays();
			}
		}
	}

	/**
	 * Takes the object of a layer (0 wall, 1 wall decoration, 2 game object, 3 floor decoration)
	 * off a tile and clears the collision that SceneLoader.addLocationC added for it: walls
	 * through clearWallFlags, game objects through clearRectFlags (which turns the footprint by
	 * the orientation the way the placement does), a floor decoration of interact type 1 through
	 * clearBlockedTile. The scene stand-in keeps no removal of its own, so its records of the tile
	 * are cleared here.
	 */
	static void removeSceneObject(int layer, int plane, int x, int y) {
		ActorDrawer scene = WorldSelector.scene;
		long tag;
		if (layer == 0) {
			tag = scene.getBoundaryTag(plane, x, y);
		} else if (layer == 1) {
			tag = scene.getWallDecorationTag(plane, x, y);
		} else if (layer == 2) {
			tag = scene.getGameObjectTag(plane, x, y);
		} else {
			tag = scene.getFloorDecorationTag(plane, x, y);
		}
		if (tag == 0L) {
			return;
		}
		int config = scene.getObjectConfig(plane, x, y, tag);
		int type = config & 31;
		int orientation = config >> 6 & 3;
		ConfigDefinition2 definition = ValueType2.loadDefinition(PlacementTask.extractIndex(tag), (short) 0);
		int interactType = definition.interactType * 298527335;
		CollisionMap collision = collisionMaps[plane];
		if (layer == 0) {
			scene.boundaryTags[plane][x][y] = 0L;
			scene.boundaryFlags[plane][x][y] = 0;
			if (interactType != 0 && collision != null) {
				collision.clearWallFlags(x, y, type, orientation, definition.blocksProjectiles, (byte) 2);
			}
		} else if (layer == 1) {
			scene.wallDecorationTags[plane][x][y] = 0L;
			scene.wallDecorationFlags[plane][x][y] = 0;
		} else if (layer == 2) {
			scene.objectTags[plane][x][y] = 0L;
			scene.objectFlags[plane][x][y] = 0;
			for (int i = scene.gameObjects.size() - 1; i >= 0; --i) {
				long[] entry = (long[]) scene.gameObjects.get(i);
				if (entry[0] == plane && entry[1] == x && entry[2] == y && entry[5] == tag) {
					scene.gameObjects.remove(i);
				}
			}
			if (interactType != 0 && collision != null) {
				collision.clearRectFlags(x, y, definition.sizeX * 1805279645, definition.sizeY * 1584887207, orientation, definition.blocksProjectiles, -1877912644);
			}
		} else {
			scene.floorDecorationTags[plane][x][y] = 0L;
			scene.floorDecorationFlags[plane][x][y] = 0;
			if (interactType == 1 && collision != null) {
				collision.clearBlockedTile(x, y, 0);
			}
		}
	}

	// ---- Appearance ----

	/**
	 * The archive of the model files that kits name (KitDefinition.modelLoader): one group per
	 * model id, holding the model file as file 0. The number is this project's own; no file shows it.
	 */
	static final int MODEL_ARCHIVE = 7;

	/**
	 * Registers the archives that kits are read from: the config archive (group 3, the kits, one
	 * file per id; the one already registered is reused) and the model archive. Needs the disk
	 * cache; without it nothing is registered.
	 */
	static void openKitArchives() {
		if (KitDefinition.archive == null) {
			if (archives[CONFIG_ARCHIVE] != null) {
				KitDefinition.archive = archives[CONFIG_ARCHIVE];
			} else if (ArchiveStore.instance != null) {
				KitDefinition.archive = ArchiveStore.instance;
			} else if (ArchiveHolder.configArchive != null) {
				KitDefinition.archive = ArchiveHolder.configArchive;
			} else if (JagexCache.mainFile != null && masterDisk != null) {
				KitDefinition.archive = openArchive(CONFIG_ARCHIVE);
			}
		}
		if (KitDefinition.modelLoader == null) {
			if (archives[MODEL_ARCHIVE] != null) {
				KitDefinition.modelLoader = archives[MODEL_ARCHIVE];
			} else if (JagexCache.mainFile != null && masterDisk != null) {
				KitDefinition.modelLoader = openArchive(MODEL_ARCHIVE);
			}
		}
	}

	/**
	 * The kit that the designer's part steps to from kit current (-1 for none): the next (or,
	 * going back, the previous) kit id, wrapping, whose definition gives this body part. Only kits
	 * whose files are at hand are considered (asking starts the fetch of the others); the kits
	 * have no other flag that keeps one from being chosen. Without the kit definitions, or with no
	 * kit of that part, the part stays as it is.
	 */
	static int nextKit(int part, int current, boolean forward) {
		openKitArchives();
		int count = Math.min(KitDefinition.getCount(), PlayerDesign.MAX_KITS);
		if (count == 0) {
			return current;
		}
		int id = current;
		for (int step = 0; step < count; ++step) {
			if (forward) {
				id = id + 1 >= count ? 0 : id + 1;
			} else {
				id = id - 1 < 0 ? count - 1 : id - 1;
			}
			if (KitDefinition.isLoadable(id) && KitDefinition.getKit(id).getBodyPart() == part) {
				return id;
			}
		}
		return current;
	}

	/**
	 * Builds the model data of the players whose appearance arrived before their kits or models
	 * did (Player.modelData asks again each cycle until all are there).
	 */
	static void appearanceCycle() {
		for (int i = 0; i < players.length; ++i) {
			Player player = players[i];
			if (player != null && player.appearance != null && player.model == null) {
				player.modelData();
			}
		}
	}
}
