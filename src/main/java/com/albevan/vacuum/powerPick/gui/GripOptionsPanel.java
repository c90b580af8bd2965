/*
 * Swing panel for PowerPick grip options. It offers two exclusive wait strategies: wait until a
 * target level is reached (target level, minimum duration, timeout) or wait a fixed duration. It
 * also has an optional stop when vacuum falls below a minimum level. The constructor builds
 * range-limited integer fields from the factory, then names, configures and lays out the
 * components. setPresenter routes user edits to the presenter through listener objects. initialize
 * pushes stored values and enable states into the panel, and the public setters let the presenter
 * grey out field groups or switch the strategy later.
 */
package com.albevan.vacuum.powerPick.gui;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.swing.button.QuestionMarkButton;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.gui.swing.popup.SwingPopupFactory;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.popup.component.message.MessageContentPanel;
import com.albevan.gui.swing.popup.component.message.MessagePopupContentPanelBuilder;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.powerPick.gui.listener.BelowMinimumVacuumActionListener;
import com.albevan.vacuum.powerPick.gui.listener.FixedWaitDurationTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.MinimumDurationTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.MinimumVacuumTextFieldListener;
import com.albevan.vacuum.powerPick.gui.listener.TargetVacuumTextFieldListener;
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

public class GripOptionsPanel extends JPanel {
    private static final String WAIT_FOR_LEVEL_REACHED_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.WaitForLevelReached");
    private static final String WAIT_FOR_FIXED_DURATION_TEXT =  VacuumI18nManager.translate("Vacuum.Program.PowerPick.WaitForFixedDuration");
    private static final String BELOW_MINIMUM_LEVEL = VacuumI18nManager.translate("Vacuum.Program.PowerPick.BelowMinimumLevel");

    private static final String VACUUM_MINIMUM_LEVEL_TITLE = VacuumI18nManager.translate("Vacuum.Toolbar.MinimumVacuumLevel.Title");
    private static final String VACUUM_TARGET_LEVEL_TITLE = VacuumI18nManager.translate("Vacuum.General.TargetVacuumLevel.Title");
    private static final String MINIMUM_DURATION_LABEL_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.MinimumDuration");
    private static final String FIXED_WAIT_DURATION_LABEL_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.FixedWaitDuration");
    private static final String TIMEOUT_LABEL_TEXT = VacuumI18nManager.translate("Vacuum.Toolbar.Timeout.Title");

    private static final String MILLISECONDS_LABEL_TEXT = VacuumI18nManager.translate("Vacuum.General.Command.Milliseconds");
    private static final String PERCENT_LABEL_TEXT = VacuumI18nManager.translate("Vacuum.General.Command.Percent");

    /**
     * Minimum duration and timeout fields both accept 0 to 25500 ms; the fixed wait field reuses
     * the minimum-duration bounds.
     */
    private final static int MINIMUM_MINIMUM_DURATION_IN_MILLISECOND = 0;
    private final static int MAXIMUM_MINIMUM_DURATION_IN_MILLISECOND = 25500;
    private final static int MINIMUM_TIMEOUT_IN_MILLISECOND = 0;
    private final static int MAXIMUM_TIMEOUT_IN_MILLISECOND = 25500;

    /**
     * The MINIMUM_LEVEL limits (10 to 100 percent) bound the minimum-level field. The
     * MAXIMUM_LEVEL limits (20 to 100 percent) bound the target-level field.
     */
    private final static int MINIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT = 100;
    private final static int MINIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT = 10;
    private final static int MAXIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT = 100;
    private final static int MAXIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT = 20;

    /**
     * Applied to all five text fields so that MigLayout never shrinks them below 80 by 20 pixels.
     */
    private final static Dimension TEXT_FIELD_MINIMUM_SIZE = new Dimension(80, 20);

    /**
     * Used for the minimum-duration and fixed-wait info popups; the target-level popup is built
     * locally instead.
     */
    private final SwingPopupFactory _popupFactory;

    private final JRadioButton _waitForLevelReachedRadioButton;
    private final JRadioButton _waitForFixedDurationRadioButton;
    /**
     * Groups the two strategy radio buttons so that selecting one deselects the other.
     */
    private final ButtonGroup _waitStrategyButtonGroup;

    private final JCheckBox _belowMinimumLevelCheckbox;

    private final JLabel _targetLevelTitle;
    private final JLabel _targetLevelUnits;
    private final QuestionMarkButton _targetVacuumInfoButton;
    private final KeyboardTextField<Integer> _targetLevelTextField;

