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

	@Test
	public void mainPrintsSampleSubjectAndCN(){
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try{
			ShowCert.main(new String[0]);
		}finally{
			System.setOut(old);
		}
		String[] lines = out.toString(StandardCharsets.UTF_8).split("\\R");
		assertEquals("CN=测试证书-证书解析, O=河南CA, C=CN, OU=技术中心, L=郑州, ST=河南", lines[0]);
		assertEquals("测试证书-证书解析", lines[1]);
	}

	@Test
	public void getDNGivesWholeSubjectLastAttributeFirst(){
		assertEquals("CN=Certificate Parser Test, OU=Engineering Department, O=Example Organization Limited, "
				+ "L=Zhengzhou, ST=Henan, C=CN", new ShowCert(PEM).getDN());
	}

	@Test
	public void getDNItemGivesValueOrNull(){
		ShowCert cert = new ShowCert(PEM);
		assertEquals("Example Organization Limited", cert.getDNItem(ShowCert.CERT_O));
		assertNull(cert.getDNItem("2.5.4.5"));
	}
}
