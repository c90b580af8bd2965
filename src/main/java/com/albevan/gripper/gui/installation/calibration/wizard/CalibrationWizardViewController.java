/*
 * Runs one calibration at a time in a modeless dialog built fresh on each onActivated. The open
 * and close buttons command only this gripper by its slave id, and the record buttons read its
 * current position as a percent of the client's maximum. finish checks the two positions and the
 * two widths, then builds a GripperCalibrationModel and publishes it. A failed read leaves the
 * position null and shows a placeholder, and finish stays blocked until the position is recorded
 * again.
 */
package com.albevan.gripper.gui.installation.calibration.wizard;

import com.google.inject.Inject;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.calibration.GripperCalibrationModel;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Collections;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calibrates one gripper in a window of its own: the positions recorded open and closed (percent)
 * with the widths measured there (millimeters, or inches when PolyScope is not metric) make the
 * calibration, told to the listeners as "CalibrationCompleted" with the gripper as source.
 */
public class CalibrationWizardViewController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CalibrationWizardViewController.class);
    private static final double MILLIMETERS_PER_INCH = 25.4;
    /**
     * At most one decimal, e.g. 50.196 is shown as "50.2%" and 50.0 as "50%".
     */
    private static final String POSITION_FORMAT = "{0,number,0.#}%";

    private final PropertyChangeSupport _listeners = new PropertyChangeSupport(this);
    private CalibrationWizardView _view;
    private JDialog _dialog;
    private GripperInterface _gripper;
    private GripperClient _gripperClient;
    private boolean _metric;
    /**
     * Null until recorded and after a failed read; finish treats null as not recorded.
     */
    private Double _openPositionInPercent;
    private Double _closedPositionInPercent;

    @Inject
    public CalibrationWizardViewController() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _listeners.addPropertyChangeListener(listener);
    }

    /**
     * Starts a new calibration of the gripper; one left unfinished is dropped.
     */
    public void onActivated(GripperInterface gripper, GripperClient gripperClient, boolean metric) {
        // Disposes a dialog still open from an earlier run before its state is overwritten.
        onDeactivated();
        _gripper = gripper;
        _gripperClient = gripperClient;
        _metric = metric;
        // Clears recordings of an earlier gripper so they cannot carry over into this calibration.
        _openPositionInPercent = null;
        _closedPositionInPercent = null;
        // A new view each time, so listeners are never attached twice to the same buttons.
        _view = new CalibrationWizardView();
        String unit = metric ? GripperCalibrationModel.DEFAULT_MILLIMETERS_SYMBOL : GripperCalibrationModel.DEFAULT_INCHES_SYMBOL;
        _view._openWidthLabel.setText(MessageFormat.format(GripperI18nManager.translate("Installation.Calibration.Wizard.OpenWidth"), unit));
        _view._closedWidthLabel.setText(MessageFormat.format(GripperI18nManager.translate("Installation.Calibration.Wizard.ClosedWidth"), unit));
        _view._openButton.addActionListener(event -> _gripperClient.openAdaptiveGrippers(Collections.singletonList(_gripper.getSlaveId())));
        _view._closeButton.addActionListener(event -> _gripperClient.closeAdaptiveGrippers(Collections.singletonList(_gripper.getSlaveId())));
        _view._recordOpenButton.addActionListener(event -> recordOpenPosition());
        _view._recordClosedButton.addActionListener(event -> recordClosedPosition());
        _view._finishButton.addActionListener(event -> finish());
        _view._cancelButton.addActionListener(event -> onDeactivated());

        // The dialog is owned by whichever window is active now, and this JDialog constructor
        // makes it modeless. This method therefore returns as soon as the dialog is shown, and the
        // result arrives later through the listeners.
        _dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                GripperI18nManager.translate("Installation.Calibration.Wizard.Title"));
        _dialog.setContentPane(_view);
        _dialog.pack();
        _dialog.setLocationRelativeTo(_dialog.getOwner());
        _dialog.setVisible(true);
    }

    public void onDeactivated() {
        if (_dialog != null) {
            _dialog.dispose();
            _dialog = null;
        }
    }

    private void recordOpenPosition() {
        _openPositionInPercent = readPositionInPercent();
        _view._openPositionLabel.setText(formatPosition(_openPositionInPercent));
    }

    private void recordClosedPosition() {
        _closedPositionInPercent = readPositionInPercent();
        _view._closedPositionLabel.setText(formatPosition(_closedPositionInPercent));
    }

    /**
     * Null when the gripper does not answer.
     */
    private Double readPositionInPercent() {
        Gripper gripper = _gripperClient.getAdaptiveGrippers().get(_gripper.getSlaveId());
        try {
            // Raw position scaled to a percent of the client's maximum, e.g. 128 out of 255 gives
            // about 50.2.
            return gripper.updatePosition() * 100 / _gripperClient.getMaxValue();
        } catch (GripperCommandException exception) {
            // Passing the exception as the last argument makes SLF4J log its stack trace.
            LOGGER.warn("Cannot read the position of gripper {}", _gripper.getGripperId(), exception);
            return null;
        }
    }

    private void finish() {
        Double openWidth = parseWidth(_view._openWidthField.getText());
        Double closedWidth = parseWidth(_view._closedWidthField.getText());
        // Positions are checked before widths, so only one message shows at a time. Equal
        // positions are refused as well, since open and closed would coincide.
        if (_openPositionInPercent == null || _closedPositionInPercent == null
                || _openPositionInPercent.equals(_closedPositionInPercent)) {
            _view._errorLabel.setText(GripperI18nManager.translate("Installation.Calibration.Wizard.PositionsMissing"));
        } else if (openWidth == null || closedWidth == null) {
            _view._errorLabel.setText(GripperI18nManager.translate("Installation.Calibration.Wizard.InvalidWidth"));
        } else {
            GripperCalibrationModel calibration = new GripperCalibrationModel(_openPositionInPercent, openWidth,
                    _closedPositionInPercent, closedWidth);
            // The old value is null, so PropertyChangeSupport always fires this event; its source
            // is the gripper, not this controller.
            _listeners.firePropertyChange(new PropertyChangeEvent(_gripper, "CalibrationCompleted", null, calibration));
        }
    }

    /**
     * The width in millimeters, or null when the text is not a number.
     */
    private Double parseWidth(String text) {
        try {
            double width = Double.parseDouble(text.trim());
            // Converts inches when PolyScope is not metric, e.g. 3.35 in becomes 85.09 mm; empty
            // text throws and yields null.
            return _metric ? width : width * MILLIMETERS_PER_INCH;
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    private static String formatPosition(Double positionInPercent) {
        // A failed read shows the translated not-available text instead of a number.
        return positionInPercent == null ? GripperI18nManager.translate("Installation.About.NA")
                : MessageFormat.format(POSITION_FORMAT, positionInPercent);
    }
}
