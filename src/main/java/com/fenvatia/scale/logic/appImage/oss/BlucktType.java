package com.fenvatia.scale.logic.appImage.oss;

/**
 * The kinds of picture the app stores; each goes into its own folder.
 */
public enum BlucktType {
    avatar
}
