/*
 * Builds the settings form for manual grip mode: three rows of label, integer text field and unit
 * label, for pressure setpoint and minimum vacuum in percent and timeout in milliseconds. Each
 * field's verifier is built from the same limits that setNumericKeyboard hands to the on-screen
 * keyboard, so typed and tapped input are checked against one range. The owning panel calls
 * setNumericKeyboard and attachPresenter after construction. Verified edits then flow to the
 * presenter through listeners, while presenter values come back in through the package-private
 * setters. setEnabled toggles all labels and fields together.
 */
package com.albevan.vacuum.gui.program.command.grip;

import com.albevan.gui.widgets.IntegerInputVerifier;
import com.albevan.gui.widgets.ValidatedTextField;
import com.albevan.gui.widgets.keyboard.numeric.NumericKeyboard;
import com.albevan.gui.widgets.keyboard.numeric.OnMouseClickShowKeyboardInteger;
import com.albevan.vacuum.gui.common.MaximumVacuumLevelChangeListener;
import com.albevan.vacuum.gui.common.MinimumVacuumLevelChangeListener;
import com.albevan.vacuum.gui.common.TimeoutChangeListener;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class ManualGripModePanel extends JPanel {

    /**
     * Keeps the three text fields from shrinking below 80 by 25 pixels when MigLayout compresses
     * the rows.
     */
    private static final Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 25);

    private static final String PRESSURE_SETPOINT_TEXT =
            VacuumI18nManager.translate("Vacuum.Program.Command.PressureSetpoint");

    private static final String VACUUM_MINIMUM_TEXT =
            VacuumI18nManager.translate("Vacuum.Program.Command.MinimumVacuum");

    private static final String VACUUM_TIME_OUT_TEXT =
            VacuumI18nManager.translate("Vacuum.Program.Command.Timeout");

    private static final String PRESSURE_UNITS =
            VacuumI18nManager.translate("Vacuum.Program.Command.Percent");

    private static final String TIMEOUT_UNITS =
            VacuumI18nManager.translate("Vacuum.Program.Command.Milliseconds");

    /**
     * Each pair of limits feeds both the field's IntegerInputVerifier and its keyboard listener,
     * so changing a constant here updates both input paths at once.
     */
    private static final int PRESSURE_SETPOINT_LOWER_LIMIT_IN_PERCENT = 0;
    private static final int PRESSURE_SETPOINT_HIGHER_LIMIT_IN_PERCENT = 100;

    private static final int MINIMUM_VACUUM_LOWER_LIMIT_IN_PERCENT = 0;
    private static final int MINIMUM_VACUUM_HIGHER_LIMIT_IN_PERCENT = 100;

    private static final int TIMEOUT_LOWER_LIMIT_IN_MS = 0;
    private static final int TIMEOUT_HIGHER_LIMIT_IN_MS = 25500;

    private final JLabel _pressureSetpointLabel = new JLabel(PRESSURE_SETPOINT_TEXT);
    /**
     * Pressure setpoint text is checked against 0 to 100 by its IntegerInputVerifier, the same
     * range the keyboard gets in setNumericKeyboard.
     */
    private final ValidatedTextField _pressureSetpointTextField =
            new ValidatedTextField(
                    new IntegerInputVerifier(
                            PRESSURE_SETPOINT_LOWER_LIMIT_IN_PERCENT,
                            PRESSURE_SETPOINT_HIGHER_LIMIT_IN_PERCENT));
    private final JLabel _pressureSetpointUnitsLabel = new JLabel(PRESSURE_UNITS);

    private final JLabel _minimumVacuumLabel = new JLabel(VACUUM_MINIMUM_TEXT);
    private final ValidatedTextField _minimumVacuumTextField =
            new ValidatedTextField(
                    new IntegerInputVerifier(
                        MINIMUM_VACUUM_LOWER_LIMIT_IN_PERCENT,
                        MINIMUM_VACUUM_HIGHER_LIMIT_IN_PERCENT));
    private final JLabel _minimumVacuumUnitsLabel = new JLabel(PRESSURE_UNITS);

    private final JLabel _timeoutLabel = new JLabel(VACUUM_TIME_OUT_TEXT);
    private final ValidatedTextField _timeoutTextField =
            new ValidatedTextField(
                    new IntegerInputVerifier(
                        TIMEOUT_LOWER_LIMIT_IN_MS,
                        TIMEOUT_HIGHER_LIMIT_IN_MS));
    private final JLabel _timeoutUnitsLabel = new JLabel(TIMEOUT_UNITS);

    public ManualGripModePanel() {
        setupComponents();
        layoutContent();
    }

    /**
     * Propagates the flag to each direct child, labels and text fields alike, so the whole form
     * greys out together; super.setEnabled is not called, so this panel's own enabled flag keeps
     * its previous value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Adds one mouse listener per field that opens the given keyboard with that field's limits;
     * each call stacks a further listener on every field rather than replacing the earlier one.
     */
    public void setNumericKeyboard(NumericKeyboard numericKeyboard) {
        _pressureSetpointTextField.addMouseListener(
                new OnMouseClickShowKeyboardInteger(
                        _pressureSetpointTextField,
                        numericKeyboard,
                        PRESSURE_SETPOINT_LOWER_LIMIT_IN_PERCENT,
                        PRESSURE_SETPOINT_HIGHER_LIMIT_IN_PERCENT));

        _minimumVacuumTextField.addMouseListener(
                new OnMouseClickShowKeyboardInteger(
                        _minimumVacuumTextField,
                        numericKeyboard,
                        MINIMUM_VACUUM_LOWER_LIMIT_IN_PERCENT,
                        MINIMUM_VACUUM_HIGHER_LIMIT_IN_PERCENT));

        _timeoutTextField.addMouseListener(
                new OnMouseClickShowKeyboardInteger(
                        _timeoutTextField,
                        numericKeyboard,
                        TIMEOUT_LOWER_LIMIT_IN_MS,
                        TIMEOUT_HIGHER_LIMIT_IN_MS));
    }

    /**
     * Routes verified input to the presenter: the setpoint field feeds a maximum-vacuum-level
     * listener, the minimum field a minimum-vacuum listener and the timeout field a timeout
     * listener. As with setNumericKeyboard, every call adds listeners instead of replacing them.
     */
    void attachPresenter(VacuumProgramPresenter presenter) {
        _pressureSetpointTextField.addInputVerifiedListener(
                new MaximumVacuumLevelChangeListener(presenter));

        _minimumVacuumTextField.addInputVerifiedListener(
                new MinimumVacuumLevelChangeListener(presenter));

        _timeoutTextField.addInputVerifiedListener(
                new TimeoutChangeListener(presenter));
    }

    /**
     * Shows the value as a whole number: %.0f rounds half up, so 42.6 and 42.5 both display as
     * "43". Locale.US keeps the digits independent of the default locale.
     */
    void setPressureSetpoint(double pressureSetpoint) {
        _pressureSetpointTextField.setText(String.format(Locale.US, "%.0f", pressureSetpoint));
    }

    void setMinimumVacuum(double minimumVacuum) {
        _minimumVacuumTextField.setText(String.format(Locale.US, "%.0f", minimumVacuum));
    }

    /**
     * The timeout is already integral, so it is written out directly with no rounding step.
     */
    void setTimeout(long timeout) {
        _timeoutTextField.setText(Long.toString(timeout));
    }

    private void setupComponents() {
        // Centres the grid of rows both horizontally and vertically inside this panel.
        setLayout(new MigLayout("align center center"));

        _pressureSetpointTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _pressureSetpointTextField.setHorizontalAlignment(SwingConstants.CENTER);

        _minimumVacuumTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _minimumVacuumTextField.setHorizontalAlignment(SwingConstants.CENTER);

        _timeoutTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _timeoutTextField.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Each row has three cells: the wrap on every units label ends the row, and "left" pins the
     * unit text to the start of its cell so the units line up.
     */
    private void layoutContent() {
        this.add(_pressureSetpointLabel);
        this.add(_pressureSetpointTextField);
        this.add(_pressureSetpointUnitsLabel, "left, wrap");

        this.add(_minimumVacuumLabel);
        this.add(_minimumVacuumTextField);
        this.add(_minimumVacuumUnitsLabel, "left, wrap");

        this.add(_timeoutLabel);
        this.add(_timeoutTextField);
        this.add(_timeoutUnitsLabel, "left, wrap");
    }

}
