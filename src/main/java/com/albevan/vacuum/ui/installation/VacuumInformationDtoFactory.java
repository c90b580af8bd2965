/*
 * Passes its six arguments unchanged, in the same order, to the VacuumInformationDto constructor,
 * and returns a new instance on every call.
 */
package com.albevan.vacuum.ui.installation;

import com.albevan.device.discovery.model.DeviceType;

public class VacuumInformationDtoFactory {

    public VacuumInformationDto buildFromModel(DeviceType vacuumType, String firmwareVersion, String serialNumber,
                                               String numberOfCycles, String timeOnSec, String numberOfTimesActivated) {
        return new VacuumInformationDto(vacuumType, firmwareVersion, serialNumber, numberOfCycles, timeOnSec, numberOfTimesActivated);
    }
}
