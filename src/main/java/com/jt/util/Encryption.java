/*
 * Converts strings to and from Base64 text using the JDK's sun.misc encoder and decoder, with a
 * main method that prints one sample in each direction.
 */
package com.jt.util;

import java.io.IOException;
import java.security.Security;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Encryption
{
	//BASE64 解码
	public String getDecrypt(String encStr)
	{
		String result = "";
		try
		{
			// Input that cannot be decoded ends in the empty catch, so the method returns an empty
			// string instead of throwing.
			byte[] data =new BASE64Decoder().decodeBuffer(encStr);
			result = new String(data);
		}
		catch(IOException e)
		{
		}
		return result;
	}
	
	//BASE64 编码
	public String setEncrypt(String decStr)
	{
		String result = "";
		byte[] data = null;
		Security.addProvider(new com.sun.crypto.provider.SunJCE());
		data = decStr.getBytes();
		result = new BASE64Encoder().encode(data);
		return result;
	}
	public static void main(String[] args)
	{
		Encryption encryp = new Encryption();
		System.out.println(encryp.setEncrypt("MDkxMg=="));
		System.out.println(encryp.getDecrypt("Y3JlMTIz"));
	}
}
