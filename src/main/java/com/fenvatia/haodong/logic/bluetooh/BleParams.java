/*
 * Holds a mutable set of device parameters: numeric settings, an enabled flag and a last value.
 * Each is read and written through a plain getter and setter with no range checks, so callers must
 * keep the values valid themselves.
 */
package com.fenvatia.haodong.logic.bluetooh;

public class BleParams {
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public short getTarget() {
        return target;
    }

    public void setTarget(short target) {
        this.target = target;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    /**
     * index has no initializer and starts at 0; the setters below store whatever they receive,
     * negatives included.
     */
    private int index;

    private int offset = 0;
    private float scale = 0;
    /**
     * threshold and target start at the fixed hex values shown, level and mode at 1, interval at
     * 20 and enabled at false.
     */
    private short threshold = 0x5a;
    private short level = 1;
    private short mode = 1;
    private int interval = 20;
    private short target = 0x55;
    private boolean enabled = false;
    /**
     * Starts at -1 until setLastValue is called.
     */
    private short lastValue = -1;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public short getThreshold() {
        return threshold;
    }

    public void setThreshold(short threshold) {
        this.threshold = threshold;
    }

    public void setLastValue(short lastValue) {
        this.lastValue = lastValue;
    }

    public short getLastValue() {
        return lastValue;
    }
}
