/*
 * Models one asynchronous REST call as either a finished reply text (body) or a pending Future.
 * submit creates the single daemon executor on first use and queues perform, which opens an https
 * connection, sends headers and an optional body, and builds a ClientSettings from the response.
 * The caller then polls isDone or one of the reply methods, which return null until the Future
 * completes. A non-null body always wins over the Future, and each body setter cancels and drops
 * any pending Future. flushPendingRequest is a separate widget helper that dispatches a pending
 * widget's event handler.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;

public class RestRequest {
    static int[] lineOffsets;
    Future pendingFuture;
    public static final String dobPrompt = "Please enter your date of birth (DD/MM/YYYY)";
    static Widget2 clientState;
    String body;
    public static final int MAX_RETRIES = 28;
    static final int FLAG_MASK = 127;
    public static final int DEFAULT_TIMEOUT = 25;
    public static ChunkedBufferFile[] playerSlots;

    /**
     * Same test as hasBody without its argument checks: false only while a Future is pending and
     * no body has been set; needsRequest, hasNoRequest, isNotStarted and isUnsent all share it.
     */
    public boolean needsRequest() {
        return null != this.body || this.pendingFuture == null;
    }

    /**
     * Goes through resetWith, so a null string becomes empty and the request is already answered.
     */
    RestRequest(String string) {
        this.resetWith(string, (byte) 13);
    }

    /**
     * Normalises null to an empty body, then cancels any running Future with interruption and
     * forgets it, so later polls see only the body; replaceBody and assignBody do the same without
     * the mode check.
     */
    void resetWith(String body, byte mode) {
        try {
            if (body == null) {
                if (mode != 13) {
                    throw new IllegalStateException();
                }
                body = "";
            }
            this.body = body;
            if (this.pendingFuture != null) {
                if (mode != 13) {
                    throw new IllegalStateException();
                }
                this.pendingFuture.cancel(true);
                this.pendingFuture = null;
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "u.f(" + ')');
        }
    }

    public final String getBody(byte b) {
        try {
            return this.body;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "u.w(" + ')');
        }
    }

    void replaceBody(String body) {
        if (body == null) {
            body = "";
        }
        this.body = body;
        if (this.pendingFuture != null) {
            this.pendingFuture.cancel(true);
            this.pendingFuture = null;
        }
    }

    /**
     * When body is null and no Future exists, hasBody returns true, so pendingFuture.isDone is
     * only reached with a Future present.
     */
    public final boolean isDone(int token) {
        try {
            if (this.hasBody((byte) 10)) {
                if (token >= -1737464215) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return this.pendingFuture.isDone();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "u.s(" + ')');
        }
    }

    /**
     * Three outcomes: a set body is wrapped in ClientSettings, an unfinished Future gives null so
     * the caller polls again, and a finished one gives its value.
     */
    public final ClientSettings fetchReply(int token) {
        try {
            if (this.hasBody((byte) 71)) {
                if (token == 177192212) {
                    throw new IllegalStateException();
                }
                return new ClientSettings(this.body);
            }
            if (!this.isDone(-2031043499)) {
                return null;
            }
            try {
                return (ClientSettings) this.pendingFuture.get();
            } catch (Exception e) {
                String string2 = "Error retrieving REST request reply";
                System.err.println(string2 + "\r\n" + e);
                this.resetWith(string2, (byte) 13);
                return new ClientSettings(string2);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "u.z(" + ')');
        }
    }

    /**
     * Null while the Future is still the only source of the reply.
     */
    public final String getBodyRaw() {
        return this.body;
    }

    // A request counts as answered once it has a body or no future is pending
    public boolean hasBody(byte b) {
        try {
            if (null == this.body) {
                if (b <= 9) {
                    throw new IllegalStateException();
                }
                if (this.pendingFuture != null) {
                    return false;
                }
                if (b <= 9) {
                    throw new IllegalStateException();
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "u.v(" + ')');
        }
    }

    public boolean hasNoRequest() {
        return null != this.body || this.pendingFuture == null;
    }

    public final String getBodyText() {
        return this.body;
    }

    public boolean isNotStarted() {
        return null != this.body || this.pendingFuture == null;
    }

    public boolean isUnsent() {
        return null != this.body || this.pendingFuture == null;
    }

    public final boolean checkDone() {
        if (this.hasBody((byte) 119)) {
            return true;
        }
        return this.pendingFuture.isDone();
    }

    void assignBody(String body) {
        if (body == null) {
            body = "";
        }
        this.body = body;
        if (this.pendingFuture != null) {
            this.pendingFuture.cancel(true);
            this.pendingFuture = null;
        }
    }

    public final boolean isFinished() {
        if (this.hasBody((byte) 63)) {
            return true;
        }
        return this.pendingFuture.isDone();
    }

    /**
     * Leaves body null, so the request stays pending until the Future completes.
     */
    RestRequest(Future future) {
        this.pendingFuture = future;
    }

    public final ClientSettings pollReply() {
        if (this.hasBody((byte) 40)) {
            return new ClientSettings(this.body);
        }
        if (!this.isDone(-1979348617)) {
            return null;
        }
        try {
            return (ClientSettings) this.pendingFuture.get();
        } catch (Exception e) {
            String string = "Error retrieving REST request reply";
            System.err.println(string + "\r\n" + e);
            this.resetWith(string, (byte) 13);
            return new ClientSettings(string);
        }
    }

    /**
     * Same steps as fetchReply and pollReply; despite the name it does not block, and returns null
     * while the Future runs.
     */
    public final ClientSettings awaitReply() {
        if (this.hasBody((byte) 123)) {
            return new ClientSettings(this.body);
        }
        if (!this.isDone(-1866802538)) {
            return null;
        }
        try {
            return (ClientSettings) this.pendingFuture.get();
        } catch (Exception e) {
            String string = "Error retrieving REST request reply";
            System.err.println(string + "\r\n" + e);
            this.resetWith(string, (byte) 13);
            return new ClientSettings(string);
        }
    }

    static void flushPendingRequest(int flush) {
        try {
            // With no widget pending, nothing is reset or dispatched.
            if (!client.widgetPending) {
                if (flush >= -1748491502) {
                    throw new IllegalStateException();
                }
                return;
            }
            Widget2 widget2 = WidgetUtil.findWidget(-1648378979 * WidgetSelection.sequence, client.widgetCounter * 85136151, 161377180);
            // Only a found widget with an event handler is dispatched, as an OutgoingPacket
            // carrying the widget and its handler as arguments.
            if (widget2 != null && null != widget2.eventHandler) {
                OutgoingPacket rsByte = new OutgoingPacket();
                rsByte.widget = widget2;
                rsByte.args = widget2.eventHandler;
                RenderBuffer.dispatch(rsByte, -2094845894);
            }
            // The timer reset, pending flag clear and dirty mark run even when the lookup returned
            // null, in which case markWidgetDirty receives null.
            client.widgetTimer = 591217301;
            client.widgetPending = false;
            LoginScreenFire.markWidgetDirty(widget2, -1513695055);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "u.jy(" + ')');
        }
    }

    /** Runs the web requests one after another, on a daemon thread. */
    static ExecutorService executor;

    /** Milliseconds a web request may take to connect and, separately, to read. */
    static final int TIMEOUT_MILLIS = 10000;

    /**
     * Starts a web request and gives the RestRequest that the caller polls (fetchReply). A
     * content without a media type (QueryStringContent) is a query appended to the URL; one with
     * a type (JsonContent) is the body, sent with its Content-Type when the method sends a body.
     * The URL must be https (RequestHeaders applies itself to an HttpsURLConnection); any failure
     * ends as the "Error retrieving REST request reply" reply.
     */
    static RestRequest submit(final HttpMethod method, final URL url, final RequestHeaders headers, final Content content) {
        // The class lock keeps two first callers from each creating an executor.
        synchronized (RestRequest.class) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable task) {
                        Thread thread = new Thread(task, "rest-requests");
                        // As a daemon, the worker does not keep the JVM alive at exit.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
        }
        // Returns at once; an IOException or other failure from perform surfaces later through
        // Future.get in the reply methods.
        return new RestRequest(executor.submit(new Callable() {
            @Override
            public Object call() throws IOException {
                return RestRequest.perform(method, url, headers, content);
            }
        }));
    }

    /** The request itself, on the executor's thread. */
    static ClientSettings perform(HttpMethod method, URL url, RequestHeaders headers, Content content) throws IOException {
        ContentType type = content == null ? null : content.getType((byte) 0);
        if (content != null && type == null) {
            // The content bytes are decoded as UTF-8 and appended verbatim, with no separator
            // added here, so any separator must already be in the content bytes.
            url = new URL(url.toString() + new String(content.getBytes((byte) 1), "UTF-8"));
        }
        java.net.URLConnection opened = url.openConnection();
        // A plain http URL or any other scheme fails here with an IOException, which becomes the
        // error reply.
        if (!(opened instanceof HttpsURLConnection)) {
            throw new IOException("not an https URL: " + url);
        }
        HttpsURLConnection connection = (HttpsURLConnection) opened;
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        String verb = method.getVerbName((byte) 0);
        if (verb.equals(HttpMethod.PATCH.getVerbName((byte) 0))) {
            // HttpURLConnection refuses PATCH: it goes out as a POST that names it in the
            // X-HTTP-Method-Override header.
            connection.setRequestMethod(HttpMethod.POST.getVerbName((byte) 0));
            connection.setRequestProperty("X-HTTP-Method-Override", verb);
        } else {
            connection.setRequestMethod(verb);
        }
        // Of the verbs only GET has its second flag clear: the one that sends no body.
        boolean sendsBody = type != null && method.getHasResponseChecked((byte) 0);
        // Null headers become an empty RequestHeaders so the content type can still be attached.
        if (headers == null) {
            headers = new RequestHeaders();
        }
        if (sendsBody) {
            // Set before applyHeaders, so the Content-Type is copied onto the connection with the
            // other headers.
            headers.setContentTypeChecked(type, 0);
        }
        headers.applyHeaders(connection, -1049286397);
        if (sendsBody) {
            byte[] body = content.getBytes((byte) 1);
            connection.setDoOutput(true);
            // Declaring the exact length streams the body unbuffered; HttpURLConnection requires
            // this before getOutputStream opens the connection.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                // Closed even when write fails, so the IOException propagates with the stream
                // released.
                out.close();
            }
        }
        try {
            // ClientSettings is built from the still-open connection; disconnect follows in
            // finally, whether construction succeeds or throws.
            return new ClientSettings(connection);
        } finally {
            connection.disconnect();
        }
    }
}
