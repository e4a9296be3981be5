/*
 * Describes one span of the unscrambled file, a start offset and length, with a priority and
 * flags, and leaves readBlock to subclasses that fetch that span's stored bytes. getEnd is start
 * plus length, one past the span's last byte.
 */
package com.lanravia.simplescrambler.codec;

import com.lanravia.simplescrambler.ScrambledChunk;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;

/**
 * A DirectionalScrambler is part of scrambled file
 *
 */
public abstract class DirectionalScrambler implements Serializable {
	private static final long serialVersionUID = -7223023674779267242L;

	public long getStartOffset() {
		return range.getStartOffset();
	}

	public long getLength() {
		return range.getRange();
	}

	private void setRange(Range range) {
		this.range = range;
	}

	public long getEnd() {
		return range.getStartOffset() + range.getRange();
	}

	Range range;

	private int priority;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	private int flags;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Implementations here add one chunk and return getLength(), which callers add to their
	 * running file offset.
	 */
	abstract public long readBlock(RandomAccessFile fileObj,
	        List<ScrambledChunk> currentChunks, long fileOffset)
	        throws Exception;

	/**
	 * Consumes 24 bytes: start and length as longs, then priority and flags as ints.
	 */
	public void readFrom(DataInputStream instream) throws IOException {
		long startOffSet = instream.readLong();
		long length = instream.readLong();
		int priority = instream.readInt();
		int flags = instream.readInt();
		setRange(new Range(startOffSet, length));
		setPriority(priority);
		setFlags(flags);
	}
}
