/*
 * Stores each device's checkbox state as one boolean entry in the node's DataModel, under a key
 * built from the device number. Every read rebuilds the full map for devices 1 to 4. The count of
 * selected devices is derived from that map.
 */
package com.albevan.grippers.gui.device.selection;

import com.google.inject.Inject;
import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Map;
import java.util.TreeMap;

/**
 * The devices 1 to 4 that a program node acts on, kept in the node's data model so that they are
 * saved with the program. Until a selection is stored, device 1 alone is selected.
 */
public class UrDeviceSelectionRetentiveModel implements DeviceSelectionModel {

    /**
     * Device 3, for example, is stored under "DeviceSelection.3".
     */
    private static final String DEVICE_SELECTED_KEY_FORMAT = "DeviceSelection.%d";
    private static final int FIRST_DEVICE_IDENTIFIER = 1;
    private static final int LAST_DEVICE_IDENTIFIER = 4;

    private final DataModel _dataModel;

    @Inject
    public UrDeviceSelectionRetentiveModel(DataModel dataModel) {
        _dataModel = dataModel;
    }

    @Override
    public void setDeviceCheckboxSelection(int deviceIdentifier, boolean selected) {
        // No range check is made here. An identifier outside 1 to 4 is written, but
        // getDevicesSelection never reads it back.
        _dataModel.set(key(deviceIdentifier), selected);
    }

    @Override
    public Map<Integer, Boolean> getDevicesSelection() {
        Map<Integer, Boolean> devicesSelection = new TreeMap<>();
        for (int deviceIdentifier = FIRST_DEVICE_IDENTIFIER; deviceIdentifier <= LAST_DEVICE_IDENTIFIER; deviceIdentifier++) {
            // Only device 1 defaults to true, so an empty model yields {1=true, 2=false, 3=false,
            // 4=false}.
            devicesSelection.put(deviceIdentifier, _dataModel.get(key(deviceIdentifier), deviceIdentifier == FIRST_DEVICE_IDENTIFIER));
        }
        return devicesSelection;
    }

    public int getSelectedDevicesCount() {
        // Counts the true entries. With nothing stored, the result is 1.
        return (int) getDevicesSelection().values().stream().filter(selected -> selected).count();
    }

    private static String key(int deviceIdentifier) {
        return String.format(DEVICE_SELECTED_KEY_FORMAT, deviceIdentifier);
    }
}
