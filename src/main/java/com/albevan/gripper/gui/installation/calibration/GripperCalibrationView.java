/*
 * Lays out one gripper's calibration line in the fixed columns that CalibrationHeaderView also
 * uses, so each value sits under its title: the help button, the gripper's name, the open text,
 * the closed text, then the calibrate and reset buttons. Button presses become named gripper
 * events through GripperEventsPanel. The open and closed texts and the calibrated state are pushed
 * in from outside through the setters.
 */
package com.albevan.gripper.gui.installation.calibration;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.GripperEventsPanel;
import com.albevan.gripper.infra.gripper.Gripper;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * One gripper's calibration: its open and closed values, and its commands. Its events carry the
 * gripper as their source: "GripperInfoChanged", "CalibrationCalibrateChanged" and
 * "CalibrationResetChanged".
 */
public class GripperCalibrationView extends GripperEventsPanel {

    /**
     * Column widths in pixels, fixed by "!" so rows with different content still line up. The
     * first 45 px column holds the help button, which CalibrationHeaderView skips, and the last
     * column takes whatever space is left.
     */
    static final String COLUMNS = "[45!][170!][100!][100!][]";

    private final JButton _infoButton = new JButton("?");
    private final JLabel _openLabel = new JLabel();
    private final JLabel _closedLabel = new JLabel();
    private final JButton _calibrateButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Calibrate"));
    private final JButton _resetButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Reset"));

    public GripperCalibrationView(Gripper gripper) {
        super(new MigLayout("insets 5", COLUMNS), gripper);
        _infoButton.addActionListener(event -> fireGripperEvent("GripperInfoChanged", gripper));
        _calibrateButton.addActionListener(event -> fireGripperEvent("CalibrationCalibrateChanged", gripper));
        _resetButton.addActionListener(event -> fireGripperEvent("CalibrationResetChanged", gripper));
        add(_infoButton);
        // The translated pattern receives the gripper id as argument 0 and the slave id as
        // argument 1.
        add(new JLabel(MessageFormat.format(GripperI18nManager.translate("Installation.Dashboard.Gripper"),
                gripper.getGripperId(), gripper.getSlaveId())));
        add(_openLabel);
        add(_closedLabel);
        // Puts calibrate and reset together in the last column.
        add(_calibrateButton, "split 2");
        add(_resetButton);
    }

    /**
     * Help is offered while the gripper has no calibration, a reset once it has one.
     */
    public void setCalibrationDefined(boolean calibrationDefined) {
        _infoButton.setVisible(!calibrationDefined);
        _resetButton.setEnabled(calibrationDefined);
    }

    public void setOpenLabelText(String text) {
        _openLabel.setText(text);
    }

    public void setClosedLabelText(String text) {
        _closedLabel.setText(text);
    }
}
