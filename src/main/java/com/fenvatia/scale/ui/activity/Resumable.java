/*
 * Reports whether an activity is between onResume and onPause.
 */
package com.fenvatia.scale.ui.activity;

public interface Resumable {
    public boolean isActivityResumed();
}
