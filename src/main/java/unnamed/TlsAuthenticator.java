/*
 * Checks the server's certificate chain during a Bouncy Castle TLS handshake and offers no client
 * certificate. notifyServerCertificate converts the chain to JDK certificates and has the default
 * X509TrustManager validate it. It then checks the leaf against the connection's host through
 * matchesHost and matchesName. Only after both checks pass does it store the chain in the client's
 * hostConnection.peerChain; any failure becomes a TlsFatalAlert that ends the handshake.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * Server authentication for SniTlsClient: the server's chain must be trusted by the JVM's default
 * trust store and its leaf must name the host that the client connected to. The client sends no
 * certificate of its own.
 */
class TlsAuthenticator implements TlsAuthentication {

	final SniTlsClient client;

	TlsAuthenticator(SniTlsClient client) {
		this.client = client;
	}

	@Override
	public void notifyServerCertificate(Certificate serverCertificate) throws IOException {
		// An absent or empty chain is rejected first, since chain[0] below must exist.
		if (serverCertificate == null || serverCertificate.isEmpty()) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate);
		}

		try {
			org.bouncycastle.asn1.x509.Certificate[] list = serverCertificate.getCertificateList();
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			X509Certificate[] chain = new X509Certificate[list.length];
			for (int i = 0; i < list.length; ++i) {
				// Each certificate is re-encoded and parsed by the JDK factory so the JDK trust
				// manager can check it; the chain keeps its order.
				chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(list[i].getEncoded()));
			}

			X509TrustManager trust = defaultTrustManager();
			String keyType = chain[0].getPublicKey().getAlgorithm();
			// The authType is chosen from the leaf key's algorithm: an EC key gives ECDHE_ECDSA,
			// any other key gives ECDHE_RSA.
			trust.checkServerTrusted(chain, "EC".equals(keyType) ? "ECDHE_ECDSA" : "ECDHE_RSA");
			String host = this.client.hostConnection.host;
			// With a null host the name check is skipped and only the trust check applies.
			if (host != null && !matchesHost(chain[0], host)) {
				throw new TlsFatalAlert(AlertDescription.certificate_unknown);
			}
			this.client.hostConnection.peerChain = chain;
		} catch (GeneralSecurityException e) {
			// Parsing and trust failures are reported as certificate_unknown, with the cause
			// attached.
			throw new TlsFatalAlert(AlertDescription.certificate_unknown, e);
		}
	}

	@Override
	public TlsCredentials getClientCredentials(CertificateRequest request) throws IOException {
		// Returning null sends no client certificate, even when the server asks for one.
		return null;
	}

	static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the JVM's default trust material.
		factory.init((KeyStore) null);
		TrustManager[] managers = factory.getTrustManagers();
		for (int i = 0; i < managers.length; ++i) {
			if (managers[i] instanceof X509TrustManager) {
				return (X509TrustManager) managers[i];
			}
		}

		throw new GeneralSecurityException("no X509TrustManager");
	}

	/**
	 * True when one of the certificate's DNS names (or, lacking any, its common name) matches the
	 * host. A leading "*." matches exactly one label.
	 */
	static boolean matchesHost(X509Certificate certificate, String host) throws GeneralSecurityException {
		String target = host.toLowerCase();
		boolean hadDnsName = false;
		Collection names = certificate.getSubjectAlternativeNames();
		if (names != null) {
			for (Iterator iterator = names.iterator(); iterator.hasNext(); ) {
				List entry = (List) iterator.next();
				// Type 2 is dNSName and type 7 is iPAddress.
				int type = ((Integer) entry.get(0)).intValue();
				if (type == 2) {
					hadDnsName = true;
					if (matchesName(((String) entry.get(1)).toLowerCase(), target)) {
						return true;
					}
				} else if (type == 7 && target.equals(((String) entry.get(1)).toLowerCase())) {
					return true;
				}
			}
		}

		// The common name is tried only when no DNS name was present; a certificate with only IP
		// address entries still falls through to it.
		if (!hadDnsName) {
			String subject = certificate.getSubjectX500Principal().getName();
			String[] parts = subject.split(",");
			for (int i = 0; i < parts.length; ++i) {
				String part = parts[i].trim();
				if (part.startsWith("CN=") && matchesName(part.substring(3).toLowerCase(), target)) {
					return true;
				}
			}
		}

		return false;
	}

	static boolean matchesName(String pattern, String host) {
		if (pattern.startsWith("*.")) {
			int dot = host.indexOf('.');
			// dot > 0 requires a nonempty first label. For pattern *.b.c and host a.b.c, both
			// substrings are .b.c, so it matches. Host x.a.b.c gives .a.b.c and fails.
			return dot > 0 && host.substring(dot).equals(pattern.substring(1));
		}

		return pattern.equals(host);
	}
}
