package com.fenvatia.scale.common.lib;

public final class BuildConfig {
    public static final boolean CHECK_ONLINE_SEVER = false;
}
