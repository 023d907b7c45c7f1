/*
 * Holds one shared integer constant, ENTRY_DEFAULT, whose value is 1.
 */
package com.fenvatia.haodong.activity.main;

public class MainConstants {
    public static final int ENTRY_DEFAULT = 1;
}
