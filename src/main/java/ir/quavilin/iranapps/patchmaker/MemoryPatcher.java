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
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class MemoryPatcher {

    public MemoryPatcher(File oldFile, File newFile, File patchFile) throws IOException {

        // Read the old data to memory
        BufferedInputStream oldStream = new BufferedInputStream(new FileInputStream(
                oldFile));

        // Read the patch data to memory
        byte[] patch = new byte[(int) patchFile.length()];
        InputStream patchFileStream = new FileInputStream(patchFile);

        try {
            readFully(patchFileStream, patch, 0, patch.length);
        } finally {
            patchFileStream.close();
        }
        byte[] newByteArray = readAndApplyPatch(oldStream, (int) oldFile.length(), patch);

        OutputStream out = new FileOutputStream(newFile);
        try {
            out.write(newByteArray);
        } finally {
            out.close();
        }
    }

    /**
     * Read old data from stream, apply patch and return new file data
     *
     * @param oldStream old file's stream
     * @param oldSize   old file's data size
     * @param patch     the patch file's data
     * @return the new file as a byte array
     * @throws IOException
     */
    public static byte[] readAndApplyPatch(InputStream oldStream, int oldSize, byte[] patch)
            throws IOException {
        byte[] oldBytes = new byte[oldSize];
        readFully(oldStream, oldBytes, 0, oldSize);
        oldStream.close();
        return applyPatch(oldBytes, oldSize, patch);
    }

    public static byte[] applyPatch(byte[] oldBytes, int oldSize, byte[] patch) throws IOException {
        return applyPatch(oldBytes, oldSize, patch, patch.length);
    }

    /**
     * Apply the patch to the old file
     *
     * @param oldBytes   old file's data
     * @param oldSize    old file's data size
     * @param patch      the patch file's data
     * @param patchSize  patch's size
     * @return a byte array with size == newSize
     * @throws IOException
     */
    public static byte[] applyPatch(byte[] oldBytes, int oldSize, byte[] patch, int patchSize) throws IOException {

        // Skip the 8-byte signature, then read the control partition size,
        // the diff partition size and the size of the file after patching
        DataInputStream patchInputStream = new DataInputStream(new ByteArrayInputStream(
                patch,0,patchSize));

        Long waste=patchInputStream.skip(8);
        long controlLength = patchInputStream.readLong();
        long diffLength = patchInputStream.readLong();
        int newSize = (int) patchInputStream.readLong();

        InputStream controlStream = new ByteArrayInputStream(patch, 0, patchSize);
        Long waste2=controlStream.skip(32);
        DataInputStream controlInputStream = new DataInputStream(new GZIPInputStream(controlStream));
        InputStream diffStream = new ByteArrayInputStream(patch, 0, patchSize);
        Long waste3=diffStream.skip(32 + controlLength);
        InputStream diffInputStream = new GZIPInputStream(diffStream);
        InputStream extraStream = new ByteArrayInputStream(patch, 0, patchSize);
        Long waste4=extraStream.skip(32 + controlLength + diffLength);
        InputStream extraInputStream = new GZIPInputStream(extraStream);

        Log.i("ignore", waste.toString() + waste2.toString() + waste3.toString() + waste4.toString());

        byte[] newBytes = new byte[newSize];

        //Apply patching algorithme

        // Reading in 3 4-byte int values, [diff len, extra len, offset inc]
        int[] Ctrl = new int[3];

        int oldPos = 0;
        int newPos = 0;
        int l=0;

        int c= 0;
        while (newPos < newSize) {
            for (c = 0; c <= 2; c++) {
                Ctrl[c] = controlInputStream.readInt();
            }

            // Check if data blocks are corrupted
            if ((newPos + Ctrl[0]) > newSize) {
                throw new IOException("Corrupted patch file.");
            }

            // Read a portion of the diff stream
            // And deduce the rest of the file using the old file
            readFully(diffInputStream, newBytes, newPos, Ctrl[0]);
            for (l = 0; l < Ctrl[0]; l++) {
                if (((oldPos + l) >= 0) && ((oldPos + l) < oldSize)) {

                    newBytes[newPos + l] += oldBytes[oldPos + l];
                }
            }

            //Sum the current file index with the diff block length
            newPos += Ctrl[0];
            oldPos += Ctrl[0];

            // Check if data blocks are corrupted
            if ((newPos + Ctrl[1]) > newSize) {
                throw new IOException("Corrupted patch file.");
            }

            //Read from the extra stream
            readFully(extraInputStream, newBytes, newPos, Ctrl[1]);

            newPos += Ctrl[1];
            oldPos += Ctrl[2];
        }

        controlInputStream.close();
        diffInputStream.close();
        extraInputStream.close();
        patchInputStream.close();

        // Return the successfully patched file
        return newBytes;
    }




    /**
     * Read data fully and block until completely read
     *
     * @param source the input stream
     * @param target the result byte array data
     * @param targetOffset the offset for writing to the result byte array
     * @param requiredLength number of bytes to read
     * @throws IOException
     */
    public static void readFully (InputStream source, byte[] target, int targetOffset,
                                  int requiredLength) throws IOException {
        int total = 0;
        while (total < requiredLength) {
            int read;

                read = source.read(target, targetOffset + total, requiredLength - total);


            // No more or corrupted data
            if (read < 0) {
                // This should never happen if the file is not corrupt
                throw new IOException("Could not read the expected number of bytes.");
            }
            total += read;
        }
    }
}
