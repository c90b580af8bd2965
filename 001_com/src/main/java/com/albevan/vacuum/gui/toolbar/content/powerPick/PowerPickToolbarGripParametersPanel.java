package com.albevan.vacuum.powerPick.gui;

import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.powerPick.gui.listener.MinimumVacuumTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.TargetVacuumTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.VacuumTimeoutTextFieldListener;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the three grip values: target level, minimum level and timeout. Each has a title, a text
 * field and a unit label. Values reach a presenter only through the listeners that setPresenter
 * adds.
 */
public class GripParametersPanel extends JPanel {
    private static final String VACUUM_TOOLBAR_MINIMUM_LEVEL_TITLE = VacuumI18nManager.translate("Vacuum.Toolbar.MinimumVacuumLevel.Title");
    private static final String VACUUM_TOOLBAR_TARGET_LEVEL_TITLE = VacuumI18nManager.translate("Vacuum.General.TargetVacuumLevel.Title");
    private static final String TIMEOUT = VacuumI18nManager.translate("Vacuum.Toolbar.Timeout.Title");
    private static final String MILLISECONDS = VacuumI18nManager.translate("Vacuum.Program.Command.Milliseconds");
    private static final String PERCENT = VacuumI18nManager.translate("Vacuum.Program.Command.Percent");


    /**
     * The timeout field accepts 0 to 25500 ms, that is up to 25.5 s. Both bounds are passed to the
     * text field factory.
     */
    private static final int MINIMUM_TIMEOUT_IN_MILLISECOND = 0;
    private static final int MINIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT = 100;
    /**
     * The minimum level field accepts 10 to 100 percent. The target level field below accepts 20
     * to 100 percent.
     */
    private static final int MINIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT = 10;
    private static final int MAXIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT = 100;
    private static final int MAXIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT = 20;
    private static final int MAXIMUM_TIMEOUT_IN_MILLISECOND = 25500;
    private static final Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 20);


    private final JLabel _targetLevelTitle;
    private final JLabel _targetLevelUnits;
    private final KeyboardTextField<Integer> _targetLevelTextField;

    private final JLabel _minimumLevelTitle;
    private final JLabel _minimumLevelUnits;
    private final KeyboardTextField<Integer> _minimumLevelTextField;

    private final JLabel _timeoutLabel;
    private final JLabel _timeoutUnits;
    private final KeyboardTextField<Integer> _timeoutTextField;

    public GripParametersPanel(KeyboardTextFieldFactory keyboardTextFieldFactory) {
        _targetLevelTextField =
                keyboardTextFieldFactory.createPositiveIntegerTextField(MAXIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT, MAXIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT);

        _targetLevelTitle = new JLabel(VACUUM_TOOLBAR_TARGET_LEVEL_TITLE);
        _targetLevelUnits = new JLabel(PERCENT);

        _minimumLevelTextField =
                keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT, MINIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT);

        _minimumLevelTitle = new JLabel(VACUUM_TOOLBAR_MINIMUM_LEVEL_TITLE);
        _minimumLevelUnits = new JLabel(PERCENT);

        _timeoutLabel = new JLabel(TIMEOUT);
        _timeoutUnits = new JLabel(MILLISECONDS);
        _timeoutTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_TIMEOUT_IN_MILLISECOND, MAXIMUM_TIMEOUT_IN_MILLISECOND);

        nameComponents();
        setupComponents();
        layoutContent();
    }

    /**
     * Until this is called, verified input in the fields is not forwarded to any presenter.
     */
    public void setPresenter(PowerPickPresenter presenter) {
        _targetLevelTextField.addInputVerifiedListener(new TargetVacuumTextFieldListener(presenter));
        _minimumLevelTextField.addInputVerifiedListener(new MinimumVacuumTextFieldListener(presenter));
        _timeoutTextField.addInputVerifiedListener(new VacuumTimeoutTextFieldListener(presenter));
    }

    /**
     * This fills the fields from the given values. The target field is editable only when the
     * program must wait for target vacuum.
     */
    public void initialize(int targetVacuum, int minimumVacuum, int vacuumTimeout, boolean mustWaitForTargetVacuumReached) {
        _targetLevelTextField.setText(String.valueOf(targetVacuum));
        _minimumLevelTextField.setText(String.valueOf(minimumVacuum));
        _timeoutTextField.setText(String.valueOf(vacuumTimeout));
        setTargetVacuumEnabled(mustWaitForTargetVacuumReached);
    }

    /**
     * Only the target field is toggled. The minimum level and timeout fields stay enabled.
     */
    public void setTargetVacuumEnabled(boolean enabled){
        _targetLevelTextField.setEnabled(enabled);
    }

    private void nameComponents() {
        // Anything that finds these fields by component name depends on these exact strings.
        _targetLevelTextField.setName("maximumVacuumTextField");
        _minimumLevelTextField.setName("minimumVacuumTextField");
        _timeoutTextField.setName("timeoutTextField");
    }

    private void setupComponents() {
        // The layout uses a 2 px vertical gap between rows and keeps content in the top-left
        // corner.
        setLayout(new MigLayout("gapy 2, align left top"));

        _targetLevelTextField.setHorizontalAlignment(JTextField.RIGHT);
        _minimumLevelTextField.setHorizontalAlignment(JTextField.RIGHT);
        _timeoutTextField.setHorizontalAlignment(JTextField.RIGHT);

        // The 80x20 minimum keeps the fields from shrinking below a usable size when space is
        // tight.
        _targetLevelTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _minimumLevelTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _timeoutTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
    }

    /**
     * This builds three rows of title, field and unit. "wrap 10px" ends a row and adds 10 px
     * before the next one.
     */
    private void layoutContent() {
        add(_targetLevelTitle);
        add(_targetLevelTextField);
        add(_targetLevelUnits, "wrap 10px");

        add(_minimumLevelTitle);
        add(_minimumLevelTextField);
        add(_minimumLevelUnits, "wrap 10px");

        add(_timeoutLabel);
        add(_timeoutTextField);
        add(_timeoutUnits);
    }
}
