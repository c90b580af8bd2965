/*
 * Swing form for the release step of a PowerPick command. Two radio buttons choose the wait
 * strategy, each with indented fields below it, and a blow-off checkbox with its duration follows.
 * The constructor builds bounded numeric fields, wires the help buttons to popups, then names,
 * styles and lays out the components. Afterwards setPresenter links every control to the
 * presenter, initialize loads stored values, and the set...Enabled methods grey out fields that
 * the chosen options make inapplicable.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.gui.swing.button.QuestionMarkButton;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.gui.swing.popup.SwingPopupFactory;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.powerPick.gui.listener.BlowOffDurationTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.EnableBlowoffActionListener;
import com.albevan.vacuum.powerPick.gui.listener.FixedWaitDurationTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.MinimumDurationTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.ReleaseTresholdTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.VacuumTimeoutTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.WaitForFixedDurationSelectionListener;
import com.albevan.vacuum.powerPick.gui.listener.WaitForVacuumSelectionListener;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Release options form for PowerPick, the twin of GripOptionsPanel: wait until the vacuum level
 * falls to the release threshold, or wait a fixed duration; and the blow-off with its duration.
 */
public class ReleaseOptionsPanel extends JPanel {
    /**
     * Each label text is translated once, when the class loads, and shared by every instance.
     * MILLISECONDS_TEXT serves four unit labels and PERCENT_TEXT serves the threshold's.
     */
    private static final String WAIT_FOR_RELEASE_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.WaitForRelease");
    private static final String WAIT_FOR_FIXED_DURATION_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.WaitForFixedDuration");
    private static final String RELEASE_THRESHOLD_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.ReleaseThreshold");
    private static final String MINIMUM_DURATION_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.MinimumDuration");
    private static final String TIMEOUT_TEXT = VacuumI18nManager.translate("Vacuum.Toolbar.Timeout.Title");
    private static final String FIXED_WAIT_DURATION_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.FixedWaitDuration");
    private static final String BLOWOFF_TEXT = VacuumI18nManager.translate("Vacuum.PowerPick.Command.Release.EnableBlowoff");
    private static final String MILLISECONDS_TEXT = VacuumI18nManager.translate("Vacuum.General.Command.Milliseconds");
    private static final String PERCENT_TEXT = VacuumI18nManager.translate("Vacuum.General.Command.Percent");

