/*
 * Checks that Encryption decodes a stored password to cre123, and that setEncrypt followed by
 * getDecrypt returns the input unchanged.
 */
package com.jt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptionTest {

	@Test
	public void decodesStoredPasswordsAndBack() {
		Encryption encryp = new Encryption();
		assertEquals("cre123", encryp.getDecrypt("Y3JlMTIz"));
		assertEquals("MDkxMg==", encryp.getDecrypt(encryp.setEncrypt("MDkxMg==")));
	}
}
