package com.albevan.grippers.ui.device.selection;

import java.util.List;

public interface DeviceSelectionView {

    /**
     * Receives one selection flag per device, in identifier order.
     */
    void initialize(List<Boolean> devicesSelection);

    void setPresenter(DeviceSelectionPresenter deviceSelectionPresenter);

    void setUserControlEnabled(boolean userControlEnabled);

}
