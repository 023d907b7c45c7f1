/*
 * Callback reporting a battery percentage and whether it is charging.
 */
package com.jalrarel.leprofiles.basclient;

public interface BatteryChangeListener {
    void onBatteryValueChanged(int batteryPercent, boolean isCharge);
}
