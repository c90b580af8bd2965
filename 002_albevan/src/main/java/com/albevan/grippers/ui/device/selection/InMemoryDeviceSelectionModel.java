package com.albevan.grippers.ui.device.selection;

import java.util.ArrayList;
import java.util.List;

/**
 * Index i of the selection list holds the state of device i + 1, covering identifiers 1 to 4.
 */
public class InMemoryDeviceSelectionModel implements DeviceSelectionModel {

    private static final int MIN_GRIPPER_ID = 1;
    private static final int MAX_GRIPPER_ID = 4;

    private final List<Boolean> _deviceSelection;

    public InMemoryDeviceSelectionModel() {
        _deviceSelection = new ArrayList<>();

        for (int identifier = MIN_GRIPPER_ID; identifier <= MAX_GRIPPER_ID; identifier++) {
            // Only device 1 starts selected, e.g. [true, false, false, false].
            _deviceSelection.add(identifier == MIN_GRIPPER_ID);
        }
    }

    /**
     * An identifier outside 1 to 4 makes List.set throw IndexOutOfBoundsException.
     */
    public void setDeviceCheckboxSelection(int deviceIdentifier, boolean selected) {
        // Device identifiers start at 1
        _deviceSelection.set(deviceIdentifier - 1, selected);
    }

    @Override
    public List<Boolean> getDevicesSelection() {
        // Returns the internal list itself, so callers see later changes.
        return _deviceSelection;
    }
}
