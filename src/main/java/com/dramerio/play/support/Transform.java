/*
 * Byte-array-to-text helpers; both return null for a null array.
 */
package com.dramerio.play.support;

public class Transform
{
	/**
	 * Each byte prints as two uppercase hex digits followed by regx, so the separator also trails
	 * the last byte; e.g. ":" with bytes 10 and -1 gives "0A:FF:".
	 */
	public static String Bytes2HexString(String regx, byte... bs)
	{
		if (bs != null)
		{
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < bs.length; ++i)
			{
				result.append(String.format("%02X" + regx, bs[i]));
			}
			return result.toString();
		}
		return null;
	}

	public static String Bytes2String(byte[] bytes)
	{
		if (bytes != null)
		{
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < bytes.length; ++i)
			{
				result.append((char) bytes[i]);
			}
			return result.toString();
		}
		return null;
	}
}
