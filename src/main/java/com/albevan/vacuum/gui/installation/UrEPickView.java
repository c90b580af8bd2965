/*
 * Swing installation panel for vacuum grippers. It holds checkboxes for wrist connection, legacy
 * script and auto scan, a scan button with a loading indicator, and one DevicePanel row per
 * discovered vacuum gripper. User actions reach the on... methods through listener objects, and
 * those methods forward to the EPickPresenter; the presenter pushes state back through the setters
 * and updateDiscoveredDevices. While a scan or slave ID change runs, the indicator shows and
 * controls are disabled. updateDiscoveredDevices rebuilds the rows and restores the last state
 * recorded by setUserControlEnabled. setPresenter must be called before any user action, because
 * the handlers dereference the presenter.
 */
package com.albevan.vacuum.gui.installation;

import com.google.common.collect.Lists;
import com.albevan.device.discovery.model.Device;
import com.albevan.device.discovery.model.DiscoveredDevices;
import com.albevan.gripper.gui.resource.GripperImageResourceLoader;
import com.albevan.gui.swing.view.loading.CircularLoadingIndicator;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.installation.EPickPresenter;
import com.albevan.vacuum.ui.installation.EPickView;

import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrEPickView extends JPanel implements EPickView {
    private static final GripperImageResourceLoader GRIPPER_IMAGE_RESOURCE_LOADER =
            GripperImageResourceLoader.getInstance();

    private static final String SCAN_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.Scan");
    private static final String GRIPPER_CONNECTED_TO_WRIST_TEXT = VacuumI18nManager
            .translate("Vacuum.Installation.View.GripperConnectedToWrist");
    private static final String IS_LEGACY_SCRIPT_USED = VacuumI18nManager
            .translate("Vacuum.Installation.View.IsLegacyUsed");
    private static final String AUTO_SCAN_ENABLED = VacuumI18nManager
            .translate("Vacuum.Installation.View.AutoScanEnabled");
    private static final String WRIST_WARNING_TEXT = VacuumI18nManager.translate("Vacuum.Installation.View.wristWarning");

    private final JButton _scanButton = new JButton(SCAN_TEXT);
    private final CircularLoadingIndicator _scanningIndicator = new CircularLoadingIndicator(
            CircularLoadingIndicator.CircularLoadingIndicatorType.Small);

    private final JPanel _deviceListPanel = new JPanel();
    /**
     * Mirrors the rows added to _deviceListPanel so their slave ID combo boxes can be enabled or
     * disabled together; fillDeviceList rebuilds it.
     */
    private final ArrayList<DevicePanel> _devicePanelArrayList = Lists.newArrayList();

    private final JLabel _toolIoWarning = new JLabel(WRIST_WARNING_TEXT);
    private final JCheckBox _gripperConnectedToWristCheckbox = new JCheckBox(GRIPPER_CONNECTED_TO_WRIST_TEXT);
    private final JCheckBox _isLegacyScriptUsedCheckbox = new JCheckBox(IS_LEGACY_SCRIPT_USED);
    private final JCheckBox _autoScanEnabledCheckbox = new JCheckBox(AUTO_SCAN_ENABLED);

    private EPickPresenter _presenter;
    /**
     * Last state requested through setUserControlEnabled; refreshUserControl reapplies it after
     * clearDevicesList or deactivateSlaveIdSelection have disabled controls for the time being.
     */
    private boolean _userControlEnabled = true;

    public UrEPickView() {
        attachListeners();
        nameComponents();
        setupComponents();
        layoutContent();
    }

    public void setPresenter(EPickPresenter presenter) {
        this._presenter = presenter;
        // Each call adds another pair of listeners, so after repeated calls one click reaches the
        // presenter once per call.
        _isLegacyScriptUsedCheckbox.addActionListener(new LegacyScriptUsedListener(presenter));
        _autoScanEnabledCheckbox.addActionListener(new AutoScanEnabledListener(presenter));
    }

    /**
     * Only the scan button, the wrist checkbox and the slave ID combo boxes follow this flag; the
     * legacy-script and auto-scan checkboxes keep their state.
     */
    public void setUserControlEnabled(boolean enabled) {
        _scanButton.setEnabled(enabled);
        _gripperConnectedToWristCheckbox.setEnabled(enabled);

        for (DevicePanel devicePanel : _devicePanelArrayList) {
            devicePanel.setSlaveIdComboBoxEnabled(enabled);
        }

        _userControlEnabled = enabled;
    }

    public void updateDiscoveredDevices(DiscoveredDevices discoveredDevices) {
        // clearDevicesList shows the indicator and disables scanning, then refreshUserControl
        // hides the indicator and reapplies _userControlEnabled, so the scan button ends enabled
        // only when user control is enabled.
        clearDevicesList();

        fillDeviceList(discoveredDevices);
        refreshUserControl();
    }

    public void setGripperConnectedToWrist(boolean connected) {
        _gripperConnectedToWristCheckbox.setSelected(connected);
        // The warning follows the checkbox whether the presenter or the user sets it.
        _toolIoWarning.setVisible(connected);
    }

    public void setLegacyScriptEnabled(boolean useLegacyScript) {
        _isLegacyScriptUsedCheckbox.setSelected(useLegacyScript);
    }

    public void setLegacyScriptCheckboxVisible(boolean visible) {
        _isLegacyScriptUsedCheckbox.setVisible(visible);
    }

    public void setAutoScanEnabled(boolean autoScanEnabled) {
        _autoScanEnabledCheckbox.setSelected(autoScanEnabled);
    }

    public void onScanButtonPressed() {
        // The list is emptied and scanning disabled before the presenter is asked to scan;
        // controls return only when updateDiscoveredDevices brings the results.
        clearDevicesList();
        _presenter.onScanButtonPressed();
    }

    public void onGripperConnectedToWristChecked(boolean selected) {
        _presenter.onGripperConnectedToWristSelected(selected);
        _toolIoWarning.setVisible(selected);
    }

    public void onSlaveIdChange(Device device, int newSlaveId) {
        // Nothing else here re-enables the scan button or the combo boxes, so they stay locked
        // until the presenter answers through updateDiscoveredDevices.
        deactivateSlaveIdSelection();
        _presenter.onSlaveIdChange(device, newSlaveId);
    }

    public void attachListeners() {
        UrScanButtonActionListener scanButtonActionListener = new UrScanButtonActionListener(this);
        _scanButton.addActionListener(scanButtonActionListener);

        GripperConnectedToWristListener gripperConnectedToWristListener =
                new GripperConnectedToWristListener(this);
        _gripperConnectedToWristCheckbox.addActionListener(gripperConnectedToWristListener);
    }

    private void nameComponents() {
        _gripperConnectedToWristCheckbox.setName("gripperConnectedToWristCheckbox");
        _scanButton.setName("scanButton");
        _scanningIndicator.setName("scanningIndicator");
    }

    private void setupComponents() {
        // hidemode 3 lets hidden components, such as the warning label, take no space in the
        // layout.
        setLayout(new MigLayout("align left top, hidemode 3"));
        _deviceListPanel.setLayout(new BoxLayout(_deviceListPanel, BoxLayout.Y_AXIS));

        _toolIoWarning.setVisible(false);
        _toolIoWarning.setIcon(GRIPPER_IMAGE_RESOURCE_LOADER.getWarningIcon());
    }

    private void layoutContent() {
        add(_gripperConnectedToWristCheckbox, "span, wrap");
        add(_toolIoWarning, "span, wrap");
        add(_isLegacyScriptUsedCheckbox, "span, wrap");
        add(_autoScanEnabledCheckbox, "span, wrap");
        add(_scanButton);
        add(_scanningIndicator, "wrap");
        add(_deviceListPanel);
    }

    private void clearDevicesList() {
        _scanningIndicator.setVisible(true);
        _deviceListPanel.removeAll();
        _scanButton.setEnabled(false);
    }

    /**
     * Adds one row per entry of getVacuumGrippersList, and an empty list leaves the panel empty.
     * Each row also gets the whole DiscoveredDevices, and its listener sends slave ID changes to
     * onSlaveIdChange together with the row's device.
     */
    private void fillDeviceList(DiscoveredDevices discoveredDevices) {
        _devicePanelArrayList.clear();

        for (Device device : discoveredDevices.getVacuumGrippersList()) {
            DevicePanel devicePanel = new DevicePanel(device, discoveredDevices);
            devicePanel.addChangeSlaveIdListener(new UrChangeSlaveIdActionListener(this, device, devicePanel));
            _deviceListPanel.add(devicePanel);

            _devicePanelArrayList.add(devicePanel);
        }
    }

    private void refreshUserControl() {
        setUserControlEnabled(_userControlEnabled);
        _scanningIndicator.setVisible(false);
    }

    private void deactivateSlaveIdSelection() {
        _scanningIndicator.setVisible(true);
        _scanButton.setEnabled(false);

        for (DevicePanel devicePanel : _devicePanelArrayList) {
            devicePanel.setSlaveIdComboBoxEnabled(false);
        }
    }
}
