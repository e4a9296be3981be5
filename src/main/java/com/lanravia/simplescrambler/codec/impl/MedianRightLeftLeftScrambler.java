/*
 * Reads the same swapped halves as its parent, but every block read passes through
 * ByteTransform.transform before it is copied into the result.
 */
package com.lanravia.simplescrambler.codec.impl;

import com.lanravia.simplescrambler.ByteTransform;
import com.lanravia.simplescrambler.ScrambledChunk;

import java.io.RandomAccessFile;
import java.util.List;

public class MedianRightLeftLeftScrambler extends MedianRightLeftRightScrambler {

	private static final long serialVersionUID = 2119512656824315119L;

	@Override
	public long readBlock(RandomAccessFile fileObj, List<ScrambledChunk> chunks,
			long fileOffset) throws Exception {
		byte[] b = new byte[(int) getLength()];

		if (b.length == 1) {
			fileObj.seek(fileOffset);
			b[0] = fileObj.readByte();
		} else if (b.length % 2 == 0) {
			// For length 6, three bytes at fileOffset+3 are transformed into b[0..2], then three
			// at fileOffset into b[3..5].
			int halfN = (int) (b.length / 2.f);
			final long startOffSet = fileOffset + halfN;

			fileObj.seek(startOffSet);

			byte[] q = new byte[halfN];
			fileObj.read(q);
			ByteTransform.transform(q);

			System.arraycopy(q, 0, b, 0, q.length);

			fileObj.seek(fileOffset);
			fileObj.read(q);
			ByteTransform.transform(q);

			System.arraycopy(q, 0, b, halfN, q.length);

		} else {

			// For length 5, n is 3: two bytes at fileOffset+3 go to q[0..1], q[2] keeps its zero,
			// all three are transformed, and q[1..2] fill b[0..1].
			int n = (int) (b.length / 2.f) + 1;
			long startOffSet = fileOffset + n;
			fileObj.seek(startOffSet);
			byte[] q = new byte[n];
			fileObj.read(q, 0, q.length - 1);

			ByteTransform.transform(q);

			System.arraycopy(q, 1, b, 0, q.length - 1);

			fileObj.seek(fileOffset);
			fileObj.read(q);
			ByteTransform.transform(q);

			System.arraycopy(q, 0, b, n - 1, q.length);
		}
		ScrambledChunk chunk = new ScrambledChunk(b, getPriority());
		chunks.add(chunk);
		return b.length;
	}

}
