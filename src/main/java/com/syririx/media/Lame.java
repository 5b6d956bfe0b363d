package com.syririx.media;

/**
 * Interface class for LAME encoding engine.
 * 使用lame实现将pcm编码成mp3
 */

public class Lame {
	static {
		System.loadLibrary("lame");
	}

	// Native Methods
	public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

	/**
	 * Uses quality 8 when the caller does not give one.
	 */
	public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate)
	{
		init(inSampleRate, outChannel, outSampleRate, outBitrate, 8);
	}
	
	/**
	 * Encoder pcm data with side-info.
	 * @param buffer_l buffer array of left channel data
	 * @param buffer_r buffer array of right channel data
	 * @param samples the number of data for encoding (from offset to samples)
	 * @param mp3buf mp3 output buffer
	 * @return the number of bytes output in mp3buf
	 */
	public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);
	/**
	 * This will flush the intenal PCM buffers, padding with
     * 0's to make sure the final frame is complete, and then flush
     * the internal MP3 buffers, and thus may only be called once.
	 * @param mp3buf mp3 output buffer
	 * @return the number of bytes output in mp3buf
	 */
	public static native int flush(byte[] mp3buf);  
	/**
	 * Releases the native encoder; init must be called again before encoding can resume.
	 */
	public static native void close();  
}
