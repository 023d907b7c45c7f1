package com.fenvatia.haodong.permission;

/**
 * The answer for one runtime permission. shouldShowRationale is true when it was refused but may
 * still be asked for again (not refused for good).
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
