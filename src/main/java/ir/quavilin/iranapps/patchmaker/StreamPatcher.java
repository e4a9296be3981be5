/*
 * Rebuilds a new file from an old file and a patch. The patch has a 32-byte header followed by
 * three gzip blocks: control, diff and extra. The whole patch is held in memory, but output goes
 * to disk piece by piece. For each control triple, the code adds diff bytes onto the matching
 * old-file bytes, copies extra bytes, then moves the old-file position. Old data is read by
 * reopening the old file at the needed position each time, so the whole old file never has to be
 * in memory. If a length would run past the declared new size, the partial output is deleted and
 * the code throws.
 */
package ir.quavilin.iranapps.patchmaker;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

public class StreamPatcher {

    public StreamPatcher(File oldFile, File newFile, File patchFile) throws IOException {

        // The per-piece budget is the heap still claimable (maxMemory minus totalMemory) less the
        // patch size; a quarter of it becomes the chunk size below. For example, a 64 MB max, 40
        // MB total and 4 MB patch give a 20 MB budget and 5 MB chunks.
        int maxCostPerCall=(int) (Long.valueOf(((Runtime.getRuntime().maxMemory()) - ((Runtime.getRuntime().totalMemory())))) - patchFile.length());
        FileOutputStream out=new FileOutputStream(newFile);
        try {


        // Read the patch data to memory
        byte[] patch = new byte[(int) patchFile.length()];
        InputStream patchFileStream = new FileInputStream(patchFile);

        try {
            readFully(patchFileStream, patch, patch.length);
        } finally {
            patchFileStream.close();
        }
        // Skip the first 8 bytes, which is the signature of BSDIFF
        DataInputStream patchInputStream = new DataInputStream(new ByteArrayInputStream(
                patch, 0, patch.length));

        // Read 3 8-byte long values, [control partition size, diff partition size, new file size]
        Long waste=patchInputStream.skip(8);
        // Header bytes 8 to 31 hold three big-endian longs: control length, diff length and new
        // size.
        long controlLength = patchInputStream.readLong();
        long diffLength = patchInputStream.readLong();
        int newSize = (int) patchInputStream.readLong();

        InputStream originalFileInputStream;

        // Each block gets its own stream over the same array, skipped to its offset: control at
        // 32, diff at 32 + controlLength, extra at 32 + controlLength + diffLength.
        InputStream controlStream = new ByteArrayInputStream(patch, 0, patch.length);
        Long waste2=controlStream.skip(32);
        DataInputStream controlInputStream = new DataInputStream(new GZIPInputStream(controlStream));
        InputStream diffStream = new ByteArrayInputStream(patch, 0, patch.length);
        Long waste3=diffStream.skip(32 + controlLength);
        InputStream diffInputStream = new GZIPInputStream(diffStream);
        InputStream extraStream = new ByteArrayInputStream(patch, 0, patch.length);
        Long waste4=extraStream.skip(32 + controlLength + diffLength);
        InputStream extraInputStream = new GZIPInputStream(extraStream);




        //Apply the patching algorithm

        // Reading in 3 4-byte int values, [diff len, extra len, offset inc]
        int[] Ctrl = new int[3];
        long waste5=0;
        int oldPos = 0;
        int newPos = 0;
        int l=0;

        int c= 0;
        while (newPos < newSize) {
            for (c = 0; c <= 2; c++) {
                // Each triple holds the diff length, the extra length, and a signed step added to
                // the old position after the extra bytes.
                Ctrl[c] = controlInputStream.readInt();
            }

            // Check if data blocks are corrupted
            if ((newPos + Ctrl[0]) > newSize) {
                // The partial output is removed before throwing, so callers are not left with a
                // truncated result.
                if (newFile.exists()) {
                    boolean deleted = newFile.delete();
                    if (!deleted)
                        Log.e("Delete file", "Error deleting the new file");
                }
                throw new IOException("Corrupted patch file.");
            }


            int chunk=maxCostPerCall/4;
            // Reset for each control triple, so only the last piece of a diff span is shortened.
            // For example, a 12 MB span with 5 MB chunks is written as 5, 5 and 2 MB.
            int diffChunk=chunk;
            int readSoFar = 0;
            while((int)(Ctrl[0]) > readSoFar){


                if((Ctrl[0]-readSoFar)< diffChunk)
                    diffChunk=(int)(Ctrl[0]-readSoFar);

                //Read a portion of the diff stream
                originalFileInputStream = new BufferedInputStream(new FileInputStream(oldFile));
                try {
                byte[] originalFileBytes = ByteBuffer.allocate(diffChunk).array();
                // The old file is reopened for every piece and skipped to oldPos plus the bytes
                // already handled, so reads follow oldPos even after it has moved backwards.
                waste5=originalFileInputStream.skip(oldPos + readSoFar);
                readFully(originalFileInputStream, originalFileBytes, diffChunk);

                byte[] diff=ByteBuffer.allocate(diffChunk).array();
                readFully(diffInputStream, diff, diff.length);
                //Add old data to diff string
                for (l = 0; l < diff.length; l++) {
                    // Each output byte is the diff byte plus the old byte, wrapping modulo 256.
                    if(((oldPos+readSoFar + l) >= 0))
                        diff[l] += originalFileBytes[l];
                }
                out.write(diff);

                // Writing and flushing each piece means only one piece of output is held in memory
                // at a time.
                out.flush();

                readSoFar +=diffChunk;
                } finally {
                    originalFileInputStream.close();
                }

            }

            // readSoFar is reused as the counter for the extra block.
            readSoFar =0;
            // Sum the current file index with the diff block length
            newPos += Ctrl[0];
            // The old position advances by the same diff length, so old and new data stay aligned
            // through the diff span.
            oldPos += Ctrl[0];

            // Check if data blocks are corrupted
            if ((newPos + Ctrl[1]) > newSize) {
                if (newFile.exists()) {
                    boolean deleted = newFile.delete();
                    if (!deleted)
                        Log.e("Delete file", "Error deleting the new file");
                }
                throw new IOException("Corrupted patch file.");
            }

            // Read from the extra stream
            while((int) Ctrl[1] > readSoFar ){

                if((Ctrl[1]-readSoFar)< chunk)
                    chunk=(int)(Ctrl[1]-readSoFar);

                // Extra bytes are copied straight from the extra stream, with no old-file input.
                byte[] newBytesArray = ByteBuffer.allocate(chunk).array();
                readFully(extraInputStream, newBytesArray, newBytesArray.length);

                out.write(newBytesArray);
                out.flush();
                readSoFar += chunk;
            }

            newPos += Ctrl[1];
            // Moves the old position by the control step, which may skip forward or back before
            // the next diff span.
            oldPos += Ctrl[2];

        }

        Log.i("ignore", waste.toString() + waste2.toString() + waste3.toString() + waste4.toString() + waste5);

        controlInputStream.close();
        diffInputStream.close();
        extraInputStream.close();
        patchInputStream.close();

        } finally {
            out.close();
        }

    }


    /**
     * Fills target from index 0 up to targetLength by looping over partial reads.
     */
    public static void readFully (InputStream source,byte[] target,int targetLength) throws IOException {

        int total = 0;
        while (total < targetLength) {
            total += source.read(target, total, targetLength - total);
        }
    }
}
