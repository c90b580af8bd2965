package com.albevan.grippers.ui.device.selection;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the state of devices 1 to 4, keyed by identifier.
 */
public class InMemoryDeviceSelectionModel implements DeviceSelectionModel {

    private static final int MIN_GRIPPER_ID = 1;
    private static final int MAX_GRIPPER_ID = 4;

    private final Map<Integer, Boolean> _deviceSelection;

    public InMemoryDeviceSelectionModel() {
        _deviceSelection = new TreeMap<>();

        for (int identifier = MIN_GRIPPER_ID; identifier <= MAX_GRIPPER_ID; identifier++) {
            // Only device 1 starts selected, e.g. {1=true, 2=false, 3=false, 4=false}.
            _deviceSelection.put(identifier, identifier == MIN_GRIPPER_ID);
        }
    }

    public void setDeviceCheckboxSelection(int deviceIdentifier, boolean selected) {
        _deviceSelection.put(deviceIdentifier, selected);
    }

    @Override
    public Map<Integer, Boolean> getDevicesSelection() {
        // Returns the internal map itself, so callers see later changes.
        return _deviceSelection;
    }
}
