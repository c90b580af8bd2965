/*
 * Stores one selected flag per integer device identifier and returns all flags as a map.
 */
package com.albevan.grippers.ui.device.selection;

import java.util.Map;

public interface DeviceSelectionModel {

    void setDeviceCheckboxSelection(int deviceIdentifier, boolean selected);

    Map<Integer, Boolean> getDevicesSelection();

}
