/*
 * setView must come before setSlaveId, and setWristOptionModel before onUpgradeFirmware.
 * setSlaveId refreshes the shown version and enables upgrade only for a real slave id.
 * onUpgradeFirmware chains the async upgrade command with the wait for the upgrade's end, then on
 * the Swing thread clears the in-progress state and rereads the version.
 */
package com.albevan.gripper.gui.installation.about.firmwareUpgrade;

import com.google.inject.Inject;
import com.albevan.grippers.service.FirmwareVersionService;
import com.albevan.grippers.service.firmwareUpgrade.FirmwareUpgradeCommandSenderAsync;
import com.albevan.grippers.service.firmwareUpgrade.FirmwareUpgradeStateChecker;
import com.albevan.vacuum.infra.robot.WristOptionsModel;

import javax.swing.SwingUtilities;

/**
 * The firmware of the gripper at the chosen slave id (-1: none): its version, and its upgrade by the
 * driver. A gripper on the wrist is first sent to its bootloader.
 */
public class FirmwareVersionPresenter {

    private static final int NO_SLAVE_ID = -1;

    private final FirmwareVersionService _firmwareVersionService;
    private final FirmwareUpgradeCommandSenderAsync _firmwareUpgradeCommandSenderAsync;
    private final FirmwareUpgradeStateChecker _firmwareUpgradeStateChecker;
    private FirmwareVersionView _view;
    private WristOptionsModel _wristOptionsModel;
    private int _slaveId = NO_SLAVE_ID;

    @Inject
    public FirmwareVersionPresenter(FirmwareVersionService firmwareVersionService,
                                    FirmwareUpgradeCommandSenderAsync firmwareUpgradeCommandSenderAsync,
                                    FirmwareUpgradeStateChecker firmwareUpgradeStateChecker) {
        _firmwareVersionService = firmwareVersionService;
        _firmwareUpgradeCommandSenderAsync = firmwareUpgradeCommandSenderAsync;
        _firmwareUpgradeStateChecker = firmwareUpgradeStateChecker;
    }

    public void setView(FirmwareVersionView view) {
        _view = view;
    }

    public void setWristOptionModel(WristOptionsModel wristOptionsModel) {
        _wristOptionsModel = wristOptionsModel;
    }

    public void setSlaveId(int slaveId) {
        _slaveId = slaveId;
        // The version is requested for -1 as well; only the button's state depends on whether a
        // gripper is chosen.
        _view.setFirmwareVersion(_firmwareVersionService.getFirmwareVersion(slaveId));
        _view.setUpgradeEnabled(slaveId != NO_SLAVE_ID);
    }

    public void onUpgradeFirmware() {
        // Captured, so the refresh after the upgrade targets the upgraded gripper even if another
        // one is chosen meanwhile.
        int slaveId = _slaveId;
        _view.setUpgradeInProgress(true);
        _firmwareUpgradeCommandSenderAsync.sendUpgradeCommand(slaveId, _wristOptionsModel.isGripperConnectedToWrist())
                .thenCompose(started -> _firmwareUpgradeStateChecker.waitForUpgradeEnd())
                .whenComplete((ended, error) -> SwingUtilities.invokeLater(() -> {
                    _view.setUpgradeInProgress(false);
                    setSlaveId(slaveId);
                }));
    }
}
