package com.jalrarel.protocol.bean;

import com.jalrarel.protocol.ByteIndex;

/**
 * The faces sent to the watch (0x08): their count, then 4 bytes a face id, in hex characters after
 * the 8-character header.
 */
public class SendedDialplateInfo {

    static final int index1 = 0;
    static final int index2 = 2;

    @ByteIndex(startIndex = index1, length = index2 - index1, decodeType = 3)
    private int size;

    @ByteIndex(startIndex = index2, length = -1, decodeType = 1)
    private String mDetail = null;

    public int getSize() {
        return size;
    }

    public String getmDetail() {
        return mDetail;
    }

    @Override
    public String toString() {
        return "SendedDialplateInfo{" + "size=" + size + ", mDetail='" + mDetail + '\'' + '}';
    }
}
