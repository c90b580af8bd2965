/*
 * Lays out labelled maximum speed and maximum force fields in a two-column grid and passes each
 * entered value to the presenter as a range from 0 up to that value. Values come in only through
 * the numeric keypad opened on a mouse click, which is given the bounds 0 and 100. When a field
 * fires its action, its text is parsed and sent through onSpeedRangeChange or onForceRangeChange.
 * Values set by the presenter go the other way and are rounded to whole numbers for display.
 */
package com.albevan.adaptive.speedForceLimits.ui;

import com.albevan.adaptive.speedForceLimits.model.Range;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.widgets.keyboard.numeric.NumericKeyboard;
import com.albevan.gui.widgets.keyboard.numeric.OnMouseClickShowKeyboardInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The maximum speed and force, in percent, each entered on the keypad only. A value entered becomes
 * the top of its range; the bottom stays 0.
 */
public class UrSpeedForceLimitsView extends JPanel implements SpeedForceLimitsView {

    private static final int MINIMUM_PERCENT = 0;
    private static final int MAXIMUM_PERCENT = 100;

    private final JTextField _maximumSpeedField = new JTextField(4);
    private final JTextField _maximumForceField = new JTextField(4);

    public UrSpeedForceLimitsView(SpeedForceLimitsPresenter presenter, NumericKeyboard keyboard) {
        super(new MigLayout("insets 0, wrap 2"));
        // Read-only fields keep direct typing out, so a value can only come from the keypad
        // listener added below.
        _maximumSpeedField.setEditable(false);
        _maximumForceField.setEditable(false);
        _maximumSpeedField.addMouseListener(new OnMouseClickShowKeyboardInteger(_maximumSpeedField, keyboard, MINIMUM_PERCENT, MAXIMUM_PERCENT));
        _maximumForceField.addMouseListener(new OnMouseClickShowKeyboardInteger(_maximumForceField, keyboard, MINIMUM_PERCENT, MAXIMUM_PERCENT));
        // The lower limit is always 0 and only the top moves; for example, the text "75" is sent
        // as Range(0, 75).
        _maximumSpeedField.addActionListener(event -> presenter.onSpeedRangeChange(new Range(MINIMUM_PERCENT, Double.parseDouble(_maximumSpeedField.getText()))));
        _maximumForceField.addActionListener(event -> presenter.onForceRangeChange(new Range(MINIMUM_PERCENT, Double.parseDouble(_maximumForceField.getText()))));
        add(new JLabel(GripperI18nManager.translate("Installation.Configuration.MaximumSpeed")));
        add(_maximumSpeedField);
        add(new JLabel(GripperI18nManager.translate("Installation.Configuration.MaximumForce")));
        add(_maximumForceField);
    }

    @Override
    public void setUserControlEnabled(boolean enabled) {
        _maximumSpeedField.setEnabled(enabled);
        _maximumForceField.setEnabled(enabled);
    }

    @Override
    public void setMaximumSpeed(double maximumSpeed) {
        // Math.round rounds halves up, so 62.5 shows as "63" and 62.4 shows as "62".
        _maximumSpeedField.setText(String.valueOf(Math.round(maximumSpeed)));
    }

    @Override
    public void setMaximumForce(double maximumForce) {
        _maximumForceField.setText(String.valueOf(Math.round(maximumForce)));
    }
}
