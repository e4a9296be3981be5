package com.lanravia.simplescrambler.reader;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Reads plain bytes out of a scrambled file.
 */
public abstract class BlockReader {

	public static BlockReader create(String key) {
		return new ScrambledReader(key);
	}

	/**
	 * Copies the plain bytes [start, start + length) of the file into buffer at offSet, and
	 * returns how many were copied, or -1 when there are none.
	 */
	public abstract long read(File f, RandomAccessFile fileObj, long start, int length,
			byte[] buffer, int offSet) throws Exception;
}
