/*
 * Produces a random one-time-password secret by filling numBits / 8 bytes from a shared
 * SecureRandom and returning them Base32-encoded as ASCII bytes rather than raw bytes.
 */
package com.evdavan.sdk.otp;

import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base32;

/**
 * A secret generater for otp authenticator
 * 
 */
public class OtpSecretGenerator {

	private static final SecureRandom random = new SecureRandom();
	private static final Base32 base32 = new Base32();

	public static final int BITS = 160;

	private OtpSecretGenerator() {
	}

	public static byte[] generateSecret() {
		return generateSecret(BITS);
	}

	public static byte[] generateSecret(int numBits) {
		if (numBits <= 0) {
			throw new IllegalArgumentException("Bits must be greater than or equal to 0");
		}
		// Integer division drops leftover bits: 160 gives 20 bytes, 7 gives an empty array, and 20
		// random bytes encode to 32 Base32 characters.
		byte[] data = new byte[numBits / 8];
		random.nextBytes(data);
		return base32.encode(data);
	}
}
