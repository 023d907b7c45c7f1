/*
 * Reply bean filled reflectively by decodeField1: code takes the first two hex characters of the
 * payload, parsed as hex because the field is an int, so "0A" gives 10.
 */
package com.jalrarel.protocol.bean;

import com.jalrarel.protocol.ByteIndex;

public class RespInfo {

    /*
        索引
     */
    static final int index1 = 0;

    /*
     @ByteIndex(startIndex = index1,length = index2)
    是 @ByteIndex 这个自定的注解方式,里面的参数标识 起始索引，和长度；
     */

    @ByteIndex(startIndex = index1,length = 2,decodeType = 2)
    private int code;

    public int getCode() {
        return code;
    }






    @Override
    public String toString() {
        return "RespInfo{" +
                "code=" + code +
                '}';
    }
}
