package com.albevan.vacuum.ui.installation;

import com.google.inject.Inject;
import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.device.discovery.service.DeviceDiscoveryChangeListener;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.vacuum.infra.robot.WristOptionsModel;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarDisplayer;

import java.util.List;

/**
 * This is the installation dashboard presenter. This presenter handles and updates everything that is
 * common to grippers installation tabs.
 */
public class VacuumInstallationDashboardPresenter implements DeviceDiscoveryChangeListener {

    private final DeviceDiscoveryService _deviceDiscoveryService;
    private final VacuumToolbarDisplayer _vacuumToolbarDisplayer;
    private WristOptionsModel _wristOptionsModel;
    private VacuumInstallationDashboardView _view;

    @Inject
    VacuumInstallationDashboardPresenter(DeviceDiscoveryService deviceDiscoveryService, VacuumToolbarDisplayer vacuumToolbarDisplayer) {
        _deviceDiscoveryService = deviceDiscoveryService;
        _vacuumToolbarDisplayer = vacuumToolbarDisplayer;
    }

    /**
     * Device Discovery events implementation
     */
    @Override
    public void onDevicesDiscoveryChange(DiscoveredDevices discoveredDevices) {
        // The toolbar is enabled only while at least one vacuum gripper is discovered.
        _view.updateDiscoveredDevices(discoveredDevices);
        enableToolbar(discoveredDevices.getVacuumGrippersList());
    }

    public void setView(VacuumInstallationDashboardView view) {
        _view = view;
    }

    /**
     * setModel must be called before initializeView or the wrist checkbox handler, since both read
     * the model.
     */
    public void setModel(WristOptionsModel wristOptionsModel) {
        _wristOptionsModel = wristOptionsModel;
    }

    /*
     * Dashboard events
     */

    /**
     * Triggers the search process in the device discovery.
     */
    public void onScanButtonPressed() {
        _deviceDiscoveryService.scan();
    }

    /**
     * Updates the slave id of the device by calling the device discovery service
     */
    public void onSlaveIdChange(Device device, int newId) {
        // The new id is passed on to the discovery service without any range check here.
        _deviceDiscoveryService.changeSlaveId(device, newId);
    }

    /**
     * Enables all the user control.
     */
    public void onProgramStop() {
        // User controls are locked only while a program plays; stop and pause both unlock them.
        _view.setUserControlEnabled(true);
    }

    /**
     * Disables all the user control.
     */
    public void onProgramPlay() {
        _view.setUserControlEnabled(false);
    }

    /**
     * Enables all the user control.
     */
    public void onProgramPaused() {
        _view.setUserControlEnabled(true);
    }

    public void onGripperConnectedToWristSelected(boolean isConnected) {
        _wristOptionsModel.setGripperConnectedToWrist(isConnected);
    }

    public void initializeView() {
        _view.setGripperConnectedToWrist(_wristOptionsModel.isGripperConnectedToWrist());
    }

    private void enableToolbar(List<Device> discoveredVacuums) {
        if (discoveredVacuums.isEmpty()) {
            _vacuumToolbarDisplayer.disable();
        } else {
            _vacuumToolbarDisplayer.enable();
        }
    }

}
