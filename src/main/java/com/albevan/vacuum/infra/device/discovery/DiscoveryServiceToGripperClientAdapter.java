/*
 * Links device discovery and the gripper client in both directions. Requests from discovery run as
 * tasks on the injected executor, so the calling thread does not wait for them. Each completed
 * scan is turned into one DiscoveredDevices list and pushed to the updater. A slave id change and
 * the rescan after it share one task, so the rescan runs after the change has been sent.
 */
package com.albevan.vacuum.infra.device.discovery;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.inject.Inject;
import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.device.discovery.service.DeviceDiscoveryCommandListener;
import com.albevan.device.discovery.service.DeviceDiscoveryUpdater;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Carries the scan and slave id requests of device discovery to the gripper client, on a thread of
 * its own since they wait on the driver, and hands each scan's grippers back to discovery as
 * devices.
 */
public class DiscoveryServiceToGripperClientAdapter implements DeviceDiscoveryCommandListener, GripperObserver {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiscoveryServiceToGripperClientAdapter.class);

    private final GripperClient _gripperClient;
    private final DeviceDiscoveryUpdater _deviceDiscoveryUpdater;
    private final ListeningExecutorService _executorService;

    @Inject
    public DiscoveryServiceToGripperClientAdapter(GripperClient gripperClient,
                                                  DeviceDiscoveryUpdater deviceDiscoveryUpdater,
                                                  ListeningExecutorService executorService) {
        _gripperClient = gripperClient;
        _deviceDiscoveryUpdater = deviceDiscoveryUpdater;
        _executorService = executorService;
    }

    @Override
    public void onScanRequested() {
        _executorService.submit(_gripperClient::scan);
    }

    /**
     * The scan that follows the change gives the screens the new list, also when the change failed.
     */
    @Override
    public void onSlaveIdChangeRequested(final Device device, final int newSlaveId) {
        _executorService.submit(() -> {
            // The gripper is looked up by the device's current slave id in the client's gripper
            // map. If no entry matches, no change is sent, but the rescan below still runs.
            Gripper gripper = _gripperClient.getGrippers().get(device.getSlaveId());
            if (gripper != null) {
                _gripperClient.changeGripperSlaveId(gripper, newSlaveId);
            }
            _gripperClient.scan();
        });
    }

    @Override
    public void scanCompleted(final Map<Integer, Gripper> grippers,
                              final Map<Integer, Gripper> adaptiveGrippers,
                              final Map<Integer, Gripper> vacuumGrippers) {
        List<Device> devices = new ArrayList<>();
        for (Gripper gripper : grippers.values()) {
            // If reading a gripper's firmware version or serial number throws, that gripper is
            // logged and left out, so the others still reach discovery.
            try {
                devices.add(new Device(gripper.getSlaveId(), gripper.getFirmwareVersion(), gripper.getSerialNumber()));
            } catch (GripperCommandException gripperCommandException) {
                LOGGER.error("Error while reading the gripper with slave ID {}", gripper.getSlaveId(), gripperCommandException);
            }
        }
        // The updater is called once per scan, even with an empty list when nothing was found or
        // every read failed.
        _deviceDiscoveryUpdater.updateDiscoveredDevices(new DiscoveredDevices(devices));
    }
}
