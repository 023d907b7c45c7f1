/*
 * Part of the stand-in for the product's HTTP API servers (see ReplacementServer): makes the small
 * placeholder files that the server hands out — silent MP3 voices, silent MP4 action videos, solid
 * PNG pictures, the course zips and the labelled binary packages (dials, firmware, AGPS) — in code,
 * at request time.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    /** MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono: 144-byte frames of 1152 samples (36 ms). */
    private static final byte[] MP3_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x18, (byte) 0xC0};
    private static final int MP3_FRAME_BYTES = 144;
    private static final int MP3_FRAME_MS = 36;

    /** AAC-LC, 8 kHz, mono: 1024 samples (128 ms) a frame; this raw frame decodes to silence. */
    private static final int AAC_RATE = 8000;
    private static final int AAC_FRAME_SAMPLES = 1024;
    private static final byte[] AAC_SILENT_FRAME = {0x01, 0x40, 0x20, 0x07};

    private Media() {
    }

    /** Silent MP3 of at least the given length (whole frames, no tag). */
    static byte[] mp3(int millis) {
        int frames = Math.max(4, (millis + MP3_FRAME_MS - 1) / MP3_FRAME_MS);
        byte[] out = new byte[frames * MP3_FRAME_BYTES];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(MP3_HEADER, 0, out, i * MP3_FRAME_BYTES, MP3_HEADER.length);
        }
        return out;
    }

    /**
     * Silent MP4 (ISO base media file, one AAC-LC track) lasting the given time rounded up to whole
     * 128-ms frames: a catalogue videoTime that is a multiple of 128 is its exact length.
     */
    static byte[] mp4(int millis) {
        int frames = Math.max(1, (int) (((long) millis * AAC_RATE + (long) AAC_FRAME_SAMPLES * 1000 - 1)
                / ((long) AAC_FRAME_SAMPLES * 1000)));
        int samples = frames * AAC_FRAME_SAMPLES;
        long movieMillis = (long) samples * 1000 / AAC_RATE;

        byte[] ftyp = box("ftyp", concat(ascii("isom"), u32(0x200), ascii("isom"), ascii("iso2"), ascii("mp41")));

        byte[] mvhd = fullBox("mvhd", 0, 0, concat(u32(0), u32(0), u32(1000), u32(movieMillis), u32(0x00010000),
                u16(0x0100), new byte[10], matrix(), new byte[24], u32(2)));
        byte[] tkhd = fullBox("tkhd", 0, 3, concat(u32(0), u32(0), u32(1), u32(0), u32(movieMillis), new byte[8],
                u16(0), u16(0), u16(0x0100), u16(0), matrix(), u32(0), u32(0)));
        byte[] mdhd = fullBox("mdhd", 0, 0, concat(u32(0), u32(0), u32(AAC_RATE), u32(samples), u16(0x55C4), u16(0)));
        byte[] hdlr = fullBox("hdlr", 0, 0, concat(u32(0), ascii("soun"), new byte[12], ascii("SoundHandler"), new byte[1]));
        byte[] smhd = fullBox("smhd", 0, 0, concat(u16(0), u16(0)));
        byte[] dinf = box("dinf", fullBox("dref", 0, 0, concat(u32(1), fullBox("url ", 0, 1, new byte[0]))));

        // AudioSpecificConfig: object type 2 (LC), frequency index 11 (8000 Hz), 1 channel.
        byte[] asc = {0x15, (byte) 0x88};
        byte[] decoderSpecific = descriptor(0x05, asc);
        byte[] decoderConfig = descriptor(0x04, concat(new byte[]{0x40, 0x15}, new byte[3], u32(8000), u32(8000),
                decoderSpecific));
        byte[] esDescriptor = descriptor(0x03, concat(u16(1), new byte[]{0}, decoderConfig, descriptor(0x06, new byte[]{2})));
        byte[] esds = fullBox("esds", 0, 0, esDescriptor);
        byte[] mp4a = box("mp4a", concat(new byte[6], u16(1), new byte[8], u16(1), u16(16), u16(0), u16(0),
                u32((long) AAC_RATE << 16), esds));
        byte[] stsd = fullBox("stsd", 0, 0, concat(u32(1), mp4a));
        byte[] stts = fullBox("stts", 0, 0, concat(u32(1), u32(frames), u32(AAC_FRAME_SAMPLES)));
        byte[] stsc = fullBox("stsc", 0, 0, concat(u32(1), u32(1), u32(frames), u32(1)));
        byte[] stsz = fullBox("stsz", 0, 0, concat(u32(AAC_SILENT_FRAME.length), u32(frames)));
        // The chunk offset depends on the size of moov; its own size does not depend on the value.
        byte[] stcoPlaceholder = fullBox("stco", 0, 0, concat(u32(1), u32(0)));
        int moovSize = box("moov", concat(mvhd, trak(tkhd, mdhd, hdlr, smhd, dinf, stsd, stts, stsc, stsz, stcoPlaceholder))).length;
        long dataOffset = ftyp.length + moovSize + 8;
        byte[] stco = fullBox("stco", 0, 0, concat(u32(1), u32(dataOffset)));
        byte[] moov = box("moov", concat(mvhd, trak(tkhd, mdhd, hdlr, smhd, dinf, stsd, stts, stsc, stsz, stco)));

        byte[] data = new byte[frames * AAC_SILENT_FRAME.length];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(AAC_SILENT_FRAME, 0, data, i * AAC_SILENT_FRAME.length, AAC_SILENT_FRAME.length);
        }
        return concat(ftyp, moov, box("mdat", data));
    }

    private static byte[] trak(byte[] tkhd, byte[] mdhd, byte[] hdlr, byte[] smhd, byte[] dinf, byte[] stsd,
                               byte[] stts, byte[] stsc, byte[] stsz, byte[] stco) {
        byte[] stbl = box("stbl", concat(stsd, stts, stsc, stsz, stco));
        byte[] minf = box("minf", concat(smhd, dinf, stbl));
        return box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))));
    }

    /** An 8 x 8 PNG of one colour chosen from the key, so different pictures look different. */
    static byte[] png(String key) {
        int rgb = key.hashCode() & 0xFFFFFF;
        int width = 8;
        int height = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        byte[] ihdr = concat(u32(width), u32(height), new byte[]{8, 2, 0, 0, 0});
        return concat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'},
                chunk("IHDR", ihdr), chunk("IDAT", packed.toByteArray()), chunk("IEND", new byte[0]));
    }

    /** A zip holding one folder with the given files, in the given order. */
    static byte[] zip(String folder, Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(folder + "/"));
            zip.closeEntry();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(folder + "/" + file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A binary package for the watch (dial, firmware, AGPS data): a text label line, then filler
     * bytes drawn from the label, so each package has its own content and md5.
     */
    static byte[] blob(String label, int size) {
        byte[] head = (label + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[Math.max(size, head.length)];
        System.arraycopy(head, 0, out, 0, head.length);
        Random random = new Random(label.hashCode());
        for (int i = head.length; i < out.length; i++) {
            out[i] = (byte) random.nextInt(256);
        }
        return out;
    }

    /** Lower-case 32-digit hex md5. */
    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] chunk(String type, byte[] data) {
        byte[] typeBytes = ascii(type);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        return concat(u32(data.length), typeBytes, data, u32(crc.getValue()));
    }

    private static byte[] descriptor(int tag, byte[] body) {
        return concat(new byte[]{(byte) tag, (byte) body.length}, body);
    }

    private static byte[] box(String type, byte[] body) {
        return concat(u32(8 + body.length), ascii(type), body);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[] body) {
        return box(type, concat(new byte[]{(byte) version, (byte) (flags >> 16), (byte) (flags >> 8), (byte) flags}, body));
    }

    private static byte[] matrix() {
        return concat(u32(0x00010000), u32(0), u32(0), u32(0), u32(0x00010000), u32(0), u32(0), u32(0), u32(0x40000000));
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
