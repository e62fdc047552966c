/*
 * A producer-consumer queue guarded by the instance's own monitor. request appends a download
 * under the lock, wakes the worker and starts the worker lazily on first use. run waits for work,
 * takes one request and downloads outside the lock, so callers are never blocked by I/O. Callers
 * learn the outcome only by polling complete and then reading data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;

/**
 * Worker that downloads UrlByteRequests one at a time on its own daemon thread: each request's
 * data is filled in and then complete is set. flush stops the worker; requests still waiting are
 * marked complete with no data.
 */
public class TaskQueue implements Runnable {
	static TaskQueue instance = new TaskQueue();

	final LinkedList<UrlByteRequest> pending = new LinkedList<UrlByteRequest>();
	Thread thread;
	boolean closed;

	TaskQueue() {
	}

	/**
	 * Queues a download of url and returns its request, which the caller polls.
	 */
	synchronized UrlByteRequest request(URL url) {
		UrlByteRequest request = new UrlByteRequest(url);
		// Once flush has run, the request finishes at once and its data stays null.
		if (this.closed) {
			request.complete = true;
			return request;
		}
		this.pending.addLast(request);
		// The worker is created only on the first request, and as a daemon it does not keep the
		// JVM alive.
		if (this.thread == null) {
			this.thread = new Thread(this, "url-requests");
			this.thread.setDaemon(true);
			this.thread.start();
		}
		// Wakes the worker if it is waiting on an empty queue.
		this.notifyAll();
		return request;
	}

	@Override
	public void run() {
		while (true) {
			UrlByteRequest request;
			synchronized (this) {
				// The loop re-checks after each wakeup and leaves only when a request is waiting
				// or the queue is closed.
				while (this.pending.isEmpty() && !this.closed) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Closing takes priority over waiting work; flush has already completed everything
				// that was queued.
				if (this.closed) {
					return;
				}
				// The request is taken under the lock, but the download below runs without it.
				request = this.pending.removeFirst();
			}

			try {
				request.data = read(request.url);
			} catch (IOException e) {
				// An I/O failure leaves data null. complete is set in finally, so even an
				// unexpected exception marks the request done.
				request.data = null;
			} finally {
				request.complete = true;
			}
		}
	}

	static byte[] read(URL url) throws IOException {
		// Reads the whole response into memory in 4096-byte chunks, and the stream is closed even
		// when reading fails.
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Stops the worker and completes every request still waiting, without data.
	 */
	void flush() {
		Thread worker;
		synchronized (this) {
			this.closed = true;
			// Completing each waiting request here means no poller waits forever on a request the
			// worker will never take.
			while (!this.pending.isEmpty()) {
				this.pending.removeFirst().complete = true;
			}
			this.notifyAll();
			worker = this.thread;
		}
		// The worker never joins itself, and the join is capped at 2 seconds so a stuck download
		// cannot hang flush.
		if (worker != null && worker != Thread.currentThread()) {
			try {
				worker.join(2000L);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller.
				Thread.currentThread().interrupt();
			}
		}
	}
}
