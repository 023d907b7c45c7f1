package com.fenvatia.haodong.activity.me.bind.upgrade;

/**
 * States passed to UpgradeView.showUpgradeState.
 */
public enum UpgradeState {
    HASUPGRADE(), // 有可升级固件
    UPGRADEING(), // 升级中
    UPGRADED(); // 升级完成

}
