/*
 * Describes one grip zone: its numeric id, the digital output ids that drive vacuum and blowoff,
 * the analog input for its vacuum level, and readiness checks.
 */
package com.albevan.vacuum.powerPick.model;

public interface GripZoneModel {
    int getId();

    void setBlowoffDigitalOutput(String digitalOutputId);
    String getBlowoffDigitalOutput();

    void setVacuumDigitalOutput(String digitalOutputId);
    String getVacuumDigitalOutput();

    void setVacuumLevelAnalogInput(String value);
    String getVacuumLevelAnalogInput();

    boolean isConfigured();

    boolean isVacuumInputConfiguredAndUsed();
}
