/*
 * Encrypts and decrypts strings and streams with password-based ciphers registered under a key
 * name. setupKeyFromPrefs or ensureKey derive the key and store a ready encrypt Cipher and decrypt
 * Cipher for that name. The string and stream methods then reuse those Cipher objects, logging and
 * returning null or false when the name has none. Every method that touches the cipher maps holds
 * the class lock, so a shared Cipher is never driven by two threads at once.
 */
package net.ixletro.android.tasker;

import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public final class StreamCrypter
{
	/**
	 * Key name to initialised Cipher. createKey fills both maps together and removeKey clears
	 * both, while hasKey and ensureKey check only this one.
	 */
	private static Map encryptCiphers = new HashMap();
	private static Map decryptCiphers = new HashMap();
	
	private static final byte salt[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final byte iv[] = { -114, 18, 57, -100, 7, 114, 111, 90 };
    	    
    public static String defaultKeyName() { return "default"; }

    /**
     * Encodes the input as UTF-8, encrypts it in one doFinal call and returns Base64 text; returns
     * null when the name has no cipher or encryption throws.
     */
    public static synchronized String encryptString(final String keyName, final String input) {
    
    	String result = null;
    	
    	if (encryptCiphers.containsKey(keyName)) {
	    	
    		try {					
    			final byte[] b = input.getBytes("UTF8");
    			final byte[] enc = ((Cipher)encryptCiphers.get(keyName)).doFinal(b);					
    			result = new String(Base64Util.encode(enc));
		   	} catch (Exception e) {
				Log.warn("StreamCrypt", "decryptString: " + e.toString() + ": bad key ?");
			}
    	} else
			Log.warn("StreamCrypt", "decryptString: no passphrase for key " + keyName);
    	
    	return result;
    }
    
    /**
     * Judged by the ".tec" name suffix only, not by the file contents.
     */
    public static boolean isEncryptedFile(final File f) {
    	return f.toString().endsWith(".tec");
    }
    
    public static synchronized boolean hasKey(final String keyName) {
    	return encryptCiphers.containsKey(keyName);
    }

	/**
	 * Copies in to out through the cipher in 1024-byte chunks until read returns -1. On success,
	 * out (through the cipher stream) and in are closed; after an exception both are left open for
	 * the caller.
	 */
	public static synchronized boolean encryptStream(final String keyName, final InputStream in, final OutputStream out) {
		
		boolean succeeded = false;
		
		if (encryptCiphers.containsKey(keyName)) {
	
			byte[] buf = new byte[1024];
			try {
				final OutputStream cos = new CipherOutputStream(out, (Cipher)encryptCiphers.get(keyName));
				int len;
				while ((len = in.read(buf)) >= 0)
					cos.write(buf, 0, len);
				// Closing the cipher stream writes the final block, so the output is incomplete
				// without it.
				cos.flush();
				cos.close();
				in.close();
				succeeded = true;
			} catch (Exception e) {
				Log.warn("StreamCrypt", "encrypt: " + e.toString() + ": bad key/algorithm ?");
			}
		} else
			Log.warn("StreamCrypt", "encrypt: no key for keyname: " + keyName);
			
		return succeeded;
	}

	/**
	 * The cipher name and iteration count come from the preferences "kcph" and "kit", falling back
	 * to the defaults shown.
	 */
	public static synchronized boolean setupKeyFromPrefs(final String keyName, final String passPhrase, final SharedPreferences prefs) {
		
    	final String keyCipher = prefs.getString("kcph", "PBEWithMD5And128BitAES-CBC-OpenSSL");
        final int keyIter = prefs.getInt("kit", 1001);
        return ensureKey(keyName, passPhrase, keyCipher, keyIter);
	}
    
    
	/**
	 * An existing cipher for the name is kept even if passPhrase differs; call removeKey first to
	 * change it.
	 */
	public static synchronized boolean ensureKey(final String keyName, final String passPhrase, final String keyCipher, final int keyIter) {
		return !encryptCiphers.containsKey(keyName) ? createKey(keyName, passPhrase, keyCipher, keyIter) : true;
	}
	
	/**
	 * Inverse of encryptString: Base64-decodes, decrypts and reads UTF-8. Any exception, such as
	 * input that does not decrypt under this key, yields null.
	 */
	public static synchronized String decryptString(final String keyName, final String input) {

		String result = null;
		
    	if (decryptCiphers.containsKey(keyName)) {
	    	
		    try {					
		    	final byte [] b = Base64Util.decode(input);
		    	final byte[] dec = ((Cipher)decryptCiphers.get(keyName)).doFinal(b);					
    			result = new String(dec, "UTF8");
		    	
    		} catch (Exception e) {
    			Log.warn("StreamCrypt", "decryptString: " + e.toString() + ": bad key ?");
    		} 
    	} else
			Log.warn("StreamCrypt", "decryptString: no passphrase for key " + keyName);

    	return result;
	}
	
	public static synchronized void removeKey(final String keyName) {
		encryptCiphers.remove(keyName);
		decryptCiphers.remove(keyName);
	}

	/**
	 * Mirror of encryptStream: reads through the cipher, then closes out and the cipher stream on
	 * success.
	 */
	public static synchronized boolean decryptStream(final String keyName, final InputStream in, final OutputStream out) {
	
		boolean succeeded = false;
		
		if (decryptCiphers.containsKey(keyName)) {

			byte[] buf = new byte[1024];
			try {
				final InputStream cis = new CipherInputStream(in, (Cipher)decryptCiphers.get(keyName));
				int len;
				while ((len = cis.read(buf)) >= 0)
					out.write(buf, 0, len);
				out.flush();
				out.close();
				cis.close();
				succeeded = true;
			} catch (Exception e) {
				Log.warn("StreamCrypt", "decrypt: " + e.toString() + ": bad key ?");
			}

    	} else 
			Log.warn("StreamCrypt", "decrypt: no key for keyname: " + keyName);
			
		return succeeded;
	}
	
	/**
	 * Derives the key from the passphrase, salt and iteration count, then builds two Ciphers for
	 * the key's algorithm. The maps are written only after both init calls succeed, so a failure
	 * leaves no half-registered name and returns false.
	 */
	private static boolean createKey(final String keyName, final String passPhrase, final String cipher, final int iterations) {
		
		boolean succeeded = false;
		
		try {
			final PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, iterations);
			final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(cipher);
			final SecretKey key = keyFactory.generateSecret(keySpec);
						
			final Cipher enc = Cipher.getInstance(key.getAlgorithm());
			final Cipher dec = Cipher.getInstance(key.getAlgorithm());
						
			final AlgorithmParameterSpec paramSpec = ListUtil.getApiLevel() >= Build.VERSION_CODES.KITKAT ? null : new IvParameterSpec(iv);
			enc.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dec.init(Cipher.DECRYPT_MODE, key, paramSpec);
	        encryptCiphers.put(keyName, enc);
	        decryptCiphers.put(keyName, dec);
		
	        succeeded = true;

		} catch (Exception e) {
			Log.warn("StreamCrypt", "crypt setup: " + e.toString());
		}
	
		return succeeded;
	}
}
