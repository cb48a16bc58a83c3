/*
 * Loads the key once with setMyLMK and decrypts hex ciphertext with it in GetDBPassword. setMyLMK
 * must run first, because GetDBPassword reads the static key that setMyLMK stores; each decryption
 * builds a fresh Cipher.
 */
package EPS.Crypto;

import org.jpos.iso.ISOUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local master key (LMK) of the interface: a DES-EDE key written in hex in a file. The
 * database password of the settings is the hex of its DESede/ECB/PKCS5Padding ciphertext
 * under that key.
 */
public class EncryptionMng {
	private static byte[] vLMK;

	/**
	 * Reads the whole file, trims surrounding whitespace such as a trailing newline, then turns
	 * the hex text into key bytes.
	 */
	public static void setMyLMK(String pLMKPath) throws Exception {
		vLMK = ISOUtil.hex2byte(new String(Files.readAllBytes(Paths.get(pLMKPath))).trim());
	}

	public static String GetDBPassword(String pEncryptedPassword) throws Exception {
		Cipher vCipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		vCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(vLMK, "DESede"));
		return new String(vCipher.doFinal(ISOUtil.hex2byte(pEncryptedPassword)));
	}
}
