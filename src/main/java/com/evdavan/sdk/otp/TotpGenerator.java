/*
 * Computes time-based one-time codes. The Base32 secret is decoded once when the generator is
 * built. Each generate call turns a Unix time into a counter, computes an HMAC of it with the
 * algorithm from TotpSettings and truncates the result to a zero-padded decimal string. Builder
 * collects Options through Configurer callbacks, plus a period, and fixes them into a TotpSettings
 * when build runs.
 */
package com.evdavan.sdk.otp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

/**
 * Time-based one-time passwords (RFC 6238) for a Base32 secret, the form OtpSecretGenerator
 * produces.
 */
public final class TotpGenerator {

	/**
	 * Raw key bytes decoded from the Base32 secret; the same key is used for every generate call.
	 */
	private final byte[] key;
	private final TotpSettings settings;

	private TotpGenerator(byte[] secret, TotpSettings settings) {
		this.key = new Base32().decode(secret);
		this.settings = settings;
	}

	/**
	 * @param secondsPast1970 the time the code is for; codes change every period seconds
	 */
	public String generate(long secondsPast1970) {
		// Integer division puts all times within one period on the same counter; with period 30,
		// times 30 to 59 all give counter 1.
		long counter = secondsPast1970 / settings.getPeriod();
		String macName = settings.getAlgorithm().getMacName();
		byte[] hash;
		try {
			Mac mac = Mac.getInstance(macName);
			mac.init(new SecretKeySpec(key, macName));
			// The counter is written as 8 big-endian bytes, the ByteBuffer default.
			hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		// Dynamic truncation: the low nibble of the last byte picks four bytes of the hash.
		int offset = hash[hash.length - 1] & 0xf;
		// Masking the top byte with 0x7f clears the sign bit, so binary is never negative. The
		// offset is at most 15, so offset + 3 stays inside a 20-byte SHA1 hash.
		int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
		int digits = settings.getDigits();
		// With 6 digits the modulus is 1000000, leaving a value from 0 to 999999.
		int code = binary % (int) Math.pow(10, digits);
		// Left-pads with zeros, so a code of 4321 with 6 digits becomes "004321".
		return String.format("%0" + digits + "d", code);
	}

	public static final class Builder {

		public interface Configurer {
			void apply(TotpSettings.Options options);
		}

		private final byte[] secret;
		private final TotpSettings.Options options = new TotpSettings.Options();
		/**
		 * Used when period is never called.
		 */
		private long period = 30L;

		public Builder(byte[] secret) {
			this.secret = secret;
		}

		public Builder configure(Configurer configurer) {
			configurer.apply(options);
			return this;
		}

		/**
		 * @param period seconds each code stays valid
		 */
		public Builder period(long period) {
			this.period = period;
			return this;
		}

		public TotpGenerator build() {
			// TotpSettings copies the option values, so later configure calls on this builder do
			// not change a generator that is already built.
			return new TotpGenerator(secret, new TotpSettings(options, period));
		}
	}
}
