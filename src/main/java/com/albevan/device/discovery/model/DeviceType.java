/*
 * Device kinds that Device.getType derives from firmware version prefixes.
 */
package com.albevan.device.discovery.model;

public enum DeviceType {
  UNKNOWN,
  _2F,
  HAND_E,
  EPICK,
  AIRPICK
}
