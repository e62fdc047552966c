package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.TlsFatalAlert;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WebStandIn;

/** Web requests over SniTlsClient (the https factory that client.start installs) to the web stand-in. */
class TlsTest {

	/**
	 * Trust-store system properties, in the order trust() sets them: path, password, type. The
	 * same indices are used to save and restore them.
	 */
	static final String[] TRUST = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType" };

	@TempDir
	Path temp;

	/**
	 * The JVM-wide factory from before this test. stop() puts it back, because useForHttps
	 * replaces it for the whole JVM.
	 */
	SSLSocketFactory savedFactory;
	String[] savedTrust = new String[TRUST.length];
	WebStandIn web;
	File record;

	@BeforeEach
	void start() throws Exception {
		this.savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		for (int i = 0; i < TRUST.length; ++i) {
			// A property that was unset is saved as null. stop() then clears it instead of setting
			// an empty value.
			this.savedTrust[i] = System.getProperty(TRUST[i]);
		}
		HostConnection.useForHttps();
		this.record = this.temp.resolve("web.log").toFile();
		this.web = new WebStandIn(InetAddress.getLoopbackAddress(), 0, "localhost", this.temp.resolve("keys").toFile(), this.record.getPath());
		this.web.start();
		client.webPort = this.web.getPort();
	}

	@AfterEach
	void stop() {
		this.web.close();
		HttpsURLConnection.setDefaultSSLSocketFactory(this.savedFactory);
		for (int i = 0; i < TRUST.length; ++i) {
			if (this.savedTrust[i] == null) {
				System.clearProperty(TRUST[i]);
			} else {
				System.setProperty(TRUST[i], this.savedTrust[i]);
			}
		}
		client.host = "127.0.0.1";
		client.webPort = 8443;
	}

	/** The JVM's default trust store (what TlsAuthenticator checks against) becomes this PKCS12 file. */
	static void trust(File store) {
		System.setProperty(TRUST[0], store.getPath());
		System.setProperty(TRUST[1], WebStandIn.TRUST_PASSWORD);
		System.setProperty(TRUST[2], "PKCS12");
	}

	/** The failure of a GET of /prices on the web host, through RestRequest. */
	static Throwable failure() throws Exception {
		// Waits up to 20 seconds. A failure comes back from get as an ExecutionException, whose
		// cause is returned. A request that succeeds fails the test instead.
		RestRequest request = RestRequest.submit(HttpMethod.GET, client.webUrl("/prices"), null, null);
		try {
			request.pendingFuture.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			return e.getCause();
		}
		throw new AssertionError("the request succeeded");
	}

	@Test
	void requestGoesOverTheTlsClientWithTheServerName() throws Exception {
		trust(this.web.getTrustStore());
		client.host = "localhost";
		RestRequest.submit(HttpMethod.GET, client.webUrl("/prices"), null, null).pendingFuture.get(20, TimeUnit.SECONDS);
		// The JDK's own TLS sends no server name for a name without a dot; SniTlsClient does.
		assertEquals("localhost", LoginTest.field(LoginTest.waitForLine(this.record, "web conn=1 "), "sni"));
	}

	@Test
	void certificateTheTrustStoreDoesNotHoldIsRefused() throws Exception {
		// a trust store with another key's certificate for the same name
		File other = this.temp.resolve("other").toFile();
		other.mkdirs();
		WebStandIn.makeKeys("localhost", new File(other, "key.p12"), new File(other, "trust.p12"), new File(other, "web.cer"), "otherpass");
		trust(new File(other, "trust.p12"));
		client.host = "localhost";
		TlsFatalAlert alert = (TlsFatalAlert) failure();
		assertEquals(AlertDescription.certificate_unknown, alert.getAlertDescription());
		// The certificate check fails with a CertificateException, which the alert carries as its
		// cause. Its text is passed along for the failure message.
		assertTrue(alert.getCause() instanceof java.security.cert.CertificateException, String.valueOf(alert.getCause()));
		assertFalse(new String(Files.readAllBytes(this.record.toPath()), StandardCharsets.UTF_8).contains("web conn="));
	}

	@Test
	void hostThatTheCertificateDoesNotNameIsRefused() throws Exception {
		trust(this.web.getTrustStore());
		// the certificate names localhost only (dns:localhost, CN=localhost), not the address
		client.host = "127.0.0.1";
		TlsFatalAlert alert = (TlsFatalAlert) failure();
		assertEquals(AlertDescription.certificate_unknown, alert.getAlertDescription());
		// Here the certificate itself is trusted, and the refusal comes only from the name check,
		// so the alert has no cause attached.
		assertEquals(null, alert.getCause());
		assertFalse(new String(Files.readAllBytes(this.record.toPath()), StandardCharsets.UTF_8).contains("web conn="));
	}
}
