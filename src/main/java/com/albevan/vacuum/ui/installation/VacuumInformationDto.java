/*
 * Immutable value passed to VacuumAboutView.setVacuumInformationText: the constructor stores its
 * six arguments as they are, without checks, and each getter returns its field unchanged.
 */
package com.albevan.vacuum.ui.installation;

import com.albevan.device.discovery.model.DeviceType;

/**
 * What the about tab shows of one vacuum gripper, its statistics as text (empty while unread).
 */
public class VacuumInformationDto {

    private final DeviceType _vacuumType;
    private final String _firmwareVersion;
    private final String _serialNumber;
    /**
     * The three statistics are held as display text rather than numbers, so this class does no
     * formatting.
     */
    private final String _numberOfCycles;
    private final String _timeOnSec;
    private final String _numberOfTimesActivated;

    /**
     * Five of the parameters are Strings in a row, so swapped arguments still compile; pass them
     * in the declared order.
     */
    public VacuumInformationDto(DeviceType vacuumType, String firmwareVersion, String serialNumber,
                                String numberOfCycles, String timeOnSec, String numberOfTimesActivated) {
        _vacuumType = vacuumType;
        _firmwareVersion = firmwareVersion;
        _serialNumber = serialNumber;
        _numberOfCycles = numberOfCycles;
        _timeOnSec = timeOnSec;
        _numberOfTimesActivated = numberOfTimesActivated;
    }

    public DeviceType getVacuumType() {
        return _vacuumType;
    }

    public String getFirmwareVersion() {
        return _firmwareVersion;
    }

    public String getSerialNumber() {
        return _serialNumber;
    }

    public String getNumberOfCycles() {
        return _numberOfCycles;
    }

    public String getTimeOnSec() {
        return _timeOnSec;
    }

    public String getNumberOfTimesActivated() {
        return _numberOfTimesActivated;
    }
}
