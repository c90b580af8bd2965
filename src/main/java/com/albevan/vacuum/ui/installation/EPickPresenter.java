/*
 * Connects the ePick installation view to the discovery, legacy script and auto-scan services. The
 * constructor registers the presenter with the view. onActivated pushes the stored wrist option,
 * legacy script and auto-scan state into the view. User actions such as scanning, changing a slave
 * ID or ticking a checkbox are forwarded to the matching service. Discovery results reach the view
 * through the listener callback without being kept here. onActivated must run before
 * onGripperConnectedToWristSelected, because that handler writes to the wrist options model stored
 * on activation.
 */
package com.albevan.vacuum.ui.installation;

import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.device.discovery.service.DeviceDiscoveryChangeListener;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.device.discovery.service.GripperAutoScanService;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.vacuum.infra.robot.WristOptionsModel;

public class EPickPresenter implements DeviceDiscoveryChangeListener{

    private final EPickView _view;

    private final DeviceDiscoveryService _deviceDiscoveryService;
    private final XmlRpcLegacyScriptService _xmlRpcLegacyScriptService;
    private final GripperAutoScanPersistenceService _gripperAutoScanPersistenceService;
    private final GripperAutoScanService _gripperAutoScanService;
    /**
     * Not final because it is replaced on every activation; it stays null until onActivated runs.
     */
    private WristOptionsModel _wristOptionsModel;

    public EPickPresenter(EPickView view, DeviceDiscoveryService deviceDiscoveryService, XmlRpcLegacyScriptService xmlRpcLegacyScriptService,
                          GripperAutoScanPersistenceService gripperAutoScanPersistenceService, GripperAutoScanService gripperAutoScanService) {
        _view = view;
        _deviceDiscoveryService = deviceDiscoveryService;
        _xmlRpcLegacyScriptService = xmlRpcLegacyScriptService;
        _gripperAutoScanPersistenceService = gripperAutoScanPersistenceService;
        _gripperAutoScanService = gripperAutoScanService;
        _view.setPresenter(this);
    }

    @Override
    public void onDevicesDiscoveryChange(DiscoveredDevices discoveredDevices) {
        // The presenter keeps no copy of the discovered devices, so the view is the only holder of
        // the latest result.
        _view.updateDiscoveredDevices(discoveredDevices);
    }

    public void onActivated(WristOptionsModel wristOptionsModel) {
        _wristOptionsModel = wristOptionsModel;
        _view.setGripperConnectedToWrist(_wristOptionsModel.isGripperConnectedToWrist());

        // Visibility follows the feature switch, but the checked state on the next line is set
        // from the stored setting even when the checkbox is hidden.
        _view.setLegacyScriptCheckboxVisible(_xmlRpcLegacyScriptService.isXmlRpcFeatureSwitchEnabled());
        _view.setLegacyScriptEnabled(_xmlRpcLegacyScriptService.isLegacyScriptEnabled());
        _view.setAutoScanEnabled(_gripperAutoScanPersistenceService.isAutoScanEnabled());
    }

    public void onScanButtonPressed() {
        _deviceDiscoveryService.scan();
    }

    public void onSlaveIdChange(Device device, int newSlaveId) {
        _deviceDiscoveryService.changeSlaveId(device, newSlaveId);
    }

    public void onProgramStop() {
        _view.setUserControlEnabled(true);
    }

    /**
     * Only play disables the controls; stop and pause both enable them again, so a paused program
     * leaves the settings editable.
     */
    public void onProgramPlay() {
        _view.setUserControlEnabled(false);
    }

    public void onProgramPaused() {
        _view.setUserControlEnabled(true);
    }

    public void onGripperConnectedToWristSelected(boolean activated) {
        // Writes straight into the model given at activation; it has no effect on the view, which
        // already shows the user's tick.
        _wristOptionsModel.setGripperConnectedToWrist(activated);
    }


    public void onLegacyScriptEnabled(boolean isEnabled) {
        _xmlRpcLegacyScriptService.setLegacyScriptEnabled(isEnabled);
    }

    /**
     * Keeps the choice and tells the driver at once.
     */
    public void onAutoScanEnabled(boolean isEnabled) {
        _gripperAutoScanPersistenceService.setAutoScanEnabled(isEnabled);
        _gripperAutoScanService.setAutoScanEnabled(isEnabled);
    }
}
