package standin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stand-in for the game's update and game servers: the record that the
 * stand-in keeps of what happened. One line per request or event, appended to the record file and
 * flushed at once, so a test can read the file while the server still runs. Line formats are
 * listed at the top of StandInServer.
 */
final class Recorder {

	private final Writer out;

	/**
	 * @param path file to append to, or null to write the lines to standard output only
	 */
	Recorder(String path) throws IOException {
		if (path == null) {
			this.out = null;
		} else {
			this.out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
		}
	}

	synchronized void record(String line) {
		if (this.out == null) {
			System.out.println(line);
			return;
		}

		try {
			this.out.write(line);
			this.out.write('\n');
			this.out.flush();
		} catch (IOException e) {
			System.err.println("standin: cannot write the record: " + e + " (" + line + ")");
		}
	}

	synchronized void close() {
		if (this.out != null) {
			try {
				this.out.close();
			} catch (IOException e) {
			}
		}
	}
}
