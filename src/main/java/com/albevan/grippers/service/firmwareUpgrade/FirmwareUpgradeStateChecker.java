/*
 * Polls the client every 500 ms inside a task on CompletableFuture's default async executor. The
 * returned future completes once the client no longer reports an upgrade in process.
 */
package com.albevan.grippers.service.firmwareUpgrade;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.GripperClient;

import java.util.concurrent.CompletableFuture;

/**
 * Watches the driver until no firmware upgrade runs any more.
 */
public class FirmwareUpgradeStateChecker {

    private static final long POLLING_INTERVAL_MS = 500;

    private final GripperClient _gripperClient;

    @Inject
    public FirmwareUpgradeStateChecker(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    public CompletableFuture<Void> waitForUpgradeEnd() {
        return CompletableFuture.runAsync(() -> {
            try {
                while (_gripperClient.isFirmwareUpgradeInProcess()) {
                    Thread.sleep(POLLING_INTERVAL_MS);
                }
            } catch (InterruptedException exception) {
                // Restores the interrupt flag. The future still completes normally, just as after
                // a finished upgrade.
                Thread.currentThread().interrupt();
            }
        });
    }
}
