// Stand-in for the AppUpdate library (com.azhon.appupdate), which the registry does not serve: the
// settings this app sets. Log, notification and background-toast settings are accepted and ignored.
package com.azhon.appupdate.config;

public class UpdateConfiguration {
    boolean jumpInstallPage = true;
    int dialogButtonTextColor = -1;
    boolean forcedUpgrade;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int color) {
        this.dialogButtonTextColor = color;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public int getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }
}
