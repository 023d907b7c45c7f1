package com.jalrarel.protocol.bean;

import com.jalrarel.protocol.ByteIndex;

/**
 * The watch's answer to a bind (0x23): its code, 0 when bound.
 */
public class BindInfo {

    @ByteIndex(startIndex = 0, length = 2, decodeType = 3)
    private int code;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BindInfo{" + "code=" + code + '}';
    }
}
