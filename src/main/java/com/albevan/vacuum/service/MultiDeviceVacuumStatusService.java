/*
 * Fans status updates out to four per-device status services, one for each device id from 1 to 4.
 * Update calls are routed by device id to the matching service. A state listener is added to or
 * removed from all four at once, so it hears changes from every device. The map is filled only in
 * the constructor, so an id outside 1 to 4 finds no entry and fails with a NullPointerException.
 */
package com.albevan.vacuum.service;

import com.google.common.collect.Maps;
import com.albevan.vacuum.model.status.Fault;
import com.albevan.vacuum.model.status.ObjectStatus;
import com.albevan.vacuum.model.status.VacuumState;
import com.albevan.vacuum.model.status.VacuumStatus;

import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class MultiDeviceVacuumStatusService {

    private static final int MIN_DEVICE_ID = 1;
    private static final int MAX_DEVICE_ID = 4;

    private Map<Integer, SingleDeviceVacuumStatusService> _vacuumStatusServiceMap;

    public MultiDeviceVacuumStatusService() {
        _vacuumStatusServiceMap = Maps.newHashMap();

        // Each device gets its own notifier and its own VacuumState, so updating one device leaves
        // the other devices' state objects untouched.
        for (int deviceId = MIN_DEVICE_ID; deviceId <= MAX_DEVICE_ID; deviceId++) {
            _vacuumStatusServiceMap.put(
                    deviceId,
                    new SingleDeviceVacuumStatusService(new VacuumStateChangeNotifier(new VacuumState(deviceId)))
            );
        }
    }

    public void addStateListener(VacuumStateListener vacuumStateListener) {
        for (int deviceId = MIN_DEVICE_ID; deviceId <= MAX_DEVICE_ID; deviceId++) {
            _vacuumStatusServiceMap.get(deviceId).addStateListener(vacuumStateListener);
        }
    }

    public void removeStateListener(VacuumStateListener vacuumStateListener) {
        for (int deviceId = MIN_DEVICE_ID; deviceId <= MAX_DEVICE_ID; deviceId++) {
            _vacuumStatusServiceMap.get(deviceId).removeStateListener(vacuumStateListener);
        }
    }

    /**
     * For example, updateFault(2, fault) calls only the device 2 service; the services for devices
     * 1, 3 and 4 are not called.
     */
    public void updateFault(int deviceId, Fault fault) {
        _vacuumStatusServiceMap.get(deviceId).updateFault(fault);
    }

    public void updateObjectStatus(int deviceId, ObjectStatus objectStatus) {
        _vacuumStatusServiceMap.get(deviceId).updateObjectStatus(objectStatus);
    }

    public void updateVacuumStatus(int deviceId, VacuumStatus vacuumStatus) {
        _vacuumStatusServiceMap.get(deviceId).updateVacuumStatus(vacuumStatus);
    }

    public void updateCurrentVacuum(int deviceId, double currentVacuum) {
        _vacuumStatusServiceMap.get(deviceId).updateCurrentVacuum(currentVacuum);
    }

    public void updateRequestedVacuum(int deviceId, double requestedVacuum) {
        _vacuumStatusServiceMap.get(deviceId).updateRequestedVacuum(requestedVacuum);
    }

    public void updateActualCurrent(int deviceId, double actualCurrent) {
        _vacuumStatusServiceMap.get(deviceId).updateActualCurrent(actualCurrent);
    }

    public void updatePumpEnabled(int deviceId, boolean pumpEnabled) {
        _vacuumStatusServiceMap.get(deviceId).updatePumpEnabled(pumpEnabled);
    }

    public void updateValvesClosed(int deviceId, boolean valvesClosed) {
        _vacuumStatusServiceMap.get(deviceId).updateValvesClosed(valvesClosed);
    }
}
