package com.albevan.gripper.gui.installation.about.firmwareUpgrade;

/**
 * Shows the firmware version of the chosen gripper and offers its upgrade.
 */
public interface FirmwareVersionView {

    void setPresenter(FirmwareVersionPresenter presenter);

    void setFirmwareVersion(String firmwareVersion);

    void setUpgradeEnabled(boolean enabled);

    /**
     * Told when an upgrade starts and when it has ended.
     */
    void setUpgradeInProgress(boolean inProgress);
}
