package com.jalrarel.main;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Bytes and hex text of the watch frames: hex is uppercase with no separator.
 */
public class ByteUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String byteToStr(byte[] b) {
        if (null != b && b.length > 0) {
            StringBuilder sb = new StringBuilder(b.length * 2);
            for (byte temp : b) {
                sb.append(String.format("%02X", temp));
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /** i big-endian in the first 4 of length bytes. */
    public static byte[] intTobyteArr(int i, int length) {
        ByteBuffer buf = ByteBuffer.wrap(new byte[length]);
        buf.asIntBuffer().put(i);
        return buf.array();
    }

    /** The low 8 bits of x. */
    public static byte intToByte(int x) {
        return (byte) x;
    }

    public static byte[] toByteArray(String hex) {
        return hex2byte2(hex);
    }

    public static byte[] hex2byte2(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** The hex of the text's UTF-8 bytes. */
    public static String bin2hex(String text) {
        return byteToStr(text.getBytes(UTF_8));
    }

    /** The text whose UTF-8 bytes the hex gives. */
    public static String convertHexToString(String hex) {
        return new String(hex2byte2(hex), UTF_8);
    }

    /**
     * The frame of a message from the watch ("&lt;sender&gt; &lt;receiver&gt; &lt;x&gt; &lt;length&gt; " + frame) in hex:
     * the last length bytes; null if the header does not parse.
     */
    public static String getMtkRealValue(byte[] data) {
        if (data == null) {
            return null;
        }
        int spaces = 0;
        int lengthStart = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == ' ') {
                spaces++;
                if (spaces == 3) {
                    lengthStart = i + 1;
                } else if (spaces == 4) {
                    try {
                        int length = Integer.parseInt(new String(data, lengthStart, i - lengthStart, UTF_8).trim());
                        if (length <= 0 || length > data.length - i - 1) {
                            return null;
                        }
                        byte[] frame = new byte[length];
                        System.arraycopy(data, data.length - length, frame, 0, length);
                        return byteToStr(frame);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /** The ASCII bytes of the text, e.g. an md5 in hex. */
    public static byte[] stringToAsciiByte(String text) {
        return text.getBytes(Charset.forName("US-ASCII"));
    }
}
