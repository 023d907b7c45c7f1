/*
 * Exposes native calculations from the "config" library that take sex, age, height, weight and
 * impedance and return float results. getValues is the public wrapper over the private
 * array-returning native.
 */
package com.fenvatia.scale.logic.config;

public class FormulaJNI {
    static {
        System.loadLibrary("config");
    };
    
    private static native float[] getValue(int sex, int age, int height, float weight, float impedance, float coefficient, int impedanceType, int isQuickTouch, String locate);
    
    public static float[] getValues(int sex, int age, int height, float weight, float impedance, float coefficient, int impedanceType) {
        // The wrapper fixes isQuickTouch at 0 and locate at "zh", so callers of getValues cannot
        // choose either value.
        return getValue(sex, age, height, weight ,impedance, coefficient, impedanceType, 0, "zh");
    }
    
    /**
     * 人体各项科学指标计算
     * **/
    public static native float formFat(int sex, int age, int height, float weight, float 
            impedance, int type, int isQuickTouch, String locate);
    
}
