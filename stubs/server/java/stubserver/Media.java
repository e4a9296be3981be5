// Part of the stand-in for the app's servers (see ../../README.md): stands in for the media and
// image hosts. It makes its files itself: a short WAV tone per video (the stream), the same bytes
// scrambled into the .scbd form that com.lanravia.simplescrambler reads (the download), and plain
// PNG pictures for covers and icons. Files are served with Range support.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    static final int RATE = 8000;
    static final int SECONDS = 2;
    static final int BLOCK = 4096;

    private final Catalogue catalogue;
    /** While true, each download (.scbd) answer stops after three quarters of its bytes. */
    private volatile boolean held;

    Media(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    synchronized void hold(boolean on) {
        held = on;
        notifyAll();
    }

    private synchronized void awaitRelease() {
        while (held) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    Http.Reply handle(Http.Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        if (r.path.startsWith("/img/") && ext.equals("png"))
            return ranged(r, png(id, size(r.param("w"), 320), size(r.param("h"), 180)), "image/png")
                    .header("Cache-Control", "max-age=31536000");
        if (r.path.startsWith("/media/") && catalogue.video(id) != null) {
            if (ext.equals("wav"))
                return ranged(r, wav(id), "audio/wav");
            if (ext.equals("scbd")) {
                Http.Reply reply = ranged(r, scrambled(wav(id)), "application/octet-stream");
                return held ? reply.pauseAt(reply.body.length * 3 / 4, this::awaitRelease) : reply;
            }
        }
        return Http.Reply.text(404, "text/plain", "no such file: " + r.path);
    }

    /** Answers "Range: bytes=a-b", "bytes=a-" and "bytes=-n" with 206; no Range gives the whole file. */
    static Http.Reply ranged(Http.Req r, byte[] data, String type) {
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes="))
            return new Http.Reply(200, type, data).header("Accept-Ranges", "bytes");
        String spec = range.substring(6).split(",")[0].trim();
        int dash = spec.indexOf('-');
        long start, end;
        try {
            if (dash == 0) {
                start = Math.max(0, data.length - Long.parseLong(spec.substring(1)));
                end = data.length - 1;
            } else {
                start = Long.parseLong(spec.substring(0, dash));
                end = dash == spec.length() - 1 ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(spec.substring(dash + 1)));
            }
        } catch (NumberFormatException e) {
            start = -1;
            end = -1;
        }
        if (start < 0 || start >= data.length || end < start)
            return new Http.Reply(416, type, new byte[0]).header("Content-Range", "bytes */" + data.length);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(data, (int) start, part, 0, part.length);
        return new Http.Reply(206, type, part)
                .header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
    }

    /** 8 kHz, 8-bit mono PCM: a tone whose pitch follows the video id. */
    static byte[] wav(String id) {
        int samples = RATE * SECONDS;
        double hz = 300 + Math.floorMod(id.hashCode(), 500);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(bytes, 36 + samples, 4);
        bytes.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(bytes, 16, 4);
        le(bytes, 1, 2);           // PCM
        le(bytes, 1, 2);           // mono
        le(bytes, RATE, 4);
        le(bytes, RATE, 4);        // bytes per second
        le(bytes, 1, 2);           // block align
        le(bytes, 8, 2);           // bits per sample
        bytes.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(bytes, samples, 4);
        for (int t = 0; t < samples; t++)
            bytes.write((int) Math.round(128 + 60 * Math.sin(2 * Math.PI * hz * t / RATE)));
        return bytes.toByteArray();
    }

    /**
     * The .scbd layout of ManifestLoader (version 3): int version, int manifest size (28 bytes an
     * entry), then per block {int type 4, long start, long length, int priority, int flags}, then
     * the blocks in entry order. Type 4 stores a block with its halves swapped; blocks are even.
     */
    static byte[] scrambled(byte[] plain) {
        int blocks = (plain.length + BLOCK - 1) / BLOCK;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(3);
            out.writeInt(28 * blocks);
            for (int k = 0; k < blocks; k++) {
                out.writeInt(4);
                out.writeLong((long) k * BLOCK);
                out.writeLong(Math.min(BLOCK, plain.length - k * BLOCK));
                out.writeInt(k);
                out.writeInt(0);
            }
            for (int k = 0; k < blocks; k++) {
                int start = k * BLOCK;
                int n = Math.min(BLOCK, plain.length - start);
                out.write(plain, start + n / 2, n - n / 2);
                out.write(plain, start, n / 2);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The colour of a picture, taken from its name (also the image's background_color). */
    static int colour(String name) {
        return 0x404040 | (name.hashCode() & 0xBFBFBF);
    }

    /** A plain picture: a colour taken from the name, with a darker band along the bottom. */
    static byte[] png(String name, int w, int h) throws IOException {
        int rgb = colour(name);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                int c = y > h * 4 / 5 ? (rgb >> 1) & 0x7F7F7F : rgb;
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (c >> 16);
                    row[2 + 3 * x] = (byte) (c >> 8);
                    row[3 + 3 * x] = (byte) c;
                }
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be(ihdr, w);
        be(ihdr, h);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        be(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be(out, (int) crc.getValue());
    }

    private static void be(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        for (int k = 0; k < n; k++)
            out.write(v >>> (8 * k));
    }

    private static int size(String v, int fallback) {
        try {
            return Math.max(1, Math.min(1280, Integer.parseInt(v)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
