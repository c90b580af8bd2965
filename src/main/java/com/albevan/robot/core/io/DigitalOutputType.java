package com.albevan.robot.core.io;

/**
 * Where a digital output is wired: the control box or the tool flange.
 */
public enum DigitalOutputType {
    STANDARD,
    TOOL
}
