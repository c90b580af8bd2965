/*
 * The kinds of device; discovered devices are filtered by these.
 */
package com.albevan.device.discovery.model;

public enum DeviceFamily {
  UNKNOWN,
  ADAPTIVE_GRIPPER,
  VACUUM_GRIPPER
}
