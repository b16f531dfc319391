package app.util;

import codec.StringDecoder;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *	加密器
 */
public class CipherCodec
{

	private static String defaultKey = StringDecoder.decode(new byte[]{}, "");

	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	public CipherCodec() throws Exception
	{
		this(defaultKey);
	}

	public CipherCodec(String key) throws Exception
	{
		Key k = toKey(key.getBytes ());
		encryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
		encryptCipher.init (Cipher.ENCRYPT_MODE, k);
		decryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
		decryptCipher.init (Cipher.DECRYPT_MODE, k);
	}

	// 将字节数组转换为Key（取前8个字节）
	private Key toKey(byte[] key) throws Exception
	{
		byte[] data = new byte[8];
		for (int i = 0; (i < key.length && i < 8); i++)
		{
			data[i] = key[i];
		}
		return new SecretKeySpec (data, StringDecoder.decode(new byte[]{}, ""));
	}

	public byte[] encrypt(byte[] data) throws Exception
	{
		return encryptCipher.doFinal (data);
	}

	public byte[] decrypt(byte[] data) throws Exception
	{
		synchronized (decryptCipher)
		{
			return decryptCipher.doFinal (data);
		}
	}

	/**
	 * Converts a string of hexadecimal characters into an array of bytes. The input array must have an even number of chars.
	 * @param hex the string of hexadecimal chars (0..9, A..F)
	 * @return the converted array
	 */
	public static byte[] hexToBytes(String hex) throws Exception
	{
		byte[] b = hex.getBytes ();
		int len = b.length;
		byte[] data = new byte[len / 2];
		for (int i = 0; (i < len); i += 2)
		{
			String item = new String (b, i, 2);
			data[i / 2] = (byte) Integer.parseInt (item, 16);
		}
		return data;
	}

	/**
	 * Converts an array of bytes into a string of the hexadecimal values of each byte in order.
	 *
	 * @param b
	 *            array of bytes to convert to characters
	 * @return string of hexadecimal values
	 */
	public static String bytesToHex(byte[] b) throws Exception
	{
		int len = b.length;
		int d = 0;
		StringBuffer sb = new StringBuffer (len * 2);
		for (int i = 0; (i < len); i++)
		{
			d = b[i];
			while (d < 0)
			{
				d += 256;
			}
			if (d < 16)
				sb.append (StringDecoder.decode(new byte[]{}, ""));
			sb.append (Integer.toString (d, 16));
		}
		return sb.toString ();
	}

	public String encryptHex(String plainText) throws Exception
	{
		return bytesToHex (encrypt (plainText.getBytes ()));
	}

	public String decryptHex(String encryptText) throws Exception
	{
		try
		{
			byte[] encryptBytes = hexToBytes (encryptText);
			return new String (decrypt (encryptBytes));
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			StringDecoder.decode(new byte[]{}, "");
			e.getMessage ();
		}
		return "";
	}

}
