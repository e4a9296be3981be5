/*
 * Serves a read of part of the unscrambled file by walking the manifest's scramblers in file order
 * with a running offset that starts at the manifest's byte size and grows by each scrambler's
 * length. Scramblers overlapping the requested span read their block into a chunk; others only
 * advance the offset. Chunks are sorted by ascending priority and copied into the caller's buffer,
 * the first trimmed at the front and the last at the back.
 */
package com.lanravia.simplescrambler.reader;

import com.lanravia.simplescrambler.ScrambledChunk;
import com.lanravia.simplescrambler.codec.DirectionalScrambler;
import com.lanravia.simplescrambler.codec.manifest.ManifestLoader;
import com.lanravia.simplescrambler.codec.manifest.ScramblerManifest;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ScrambledReader extends BlockReader {

	ScramblerManifest manifest;

	String key;

	ScrambledReader(String key) {
		this.key = key;
	}

	@Override
	public long read(File f, RandomAccessFile fileObj, long start, int length,
	        byte[] buffer, int offSet) {

		// end is exclusive: start 120 with length 20 gives 140.
		long end = start + length;
		long bytesRead = 0;

		List<ScrambledChunk> allChunks = null;
		try {
			allChunks = new ArrayList<ScrambledChunk>(loadManifest(f)
			        .getScramblers().size());

			long currentOffset = loadManifest(f).getByteSize();
			List<DirectionalScrambler> scramblers = loadManifest(f).getScramblers();

			// -1 means unset; each is set at most once, by the first scrambler that meets its
			// test.
			long start_trim = -1;
			long end_trim = -1;

			for (int i = 0; i < scramblers.size(); i++) {
				DirectionalScrambler scrambler = scramblers.get(i);
				// Blocks lie back to back in the file, so skipped scramblers must still advance
				// the offset.
				if (scrambler.getStartOffset() >= end) {
					currentOffset += scrambler.getLength();
					continue;
				} else if (scrambler.getEnd() < start) {
					currentOffset += scrambler.getLength();
					continue;
				}

				// For a scrambler at 100 with length 50 and start 120, start_trim is 20, the chunk
				// bytes before start.
				if (start_trim < 0
				        && (scrambler.getStartOffset() <= start)
				        && (start <= scrambler.getEnd())
				) {

					if (scrambler.getStartOffset() == start &&
					        scrambler.getLength() < start) {
						start_trim = scrambler.getLength();
					} else if (start == scrambler.getEnd()) {
						start_trim = scrambler.getLength();
					} else {
						start_trim = (start - scrambler.getStartOffset());
					}
				}
				// With end 140 and that scrambler ending at 150, end_trim is 10 bytes to drop from
				// the last chunk.
				if (end_trim < 0 && scrambler.getEnd() >= end) {
					end_trim = scrambler.getEnd() - end;
				}
				currentOffset += scrambler.readBlock(fileObj, allChunks,
				        currentOffset);
			}

			Collections.sort(allChunks, new Comparator() {

				public int compare(Object arg0, Object arg1) {
					return compareChunks((ScrambledChunk) arg0,
					        (ScrambledChunk) arg1);
				}

				public int compareChunks(ScrambledChunk arg0,
				        ScrambledChunk arg1) {
					if (arg0.getPriority() > arg1.getPriority()) {
						return 1;
					} else if (arg0.getPriority() < arg1.getPriority()) {
						return -1;
					} else {
						return 0;
					}
				}

			});
			for (int i = 0; i < allChunks.size(); i++) {
				if (i == 0) {
					if (allChunks.size() == 1) {
						byte[] data = allChunks.get(i).getData();
						int data_start = 0;
						int data_end = 0;

						// If neither trim is set, both bounds stay 0 and nothing is copied.
						if (start_trim >= 0 && end_trim >= 0) {
							data_end = (int) (data.length - end_trim);
							data_start = (int) (start_trim);

						} else if (start_trim >= 0) {
							data_end = data.length;
							data_start = (int) start_trim;
						} else if (end_trim >= 0) {
							data_end = (int) (data.length - end_trim);
							data_start = 0;
						}
						int data_size = data_end - data_start;
						bytesRead += data_size;

						offSet = copyBytes(buffer, offSet, data, data_start,
						        data_size);
					} else {
						byte[] data = allChunks.get(i).getData();
						bytesRead += (data.length - start_trim);

						offSet = copyBytes(buffer, offSet, data,
						        (int) start_trim,
						        (int) (data.length - start_trim));
					}
					continue;
				}

				if (i == allChunks.size() - 1) {
					byte[] data = allChunks.get(i).getData();
					// A negative end_trim means no scrambler reached end, so the last chunk is
					// copied whole.
					long last_trim = end_trim < 0 ? 0 : end_trim;
					bytesRead += (data.length - last_trim);

					offSet = copyBytes(buffer, offSet, data, 0,
					        (int) (data.length - last_trim));
				} else {

					bytesRead += allChunks.get(i).getData().length;

					offSet = copyBytes(buffer, offSet, allChunks.get(i).getData(), 0,
					        allChunks.get(i).getData().length);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (bytesRead == 0) {
			return -1;
		}
		return bytesRead;
	}

	/**
	 * Cached on first use, so later calls ignore f.
	 */
	private ScramblerManifest loadManifest(File f) {
		if (manifest == null) {
			manifest = ManifestLoader.load(f);
		}
		return manifest;
	}

	/**
	 * Stops at the end of to but returns toOffSet + howmuch regardless, so once the buffer fills,
	 * later copies write nothing.
	 */
	private int copyBytes(byte[] to, int toOffSet, byte[] from, int fromOffset,
	        int howmuch) {
		int k = 0;
		int i = toOffSet;
		while (i < to.length && howmuch > k) {
			to[i] = from[k + fromOffset];
			i++;
			k++;
		}
		return toOffSet + howmuch;
	}

}
