package com.albevan.gripper.gui.installation.calibration;

import com.albevan.gripper.gui.i18n.GripperI18nManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The titles of the calibration columns, laid out as GripperCalibrationView lays out a gripper.
 */
public class CalibrationHeaderView extends JPanel {

    public CalibrationHeaderView() {
        super(new MigLayout("insets 5", GripperCalibrationView.COLUMNS));
        add(new JLabel(GripperI18nManager.translate("Installation.Calibration.Gripper")), "skip 1");
        add(new JLabel(GripperI18nManager.translate("Installation.Calibration.Open")));
        add(new JLabel(GripperI18nManager.translate("Installation.Calibration.Closed")));
    }
}
