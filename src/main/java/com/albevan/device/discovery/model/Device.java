/*
 * Immutable description of a discovered device, holding its slave id, firmware version and serial
 * number. Type and family are not stored but derived on each call from the firmware version
 * prefix, so devices sharing a prefix always report the same type and family.
 */
package com.albevan.device.discovery.model;

public class Device {

  /**
   * The no-argument constructor fills every field from these defaults, for example slave id -1.
   */
  private static final int DEFAULT_SLAVE_ID = -1;
  private static final String DEFAULT_FIRMWARE_VERSION = "";
  private static final String DEFAULT_SERIAL_NUMBER = "";

  private static final DeviceType DEFAULT_TYPE = DeviceType.UNKNOWN;
  private static final DeviceFamily DEFAULT_FAMILY = DeviceFamily.UNKNOWN;

  private static final String _2F_FIRMWARE_PREFIX = "GC";
  private static final String HAND_E_FIRMWARE_PREFIX = "GD";
  private static final String EPICK_FIRMWARE_PREFIX = "GU";
  private static final String AIRPICK_FIRMWARE_PREFIX = "GV";
  /**
   * Model number that a Hand-E gripper of the C10 variant reports.
   */
  private static final int HAND_E_C10_MODEL_NUMBER = 10;

  private final int _slaveId;
  private final String _firmwareVersion;
  private final String _serialNumber;

  public Device() {
    this(DEFAULT_SLAVE_ID, DEFAULT_FIRMWARE_VERSION, DEFAULT_SERIAL_NUMBER);
  }

  public Device(int slaveId, String firmwareVersion, String serialNumber) {
    _slaveId = slaveId;
    _firmwareVersion = firmwareVersion;
    _serialNumber = serialNumber;
  }

  public static boolean isC10Gripper(int modelNumber) {
    return modelNumber == HAND_E_C10_MODEL_NUMBER;
  }

  public int getSlaveId() {
    return _slaveId;
  }

  public String getFirmwareVersion() {
    return _firmwareVersion;
  }

  /**
   * Prefixes are tested in turn and at most one can match, since all four are distinct two-letter
   * strings; for example firmware starting "GD" gives HAND_E, and no match leaves UNKNOWN.
   * firmwareVersion must be non-null, as startsWith is called on it.
   */
  public DeviceType getType() {
    DeviceType deviceType = DEFAULT_TYPE;

    if (_firmwareVersion.startsWith(_2F_FIRMWARE_PREFIX)) {
      deviceType = DeviceType._2F;
    } else if (_firmwareVersion.startsWith(HAND_E_FIRMWARE_PREFIX)) {
      deviceType = DeviceType.HAND_E;
    } else if (_firmwareVersion.startsWith(EPICK_FIRMWARE_PREFIX)) {
      deviceType = DeviceType.EPICK;
    } else if (_firmwareVersion.startsWith(AIRPICK_FIRMWARE_PREFIX)) {
        deviceType = DeviceType.AIRPICK;
    }

    return deviceType;
  }

  public DeviceFamily getFamily() {
    DeviceFamily deviceFamily = DEFAULT_FAMILY;

    // The _2F and HAND_E prefixes map to ADAPTIVE_GRIPPER and EPICK and AIRPICK to VACUUM_GRIPPER,
    // so "GD" yields ADAPTIVE_GRIPPER.
    if (_firmwareVersion.startsWith(_2F_FIRMWARE_PREFIX) || _firmwareVersion.startsWith(HAND_E_FIRMWARE_PREFIX)) {
      deviceFamily = DeviceFamily.ADAPTIVE_GRIPPER;
    } else if (_firmwareVersion.startsWith(EPICK_FIRMWARE_PREFIX) || _firmwareVersion.startsWith(AIRPICK_FIRMWARE_PREFIX)) {
      deviceFamily = DeviceFamily.VACUUM_GRIPPER;
    }

    return deviceFamily;
  }

  public String getSerialNumber() {
    return _serialNumber;
  }
}
