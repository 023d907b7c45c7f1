/*
 * Builds a fixed 39-byte verification packet that carries a file's MD5 hex string as ASCII. The
 * packet has five fixed or derived header bytes, then 32 MD5 bytes, then an XOR check byte.
 */
package com.fenvatia.haodong.logic.bluetooh;

import com.jalrarel.main.ByteUtils;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.Md5Utils;

/**
 * Description 星历文件校验包（包含文件MD5）
 */

public class AgpsPacketBuilder {

    /**
     * Description 计算星历文件校验包
     *
     */
    public static byte[] buildAgpsPacket(String filePath,int fileType) {

        LogUtils.Logger.log("action11","md5 "+Md5Utils.getFileMd5(filePath));
        byte[] byteMD5 = ByteUtils.stringToAsciiByte(Md5Utils.getFileMd5(filePath));

        LogUtils.Logger.log("action11","md5byte "+byteMD5.length);

        byte[] data = new byte[39];
        data[0] = 13;
        data[1] = 0x10;

        // The length counts every byte except the first, so it is 39 - 1 = 38. Only the last two
        // of the four bytes from intTobyteArr are copied into data[2..3].
        int dataLength = data.length - 1;

        byte[] dataLengthArray = ByteUtils.intTobyteArr(dataLength,4);
        data[2] = dataLengthArray[2];
        data[3] = dataLengthArray[3];

        data[4] = 19;

        data[5] = ByteUtils.intToByte(fileType);

        // MD5 as ASCII, zero-padded to 32 bytes
        for (int i = 31;i>=0;i--){
            // A shorter MD5 string leaves its trailing slots zero. Characters past index 31 are
            // never copied.
            if(byteMD5.length>i){
                data[6+i] = byteMD5[i];
            } else {
                data[6+i] = 0;
            }
        }

        // XOR check over the header bytes 1..5
        data[38] = (byte)(data[1]^data[2]^data[3]^data[4]^data[5]);
        // The packet is turned into a string and parsed back to bytes before it is returned.
        String dataStr = ByteUtils.byteToStr(data);

        return ByteUtils.toByteArray(new StringBuffer()
                .append(dataStr)
                .toString());
    }
}
