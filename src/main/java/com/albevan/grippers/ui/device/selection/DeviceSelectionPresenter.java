/*
 * Presenter contract for device selection: activation with a model, selection per device id,
 * program play, pause and stop events, and a selection map keyed by device id.
 */
package com.albevan.grippers.ui.device.selection;

import java.util.Map;

public interface DeviceSelectionPresenter {
    void onActivated(DeviceSelectionModel deviceSelectionModel);
    void onDeactivated();
    void onSelection(int deviceIdentifier, boolean isSelected);

    void updateView();
    void onProgramStop();
    void onProgramPlay();
    void onProgramPause();

    Map<Integer,Boolean> getDevicesSelection();
}
