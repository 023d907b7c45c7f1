/*
 * Bean that decodeField1 fills from one payload string, split by the index constants into an
 * 8-character id, a 2-character size and a trailing detail. Numeric fields are parsed as hex
 * because of their int type, whatever their decodeType.
 */
package com.jalrarel.protocol.bean;

import com.jalrarel.protocol.ByteIndex;

public class ShowDialplateInfo {

    /*
        索引
     */
    static final int index1 = 0;
    /**
     * index2 is both the end of dialId and the start of size, so changing it shifts both fields.
     */
    static final int index2 = 8;
    /**
     * index3 ends size and starts mDetail, so it must stay above index2.
     */
    static final int index3 = 10;

    /*
     @ByteIndex(startIndex = index1,length = index2)
    是 @ByteIndex 这个自定的注解方式,里面的参数标识 起始索引，和长度；
     */
    @ByteIndex(startIndex = index1,length = index2,decodeType = 3)
    private int dialId;

    /**
     * The length is index3-index2 = 2 characters, so size ranges from 0 to 255 as hex.
     */
    @ByteIndex(startIndex = index2,length = index3-index2,decodeType = 3)
    private int size;

    /**
     * Length -1 takes characters from 10 up to two before the end, so a 30-character payload gives
     * characters 10 to 28, stored as raw hex because decodeType is 1.
     */
    @ByteIndex(startIndex = index3,length = -1,decodeType = 1)
    private String mDetail = null;

    public int getDialId() {
        return dialId;
    }

    public void setDialId(int dialId) {
        this.dialId = dialId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getmDetail() {
        return mDetail;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    @Override
    public String toString() {
        return "ShowDialplateInfo{" +
                "dialId=" + dialId +
                ", size=" + size +
                ", mDetail='" + mDetail + '\'' +
                '}';
    }
}
