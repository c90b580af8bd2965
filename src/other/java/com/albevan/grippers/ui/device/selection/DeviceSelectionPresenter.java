/*
 * Presenter contract for device selection. It takes a model on activation, reacts to checkbox and
 * program run-state events, and reports the selection flags as a list.
 */
package com.albevan.grippers.ui.device.selection;

import java.util.List;

public interface DeviceSelectionPresenter {

    void setView(DeviceSelectionView deviceSelectionView);

    void onActivated(DeviceSelectionModel deviceSelectionModel);

    void onSelection(int deviceIdentifier, boolean selected);

    void updateView();

    void onProgramStop();

    void onProgramPlay();

    void onProgramPause();

    List<Boolean> getDevicesSelection();
}
