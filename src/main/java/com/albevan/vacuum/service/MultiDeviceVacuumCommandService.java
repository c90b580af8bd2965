/*
 * Sends grip and release commands for devices 1 to 4 by handing each call to that device's own
 * SingleDeviceVacuumCommandService. The constructor builds all four services with the one shared
 * notifier and stores them in the injected map, which every later call reads by identifier. The
 * list and release-all methods loop over the single-device methods.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.model.command.VacuumGripperMode;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MultiDeviceVacuumCommandService {

    /**
     * Both bounds are inclusive, and the constructor and releaseAllVacuum both loop over them, so
     * changing the range changes which services exist and which devices release-all reaches.
     */
    private static final int MIN_DEVICE_ID = 1;
    private static final int MAX_DEVICE_ID = 4;

    private final Map<Integer, SingleDeviceVacuumCommandService> _devicesServiceMap;
    private final VacuumCommandChangeNotifier _vacuumCommandChangeNotifier;

    @Inject
    public MultiDeviceVacuumCommandService(Map<Integer, SingleDeviceVacuumCommandService> devicesServiceMap,
                                           VacuumCommandChangeNotifier vacuumCommandChangeNotifier) {
        // The injected map is filled in place, not copied, so it must accept put. An unmodifiable
        // map would throw UnsupportedOperationException.
        _devicesServiceMap = devicesServiceMap;
        _vacuumCommandChangeNotifier = vacuumCommandChangeNotifier;

        for (int deviceId = MIN_DEVICE_ID; deviceId <= MAX_DEVICE_ID; deviceId++) {
            SingleDeviceVacuumCommandService singleDeviceVacuumCommandService =
                    new SingleDeviceVacuumCommandService(_vacuumCommandChangeNotifier);
            // The identifier is set after construction; for example, the third pass builds the
            // service for device 3.
            singleDeviceVacuumCommandService.setDeviceId(deviceId);

            // Replaces any entry already present for identifiers 1 to 4.
            _devicesServiceMap.put(deviceId, singleDeviceVacuumCommandService);
        }
    }

    public void grip(int deviceId, VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        // An identifier with no map entry gives null here and a NullPointerException.
        _devicesServiceMap.get(deviceId).grip(gripMode, pressureSetpoint, minimumVacuum, timeout);
    }

    public void release(int deviceId, VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        _devicesServiceMap.get(deviceId).release(gripMode, pressureSetpoint, minimumVacuum, timeout);
    }

    /**
     * Walks the list in order: an empty list sends nothing, and a repeated identifier sends the
     * command twice. An unknown identifier throws partway through, after the earlier devices have
     * already been commanded.
     */
    public void grip(List<Integer> deviceIds, VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        for (int deviceId : deviceIds) {
            grip(deviceId, gripMode, pressureSetpoint, minimumVacuum, timeout);
        }
    }

    public void release(List<Integer> deviceIds, VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        for (int deviceId : deviceIds) {
            release(deviceId, gripMode, pressureSetpoint, minimumVacuum, timeout);
        }
    }

    /**
     * Sends the same release parameters to devices 1 through 4, one after another.
     */
    public void releaseAllVacuum(VacuumGripperMode gripMode, double pressureSetpoint, double minimumVacuum, long timeout) {
        for (int deviceId = MIN_DEVICE_ID; deviceId <= MAX_DEVICE_ID; deviceId++) {
            release(deviceId, gripMode, pressureSetpoint, minimumVacuum, timeout);
        }
    }

    /**
     * Registers on the notifier shared by all four per-device services built in the constructor.
     */
    public void addCommandListener(VacuumCommandListener vacuumCommandListener) {
        _vacuumCommandChangeNotifier.addListener(vacuumCommandListener);
    }
}
