package com.albevan.grippers.service.firmwareUpgrade;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.GripperClient;

import java.util.concurrent.CompletableFuture;

/**
 * Asks the driver, off the caller's thread, to upgrade a gripper's firmware.
 */
public class FirmwareUpgradeCommandSenderAsync {

    private final GripperClient _gripperClient;

    @Inject
    public FirmwareUpgradeCommandSenderAsync(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    /**
     * Completes with whether the driver took the upgrade; through the bootloader, it is asked only
     * once the gripper has jumped to it.
     */
    public CompletableFuture<Boolean> sendUpgradeCommand(int slaveId, boolean throughBootloader) {
        return CompletableFuture.supplyAsync(() ->
                (!throughBootloader || _gripperClient.jumpToBootloader(slaveId)) && _gripperClient.startFirmwareUpgrade(slaveId));
    }
}