    private final JLabel _minimumDurationLabel;
    private final JLabel _minimumDurationUnits;
    private final KeyboardTextField<Integer> _minimumDurationTextField;
    private final QuestionMarkButton _minimumDurationInfoButton;

    private final JLabel _timeoutLabel;
    private final JLabel _timeoutUnits;
    private final KeyboardTextField<Integer> _timeoutTextField;

    private final JLabel _fixedWaitDurationLabel;
    private final JLabel _fixedWaitDurationUnits;
    private final KeyboardTextField<Integer> _fixedWaitDurationTextField;
    private final QuestionMarkButton _fixedWaitDurationInfoButton;

    private final JLabel _minimumLevelTitle;
    private final JLabel _minimumLevelUnits;
    private final KeyboardTextField<Integer> _minimumLevelTextField;

    /**
     * Every final component is created before the three setup calls below, because those methods
     * dereference the fields.
     */
    public GripOptionsPanel(KeyboardTextFieldFactory keyboardTextFieldFactory, SwingPopupFactory popupFactory) {
        this._popupFactory = popupFactory;

        _waitForLevelReachedRadioButton = new JRadioButton(WAIT_FOR_LEVEL_REACHED_TEXT);
        _waitForFixedDurationRadioButton = new JRadioButton(WAIT_FOR_FIXED_DURATION_TEXT);
        _waitStrategyButtonGroup = new ButtonGroup();

        // The target field accepts 20 to 100 percent, so a typed 15 falls outside its range while
        // 20 is inside it.
        _targetLevelTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MAXIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT, MAXIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT);
        _targetLevelTitle = new JLabel(VACUUM_TARGET_LEVEL_TITLE);
        _targetLevelUnits = new JLabel(PERCENT_LABEL_TEXT);
        _targetVacuumInfoButton = new QuestionMarkButton();

