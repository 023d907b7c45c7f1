package com.fenvatia.scale.common;

import com.fenvatia.haodong.R;

/**
 * Weight units by their number; getName() is the unit's label (a string resource).
 */
public enum EnumWeightUnit {

    KG(1, R.string.weight_unit_kg);

    private final int val;
    private final int name;

    EnumWeightUnit(int val, int name) {
        this.val = val;
        this.name = name;
    }

    /**
     * An unknown number throws IllegalArgumentException.
     */
    public static EnumWeightUnit get(int val) {
        for (EnumWeightUnit unit : values()) {
            if (unit.val == val) {
                return unit;
            }
        }
        throw new IllegalArgumentException();
    }

    public int getName() {
        return name;
    }
}
