/*
 * Swing form of FirmwareVersionView: a version label, an upgrade button wired to the presenter,
 * and a status label filled while an upgrade runs.
 */
package com.albevan.gripper.gui.installation.about.firmwareUpgrade;

import com.albevan.gripper.gui.i18n.GripperI18nManager;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The adaptive gripper's firmware version, with its upgrade button and status.
 */
public class GripperFirmwareVersionView extends JPanel implements FirmwareVersionView {

    private final JLabel _versionLabel = new JLabel();
    private final JButton _upgradeButton = new JButton(GripperI18nManager.translate("Installation.About.UpgradeFirmware"));
    private final JLabel _statusLabel = new JLabel();

    public GripperFirmwareVersionView() {
        super(new MigLayout("insets 0"));
        add(_versionLabel, "wrap");
        add(_upgradeButton);
        add(_statusLabel);
    }

    @Override
    public void setPresenter(FirmwareVersionPresenter presenter) {
        // Every call adds one more listener to the button.
        _upgradeButton.addActionListener(event -> presenter.onUpgradeFirmware());
    }

    @Override
    public void setFirmwareVersion(String firmwareVersion) {
        // The version is put into the translated pattern by MessageFormat.
        _versionLabel.setText(MessageFormat.format(GripperI18nManager.translate("Installation.About.FirmwareVersion"), firmwareVersion));
    }

    @Override
    public void setUpgradeEnabled(boolean enabled) {
        _upgradeButton.setEnabled(enabled);
    }

    @Override
    public void setUpgradeInProgress(boolean inProgress) {
        // The end of an upgrade re-enables the button even for slave -1; the presenter then calls
        // setSlaveId, which sets the button again from the slave id.
        _upgradeButton.setEnabled(!inProgress);
        _statusLabel.setText(inProgress ? GripperI18nManager.translate("Installation.About.UpgradingFirmware") : "");
    }
}
