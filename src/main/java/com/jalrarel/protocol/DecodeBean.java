/*
 * Package-private holder for one decoded string value, with getter and setter.
 */
package com.jalrarel.protocol;

class DecodeBean{
    private String resValue;

    public void setResValue(String resValue) {
        this.resValue = resValue;
    }

    public String getResValue() {
        return resValue;
    }
}
