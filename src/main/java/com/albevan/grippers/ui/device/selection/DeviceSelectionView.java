package com.albevan.grippers.ui.device.selection;

import java.util.Map;

public interface DeviceSelectionView {

    /**
     * Receives one selection flag per device, keyed by device identifier.
     */
    void initialize(Map<Integer, Boolean> devicesSelection);

    void setPresenter(DeviceSelectionPresenter deviceSelectionPresenter);

    void setUserControlEnabled(boolean userControlEnabled);

}
