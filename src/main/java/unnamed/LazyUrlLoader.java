/*
 * Turns a pending byte request into a Bitmap lazily. Each of the six resolving methods runs the
 * same steps on the two shared fields: nothing happens until the request reports completion, then
 * its bytes are decoded once through ImageDecoder2.decodeImage and cached. The request is dropped
 * after that first completed check whether or not bytes came back, so a request that finished
 * without data makes every later call return null. resolveResourceChecked adds a check on its
 * parameter and wraps errors.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class LazyUrlLoader {

    /**
     * Decoded image; this class never clears it once set, so later calls return it without
     * consulting source.
     */
    Bitmap resource;
    /**
     * Null after a malformed URL or once a completed request has been handled; null here while
     * resource is null means no image will be produced.
     */
    UrlByteRequest source;

    Bitmap resolveResource() {
        if (resource == null) {
            if (source != null && source.isComplete(1746965864)) {
                if (source.getBytes((byte) 88) != null)
                    resource = ImageDecoder2.decodeImage(source.getBytes((byte) 60), (byte) 110);
                source = null;
            }
        }
        return resource;
    }

    /**
     * A malformed URL is swallowed and leaves source null, so every resolve method returns null
     * instead of throwing.
     */
    LazyUrlLoader(String s, TaskQueue cacheopener) {
        try {
            source = cacheopener.request(new URL(s));
        } catch (MalformedURLException e) {
            source = null;
        }
    }

    /**
     * The int parameter shadows the field, hence this.source. It throws IllegalStateException when
     * the parameter is at most 70424649, and any RuntimeException is rethrown through
     * ErrorUtil.wrapException.
     */
    Bitmap resolveResourceChecked(int source) {
        try {
            if (resource == null) {
                if (source <= 70424649)
                    throw new IllegalStateException();
                if (this.source != null && this.source.isComplete(1746965864)) {
                    if (source <= 70424649)
                        throw new IllegalStateException();
                    if (this.source.getBytes((byte) 103) != null) {
                        if (source <= 70424649)
                            throw new IllegalStateException();
                        resource = ImageDecoder2.decodeImage(this.source.getBytes((byte) 11), (byte) 127);
                    }
                    this.source = null;
                }
            }
            return resource;
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "kn.f(" + ')');
        }
    }

    Bitmap getResource() {
        if (resource == null) {
            if (source != null && source.isComplete(1746965864)) {
                if (source.getBytes((byte) 28) != null)
                    resource = ImageDecoder2.decodeImage(source.getBytes((byte) 23), (byte) 127);
                source = null;
            }
        }
        return resource;
    }

    Bitmap fetchResource() {
        if (resource == null) {
            if (source != null && source.isComplete(1746965864)) {
                if (source.getBytes((byte) 111) != null)
                    resource = ImageDecoder2.decodeImage(source.getBytes((byte) 96), (byte) 119);
                source = null;
            }
        }
        return resource;
    }

    Bitmap obtainResource() {
        if (resource == null) {
            if (source != null && source.isComplete(1746965864)) {
                if (source.getBytes((byte) 30) != null)
                    resource = ImageDecoder2.decodeImage(source.getBytes((byte) 38), (byte) 124);
                source = null;
            }
        }
        return resource;
    }

    LazyUrlLoader(UrlByteRequest source) {
        this.source = source;
    }

    Bitmap lookupResource() {
        if (resource == null) {
            if (source != null && source.isComplete(1746965864)) {
                if (source.getBytes((byte) 42) != null)
                    resource = ImageDecoder2.decodeImage(source.getBytes((byte) 55), (byte) 126);
                source = null;
            }
        }
        return resource;
    }
}
