/*
 * Serves a file to ExoPlayer through BlockReader reads instead of direct file reads. open takes
 * the readable length as the file size minus the manifest's byte size and sets a start position
 * and byte budget. Each read asks the scrambler for at most the remaining budget and advances both
 * counters, and close releases the file and ends the transfer.
 */
package com.lanravia.smartvideoplayer.source;

import com.google.android.exoplayer.upstream.FileDataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.TransferListener;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.lanravia.simplescrambler.codec.manifest.ManifestLoader;
import com.lanravia.simplescrambler.codec.manifest.ScramblerManifest;
import com.lanravia.simplescrambler.reader.BlockReader;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ScrambledDataSource implements UriDataSource {
    BlockReader scrambler;
    ScramblerManifest manifest;
    private String uriString;
    private File file;
    RandomAccessFile randomAccessFile;
    private boolean opened;
    private long bytesRemaining;
    private long readPosition;
    TransferListener listener;

    /**
     * webEncData is treated as a file path; an exception from the manifest load leaves the
     * constructor.
     */
    public ScrambledDataSource(String webEncData, TransferListener listener) throws Exception {
        this.listener = listener;
        this.file = new File(webEncData);
        scrambler = BlockReader.create(null);
        this.manifest = ManifestLoader.load(file);
    }

    @Override
    public String getUri() {
        return uriString;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        try {


            uriString = dataSpec.uri.toString();
            // Example: a 10,000-byte file with a 500-byte manifest gives 9,500 readable bytes;
            // opening at position 2,000 with unbounded length leaves 7,500.
            long fileLength = file.length() - this.manifest.getByteSize();
            randomAccessFile = new RandomAccessFile(file, "r");

            readPosition = dataSpec.position;
            // -1 means the length is unbounded
            if (dataSpec.length == -1L) {
                bytesRemaining = fileLength - readPosition;
            } else {
                bytesRemaining = dataSpec.length;
            }
            // Negative when the start lies past the readable length; the catch below wraps the
            // EOFException as a FileDataSourceException.
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        opened = true;
        if (listener != null) {
            listener.onTransferStart();
        }

        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (bytesRemaining == 0) {
            return -1;
        } else {
            long readLong;
            try {
                // The request is capped by the budget: 100 bytes left and readLength 4096 asks for
                // 100.
                readLong = scrambler.read(file, randomAccessFile, readPosition, (int) Math.min(bytesRemaining, readLength), buffer, offset);
            } catch (Exception e) {
                e.printStackTrace();
                throw new FileDataSource.FileDataSourceException(new IOException(e.getCause()));
            }
            // Zero or a negative count is returned as is, without moving the position or the
            // budget.
            if ((int) readLong <= 0) {
                return (int) readLong;
            }

            readPosition += (int) readLong;
            bytesRemaining -= (int) readLong;
            if (listener != null) {
                listener.onBytesTransferred((int) readLong);
            }

            return (int) readLong;
        }
    }

    @Override
    public void close() throws IOException {
        uriString = null;
        // Covers close after an open that failed before the file was opened; onTransferEnd fires
        // only once open has completed.
        if (randomAccessFile != null) {
            randomAccessFile.close();
        }
        if (opened) {
            opened = false;
            if (listener != null) {
                listener.onTransferEnd();
            }
        }
    }
}
