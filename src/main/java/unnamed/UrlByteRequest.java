/*
 * Holds one URL, fixed at construction, together with the bytes fetched for it and a completion
 * flag. Both data and complete are volatile, so a write from one thread is visible to reads in
 * another. The content getters return the data field, the completion getters return complete and
 * the URL getters return url.toString(). The static helpers set client.flagValue and flush
 * TaskQueue.instance.
 */
package unnamed;

import java.net.URL;

import net.runelite.rs.api.RSUrlRequest;

public class UrlByteRequest implements RSUrlRequest {

  static Bitmap[] entries;

  /**
   * Starts false, and no method here sets it.
   */
  volatile boolean complete;

  public byte[] getContent() {
    return this.data;
  }

  public String getUrlText() {
    return this.url.toString();
  }

  public boolean isComplete(int i) {
    try {
      return this.complete;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dg.f(" + ')');
    }
  }

  public boolean isDone() {
    return this.complete;
  }

  public byte[] getPayload() {
    return this.data;
  }

  /**
   * Stays null until assigned, since the constructor sets only url.
   */
  volatile byte[] data;

  public byte[] getBytes(byte b) {
    try {
      return this.data;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dg.w(" + ')');
    }
  }

  static void setFlagValue(int value, int i) {
    try {
      client.flagValue = value * -1991192847;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dg.ml(" + ')');
    }
  }

  /**
   * Any RuntimeException from the flush is wrapped by ErrorUtil with this method's label.
   */
  public static void flushPending(byte b) {
    try {
      TaskQueue.instance.flush();
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dg.i(" + ')');
    }
  }

  public String getUrlString() {
    return this.url.toString();
  }

  public byte[] getData() {
    return this.data;
  }

  public String getUrl(int i) {
    try {
      return this.url.toString();
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "dg.v(" + ')');
    }
  }

  public byte[] getBytesCopy() {
    return this.data;
  }

  public boolean isReady() {
    return this.complete;
  }

  public boolean isFinished() {
    return this.complete;
  }
  final URL url;

  UrlByteRequest(URL url) {
    this.url = url;
  }

  static final int RETRY_COUNT = 3;
  static final int BUILD_CODE = 19136800;
  public static final int BUFFER_LENGTH = 256;
  public static final int MAX_RETRIES = 26;
}
