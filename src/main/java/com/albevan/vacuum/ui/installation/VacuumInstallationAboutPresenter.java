/*
 * Shows a selected vacuum gripper's type, firmware version, serial number and usage statistics in
 * the installation about tab, and hides that panel when there is nothing usable to show. The
 * device-discovery and statistics callbacks each store their latest input and then call
 * updateVacuumInformationText. That method reads the id currently selected in the view and either
 * hides the panel or builds a VacuumInformationDto through the injected factory. The stored device
 * list and statistics map are replaced wholesale on each callback and start empty, so the panel
 * stays hidden until devices arrive.
 */
package com.albevan.vacuum.ui.installation;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.device.discovery.service.DeviceDiscoveryChangeListener;
import com.albevan.vacuum.model.statistics.VacuumStatistics;
import com.albevan.vacuum.service.VacuumStatisticsObserver;

import java.util.Map;

/**
 * This is the vacuum installation about tab presenter.
 *
 */
public class VacuumInstallationAboutPresenter implements DeviceDiscoveryChangeListener, VacuumStatisticsObserver {

    /**
     * A view id equal to this means no gripper is selected, and the panel is hidden.
     */
    private static final int NO_ID_SELECTED = 0;
    private static final String EMPTY_STRING = "";
    /**
     * Marks a counter as not yet read; a single counter at this value is enough to hide the panel.
     */
    private static final int STATISTICS_DEFAULT_VALUE = -1;

    private final VacuumInformationDtoFactory _vacuumInformationDtoFactory;
    private VacuumAboutView _view;

    private DiscoveredDevices _discoveredDevices;
    /**
     * Keyed by slave id. An id missing from this map still shows its device details, with blank
     * statistics.
     */
    private Map<Integer, VacuumStatistics> _vacuumStatisticsMap;

    @Inject
    public VacuumInstallationAboutPresenter(VacuumAboutView view, VacuumInformationDtoFactory vacuumInformationDtoFactory) {
        _view = view;
        _vacuumInformationDtoFactory = vacuumInformationDtoFactory;
        _discoveredDevices = new DiscoveredDevices();
        _vacuumStatisticsMap = Maps.newHashMap();
    }

    /*
    * Presenter Interfaces Implementation
    */

    @Override
    public void onDevicesDiscoveryChange(DiscoveredDevices discoveredDevices) {
        // The list goes to the view before the refresh, so the refresh reads the view's selection
        // against the new list.
        _discoveredDevices = discoveredDevices;
        _view.setDeviceList(discoveredDevices.getVacuumGrippersList());
        updateVacuumInformationText();
    }

    @Override
    public void onVacuumStatisticsChange(Map<Integer, VacuumStatistics> vacuumStatisticsMap) {
        _vacuumStatisticsMap = vacuumStatisticsMap;
        updateVacuumInformationText();
    }

    public void setView(VacuumAboutView view) {
        _view = view;
    }

    /*
    * Presenter Logic
     */

    public void updateVacuumInformationText() {
        // Example: devices are found, the selected id is 3 and the map has no key 3, so the panel
        // is not hidden and the details show with blank statistics.
        if (isVacuumInformationNotReadyToBeDisplayed()) {
            hideVacuumInformationText();
        } else {
            updateAndShowVacuumInformationText();
        }
    }

    /**
     * Gets the full device for the selected device.
     *
     * @return the selected {@link Device}
     */
    private Device getSelectedDevice() {
        // This default device is returned when no discovered device has the selected id. If
        // several devices share the id, the last match in list order wins.
        Device selectedDevice = new Device();

        int slaveId = getSelectedSlaveId();

        for (Device device : _discoveredDevices.getVacuumGrippersList()) {
            if (device.getSlaveId() == slaveId) {
                selectedDevice = device;
            }
        }
        return selectedDevice;
    }

    /**
     * Returns the current vacuum id selected in the view.
     */
    public int getSelectedSlaveId() {
        return _view.getCurrentVacuumId();
    }

    /**
     * Return true if any of the following conditions are present: -> Discovered devices are empty -> No id is selected -> If
     * the selected id's statistics are at default value
     */
    private boolean isVacuumInformationNotReadyToBeDisplayed() {
        // The statistics check short-circuits, so areStatisticsAtDefaultValues runs only when the
        // map holds the id, because it uses the entry without a null check. Example: 120 cycles,
        // -1 pump seconds and 40 activations hides the panel.
        return _discoveredDevices.getVacuumGrippersList().isEmpty()
                || _view.getCurrentVacuumId() == NO_ID_SELECTED
                || (areVacuumStatisticsAvailable(getSelectedSlaveId()) && areStatisticsAtDefaultValues(getSelectedSlaveId()));
    }

    private void hideVacuumInformationText() {
        _view.setVacuumInformationVisible(false);
    }

    private void updateAndShowVacuumInformationText() {
        Device selectedDevice = getSelectedDevice();
        int selectedSlaveId = getSelectedSlaveId();

        if (areVacuumStatisticsAvailable(selectedSlaveId)) {
            showVacuumInformationWithStatistics(selectedDevice, selectedSlaveId);
        } else {
            showVacuumInformationWithoutStatistics(selectedDevice);
        }
    }

    /**
     * Return true if the map contains a key for the current ID
     */
    private boolean areVacuumStatisticsAvailable(int selectedSlaveId) {
        return _vacuumStatisticsMap.containsKey(selectedSlaveId);
    }

    private boolean areStatisticsAtDefaultValues(int selectedSlaveId) {
        // Precondition: the map must contain selectedSlaveId.
        return _vacuumStatisticsMap.get(selectedSlaveId).getNumberOfCycles() == STATISTICS_DEFAULT_VALUE
                || _vacuumStatisticsMap.get(selectedSlaveId).getNumberOfSecondsPumpIsOn() == STATISTICS_DEFAULT_VALUE
                || _vacuumStatisticsMap.get(selectedSlaveId).getNumberOfPumpActivations() == STATISTICS_DEFAULT_VALUE;
    }

    private void showVacuumInformationWithStatistics(Device selectedDevice, int selectedSlaveId) {
        VacuumStatistics vacuumStatistics = _vacuumStatisticsMap.get(selectedSlaveId);
        // The counters are passed as decimal strings, so 120 becomes "120".
        VacuumInformationDto vacuumInformationDto = _vacuumInformationDtoFactory.buildFromModel(
                selectedDevice.getType(), selectedDevice.getFirmwareVersion(), selectedDevice.getSerialNumber(),
                Integer.toString(vacuumStatistics.getNumberOfCycles()),
                Integer.toString(vacuumStatistics.getNumberOfSecondsPumpIsOn()),
                Integer.toString(vacuumStatistics.getNumberOfPumpActivations()));

        _view.setVacuumInformationText(vacuumInformationDto);
        _view.setVacuumInformationVisible(true);
    }

    private void showVacuumInformationWithoutStatistics(Device selectedDevice) {
        // Empty strings fill the three statistic slots, so the device fields stay visible when the
        // map has no entry for the id.
        VacuumInformationDto vacuumInformationDto = _vacuumInformationDtoFactory.buildFromModel(
                selectedDevice.getType(), selectedDevice.getFirmwareVersion(), selectedDevice.getSerialNumber(),
                EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);

        _view.setVacuumInformationText(vacuumInformationDto);
        _view.setVacuumInformationVisible(true);
    }

}
