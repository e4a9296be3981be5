package com.lanravia.simplescrambler;

/**
 * The byte transform of the "left" block types: reverses the array in place.
 */
public class ByteTransform {

	public static void transform(byte[] b) {
		for (int i = 0, j = b.length - 1; i < j; i++, j--) {
			byte t = b[i];
			b[i] = b[j];
			b[j] = t;
		}
	}
}