        _minimumDurationLabel = new JLabel(MINIMUM_DURATION_LABEL_TEXT);
        _minimumDurationUnits = new JLabel(MILLISECONDS_LABEL_TEXT);
        _minimumDurationTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_MINIMUM_DURATION_IN_MILLISECOND, MAXIMUM_MINIMUM_DURATION_IN_MILLISECOND);
        _minimumDurationInfoButton = new QuestionMarkButton();

        _timeoutLabel = new JLabel(TIMEOUT_LABEL_TEXT);
        _timeoutUnits = new JLabel(MILLISECONDS_LABEL_TEXT);
        _timeoutTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_TIMEOUT_IN_MILLISECOND, MAXIMUM_TIMEOUT_IN_MILLISECOND);

        _fixedWaitDurationLabel = new JLabel(FIXED_WAIT_DURATION_LABEL_TEXT);
        _fixedWaitDurationUnits = new JLabel(MILLISECONDS_LABEL_TEXT);
        // Shares the 0 to 25500 ms range with the minimum-duration field.
        _fixedWaitDurationTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_MINIMUM_DURATION_IN_MILLISECOND, MAXIMUM_MINIMUM_DURATION_IN_MILLISECOND);
        _fixedWaitDurationInfoButton = new QuestionMarkButton();

        _belowMinimumLevelCheckbox = new JCheckBox(BELOW_MINIMUM_LEVEL);

        // The minimum level accepts 10 to 100 percent, a wider lower range than the target's 20.
        _minimumLevelTextField = keyboardTextFieldFactory.createPositiveIntegerTextField(MINIMUM_LEVEL_LOWER_LIMIT_IN_PERCENT, MINIMUM_LEVEL_HIGHER_LIMIT_IN_PERCENT);
        _minimumLevelTitle = new JLabel(VACUUM_MINIMUM_LEVEL_TITLE);
        _minimumLevelUnits = new JLabel(PERCENT_LABEL_TEXT);

        // layoutContent passes MigLayout constraint strings, so setupComponents must install
        // MigLayout first; with JPanel's default FlowLayout, those strings would be ignored.
        nameComponents();
        setupComponents();
        layoutContent();
    }

    /**
     * Each call adds a new set of listeners, so calling it twice makes the presenter receive every
     * edit twice. The radio buttons and checkbox use action listeners, which Swing fires on user
     * clicks but not on setSelected, so initialize and setWaitForVacuumSelected do not notify the
     * presenter through them.
     */
    public void setPresenter(final PowerPickProgramPresenter presenter) {
        _waitForLevelReachedRadioButton.addActionListener(new WaitForVacuumSelectionListener (presenter));
        _waitForFixedDurationRadioButton.addActionListener(new WaitForFixedDurationSelectionListener (presenter));

        _targetLevelTextField.addInputVerifiedListener(new TargetVacuumTextFieldListener (presenter));
        _fixedWaitDurationTextField.addInputVerifiedListener(new FixedWaitDurationTextFieldListener (presenter));
        _minimumDurationTextField.addInputVerifiedListener(new MinimumDurationTextFieldListener(presenter));
        _timeoutTextField.addInputVerifiedListener(new VacuumTimeoutTextFieldListener (presenter));

        _belowMinimumLevelCheckbox.addActionListener(new BelowMinimumVacuumActionListener (presenter));
        _minimumLevelTextField.addInputVerifiedListener(new MinimumVacuumTextFieldListener (presenter));
    }

    /**
     * Selection, texts and enable states are all derived from the arguments. For example,
     * initialize(60, 500, 30, 200, 3000, true, false, false) enables the target, minimum-duration
     * and timeout rows showing 60, 200 and 3000. The fixed-wait field then shows 500 but is
     * disabled, and the minimum-level field shows 30, also disabled.
     */
    public void initialize(final int targetVacuum,
                           final int fixedWaitDuration,
                           final int minimumVacuum,
                           final int minimumDuration,
                           final int vacuumTimeout,
                           final boolean mustWaitForTargetVacuumReached,
                           final boolean mustWaitForFixedDuration,
                           final boolean mustStopBelowMinimumVacuum) {

        // Within the button group, a later setSelected(true) deselects the earlier button, so if
        // both flags are true only the fixed-duration button ends up selected.
        _waitForLevelReachedRadioButton.setSelected(mustWaitForTargetVacuumReached);
        _waitForFixedDurationRadioButton.setSelected(mustWaitForFixedDuration);

        _targetLevelTextField.setText(String.valueOf(targetVacuum));
        _minimumDurationTextField.setText(String.valueOf(minimumDuration));
        _timeoutTextField.setText(String.valueOf(vacuumTimeout));
        _fixedWaitDurationTextField.setText(String.valueOf(fixedWaitDuration));

        _belowMinimumLevelCheckbox.setSelected(mustStopBelowMinimumVacuum);
        _minimumLevelTextField.setText(String.valueOf(minimumVacuum));

        // One flag drives three rows at once: target level, minimum duration and timeout all
        // belong to the level-reached strategy.
        setTargetVacuumEnabled(mustWaitForTargetVacuumReached);
        setMinimumDurationEnabled(mustWaitForTargetVacuumReached);
        setTimeoutEnabled(mustWaitForTargetVacuumReached);

        setFixedWaitDurationEnabled(mustWaitForFixedDuration);

        setMinimumVacuumEnabled(mustStopBelowMinimumVacuum);
    }

    /**
     * Title, field and units are toggled together so the whole row greys out. The row's info
     * button is not touched and stays clickable, which also holds for the other row setters.
     */
    public void setTargetVacuumEnabled(final boolean enabled) {
        _targetLevelTitle.setEnabled(enabled);
        _targetLevelTextField.setEnabled(enabled);
        _targetLevelUnits.setEnabled(enabled);
    }

    public void setMinimumDurationEnabled(final boolean enabled) {
        _minimumDurationLabel.setEnabled(enabled);
        _minimumDurationTextField.setEnabled(enabled);
        _minimumDurationUnits.setEnabled(enabled);
    }

    public void setTimeoutEnabled(final boolean enabled) {
        _timeoutLabel.setEnabled(enabled);
        _timeoutTextField.setEnabled(enabled);
        _timeoutUnits.setEnabled(enabled);
    }

    public void setFixedWaitDurationEnabled(final boolean enabled) {
        _fixedWaitDurationLabel.setEnabled(enabled);
        _fixedWaitDurationTextField.setEnabled(enabled);
        _fixedWaitDurationUnits.setEnabled(enabled);
    }

    /**
     * Changes only the displayed text; the field's enabled state is left as it was.
     */
    public void setFixedWaitDuration(final int duration) {
        _fixedWaitDurationTextField.setText(String.valueOf(duration));
    }

    public void setMinimumVacuumEnabled(final boolean enabled) {
        _minimumLevelTitle.setEnabled(enabled);
        _minimumLevelTextField.setEnabled(enabled);
        _minimumLevelUnits.setEnabled(enabled);
    }

    /**
     * The true call does the switching. For a button that is currently selected, the button group
     * ignores a false request, so the second line only has an effect when its argument is true.
     */
    public void setWaitForVacuumSelected(final boolean selected) {
        _waitForLevelReachedRadioButton.setSelected(selected);
        _waitForFixedDurationRadioButton.setSelected(!selected);
    }

    /**
     * Gives fixed names to the interactive components so code can find them by name, independent
     * of the translated label texts. Plain labels are left unnamed.
     */
    private void nameComponents() {
        _waitForLevelReachedRadioButton.setName("waitForLevelReachedRadioButton");
        _waitForFixedDurationRadioButton.setName("waitForFixedDurationRadioButton");

        _targetLevelTextField.setName("targetVacuumTextField");
        _targetVacuumInfoButton.setName("targetVacuumInfoButton");

        _fixedWaitDurationTextField.setName("fixedWaitDurationTextField");
        _fixedWaitDurationInfoButton.setName("fixedWaitDurationInfoButton");

        _minimumDurationTextField.setName("minimumDurationTextField");
        _minimumDurationInfoButton.setName("minimumDurationInfoButton");

        _timeoutTextField.setName("timeoutTextField");

        _belowMinimumLevelCheckbox.setName("belowMinimumLevelCheckbox");
        _minimumLevelTextField.setName("minimumVacuumTextField");
    }

    private void setupComponents() {
        // Focus painting is turned off for the level-reached radio button and the checkbox only;
        // the fixed-duration radio button keeps Swing's default.
        _waitForLevelReachedRadioButton.setFocusPainted(false);
        _belowMinimumLevelCheckbox.setFocusPainted(false);

        _targetLevelTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        _fixedWaitDurationTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        _minimumLevelTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        _minimumDurationTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        _timeoutTextField.setHorizontalAlignment(SwingConstants.RIGHT);

        _targetLevelTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _fixedWaitDurationTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _minimumLevelTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _minimumDurationTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);
        _timeoutTextField.setMinimumSize(TEXT_FIELD_MINIMUM_SIZE);

        // The target-level popup is rebuilt on every click from PowerpickPopup content. The other
        // two info buttons ask the shared popup factory for a popup by key.
        _targetVacuumInfoButton.addActionListener(actionEvent -> createTargetVacuumInfoButtonPopup().showPopup());
        _minimumDurationInfoButton.addActionListener(actionEvent -> _popupFactory.show(PowerpickPopup.MINIMUM_DURATION));
        _fixedWaitDurationInfoButton.addActionListener(actionEvent -> _popupFactory.show(PowerpickPopup.FIXED_WAIT_DURATION));

        _waitStrategyButtonGroup.add(_waitForLevelReachedRadioButton);
        _waitStrategyButtonGroup.add(_waitForFixedDurationRadioButton);

        // No outer insets, 5 pixel vertical gaps between rows, and content anchored to the
        // top-left corner.
        setLayout(new MigLayout("ins 0, gapy 5, align left top"));
    }

    private void layoutContent() {

        // Strategy controls span a full row. Each option row is indented 25 pixels, with title,
        // field and units in the first three columns so fields line up across rows. An info
        // button, where present, comes last before the wrap.
        add(_waitForLevelReachedRadioButton, "span, wrap");

        add(_targetLevelTitle, "gap left 25");
        add(_targetLevelTextField);
        add(_targetLevelUnits);
        add(_targetVacuumInfoButton, "wrap");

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
        // wrap 7 leaves an extra 7 pixel gap above the checkbox row, visually separating the
        // strategy block from the minimum-level option.
        add(_fixedWaitDurationInfoButton, "wrap 7");

        // The checkbox is shifted 7 pixels horizontally, so it starts slightly right of the radio
        // buttons above.
        add(_belowMinimumLevelCheckbox, "gapx 7, span, wrap");

        add(_minimumLevelTitle, "gap left 25");
        add(_minimumLevelTextField);
        add(_minimumLevelUnits, "wrap");
    }

    /**
     * Copies message, title, image, style and option group from the PowerPick content into a
     * message panel and wraps it in a popup. The caller is responsible for showing it.
     */
    private AlbevanPopup createTargetVacuumInfoButtonPopup(){
        final PopupContent popupContent = PowerpickPopup.createTargetVacuumInfoButtonPopupContent();
        final MessagePopupContentPanelBuilder popupContentBuilder = MessageContentPanel.builder(popupContent.getMessage()).setTitle(popupContent.getTitle()).setImage(popupContent.getImage()).setPopupStyle(popupContent.getPopupStyle()).setPopupOptionGroup(popupContent.getPopupOptionGroup());
        return new AlbevanPopup(popupContentBuilder.build());
    }

}
