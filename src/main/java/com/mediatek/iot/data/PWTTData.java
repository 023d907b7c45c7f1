/*
 * Wraps raw sensor ints and extracts the PWTT values, read from index 6 onward until a 12345 or
 * 54321 marker or the array end is reached.
 */
package com.mediatek.iot.data;

import java.util.ArrayList;
import java.util.List;

public class PWTTData extends BTBaseData {

    public PWTTData(int[] data) {
        super(data);
    }

    public Integer[] getPWTT() {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 6; i < rawData.length; i++) {
            // 12345 and 54321 mark the end of the values
            if (rawData[i] == 12345 | rawData[i] == 54321) {
                break;
            }
            list.add(rawData[i]);
        }
        return list.toArray(new Integer[list.size()]);
    }
}
