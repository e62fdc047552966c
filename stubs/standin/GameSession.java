package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the game server (the real one cannot exist here): the game-server half of one
 * connection, after its opening byte 14. It plays the server side of the login that the client's
 * loginCycle speaks, then sends the packets that a run gives it and records every packet the
 * client sends. It has no game logic.
 *
 * <pre>
 * Settings (StandInServer's command line; see configure):
 *   --user NAME          the one account that logs in (default "player")
 *   --password PASS      its password (default "password")
 *   --packets FILE       packets sent after a login, one a line: "opcode hexbytes" (a line that
 *                        is empty or starts with # is skipped; "wait MILLIS" holds the next
 *                        packets back that long); read at each login
 *   --pow-difficulty N   zero bits that the proof of work must reach (default 16)
 *   --login-key FILE     where to write the public half of the key pair that this run makes
 *                        (X.509), which the client's --login-key reads to seal its secrets
 *   --keepalive S        seconds between the keep-alive packets sent while a session is logged
 *                        in, whatever the client sends (default 10; 0: none; the client drops a
 *                        connection that the server leaves silent for 30)
 *
 * The exchange:
 *   client: 14
 *   server: 0, then the challenge: [length: 2] [codec 0] [version 1] [difficulty] [salt] 0
 *   client: 16 [length: 2] login block (see readBlock)
 *   server: a response code: 2 logged in, 3 wrong username or password, 6 other revision
 *           (with --revision), 10 proof of work not accepted. 2 is followed by [rights] [index: 2]
 *   then game packets both ways, each opcode byte masked by adding the next word of an ISAAC
 *   generator: the client's seeded with the block's four keys, the server's with the keys and
 *   a fifth word 1.
 * </pre>
 *
 * Record lines (besides StandInServer's):
 * <pre>
 *   challenge conn=N version=1 difficulty=D salt=S
 *   login conn=N user=U revision=R answer=HEX keys=K1,K2,K3,K4 seed=HEX timing=HEX platform=HEX block=HEX
 *   pow conn=N input=TEXT nonce=NONCE sha256=HEX zero-bits=B difficulty=D ok=true|false
 *   login-response conn=N code=C
 *   sent conn=N opcode=O bytes=HEX          a packet from --packets
 *   keepalive conn=N
 *   packet conn=N opcode=O bytes=HEX        a packet from the client (opcode unmasked, size
 *                                           prefix left out)
 *   raw conn=N opcode=O bytes=HEX           a client packet whose size is not known: the bytes
 *                                           that were waiting; decoding stops
 *   bad-login conn=N reason=WHY
 * </pre>
 */
public final class GameSession {

	static final int OPEN_LOGIN = 14;
	static final int LOGIN_BLOCK = 16;
	static final int CODEC_PROOF_OF_WORK = 0;
	static final int CHALLENGE_VERSION = 1;

	static final int LOGIN_OK = 2;
	static final int LOGIN_WRONG_PASSWORD = 3;
	static final int LOGIN_UPDATED = 6;
	static final int LOGIN_CHALLENGE_FAILED = 10;

	/** Server packets (the client's PacketHandler): payload size per opcode, -1 a size byte first, -2 two. */
	static final int[] SERVER_PACKET_SIZES = {-1, 6, 0, 0, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2};
	static final int SERVER_KEEPALIVE = 3;

	/**
	 * Client packets (the client's ObjectTemplate): payload size per opcode; -1 a size byte
	 * first, -2 two, -3 no size (5: a var-int; 19: a var-int and an int).
	 */
	static final int[] CLIENT_PACKET_SIZES = {-1, -1, 4, -1, -1, -3, -1, -1, -1, -1, -1, -1, 3, 3, 3, 3, 9, -1, -1, -3, -1, 0, 4, -1, -1, -1, -2, -1, 5, 13};

	/** The settings every game connection uses; set from the command line or by a test. */
	static volatile String user = "player";
	static volatile String password = "password";
	static volatile String packetsFile;
	static volatile int difficulty = 16;
	static volatile int keepaliveSeconds = 10;

	/** A new RSA key pair each run; the client seals the login block's secrets with its public half. */
	static final KeyPair loginKey = newLoginKey();

	static KeyPair newLoginKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			return generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Takes one game-server option of the command line; false when the option is not one.
	 */
	public static boolean configure(String option, String value) {
		if (option.equals("--user")) {
			user = value;
		} else if (option.equals("--password")) {
			password = value;
		} else if (option.equals("--packets")) {
			packetsFile = value;
		} else if (option.equals("--pow-difficulty")) {
			difficulty = Integer.parseInt(value);
		} else if (option.equals("--keepalive")) {
			keepaliveSeconds = Integer.parseInt(value);
		} else if (option.equals("--login-key")) {
			try {
				Files.write(Paths.get(value), loginKey.getPublic().getEncoded());
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		} else {
			return false;
		}
		return true;
	}

	private final StandInServer server;
	private final int connection;
	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private final String tag;

	GameSession(StandInServer server, int connection, Socket socket, DataInputStream in, OutputStream out) {
		this.server = server;
		this.connection = connection;
		this.socket = socket;
		this.in = in;
		this.out = out;
		this.tag = "conn=" + connection;
	}

	/** The login, then the game packets until either side closes. */
	void run() throws IOException {
		Recorder recorder = this.server.recorder;
		int bits = difficulty;
		String salt = randomHex(16);
		ByteArrayOutputStream challenge = new ByteArrayOutputStream();
		challenge.write(CODEC_PROOF_OF_WORK);
		challenge.write(CHALLENGE_VERSION);
		challenge.write(bits);
		challenge.write(salt.getBytes("ISO-8859-1"));
		challenge.write(0);
		this.out.write(0);
		this.out.write(challenge.size() >> 8);
		this.out.write(challenge.size());
		challenge.writeTo(this.out);
		this.out.flush();
		recorder.record("challenge " + this.tag + " version=" + CHALLENGE_VERSION + " difficulty=" + bits + " salt=" + salt);

		int opcode = this.in.read();
		if (opcode != LOGIN_BLOCK) {
			recorder.record("bad-login " + this.tag + " reason=opcode-" + opcode);
			return;
		}
		byte[] block = new byte[this.in.readUnsignedShort()];
		this.in.readFully(block);
		Block login;
		try {
			login = readBlock(block);
		} catch (IOException e) {
			recorder.record("bad-login " + this.tag + " reason=" + ServedCache.oneLine(String.valueOf(e.getMessage())) + " block=" + hex(block, 0, block.length));
			this.out.write(LOGIN_CHALLENGE_FAILED);
			this.out.flush();
			return;
		}
		recorder.record("login " + this.tag + " user=" + login.user + " revision=" + login.revision + " answer=" + hex(login.answer, 0, login.answer.length)
				+ " keys=" + login.keys[0] + "," + login.keys[1] + "," + login.keys[2] + "," + login.keys[3] + " seed=" + hex(login.seed, 0, login.seed.length)
				+ " timing=" + hex(login.timing, 0, login.timing.length) + " platform=" + hex(login.platform, 0, login.platform.length) + " block=" + hex(block, 0, block.length));

		String input = Integer.toHexString(CHALLENGE_VERSION) + Integer.toHexString(bits) + salt;
		boolean proved = false;
		if (login.answer.length == 8) {
			long nonce = 0;
			for (int i = 0; i < 8; ++i) {
				nonce = nonce << 8 | (login.answer[i] & 255);
			}
			byte[] hash = sha256(input + Long.toHexString(nonce));
			int zeros = leadingZeroBits(hash);
			proved = zeros >= bits;
			recorder.record("pow " + this.tag + " input=" + input + " nonce=" + nonce + " sha256=" + hex(hash, 0, hash.length) + " zero-bits=" + zeros + " difficulty=" + bits + " ok=" + proved);
		} else {
			recorder.record("pow " + this.tag + " input=" + input + " nonce=none difficulty=" + bits + " ok=false");
		}

		int response;
		if (!proved) {
			response = LOGIN_CHALLENGE_FAILED;
		} else if (this.server.revision >= 0 && login.revision != this.server.revision) {
			response = LOGIN_UPDATED;
		} else if (!login.user.equalsIgnoreCase(user) || !login.password.equals(password)) {
			response = LOGIN_WRONG_PASSWORD;
		} else {
			response = LOGIN_OK;
		}
		this.out.write(response);
		if (response == LOGIN_OK) {
			this.out.write(0);
			this.out.write(0);
			this.out.write(1);
		}
		this.out.flush();
		recorder.record("login-response " + this.tag + " code=" + response);
		if (response != LOGIN_OK) {
			return;
		}

		int[] serverSeed = new int[5];
		System.arraycopy(login.keys, 0, serverSeed, 0, 4);
		serverSeed[4] = 1;
		Isaac serverCipher = new Isaac(serverSeed);
		Isaac clientCipher = new Isaac(login.keys);
		Timer keepalive = this.startKeepalive(serverCipher);
		try {
			for (String[] packet : readPackets()) {
				if (packet[0].equals("wait")) {
					sleep(Long.parseLong(packet[1]));
					continue;
				}
				int op = Integer.parseInt(packet[0]);
				byte[] payload = unhex(packet[1]);
				this.send(serverCipher, op, payload);
				recorder.record("sent " + this.tag + " opcode=" + op + " bytes=" + hex(payload, 0, payload.length));
			}
			this.readClientPackets(clientCipher);
		} finally {
			keepalive.cancel();
		}
	}

	/** A packets file's "wait MILLIS" line: the next packets go out that much later. */
	private static void sleep(long millis) throws IOException {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new java.io.InterruptedIOException();
		}
	}

	/** Sends a keep-alive every keepaliveSeconds (none when it is 0 or less) until cancelled. */
	private Timer startKeepalive(final Isaac serverCipher) {
		final Timer timer = new Timer("keepalive " + this.tag, true);
		if (keepaliveSeconds > 0) {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						GameSession.this.send(serverCipher, SERVER_KEEPALIVE, new byte[0]);
						GameSession.this.server.recorder.record("keepalive " + GameSession.this.tag);
					} catch (IOException e) {
						timer.cancel();
					}
				}
			}, keepaliveSeconds * 1000L, keepaliveSeconds * 1000L);
		}
		return timer;
	}

	/**
	 * Writes one server packet: masked opcode, the size prefix its opcode takes, the payload.
	 * Synchronized: the keep-alive timer sends too.
	 */
	private synchronized void send(Isaac cipher, int opcode, byte[] payload) throws IOException {
		this.out.write(opcode + cipher.next() & 255);
		int size = opcode < SERVER_PACKET_SIZES.length ? SERVER_PACKET_SIZES[opcode] : 0;
		if (size == -1) {
			this.out.write(payload.length);
		} else if (size == -2) {
			this.out.write(payload.length >> 8);
			this.out.write(payload.length);
		}
		this.out.write(payload);
		this.out.flush();
	}

	/** Records the client's packets until it closes. */
	private void readClientPackets(Isaac clientCipher) throws IOException {
		Recorder recorder = this.server.recorder;
		while (true) {
			this.socket.setSoTimeout(0);
			int raw = this.in.read();
			if (raw < 0) {
				return;
			}
			this.socket.setSoTimeout(30000);
			int opcode = raw - clientCipher.next() & 255;
			int size = opcode < CLIENT_PACKET_SIZES.length ? CLIENT_PACKET_SIZES[opcode] : -4;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (size == -1) {
				size = this.in.readUnsignedByte();
			} else if (size == -2) {
				size = this.in.readUnsignedShort();
			} else if (size == -3 && (opcode == 5 || opcode == 19)) {
				int b;
				do {
					b = this.in.readUnsignedByte();
					bytes.write(b);
				} while ((b & 128) != 0);
				size = opcode == 19 ? 4 : 0;
			} else if (size < 0) {
				byte[] rest = new byte[this.in.available()];
				this.in.readFully(rest);
				recorder.record("raw " + this.tag + " opcode=" + opcode + " bytes=" + hex(rest, 0, rest.length));
				this.drain();
				return;
			}
			byte[] payload = new byte[size];
			this.in.readFully(payload);
			bytes.write(payload);
			byte[] all = bytes.toByteArray();
			recorder.record("packet " + this.tag + " opcode=" + opcode + " bytes=" + hex(all, 0, all.length));
		}
	}

	/** Reads and drops whatever the client sends until it closes. */
	private void drain() throws IOException {
		this.socket.setSoTimeout(0);
		byte[] skip = new byte[4096];
		while (this.in.read(skip) >= 0) {
		}
	}

	/** The packets of --packets: opcode and hex payload per line. */
	static List<String[]> readPackets() throws IOException {
		List<String[]> packets = new ArrayList<String[]>();
		String path = packetsFile;
		if (path == null) {
			return packets;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] words = line.split("\\s+", 2);
				packets.add(new String[] {words[0], words.length > 1 ? words[1].replaceAll("\\s+", "") : ""});
			}
		} finally {
			reader.close();
		}
		return packets;
	}

	/** The login block's fields. */
	static final class Block {
		int revision;
		byte[] answer;
		int[] keys = new int[4];
		String user;
		String password;
		byte[] seed = new byte[24];
		byte[] timing = new byte[32];
		byte[] platform;
	}

	/**
	 * The login block: revision (int), answer size (byte) and answer, the sealed secrets' size
	 * (short) and the secrets sealed with loginKey's public half (RSA, OAEP with SHA-256: 4 key
	 * ints and the password), username (bytes ended by 0), device seed (24 bytes), timing (32
	 * bytes), and the platform record to the end (its first byte is its version, 9).
	 */
	static Block readBlock(byte[] data) throws IOException {
		DataInputStream block = new DataInputStream(new java.io.ByteArrayInputStream(data));
		Block login = new Block();
		login.revision = block.readInt();
		login.answer = new byte[block.readUnsignedByte()];
		block.readFully(login.answer);
		byte[] sealed = new byte[block.readUnsignedShort()];
		block.readFully(sealed);
		DataInputStream secrets;
		try {
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, loginKey.getPrivate());
			secrets = new DataInputStream(new java.io.ByteArrayInputStream(cipher.doFinal(sealed)));
		} catch (GeneralSecurityException e) {
			throw new IOException("secrets not sealed with this run's login key", e);
		}
		for (int i = 0; i < 4; ++i) {
			login.keys[i] = secrets.readInt();
		}
		login.user = readString(block);
		login.password = readString(secrets);
		block.readFully(login.seed);
		block.readFully(login.timing);
		login.platform = new byte[block.available()];
		block.readFully(login.platform);
		if (login.platform.length == 0 || login.platform[0] != 9) {
			throw new IOException("platform record does not start with version 9");
		}
		return login;
	}

	static String readString(DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		while ((b = in.readUnsignedByte()) != 0) {
			bytes.write(b);
		}
		return new String(bytes.toByteArray(), "ISO-8859-1");
	}

	static byte[] sha256(String text) throws IOException {
		try {
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static int leadingZeroBits(byte[] hash) {
		int bits = 0;
		for (int i = 0; i < hash.length; ++i) {
			int b = hash[i] & 255;
			if (b == 0) {
				bits += 8;
				continue;
			}
			bits += Integer.numberOfLeadingZeros(b) - 24;
			break;
		}
		return bits;
	}

	static String randomHex(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; ++i) {
			text.append(Character.forDigit(random.nextInt(16), 16));
		}
		return text.toString();
	}

	static String hex(byte[] data, int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i < to; ++i) {
			text.append(Character.forDigit(data[i] >> 4 & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
		}
		return text.toString();
	}

	static byte[] unhex(String text) {
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("odd number of hex digits: " + text);
		}
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; ++i) {
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	/**
	 * ISAAC (Bob Jenkins' generator, 32-bit words), written here apart from the client's own, so
	 * that the stand-in checks the client's masking rather than sharing it. Seed words fill the
	 * first slots of the result array (the rest are 0); words are drawn from the last slot down.
	 */
	static final class Isaac {
		private final int[] mem = new int[256];
		private final int[] rsl = new int[256];
		private int a;
		private int b;
		private int c;
		private int count;

		Isaac(int[] seed) {
			System.arraycopy(seed, 0, this.rsl, 0, Math.min(seed.length, 256));
			int[] h = new int[8];
			for (int i = 0; i < 8; ++i) {
				h[i] = 0x9e3779b9;
			}
			for (int i = 0; i < 4; ++i) {
				mix(h);
			}
			for (int pass = 0; pass < 2; ++pass) {
				int[] from = pass == 0 ? this.rsl : this.mem;
				for (int i = 0; i < 256; i += 8) {
					for (int k = 0; k < 8; ++k) {
						h[k] += from[i + k];
					}
					mix(h);
					System.arraycopy(h, 0, this.mem, i, 8);
				}
			}
			this.generate();
			this.count = 256;
		}

		int next() {
			if (this.count == 0) {
				this.generate();
				this.count = 256;
			}
			return this.rsl[--this.count];
		}

		private void generate() {
			this.b += ++this.c;
			for (int i = 0; i < 256; ++i) {
				int x = this.mem[i];
				switch (i & 3) {
					case 0:
						this.a ^= this.a << 13;
						break;
					case 1:
						this.a ^= this.a >>> 6;
						break;
					case 2:
						this.a ^= this.a << 2;
						break;
					default:
						this.a ^= this.a >>> 16;
						break;
				}
				this.a += this.mem[(i + 128) & 255];
				int y = this.mem[(x >>> 2) & 255] + this.a + this.b;
				this.mem[i] = y;
				this.b = this.mem[(y >>> 10) & 255] + x;
				this.rsl[i] = this.b;
			}
		}

		private static void mix(int[] h) {
			h[0] ^= h[1] << 11; h[3] += h[0]; h[1] += h[2];
			h[1] ^= h[2] >>> 2; h[4] += h[1]; h[2] += h[3];
			h[2] ^= h[3] << 8; h[5] += h[2]; h[3] += h[4];
			h[3] ^= h[4] >>> 16; h[6] += h[3]; h[4] += h[5];
			h[4] ^= h[5] << 10; h[7] += h[4]; h[5] += h[6];
			h[5] ^= h[6] >>> 4; h[0] += h[5]; h[6] += h[7];
			h[6] ^= h[7] << 8; h[1] += h[6]; h[7] += h[0];
			h[7] ^= h[0] >>> 9; h[2] += h[7]; h[0] += h[1];
		}
	}
}
