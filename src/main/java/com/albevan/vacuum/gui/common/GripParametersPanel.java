/*
 * Swing panel that lays out three integer fields as label, field and unit rows, each opening one
 * shared numeric keypad on click with the same bounds its verifier uses. Verified edits go to a
 * presenter through the listeners attached in attachToPresenter, and the presenter pushes values
 * back through the setters. The presenter also narrows the minimum's upper bound through
 * setMinimumVacuumLevelValidation. The maximum field's own enable flag is kept apart so that
 * enabling the whole panel respects it.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.gui.widgets.IntegerInputVerifier;
import com.albevan.gui.widgets.ValidatedTextField;
import com.albevan.gui.widgets.keyboard.numeric.NumericKeyboard;
import com.albevan.gui.widgets.keyboard.numeric.OnMouseClickShowKeyboardInteger;
import com.albevan.gui.widgets.keyboard.numeric.UrNumericKeyboardInteger;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.ui.VacuumPresenter;
import com.google.inject.Inject;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * The grip's advanced (manual) mode settings: the maximum vacuum (pressure set-point) and the
 * minimum vacuum in percent and the timeout in milliseconds, each entered on the keypad. The minimum
 * may not exceed the maximum. In automatic mode the gripper chooses them, and they are hidden.
 */
public class GripParametersPanel extends JPanel {
    private static final String MAXIMUM_VACUUM_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.PressureSetpoint");
    private static final String MINIMUM_VACUUM_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.MinimumVacuum");
    private static final String TIMEOUT_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Timeout");
    private static final String PERCENT_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Percent");
    private static final String MILLISECONDS_TEXT = VacuumI18nManager.translate("Vacuum.Program.Command.Milliseconds");

