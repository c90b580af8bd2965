/*
 * Read-only access to the robot's software version and serial number.
 */
package com.albevan.gripper.domain.model;

public interface RobotInformation {

    String getSoftwareVersion();

    String getSerialNumber();
}