    /**
     * Durations accept 0 to 25500 ms, as on the grip tab; the threshold 0 to 100 %.
     */
    private static final int MINIMUM_DURATION_IN_MILLISECOND = 0;
    /**
     * 25500 ms is 25.5 s. The same bound applies to the minimum duration, timeout, fixed wait and
     * blow-off fields.
     */
    private static final int MAXIMUM_DURATION_IN_MILLISECOND = 25500;
    private static final int MINIMUM_THRESHOLD_IN_PERCENT = 0;
    private static final int MAXIMUM_THRESHOLD_IN_PERCENT = 100;
    /**
     * Applied to all five text fields in setupComponents, so none is laid out smaller than 80 by
     * 20 px.
     */
    private static final Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 20);

    /**
     * Only these two radio buttons are grouped; the blow-off checkbox stays independent of the
     * wait strategy.
     */
    private final JRadioButton _waitForReleaseRadioButton = new JRadioButton(WAIT_FOR_RELEASE_TEXT);
    private final JRadioButton _waitForFixedDurationRadioButton = new JRadioButton(WAIT_FOR_FIXED_DURATION_TEXT);
    /**
     * Filled in setupComponents; it keeps at most one of the two radio buttons selected.
     */
    private final ButtonGroup _waitStrategyButtonGroup = new ButtonGroup();

    private final JLabel _thresholdLabel = new JLabel(RELEASE_THRESHOLD_TEXT);
    private final JLabel _thresholdUnits = new JLabel(PERCENT_TEXT);
    /**
     * Its 0 to 100 bounds come from the factory call in the constructor. Values reach the
     * presenter only through the verified-input listener that setPresenter adds.
     */
    private final KeyboardTextField<Integer> _thresholdTextField;

    private final JLabel _minimumDurationLabel = new JLabel(MINIMUM_DURATION_TEXT);
    private final JLabel _minimumDurationUnits = new JLabel(MILLISECONDS_TEXT);
    private final KeyboardTextField<Integer> _minimumDurationTextField;
    /**
     * One of the two help buttons. Each opens its PowerpickPopup constant through the popup
     * factory.
     */
    private final QuestionMarkButton _minimumDurationInfoButton = new QuestionMarkButton();

    private final JLabel _timeoutLabel = new JLabel(TIMEOUT_TEXT);
    private final JLabel _timeoutUnits = new JLabel(MILLISECONDS_TEXT);
    private final KeyboardTextField<Integer> _timeoutTextField;

    private final JLabel _fixedWaitDurationLabel = new JLabel(FIXED_WAIT_DURATION_TEXT);
    private final JLabel _fixedWaitDurationUnits = new JLabel(MILLISECONDS_TEXT);
    private final KeyboardTextField<Integer> _fixedWaitDurationTextField;
    private final QuestionMarkButton _fixedWaitDurationInfoButton = new QuestionMarkButton();

    private final JCheckBox _blowoffCheckbox = new JCheckBox(BLOWOFF_TEXT);
    private final JLabel _blowoffDurationUnits = new JLabel(MILLISECONDS_TEXT);
    /**
     * Its enabled state follows the checkbox through setBlowOffDurationEnabled, not the wait
     * strategy.
     */
    private final KeyboardTextField<Integer> _blowoffDurationTextField;

    /**
     * The final text fields must exist before nameComponents and setupComponents touch them.
     * setupComponents must also install MigLayout before layoutContent adds components, because
     * only that layout reads the constraint strings.
     */
    public ReleaseOptionsPanel(KeyboardTextFieldFactory keyboardTextFieldFactory, SwingPopupFactory popupFactory) {
        _thresholdTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_THRESHOLD_IN_PERCENT, MAXIMUM_THRESHOLD_IN_PERCENT);
        _minimumDurationTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_DURATION_IN_MILLISECOND, MAXIMUM_DURATION_IN_MILLISECOND);
        _timeoutTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_DURATION_IN_MILLISECOND, MAXIMUM_DURATION_IN_MILLISECOND);
        _fixedWaitDurationTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_DURATION_IN_MILLISECOND, MAXIMUM_DURATION_IN_MILLISECOND);
        _blowoffDurationTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_DURATION_IN_MILLISECOND, MAXIMUM_DURATION_IN_MILLISECOND);

        // The help buttons work without a presenter; each only opens its popup constant.
        _minimumDurationInfoButton.addActionListener(actionEvent -> popupFactory.show(PowerpickPopup.MINIMUM_DURATION));
        _fixedWaitDurationInfoButton.addActionListener(actionEvent -> popupFactory.show(PowerpickPopup.FIXED_WAIT_DURATION));

        nameComponents();
        setupComponents();
        layoutContent();
    }

    /**
     * Every call adds another set of listeners; call it once.
     */
    public void setPresenter(PowerPickProgramPresenter presenter) {
        // The radio buttons and the checkbox report through ActionEvent, fired by user clicks. The
        // text fields report only input that the field has verified.
        _waitForReleaseRadioButton.addActionListener(new WaitForVacuumSelectionListener(presenter));
        _waitForFixedDurationRadioButton.addActionListener(new WaitForFixedDurationSelectionListener(presenter));
        _thresholdTextField.addInputVerifiedListener(new ReleaseTresholdTextFieldListener(presenter));
        _minimumDurationTextField.addInputVerifiedListener(new MinimumDurationTextFieldListener(presenter));
        _timeoutTextField.addInputVerifiedListener(new VacuumTimeoutTextFieldListener(presenter));
        _fixedWaitDurationTextField.addInputVerifiedListener(new FixedWaitDurationTextFieldListener(presenter));
        _blowoffCheckbox.addActionListener(new EnableBlowoffActionListener(presenter));
        _blowoffDurationTextField.addInputVerifiedListener(new BlowOffDurationTextFieldListener(presenter));
    }

    /**
     * setSelected fires no ActionEvent, so loading the values does not reach the presenter.
     */
    public void initialize(boolean mustWaitForRelease, int releaseThreshold, int minimumDuration, int timeout,
                           boolean mustWaitForFixedDuration, int fixedWaitDuration, boolean blowoffEnabled, int blowoffDuration) {
        // Both buttons share a ButtonGroup, so selecting one clears the other; if both flags are
        // true, the second call wins and fixed duration ends up selected.
        _waitForReleaseRadioButton.setSelected(mustWaitForRelease);
        _waitForFixedDurationRadioButton.setSelected(mustWaitForFixedDuration);
        // Numbers go in through String.valueOf, so 2000 shows as 2000, with its unit in the
        // separate label.
        _thresholdTextField.setText(String.valueOf(releaseThreshold));
        _minimumDurationTextField.setText(String.valueOf(minimumDuration));
        _timeoutTextField.setText(String.valueOf(timeout));
        _fixedWaitDurationTextField.setText(String.valueOf(fixedWaitDuration));
        _blowoffCheckbox.setSelected(blowoffEnabled);
        _blowoffDurationTextField.setText(String.valueOf(blowoffDuration));

        // Enabled states follow the flags, not the buttons. For example, with mustWaitForRelease
        // true and the other two flags false, the threshold, minimum duration and timeout rows are
        // enabled, while the fixed wait and blow-off duration fields are greyed out.
        setReleaseThresholdEnabled(mustWaitForRelease);
        setMinimumDurationEnabled(mustWaitForRelease);
        setTimeoutEnabled(mustWaitForRelease);
        setFixedWaitDurationEnabled(mustWaitForFixedDuration);
        setBlowOffDurationEnabled(blowoffEnabled);
    }

    /**
     * With true, the release button ends up selected. With false, the fixed-duration button does,
     * and the group clears the release button. Field enabled states are left unchanged here.
     */
    public void setWaitForVacuumSelected(boolean selected) {
        _waitForReleaseRadioButton.setSelected(selected);
        _waitForFixedDurationRadioButton.setSelected(!selected);
    }

    /**
     * The label, field and unit change together, so the whole row greys out as one.
     */
    public void setReleaseThresholdEnabled(boolean enabled) {
        _thresholdLabel.setEnabled(enabled);
        _thresholdTextField.setEnabled(enabled);
        _thresholdUnits.setEnabled(enabled);
    }

    public void setMinimumDurationEnabled(boolean enabled) {
        _minimumDurationLabel.setEnabled(enabled);
        _minimumDurationTextField.setEnabled(enabled);
        _minimumDurationUnits.setEnabled(enabled);
    }

    public void setTimeoutEnabled(boolean enabled) {
        _timeoutLabel.setEnabled(enabled);
        _timeoutTextField.setEnabled(enabled);
        _timeoutUnits.setEnabled(enabled);
    }

    public void setFixedWaitDurationEnabled(boolean enabled) {
        _fixedWaitDurationLabel.setEnabled(enabled);
        _fixedWaitDurationTextField.setEnabled(enabled);
        _fixedWaitDurationUnits.setEnabled(enabled);
    }

    /**
     * Only the field and its unit change; the checkbox carries the row's text and stays usable.
     */
    public void setBlowOffDurationEnabled(boolean enabled) {
        _blowoffDurationTextField.setEnabled(enabled);
        _blowoffDurationUnits.setEnabled(enabled);
    }

    /**
     * Only the text changes.
     */
    public void setFixedWaitDuration(int duration) {
        // The enabled state is left as it is, so a value can be shown in a disabled field.
        _fixedWaitDurationTextField.setText(String.valueOf(duration));
    }

    /**
     * Sets fixed component names with Component.setName. Anything that finds these components by
     * name relies on these exact strings.
     */
    private void nameComponents() {
        _waitForReleaseRadioButton.setName("waitForReleaseRadioButton");
        _waitForFixedDurationRadioButton.setName("releaseWaitForFixedDurationRadioButton");
        _thresholdTextField.setName("releaseThresholdTextField");
        _minimumDurationTextField.setName("releaseMinimumDurationTextField");
        _timeoutTextField.setName("releaseTimeoutTextField");
        _fixedWaitDurationTextField.setName("releaseFixedWaitDurationTextField");
        _blowoffCheckbox.setName("blowoffCheckbox");
        _blowoffDurationTextField.setName("blowoffDurationTextField");
    }

    /**
     * The radio buttons and the checkbox paint no focus outline. Numeric text is right-aligned so
     * the digits line up.
     */
    private void setupComponents() {
        _waitStrategyButtonGroup.add(_waitForReleaseRadioButton);
        _waitStrategyButtonGroup.add(_waitForFixedDurationRadioButton);
        _waitForReleaseRadioButton.setFocusPainted(false);
        _waitForFixedDurationRadioButton.setFocusPainted(false);
        _blowoffCheckbox.setFocusPainted(false);
        // All five numeric fields get the same alignment and minimum size.
        for (KeyboardTextField<Integer> textField : new KeyboardTextField[]{_thresholdTextField, _minimumDurationTextField,
                _timeoutTextField, _fixedWaitDurationTextField, _blowoffDurationTextField}) {
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
            textField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        }
        // No outer insets, 5 px between rows, and content anchored top-left, as on the grip tab.
        setLayout(new MigLayout("ins 0, gapy 5, align left top"));
    }

    /**
     * The rows form a four-column grid: an indented label, the field, the unit, and on two rows a
     * help button. "wrap" ends a row, and "span" lets a radio button fill its whole row.
     */
    private void layoutContent() {
        add(_waitForReleaseRadioButton, "span, wrap");

        // The 25 px left gap indents each option row under its radio button.
        add(_thresholdLabel, "gap left 25");
        add(_thresholdTextField);
        add(_thresholdUnits, "wrap");

        add(_minimumDurationLabel, "gap left 25");
        add(_minimumDurationTextField);
        add(_minimumDurationUnits);
        add(_minimumDurationInfoButton, "wrap");

        add(_timeoutLabel, "gap left 25");
        add(_timeoutTextField);
        add(_timeoutUnits, "wrap");

        add(_waitForFixedDurationRadioButton, "span, wrap");

        add(_fixedWaitDurationLabel, "gap left 25");
        add(_fixedWaitDurationTextField);
        add(_fixedWaitDurationUnits);
        // "wrap 7" leaves 7 px before the blow-off row, slightly more than the 5 px between the
        // other rows.
        add(_fixedWaitDurationInfoButton, "wrap 7");

        // The blow-off row has no separate label, so the checkbox sits in the first column, with a
        // 7 px horizontal gap, and its field lines up under the other fields.
        add(_blowoffCheckbox, "gapx 7");
        add(_blowoffDurationTextField);
        add(_blowoffDurationUnits);
    }
}
