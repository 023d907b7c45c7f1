/*
 * View contract the unit presenter drives; it only moves the checkmark.
 */
package com.fenvatia.haodong.activity.me.bind.unit;

import com.fenvatia.scale.ui.base.PresenterAware;

public interface BindUnitSettingView extends PresenterAware {
    public void setUnitChecked(boolean isKm);
}
