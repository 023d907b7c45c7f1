/*
 * Holds one decoded reply: header numbers (version, length, cmd, code) and the decoded payload
 * object or list in result.
 */
package com.jalrarel.protocol;

public class MtkResult<T> {
    <T> T getResult(){
        return (T) result;
    }

    /**
     * 版本信息
     */
    public int version;
    /**
     * 数据总长度
     */
    public int length;
    /**
     * cmd命令类型
     */
    public int cmd;

    /**
     * 返回码
     */
    public int code;

    /**
     * 解析后的数据
     */
    public T result;

}
