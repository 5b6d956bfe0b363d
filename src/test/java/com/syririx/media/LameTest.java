/*
 * Encodes one second of a 440 Hz tone through Lame's static init, encode, flush and close. It
 * checks that the output is non-trivial and has the same size on a second run.
 */
package com.syririx.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A plain JUnit test: the native library stays out of Robolectric's sandbox. */
public class LameTest {
	private static int encodeOneSecond() {
		short[] tone = new short[44100];
		for (int i = 0; i < tone.length; i++) {
			tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
		}
		// The buffer holds 1.25 times the sample count plus 7200 bytes: 55125 + 7200 = 62325 here.
		byte[] mp3 = new byte[(int) (1.25 * tone.length) + 7200];
		Lame.init(44100, 2, 44100, 128);
		int written = Lame.encode(tone, tone, tone.length, mp3);
		byte[] tail = new byte[7200];
		int flushed = Lame.flush(tail);
		Lame.close();
		assertTrue(written > 0 && flushed >= 0);
		// The output must open with a frame sync, meaning the whole first byte and the top three
		// bits of the second byte are set.
		assertEquals((byte) 0xFF, mp3[0]);
		assertEquals(0xE0, mp3[1] & 0xE0);
		return written + flushed;
	}

	@Test
	public void encodesATone() {
		int first = encodeOneSecond();
		assertTrue(first > 1000);
		// A second init after close must give the same size.
		assertEquals(first, encodeOneSecond());
	}
}
