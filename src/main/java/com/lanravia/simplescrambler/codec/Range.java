/*
 * Pairs a start offset with a byte count held in the field named range; the no-argument
 * constructor leaves both at zero.
 */
package com.lanravia.simplescrambler.codec;

import java.io.Serializable;

public class Range implements Serializable {

	private static final long serialVersionUID = 3261517740900076454L;

	private long startOffset;

	private long range;

	public long getStartOffset() {
		return startOffset;
	}

	public Range() {
	}

	public Range(long startOffset, long range) {
		this.startOffset = startOffset;
		this.range = range;
	}

	public long getRange() {
		return range;
	}
}
