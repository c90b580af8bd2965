package com.albevan.gripper.infra.gripper;

/**
 * Commands to the gripper driver itself; the constant's name is its word on the wire.
 */
public enum DriverCommand {
    AUTO_SCAN_ENABLED,
    SCAN,
    SLAVE_ID,
    DRIVER_STATUS,
    DRIVER_VERSION,
    ENABLE_TOOL_PORT,
    MUTE_SCAN,
    UPGRADE_FIRMWARE
}
