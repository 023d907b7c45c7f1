/*
 * Computes MD5 digests of strings, byte arrays, streams and files and renders them as 32 lowercase
 * hex characters through three encoders: padding of unsigned byte values, BigInteger with %032x,
 * and a nibble lookup table. Failures are handled inside each method, where the string and stream
 * helpers give null and the file helper gives an empty string. Two readers also collect a whole
 * InputStream into a byte array and close the stream they were given once it is fully read.
 */
package com.fenvatia.scale.lib.util;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Lookup table for one 4-bit value; indexes 10 to 15 give a to f.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 获得字符串的MD5
     */
    public static String getStringMd5(String s) {
        MessageDigest md;
        StringBuffer sb = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it.
            md.update(s.getBytes());
            byte[] b = md.digest();
            int i;
            sb = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps -1 to 255, which prints as ff.
                if (i < 0)
                    i += 256;
                // Pads single hex digits, so 10 becomes 0a and every byte gives exactly two
                // characters.
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static byte[] readStreamBytes(InputStream is, int size) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // size sets both the buffer length and the maximum bytes taken per read.
        byte[] buffer = new byte[size];
        int read;
        while ((read = is.read(buffer, 0, size)) != -1) {
            bos.write(buffer, 0, read);
        }
        is.close();
        bos.close();
        return bos.toByteArray();
    }

    public static final byte[] readInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // The loop ends on a read returning 0 as well as -1.
            while ((len = inputStream.read(buffer, 0, 1024)) > 0) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } catch (IOException e) {
            // An IOException while reading gives null, but finally still closes the stream, and an
            // exception from that close is thrown.
            return null;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * 获取输入流的MD5值
     */
    public static String getStreamMd5(InputStream is) {
        MessageDigest digester = null;
        BigInteger bi = null;
        try {
            byte[] buffer = new byte[8192];
            digester = MessageDigest.getInstance("MD5");
            int read;
            while ((read = is.read(buffer)) != -1) {
                digester.update(buffer, 0, read);
            }
            is.close();
            byte[] hash = digester.digest();
            // Signum 1 treats the digest as an unsigned number, so it is never negative.
            bi = new BigInteger(1, hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        // %032x restores the leading zeros BigInteger drops, so a digest starting with byte 0x0f
        // still yields 32 characters; null means no digest was made.
        return bi == null ? null : String.format("%032x", bi);
    }

    /**
     * 获取字符串的MD5值
     */
    public static String getMd5Text(String srcString) {
        try {
            // Any exception, including one from a null argument, is swallowed and gives null.
            return getMd5Hex(srcString.getBytes());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取16进制形式的MD5值
     */
    public static String getMd5Hex(byte[] data) {
        int index = 0;
        try {
            byte[] bytes;
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(data);
            bytes = md.digest();
            char[] str = new char[32];
            for (int i = 0; i < 16; i++) {
                byte temp = bytes[i];
                // temp is sign-extended to int before the shift and & 0xF keeps only the high
                // nibble; for 0xAB (-85) that is 0xA, printed a, followed by b from the low
                // nibble.
                str[index++] = (HEX_DIGITS[((temp >>> 4) & 0xF)]);
                str[index++] = (HEX_DIGITS[(temp & 0xF)]);
            }
            return new String(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 文件MD5
     */
    public static String getFileMd5(String filePath) {
        File file = new File(filePath);
        // Missing paths and directories skip hashing and fall through to the empty result.
        if (file.exists() && file.isFile()) {
            int read;
            byte[] buffer = new byte[4048];
            MessageDigest digester;
            try {
                digester = MessageDigest.getInstance("MD5");

                // try-with-resources closes the file even when a read throws.
                try (InputStream is = new FileInputStream(file)) {

                // Reads at most 2048 bytes per call into the 4048-byte buffer; only the filled
                // part is digested.
                while ((read = is.read(buffer, 0, 2048)) != -1) {
                    digester.update(buffer, 0, read);
                }
                }
                byte[] hash = digester.digest();

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < hash.length; i++) {
                    // & 0xFF yields the unsigned value 0 to 255, so toHexString gives at most two
                    // digits.
                    int v = hash[i] & 0xFF;
                    if (v < 16)
                        sb.append("0");
                    sb.append(Integer.toHexString(v));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty string rather than null signals every failure, which callers comparing against
        // an expected hash see as a mismatch.
        return "";
    }

    public static void main(String[] args) {

    }
}
