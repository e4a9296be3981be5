package com.lanravia.simplescrambler.codec.impl;

import com.lanravia.simplescrambler.ByteTransform;
import com.lanravia.simplescrambler.ScrambledChunk;
import com.lanravia.simplescrambler.codec.DirectionalScrambler;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;

/**
 * Block stored reversed (left motion).
 */
public class LeftScrambler extends DirectionalScrambler implements
		Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public long readBlock(RandomAccessFile fileObj, List<ScrambledChunk> chunks,
			long fileOffset) throws Exception {
		byte[] b = new byte[(int) getLength()];
		fileObj.seek(fileOffset);
		fileObj.readFully(b);
		ByteTransform.transform(b);
		chunks.add(new ScrambledChunk(b, getPriority()));
		return b.length;
	}
}
