/*
 * Checks ShowCert in two ways: main is run with its output captured, to compare the printed
 * subject and CN, and certificates built from the two PEM constants are queried through getDN and
 * getDNItem. Only the main test touches shared state, swapping System.out and putting it back.
 */
package com.calrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Tests the start and the subject reading of ShowCert.
 */
public class ShowCertTest {
	/** keytool EC certificate in PEM lines; its subject is over 127 bytes (0x81 length form). */
	private static final String PEM =
		"MIICUjCCAfigAwIBAgIJALesl1TYvDkVMAoGCCqGSM49BAMCMIGbMQswCQYDVQQG\n" +
		"EwJDTjEOMAwGA1UECBMFSGVuYW4xEjAQBgNVBAcTCVpoZW5nemhvdTElMCMGA1UE\n" +
		"ChMcRXhhbXBsZSBPcmdhbml6YXRpb24gTGltaXRlZDEfMB0GA1UECxMWRW5naW5l\n" +
		"ZXJpbmcgRGVwYXJ0bWVudDEgMB4GA1UEAxMXQ2VydGlmaWNhdGUgUGFyc2VyIFRl\n" +
		"c3QwIBcNMjYxMjE1MjIzNDU3WhgPMjEyNjExMjEyMjM0NTdaMIGbMQswCQYDVQQG\n" +
		"EwJDTjEOMAwGA1UECBMFSGVuYW4xEjAQBgNVBAcTCVpoZW5nemhvdTElMCMGA1UE\n" +
		"ChMcRXhhbXBsZSBPcmdhbml6YXRpb24gTGltaXRlZDEfMB0GA1UECxMWRW5naW5l\n" +
		"ZXJpbmcgRGVwYXJ0bWVudDEgMB4GA1UEAxMXQ2VydGlmaWNhdGUgUGFyc2VyIFRl\n" +
		"c3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARQbaiHy/1Qtsm0czaONxxIqLMk\n" +
		"EQjCNgVCdjQxYJr7+DkChVlFpjiO/RZL+3/Fu5zs7AXDPR9M9AnPJGeqOVS+oyEw\n" +
		"HzAdBgNVHQ4EFgQU1eqs2jCWv8cVThjz3yMMWn6oHd8wCgYIKoZIzj0EAwIDSAAw\n" +
		"RQIgauZ6Dv/Wl0ETD6xZlsQy+CDhBd8HZl7IgqXkmnObmngCIQCCYlww57JN0lT+\n" +
		"r0id8qulXkBUKZA3y4q4XgNTXttUFw==\n";

	/** keytool EC certificate whose subject holds a nine-byte email OID and a UTF8String CN. */
	private static final String PEM_EMAIL_UTF8 =
		"MIIBwDCCAWagAwIBAgIJANpoduytyMXhMAoGCCqGSM49BAMCMFMxCzAJBgNVBAYT\n" +
		"AkNOMQ0wCwYDVQQKEwRUZXN0MR4wHAYJKoZIhvcNAQkBFg90ZXN0QGV4YW1wbGUu\n" +
		"Y24xFTATBgNVBAMMDOivgeS5pua1i+ivlTAgFw0yNjEyMTUyMzAwMzNaGA8yMTI2\n" +
		"MTEyMTIzMDAzM1owUzELMAkGA1UEBhMCQ04xDTALBgNVBAoTBFRlc3QxHjAcBgkq\n" +
		"hkiG9w0BCQEWD3Rlc3RAZXhhbXBsZS5jbjEVMBMGA1UEAwwM6K+B5Lmm5rWL6K+V\n" +
		"MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEIFnlbvRYnIvro7ZKXnfw4y9MLRmc\n" +
		"xqnSHGRCMx1nN2LkP7C2UxBjAfN+Rg3imaI+IWyI659OeB5+61QGza0qE6MhMB8w\n" +
		"HQYDVR0OBBYEFL0itUKxH6pAHP96G0gUetGR+iXGMAoGCCqGSM49BAMCA0gAMEUC\n" +
		"IG6IAh1nk0r/AYaY2k1hfEczioIvs8lSBXImickJLDNrAiEA41Jmbch0Zj3Ic8wi\n" +
		"vy9m0D7yrlzc+nJLAyQJ08RHycE=\n";

	@Test
	public void mainPrintsSampleSubjectAndCN(){
		// Keep the real stream so it can be restored, since System.out is global to every test in
		// the JVM.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// UTF-8 here and in toString below must match, or the Chinese names would not compare
		// equal.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try{
			ShowCert.main(new String[0]);
		}finally{
			// Restoring in finally keeps later output visible even when main throws.
			System.setOut(old);
		}
		// \R splits on any line break, so output with \r\n still gives the DN first and the CN
		// second.
		String[] lines = out.toString(StandardCharsets.UTF_8).split("\\R");
		assertEquals("CN=测试证书-证书解析, O=河南CA, C=CN, OU=技术中心, L=郑州, ST=河南", lines[0]);
		assertEquals("测试证书-证书解析", lines[1]);
	}

	@Test
	public void getDNGivesWholeSubjectLastAttributeFirst(){
		// The expected order is the reverse of the order in which the subject's attributes are
		// encoded.
		assertEquals("CN=Certificate Parser Test, OU=Engineering Department, O=Example Organization Limited, "
				+ "L=Zhengzhou, ST=Henan, C=CN", new ShowCert(PEM).getDN());
		// The email attribute is expected as a bare value with no key, and the UTF8String CN as
		// readable text.
		assertEquals("CN=证书测试, test@example.cn, O=Test, C=CN", new ShowCert(PEM_EMAIL_UTF8).getDN());
	}

	@Test
	public void getDNItemGivesValueOrNull(){
		ShowCert cert = new ShowCert(PEM);
		assertEquals("Example Organization Limited", cert.getDNItem(ShowCert.CERT_O));
		// An OID that the subject does not hold yields null rather than an empty string.
		assertNull(cert.getDNItem("2.5.4.5"));
	}
}
