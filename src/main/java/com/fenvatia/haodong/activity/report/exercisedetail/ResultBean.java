/*
 * Generic response wrapper holding an int code, a message and a payload of type T, each with a
 * plain getter and setter. Six int constants, 101 to 106, are declared with it.
 */
package com.fenvatia.haodong.activity.report.exercisedetail;

public class ResultBean<T> {
    private int code;

    private String message;

    private T data;

    public static final int TYPE_A = 101;
    public static final int TYPE_B = 102;
    public static final int TYPE_C = 103;
    public static final int TYPE_D = 104;
    public static final int TYPE_E = 105;
    public static final int TYPE_F = 106;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