    private static final int LEVEL_LOWER_LIMIT_IN_PERCENT = 0;
    private static final int LEVEL_HIGHER_LIMIT_IN_PERCENT = 100;
    private static final int TIMEOUT_LOWER_LIMIT_IN_MS = 0;
    /**
     * Both the timeout verifier and its keypad use this 0 to 25500 ms range, so a typed value and
     * a keypad value are held to the same limits.
     */
    private static final int TIMEOUT_HIGHER_LIMIT_IN_MS = 25500;
    /**
     * Minimum width and height for each field, set in addRow so the fields keep a usable size
     * under MigLayout.
     */
    private static final Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 25);

    /**
     * A single keypad instance serves all three fields; only the bounds passed to each click
     * listener differ.
     */
    private final NumericKeyboard _numericKeyboard;
    private final ValidatedTextField _maximumVacuumTextField =
            new ValidatedTextField(new IntegerInputVerifier(LEVEL_LOWER_LIMIT_IN_PERCENT, LEVEL_HIGHER_LIMIT_IN_PERCENT));
    private final ValidatedTextField _minimumVacuumTextField =
            new ValidatedTextField(new IntegerInputVerifier(LEVEL_LOWER_LIMIT_IN_PERCENT, LEVEL_HIGHER_LIMIT_IN_PERCENT));
    private final ValidatedTextField _timeoutTextField =
            new ValidatedTextField(new IntegerInputVerifier(TIMEOUT_LOWER_LIMIT_IN_MS, TIMEOUT_HIGHER_LIMIT_IN_MS));
    /**
     * Kept so that the next bound change can remove this listener before adding its replacement.
     * It is null on the first call, and AWT's removeMouseListener ignores null.
     */
    private OnMouseClickShowKeyboardInteger _minimumVacuumKeypad;
    private boolean _maximumVacuumFieldEnabled = true;

    @Inject
    public GripParametersPanel(UserInteraction userInteraction) {
        _numericKeyboard = new UrNumericKeyboardInteger(userInteraction);
        _maximumVacuumTextField.addMouseListener(new OnMouseClickShowKeyboardInteger(_maximumVacuumTextField, _numericKeyboard,
                LEVEL_LOWER_LIMIT_IN_PERCENT, LEVEL_HIGHER_LIMIT_IN_PERCENT));
        _timeoutTextField.addMouseListener(new OnMouseClickShowKeyboardInteger(_timeoutTextField, _numericKeyboard,
                TIMEOUT_LOWER_LIMIT_IN_MS, TIMEOUT_HIGHER_LIMIT_IN_MS));
        // The minimum field gets its verifier and keypad here, starting with the full 0 to 100
        // range like the maximum field.
        setMinimumVacuumLevelValidation(LEVEL_HIGHER_LIMIT_IN_PERCENT);

        _maximumVacuumTextField.setName("maximumVacuumTextField");
        _minimumVacuumTextField.setName("minimumVacuumTextField");
        _timeoutTextField.setName("timeoutTextField");
        // With hidemode 3, invisible components take no space, so hiding every row collapses the
        // panel instead of leaving blank gaps.
        setLayout(new MigLayout("hidemode 3, gapy 2, align left top"));
        addRow(MAXIMUM_VACUUM_TEXT, _maximumVacuumTextField, PERCENT_TEXT);
        addRow(MINIMUM_VACUUM_TEXT, _minimumVacuumTextField, PERCENT_TEXT);
        addRow(TIMEOUT_TEXT, _timeoutTextField, MILLISECONDS_TEXT);
    }

    /**
     * Each call adds another listener to each field; attach once.
     */
    public void attachToPresenter(VacuumPresenter presenter) {
        _maximumVacuumTextField.addInputVerifiedListener(new MaximumVacuumLevelChangeListener(presenter));
        _minimumVacuumTextField.addInputVerifiedListener(new MinimumVacuumLevelChangeListener(presenter));
        _timeoutTextField.addInputVerifiedListener(new TimeoutChangeListener(presenter));
    }

    /**
     * Levels show as whole percents: 49.5 as "50".
     */
    public void setMaximumVacuumLevel(double maximumVacuumLevel) {
        // Locale.US keeps the digits ASCII whatever the default locale is, and %.0f drops the
        // fraction.
        _maximumVacuumTextField.setText(String.format(Locale.US, "%.0f", maximumVacuumLevel));
    }

    public void setMinimumVacuumLevel(double minimumVacuumLevel) {
        _minimumVacuumTextField.setText(String.format(Locale.US, "%.0f", minimumVacuumLevel));
    }

    public void setTimeout(double timeout) {
        // The timeout is formatted the same way, so 1500.0 shows as "1500".
        _timeoutTextField.setText(String.format(Locale.US, "%.0f", timeout));
    }

    /**
     * The minimum vacuum accepts values up to this maximum, on the keypad as in the field.
     */
    public void setMinimumVacuumLevelValidation(double maximumVacuumLevel) {
        // Math.round rounds halves up, so a maximum of 62.5 allows a minimum up to 63, while 62.4
        // allows up to 62.
        int maximum = (int) Math.round(maximumVacuumLevel);
        _minimumVacuumTextField.setInputVerifier(new IntegerInputVerifier(LEVEL_LOWER_LIMIT_IN_PERCENT, maximum));
        // Without this removal each call would stack another click listener, and keypads with
        // stale bounds would open as well.
        _minimumVacuumTextField.removeMouseListener(_minimumVacuumKeypad);
        _minimumVacuumKeypad = new OnMouseClickShowKeyboardInteger(_minimumVacuumTextField, _numericKeyboard, LEVEL_LOWER_LIMIT_IN_PERCENT, maximum);
        _minimumVacuumTextField.addMouseListener(_minimumVacuumKeypad);
    }

    public void showAutomaticParametersPanel() {
        setParametersVisible(false);
    }

    public void showAdvancedParametersPanel() {
        setParametersVisible(true);
    }

    /**
     * Off while continuous grip pins the maximum; setEnabled(true) leaves it off then.
     */
    public void enableMaximumVacuumField(boolean enabled) {
        _maximumVacuumFieldEnabled = enabled;
        _maximumVacuumTextField.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The loop enables labels and fields alike, so the maximum field's own flag must be
        // reapplied after it and not before.
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
        _maximumVacuumTextField.setEnabled(enabled && _maximumVacuumFieldEnabled);
    }

    private void setParametersVisible(boolean visible) {
        // Only the labels and fields from addRow are children, so this shows or hides every row at
        // once.
        for (Component component : getComponents()) {
            component.setVisible(visible);
        }
        // Needed so the layout is recomputed and hidden rows release their space.
        revalidate();
    }

    private void addRow(String title, ValidatedTextField textField, String units) {
        textField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        add(new JLabel(title));
        add(textField);
        // "wrap" ends the row, so each call makes one three-cell row.
        add(new JLabel(units), "wrap");
    }
}
