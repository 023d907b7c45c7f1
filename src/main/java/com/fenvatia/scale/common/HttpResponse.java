/*
 * Generic holder that fastjson fills from a server reply, with the status block in result and the
 * typed payload in data.
 */
package com.fenvatia.scale.common;

/**
 * The envelope of every server answer: {"result":{"code":0,"msg":""},"data":...}; code 0 is success.
 */
public class HttpResponse<T> {

    /**
     * This is null when the reply has no result key.
     */
    private Result result;
    private T data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Status block; the response converter turns a code other than 0 into HttpResultError before
     * this object is ever built.
     */
    public static class Result {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Result{code=" + code + ", msg=" + msg + "}";
        }
    }
}
