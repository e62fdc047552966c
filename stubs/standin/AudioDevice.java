package standin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for the audio device (this machine has none). Registered as a javax.sound.sampled
 * MixerProvider through stubs-resources/META-INF/services, it offers one mixer whose
 * SourceDataLines take signed 16-bit PCM (little or big endian, any rate and channel count),
 * "play" it in real time (the queued bytes drain at the format's byte rate, so available() acts
 * like a device's) and keep count of what was written: bytes, the peak absolute sample and the
 * lines opened. With the system property standin.audio.record=FILE, each opened line and a
 * summary at every close and at exit are appended to FILE ("audio open ...", "audio written
 * bytes=N peak=P lines=L").
 */
public final class AudioDevice extends MixerProvider {

	private static long bytesWritten;
	private static int peak;
	private static int linesOpened;
	private static String lastFormat = "";
	private static boolean hookAdded;

	static final StandInMixer MIXER = new StandInMixer();

	public AudioDevice() {
		addExitSummary();
	}

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(MIXER.getMixerInfo())) {
			return MIXER;
		}
		throw new IllegalArgumentException("not this provider's mixer: " + info);
	}

	/** Bytes written to all lines so far. */
	public static synchronized long bytesWritten() {
		return bytesWritten;
	}

	/** Largest absolute 16-bit sample written so far (0..32768). */
	public static synchronized int peak() {
		return peak;
	}

	public static synchronized int linesOpened() {
		return linesOpened;
	}

	/** The format of the last line opened, as AudioFormat.toString gives it. */
	public static synchronized String lastFormat() {
		return lastFormat;
	}

	/** Clears the counts (between tests). */
	public static synchronized void reset() {
		bytesWritten = 0L;
		peak = 0;
		linesOpened = 0;
		lastFormat = "";
	}

	static synchronized void count(byte[] data, int offset, int length, AudioFormat format) {
		boolean big = format != null && format.isBigEndian();
		for (int i = offset; i + 1 < offset + length; i += 2) {
			int sample = big ? (short) ((data[i] << 8) | (data[i + 1] & 0xff)) : (short) ((data[i + 1] << 8) | (data[i] & 0xff));
			int level = Math.abs(sample);
			if (level > peak) {
				peak = level;
			}
		}
		bytesWritten += length;
	}

	static synchronized void opened(AudioFormat format, int bufferSize) {
		++linesOpened;
		lastFormat = String.valueOf(format);
		record("audio open format=" + lastFormat + " buffer=" + bufferSize);
	}

	static void summary() {
		record("audio written bytes=" + bytesWritten() + " peak=" + peak() + " lines=" + linesOpened());
	}

	private static synchronized void addExitSummary() {
		if (hookAdded || System.getProperty("standin.audio.record") == null) {
			return;
		}
		hookAdded = true;
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				summary();
			}
		}));
	}

	private static synchronized void record(String line) {
		String path = System.getProperty("standin.audio.record");
		if (path == null) {
			return;
		}
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
			try {
				out.write(line + "\n");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("audio stand-in: cannot record to " + path + ": " + e);
		}
	}

	static final class StandInInfo extends Mixer.Info {
		StandInInfo() {
			super("Stand-in audio device", "stand-in", "Accepts PCM and counts it; plays nothing", "1");
		}
	}

	/** The one mixer: any number of source lines, no target lines. */
	static final class StandInMixer extends ControlFreeLine implements Mixer {

		private final Mixer.Info info = new StandInInfo();
		private final DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class,
				new AudioFormat[] { new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystemConstants.ANY, 16, AudioSystemConstants.ANY, AudioSystemConstants.ANY, AudioSystemConstants.ANY, false),
						new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystemConstants.ANY, 16, AudioSystemConstants.ANY, AudioSystemConstants.ANY, AudioSystemConstants.ANY, true) },
				AudioSystemConstants.ANY, AudioSystemConstants.ANY);

		public Mixer.Info getMixerInfo() {
			return this.info;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { this.lineInfo };
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return this.isLineSupported(info) ? this.getSourceLineInfo() : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		/** Source data lines of signed 16-bit PCM (or of no stated format). */
		public boolean isLineSupported(Line.Info info) {
			if (info == null || !info.getLineClass().isAssignableFrom(SourceDataLine.class)) {
				return false;
			}
			if (info instanceof DataLine.Info) {
				AudioFormat[] formats = ((DataLine.Info) info).getFormats();
				for (int i = 0; i < formats.length; ++i) {
					if (!AudioFormat.Encoding.PCM_SIGNED.equals(formats[i].getEncoding()) || formats[i].getSampleSizeInBits() != 16) {
						return false;
					}
				}
			}
			return true;
		}

		public Line getLine(Line.Info info) throws LineUnavailableException {
			if (!this.isLineSupported(info)) {
				throw new IllegalArgumentException("unsupported line: " + info);
			}
			AudioFormat format = null;
			int bufferSize = AudioSystemConstants.ANY;
			if (info instanceof DataLine.Info) {
				DataLine.Info dataInfo = (DataLine.Info) info;
				if (dataInfo.getFormats().length > 0) {
					format = dataInfo.getFormats()[0];
				}
				bufferSize = dataInfo.getMaxBufferSize();
			}
			return new StandInLine(this.lineInfo, format, bufferSize);
		}

		public int getMaxLines(Line.Info info) {
			return this.isLineSupported(info) ? AudioSystemConstants.ANY : 0;
		}

		/**
		 * Always empty here, whereas a library mixer lists the source lines currently open on it;
		 * lines handed out by getLine are never tracked.
		 */
		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public void unsynchronize(Line[] lines) {
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		/**
		 * Opening and closing this mixer do nothing and isOpen always answers true, whereas a
		 * library mixer stays closed until open is called and is closed again by close.
		 */
		public void open() {
		}

		public void close() {
		}

		public boolean isOpen() {
			return true;
		}
	}

	/** What the mixer and its lines share: no controls, and listeners are not called. */
	abstract static class ControlFreeLine implements Line {

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no controls");
		}

		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	/** AudioSystem.NOT_SPECIFIED, named here so the stand-in does not load AudioSystem early. */
	static final class AudioSystemConstants {
		static final int ANY = -1;
	}

	/**
	 * A source line whose queue drains at the format's byte rate from the moment it is started.
	 * write blocks (like a device's) while the queue is full.
	 */
	static final class StandInLine extends ControlFreeLine implements SourceDataLine {

		private final DataLine.Info info;
		private AudioFormat format;
		private int bufferSize;
		private boolean open;
		private boolean running;
		/** Bytes queued at lastUpdate, and when that was (System.nanoTime). */
		private long queued;
		private long lastUpdate;
		private long framesPlayed;

		StandInLine(DataLine.Info info, AudioFormat format, int bufferSize) {
			this.info = info;
			this.format = format;
			this.bufferSize = bufferSize;
		}

		public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			if (this.open) {
				return;
			}
			if (format == null) {
				throw new IllegalArgumentException("no format");
			}
			this.format = format;
			int frame = Math.max(1, format.getFrameSize());
			if (bufferSize <= 0) {
				bufferSize = (int) Math.max(frame, format.getFrameRate() / 2) * frame;
			}
			this.bufferSize = bufferSize - bufferSize % frame;
			this.open = true;
			this.queued = 0L;
			this.lastUpdate = System.nanoTime();
			AudioDevice.opened(format, this.bufferSize);
		}

		public void open(AudioFormat format) throws LineUnavailableException {
			this.open(format, this.bufferSize);
		}

		public void open() throws LineUnavailableException {
			this.open(this.format, this.bufferSize);
		}

		/** Drains what has played since the last look. */
		private void update() {
			long now = System.nanoTime();
			if (this.running && this.format != null) {
				double bytesPerSecond = this.format.getFrameRate() * this.format.getFrameSize();
				long played = (long) ((now - this.lastUpdate) * bytesPerSecond / 1.0E9D);
				if (played > 0L) {
					played = Math.min(played, this.queued);
					played -= played % Math.max(1, this.format.getFrameSize());
					this.queued -= played;
					this.framesPlayed += played / Math.max(1, this.format.getFrameSize());
					this.lastUpdate = now;
				}
				if (this.queued == 0L) {
					this.lastUpdate = now;
				}
			} else {
				this.lastUpdate = now;
			}
		}

		public int write(byte[] data, int offset, int length) {
			if (!this.open) {
				return 0;
			}
			int frame = Math.max(1, this.format.getFrameSize());
			// A length that is not a whole number of frames is cut down to whole frames and the
			// rest is silently dropped, where the SourceDataLine contract throws
			// IllegalArgumentException for it.
			length -= length % frame;
			int done = 0;
			while (done < length) {
				int chunk;
				synchronized (this) {
					if (!this.open) {
						break;
					}
					this.update();
					chunk = (int) Math.min(length - done, this.bufferSize - this.queued);
					chunk -= chunk % frame;
					if (chunk > 0) {
						AudioDevice.count(data, offset + done, chunk, this.format);
						this.queued += chunk;
						done += chunk;
						continue;
					}
				}
				if (!this.running) {
					break;
				}
				try {
					Thread.sleep(2L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			return done;
		}

		public synchronized int available() {
			this.update();
			return (int) (this.bufferSize - this.queued);
		}

		/**
		 * Discards the queue at once, just as flush does, whereas SourceDataLine.drain blocks
		 * until the queued data has played; framesPlayed does not advance for the discarded bytes.
		 */
		public synchronized void drain() {
			this.queued = 0L;
		}

		public synchronized void flush() {
			this.queued = 0L;
		}

		public synchronized void start() {
			this.update();
			this.running = true;
		}

		public synchronized void stop() {
			this.update();
			this.running = false;
		}

		public synchronized boolean isRunning() {
			return this.running;
		}

		public synchronized boolean isActive() {
			this.update();
			return this.running && this.queued > 0L;
		}

		public AudioFormat getFormat() {
			return this.format;
		}

		public int getBufferSize() {
			return this.bufferSize;
		}

		public synchronized int getFramePosition() {
			return (int) this.getLongFramePosition();
		}

		public synchronized long getLongFramePosition() {
			this.update();
			return this.framesPlayed;
		}

		public long getMicrosecondPosition() {
			return this.format == null ? 0L : (long) (this.getLongFramePosition() * 1.0E6D / this.format.getFrameRate());
		}

		public float getLevel() {
			return -1.0F;
		}

		public Line.Info getLineInfo() {
			return this.info;
		}

		public synchronized void close() {
			if (this.open) {
				this.open = false;
				this.running = false;
				this.queued = 0L;
				AudioDevice.summary();
			}
		}

		public synchronized boolean isOpen() {
			return this.open;
		}
	}
}
