package net.ixletro.android.tasker;

import static org.junit.Assert.*;

import android.content.SharedPreferences;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamCrypterTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void provider() {
		// the host's part: the phone provides this cipher, the JVM needs BouncyCastle for it
		if (Security.getProvider("BC") == null)
			Security.addProvider(new BouncyCastleProvider());
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; every call returns the same "p" preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("p", 0);
	}

	@After
	public void dropKeys() {
		StreamCrypter.removeKey("a");
		StreamCrypter.removeKey("b");
	}

	@Test
	public void stringRoundTripUnderPrefKey() {
		assertTrue(StreamCrypter.setupKeyFromPrefs("a", "secret", prefs()));
		String enc = StreamCrypter.encryptString("a", "hello world");
		assertNotNull(enc);
		assertNotEquals("hello world", enc);
		assertEquals("hello world", StreamCrypter.decryptString("a", enc));

		// An unregistered name yields null rather than throwing.
		assertNull(StreamCrypter.encryptString("none", "x"));
		assertNull(StreamCrypter.decryptString("none", enc));

		assertTrue(StreamCrypter.setupKeyFromPrefs("b", "other", prefs()));
		// A wrong password may give either null or garbled text; both pass.
		assertNotEquals("hello world", StreamCrypter.decryptString("b", enc));

		StreamCrypter.removeKey("a");
		assertFalse(StreamCrypter.hasKey("a"));
		assertNull(StreamCrypter.encryptString("a", "hello world"));
	}

	@Test
	public void streamRoundTripThroughTecFile() throws Exception {
		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		File tec = folder.newFile("data.tec");
		// This holds for a freshly created empty file, so the check cannot depend on content.
		assertTrue(StreamCrypter.isEncryptedFile(tec));

		assertFalse(StreamCrypter.encryptStream("a", new java.io.ByteArrayInputStream(data), new FileOutputStream(tec)));
		assertTrue(StreamCrypter.ensureKey("a", "secret", "PBFOzlvZP8Nvj505EzmBGD-SJW-IcscIXI", 1001));
		assertTrue(StreamCrypter.encryptStream("a", new java.io.ByteArrayInputStream(data), new FileOutputStream(tec)));
		assertFalse(java.util.Arrays.equals(data, Files.readAllBytes(tec.toPath())));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertFalse(StreamCrypter.decryptStream("b", new FileInputStream(tec), out));
		assertTrue(StreamCrypter.decryptStream("a", new FileInputStream(tec), out));
		assertArrayEquals(data, out.toByteArray());
	}
}
