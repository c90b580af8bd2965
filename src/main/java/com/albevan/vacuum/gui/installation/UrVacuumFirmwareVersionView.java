/*
 * Shows a firmware version label above an upgrade button, and reports upgrade progress through a
 * shared status view. setPresenter only wires the button click to the presenter. The presenter
 * then pushes the version, the enabling and the progress back through the FirmwareVersionView
 * methods. setUpgradeInProgress is the one method that touches the status view, so it drives the
 * button and the status line together.
 */
package com.albevan.vacuum.gui.installation;

import com.albevan.gripper.gui.installation.about.firmwareUpgrade.FirmwareVersionPresenter;
import com.albevan.gripper.gui.installation.about.firmwareUpgrade.FirmwareVersionView;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The chosen vacuum gripper's firmware version and its upgrade; the upgrade's progress shows in the
 * status view.
 */
public class UrVacuumFirmwareVersionView extends JPanel implements FirmwareVersionView {

    private static final String FIRMWARE_VERSION_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.VacuumFirmwareVersion");
    private static final String UPGRADING_FIRMWARE_TEXT = VacuumI18nManager.translate("Vacuum.Installation.About.UpgradingFirmware");

    private final StatusView _statusView;
    private final JLabel _versionLabel = new JLabel();
    private final JButton _upgradeButton = new JButton(VacuumI18nManager.translate("Vacuum.Installation.About.UpgradeFirmware"));

    public UrVacuumFirmwareVersionView(StatusView statusView) {
        super(new MigLayout("insets 0"));
        _statusView = statusView;
        add(_versionLabel, "wrap");
        add(_upgradeButton);
    }

    @Override
    public void setPresenter(FirmwareVersionPresenter presenter) {
        // The lambda captures the presenter passed here; the view keeps no field for it.
        _upgradeButton.addActionListener(event -> presenter.onUpgradeFirmware());
    }

    @Override
    public void setFirmwareVersion(String firmwareVersion) {
        // Example: a version "1.2" gives the translated label text, a space, then "1.2".
        _versionLabel.setText(FIRMWARE_VERSION_TEXT + " " + firmwareVersion);
    }

    @Override
    public void setUpgradeEnabled(boolean enabled) {
        _upgradeButton.setEnabled(enabled);
    }

    @Override
    public void setUpgradeInProgress(boolean inProgress) {
        _upgradeButton.setEnabled(!inProgress);
        // An empty status hides the status view, so ending the upgrade clears the line and frees
        // the space it took.
        _statusView.setStatus(inProgress ? UPGRADING_FIRMWARE_TEXT : "");
    }
}
