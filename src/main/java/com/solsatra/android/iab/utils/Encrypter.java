/*
 * Keeps one lazily created shared instance, whose constructor derives a 24-character string.
 */
package com.solsatra.android.iab.utils;

public class Encrypter {

	private static Encrypter instance = null;

	public static Encrypter getInstance() {
		if (instance == null)
			instance = new Encrypter();
		return instance;
	}

	private Encrypter() {
		getValue();
	}

	private static String getValue() {
		final byte keyDeltas[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		final byte []b = new byte[25];
		b[0] = (byte) 'v';
		// Each byte is the previous byte plus the delta at its index, so only 24 of the 25 bytes
		// are filled and returned.
		for (int i = 1; i < 24; ++i)
			b[i] = (byte) (b[i - 1] + keyDeltas[i]);
		return new String(b, 0, 24);
	}
}
