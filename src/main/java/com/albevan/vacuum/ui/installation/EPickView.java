/*
 * Contract for the screen that the EPick presenter drives: it pushes stored wrist, legacy-script
 * and auto-scan settings on activation, plus discovery results and program-state control locking.
 */
package com.albevan.vacuum.ui.installation;

import com.albevan.device.discovery.model.DiscoveredDevices;

/**
 * View side of EPickPresenter. The presenter calls setPresenter from its own constructor.
 */
public interface EPickView {

    void setPresenter(EPickPresenter ePickPresenter);
    void setUserControlEnabled(boolean enabled);
    /**
     * Called with each DiscoveredDevices the presenter's discovery listener receives, passed on
     * unchanged.
     */
    void updateDiscoveredDevices(DiscoveredDevices discoveredDevices);
    void setGripperConnectedToWrist(boolean gripperConnectedToWrist);
    void setLegacyScriptEnabled(boolean enabled);
    void setLegacyScriptCheckboxVisible(boolean visible);
    void setAutoScanEnabled(boolean enabled);
    void onScanButtonPressed();
}
