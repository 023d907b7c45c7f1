package com.fenvatia.haodong.permission;

/**
 * The answer for one runtime permission: granted, or refused (shouldShowRationale when the user may
 * still be asked again).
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
