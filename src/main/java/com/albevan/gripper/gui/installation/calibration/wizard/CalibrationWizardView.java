/*
 * Lays out the calibration wizard's widgets in a three-column grid and nothing more: no listener
 * or text beyond the button captions is set here. The fields are package-private so that the
 * controller in the same package can fill the width labels, attach the actions and read the
 * entered widths directly.
 */
package com.albevan.gripper.gui.installation.calibration.wizard;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.swing.style.AlbevanStyle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The calibration steps, top to bottom: open the gripper and record where the fingers are, close
 * it and record again, enter the two widths measured between the fingers, finish.
 */
public class CalibrationWizardView extends JPanel {

    final JButton _openButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Wizard.Open"));
    final JButton _recordOpenButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Wizard.RecordOpen"));
    final JButton _closeButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Wizard.Close"));
    final JButton _recordClosedButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Wizard.RecordClosed"));
    final JLabel _openPositionLabel = new JLabel();
    final JLabel _closedPositionLabel = new JLabel();
    final JLabel _openWidthLabel = new JLabel();
    final JLabel _closedWidthLabel = new JLabel();
    final JTextField _openWidthField = new JTextField(6);
    final JTextField _closedWidthField = new JTextField(6);
    final JLabel _errorLabel = new JLabel();
    final JButton _finishButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Wizard.Finish"));
    final JButton _cancelButton = new JButton(GripperI18nManager.translate("Installation.Calibration.Wizard.Cancel"));

    public CalibrationWizardView() {
        // Three cells per row: each step row holds a command button, a record button and the
        // recorded position, while each width row ends early with an explicit wrap after its label
        // and field.
        super(new MigLayout("wrap 3"));
        _errorLabel.setForeground(AlbevanStyle.ALBEVAN_RED);
        add(_openButton);
        add(_recordOpenButton);
        add(_openPositionLabel);
        add(_closeButton);
        add(_recordClosedButton);
        add(_closedPositionLabel);
        add(_openWidthLabel);
        add(_openWidthField, "wrap");
        add(_closedWidthLabel);
        add(_closedWidthField, "wrap");
        // The error message spans the full row; finish then skips the first column, so finish and
        // cancel sit in the second and third.
        add(_errorLabel, "span 3");
        add(_finishButton, "skip 1");
        add(_cancelButton);
    }
}
