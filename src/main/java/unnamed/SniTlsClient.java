/*
 * Extends the Bouncy Castle DefaultTlsClient to add a server name extension carrying
 * hostConnection.host to the handshake and to hand server authentication to a new
 * TlsAuthenticator. Bouncy Castle calls getClientExtensions and getAuthentication during the
 * handshake. The buildExtensions and createAuthentication variants produce the same results for
 * direct callers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsClientContext;

class SniTlsClient extends DefaultTlsClient {
	
	static CacheArchive store;

	/**
	 * Supplies the host name; its host must be non-null whenever extensions are built.
	 */
	final HostConnection hostConnection;
	public static final int PROTOCOL_CODE = 13;
	static final float SCALE = 0.5F;
	
	SniTlsClient(HostConnection hostConnection) {
        this.hostConnection = hostConnection;
    }

	/** The handshake's context (agreed version and suite), once connect has begun. */
	TlsClientContext getContext() {
		return this.context;
	}

	public Hashtable buildExtensions() throws IOException {
		// Starts from the parent's table so its default extensions are still sent, and makes a new
		// table when the parent returns null.
		Hashtable extensions = super.getClientExtensions();
		if(null == extensions) {
			extensions = new Hashtable();
		}
		// getBytes uses the platform default charset.
		byte[] hostBytes = this.hostConnection.host.getBytes();
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		dataStream.writeShort(3 + hostBytes.length);
		dataStream.writeByte(0);
		dataStream.writeShort(hostBytes.length);
		dataStream.write(hostBytes);
		dataStream.close();
		// The key is autoboxed to Integer 0 and replaces any entry already under that key.
		extensions.put(0, byteStream.toByteArray());
		return extensions;
	}

	@Override
	public TlsAuthentication getAuthentication() throws IOException {
		try {
			return new TlsAuthenticator(this);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "m.getAuthentication(" + ')');
		}
	}
	
	public TlsAuthentication createAuthentication() throws IOException {
		return new TlsAuthenticator(this);
	}
	
	public Hashtable buildExtensionsCopy() throws IOException {
		Hashtable extensions = super.getClientExtensions();
		if(null == extensions) {
			extensions = new Hashtable();
		}
		byte[] hostBytes = this.hostConnection.host.getBytes();
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		dataStream.writeShort(3 + hostBytes.length);
		dataStream.writeByte(0);
		dataStream.writeShort(hostBytes.length);
		dataStream.write(hostBytes);
		dataStream.close();
		extensions.put(0, byteStream.toByteArray());
		return extensions;
	}
	
	public Hashtable buildExtensionsAlt() throws IOException {
		Hashtable extensions = super.getClientExtensions();
		if(null == extensions) {
			extensions = new Hashtable();
		}
		byte[] hostBytes = this.hostConnection.host.getBytes();
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		dataStream.writeShort(3 + hostBytes.length);
		dataStream.writeByte(0);
		dataStream.writeShort(hostBytes.length);
		dataStream.write(hostBytes);
		dataStream.close();
		extensions.put(0, byteStream.toByteArray());
		return extensions;
	}
	
	public TlsAuthentication createAuthenticationAlt() throws IOException {
		return new TlsAuthenticator(this);
	}
	
	public TlsAuthentication createAuthenticationSecond() throws IOException {
		return new TlsAuthenticator(this);
	}
	
	// adds a server_name extension (key 0) carrying the host name
	@Override
	public Hashtable getClientExtensions() throws IOException {
        try {
        	Hashtable extensions = super.getClientExtensions();
    		if(null == extensions) {
    			extensions = new Hashtable();
    		}
    		// The payload is a 2-byte list length (3 plus the name length), name type 0, a 2-byte
    		// name length and then the name. For the host "a.com" (5 bytes) this is 00 08 00 00 05
    		// followed by the name, 10 bytes in total. writeShort keeps only the low 16 bits of
    		// each length.
    		byte[] hostBytes = this.hostConnection.host.getBytes();
    		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    		DataOutputStream dataStream = new DataOutputStream(byteStream);
    		dataStream.writeShort(3 + hostBytes.length);
    		dataStream.writeByte(0);
    		dataStream.writeShort(hostBytes.length);
    		dataStream.write(hostBytes);
    		dataStream.close();
    		extensions.put(0, byteStream.toByteArray());
    		return extensions;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "m.getClientExtensions(" + ')');
        }
    }
	
	/**
	 * Returns a new array in this fixed order on each call; check is not read.
	 */
	public static Tier[] getVersions(int check) {
        try {
            return new Tier[] { Tier.TWO, Tier.ZERO, Tier.MINUS_ONE, Tier.ONE };
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "m.v(" + ')');
        }
    }
	
}
