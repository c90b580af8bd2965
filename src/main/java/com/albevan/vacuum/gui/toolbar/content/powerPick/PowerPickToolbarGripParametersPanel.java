/*
 * Shows and edits two grip settings in a toolbar panel: the target level in percent and the
 * timeout in milliseconds. Each setting is a row with a title label, a keyboard text field bounded
 * by range constants, and a unit label. The constructor builds the fields from the factory, then
 * names, styles and lays them out in that order. initialize only writes text into the fields.
 * Changes reach a presenter only after setPresenter has attached the input-verified listeners, so
 * values typed before that call are not forwarded.
 */
package com.albevan.vacuum.gui.toolbar.content.powerPick;

import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.measurement.Quantity;
import com.albevan.measurement.dimension.Time;
import com.albevan.measurement.unit.Units;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;
import com.albevan.vacuum.powerPick.gui.listener.TargetVacuumTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.VacuumTimeoutTextFieldListener;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the toolbar's two grip values: target level and timeout. Each has a title, a text field and
 * a unit label. Values reach a presenter only through the listeners that setPresenter adds.
 */
public class PowerPickToolbarGripParametersPanel extends JPanel {
    private static final String VACUUM_TOOLBAR_TARGET_LEVEL_TITLE = VacuumI18nManager.translate("Vacuum.General.TargetVacuumLevel.Title");
    private static final String TIMEOUT = VacuumI18nManager.translate("Vacuum.Toolbar.Timeout.Title");
    private static final String MILLISECONDS = VacuumI18nManager.translate("Vacuum.Program.Command.Milliseconds");
    private static final String PERCENT = VacuumI18nManager.translate("Vacuum.Program.Command.Percent");


    /**
     * The timeout field is bounded from 0 to 25500 ms, together with the maximum below.
     */
    private static final int MINIMUM_TIMEOUT_IN_MILLISECOND = 0;
    /**
     * The target level field accepts 20 to 100 percent.
     */
    private static final int MAXIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT = 100;
    private static final int MAXIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT = 20;
    private static final int MAXIMUM_TIMEOUT_IN_MILLISECOND = 25500;
    /**
     * Keeps each field at least 80 by 20 px so the layout never shrinks it below readable size.
     */
    private static final Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 20);


    private final JLabel _targetLevelTitle;
    private final JLabel _targetLevelUnits;
    /**
     * Holds an Integer value limited by the factory to the 20 to 100 range given at construction.
     */
    private final KeyboardTextField<Integer> _targetLevelTextField;

    private final JLabel _timeoutLabel;
    private final JLabel _timeoutUnits;
    private final KeyboardTextField<Integer> _timeoutTextField;

    public PowerPickToolbarGripParametersPanel(KeyboardTextFieldFactory keyboardTextFieldFactory) {
        _targetLevelTextField =
                keyboardTextFieldFactory.createPositiveIntegerTextField(MAXIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT, MAXIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT);

        _targetLevelTitle = new JLabel(VACUUM_TOOLBAR_TARGET_LEVEL_TITLE);
        _targetLevelUnits = new JLabel(PERCENT);

        _timeoutLabel = new JLabel(TIMEOUT);
        _timeoutUnits = new JLabel(MILLISECONDS);
        _timeoutTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_TIMEOUT_IN_MILLISECOND, MAXIMUM_TIMEOUT_IN_MILLISECOND);

        // These steps need the fields created above; layoutContent adds them to the panel only
        // after setupComponents has installed the MigLayout.
        nameComponents();
        setupComponents();
        layoutContent();
    }

    /**
     * Each call adds one more listener to each field and removes none, so a second call makes
     * every verified input reach the presenter twice.
     */
    public void setPresenter(PowerPickPresenter presenter) {
        _targetLevelTextField.addInputVerifiedListener(new TargetVacuumTextFieldListener(presenter));
        _timeoutTextField.addInputVerifiedListener(new VacuumTimeoutTextFieldListener(presenter));
    }

    /**
     * This fills the fields from the given values, the timeout in milliseconds.
     */
    public void initialize(int targetVacuum, Quantity<Time> vacuumTimeout) {
        _targetLevelTextField.setText(String.valueOf(targetVacuum));
        // Converts the timeout to milliseconds and keeps only the integer part, so 1.5 s becomes
        // "1500" and 0.0015 s becomes "1".
        _timeoutTextField.setText(String.valueOf(vacuumTimeout.getValue(Units.MILLISECONDS).intValue()));
    }

    public void setTargetVacuumEnabled(boolean enabled){
        _targetLevelTextField.setEnabled(enabled);
    }

    public void setTimeoutEnabled(boolean enabled){
        _timeoutTextField.setEnabled(enabled);
    }

    private void nameComponents() {
        // The target level field is named maximumVacuumTextField, so any lookup by component name
        // must use that string.
        _targetLevelTextField.setName("maximumVacuumTextField");
        _timeoutTextField.setName("timeoutTextField");
    }

    private void setupComponents() {
        // Sets a 2 px vertical gap between cells and places the content at the panel's top left.
        setLayout(new MigLayout("gapy 2, align left top"));

        _targetLevelTextField.setHorizontalAlignment(JTextField.RIGHT);
        _timeoutTextField.setHorizontalAlignment(JTextField.RIGHT);

        _targetLevelTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _timeoutTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
    }

    /**
     * This builds two rows of title, field and unit. "wrap 10px" ends a row and adds 10 px before
     * the next one.
     */
    private void layoutContent() {
        add(_targetLevelTitle);
        add(_targetLevelTextField);
        add(_targetLevelUnits, "wrap 10px");

        add(_timeoutLabel);
        add(_timeoutTextField);
        // The last cell has no wrap because no row follows it.
        add(_timeoutUnits);
    }
}
