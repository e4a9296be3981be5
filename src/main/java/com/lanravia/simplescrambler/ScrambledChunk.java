package com.lanravia.simplescrambler;

import java.io.Serializable;

/**
 * Decoded bytes of one block, with the priority that orders it in the plain stream.
 */
public class ScrambledChunk implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] data;

	private int priority;

	public ScrambledChunk(byte[] data, int priority) {
		this.data = data;
		this.priority = priority;
	}

	public byte[] getData() {
		return data;
	}

	public int getPriority() {
		return priority;
	}
}
