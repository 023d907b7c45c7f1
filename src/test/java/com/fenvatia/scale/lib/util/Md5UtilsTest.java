/*
 * Checks Md5Utils against known MD5 digests, as lowercase hex, for a byte array, a file and a
 * stream.
 */
package com.fenvatia.scale.lib.util;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

public class Md5UtilsTest {

    @Test
    public void digestsAreTheMd5InLowerHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMd5Hex("abc".getBytes("UTF-8")));
        // A temporary file holding the same three bytes must give the same digest as the array.
        File file = File.createTempFile("md5", ".bin");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getFileMd5(file.getPath()));
    }

    @Test
    public void streamDigestKeepsItsLeadingZero() {
        // This digest's first byte is below 0x10, so the hex output must pad it to "02" rather
        // than drop the zero.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Md5Utils.getStreamMd5(new ByteArrayInputStream("27".getBytes())));
    }
}
