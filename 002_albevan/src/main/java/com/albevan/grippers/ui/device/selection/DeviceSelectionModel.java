package com.albevan.grippers.ui.device.selection;

import java.util.List;

/**
 * Holds one checkbox state per device, addressed by device identifier.
 */
public interface DeviceSelectionModel {

    void setDeviceCheckboxSelection(int deviceIdentifier, boolean selected);

    List<Boolean> getDevicesSelection();

}
