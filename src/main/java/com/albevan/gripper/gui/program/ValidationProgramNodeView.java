/*
 * Builds the grip check panel once in the constructor and hands the same panel to every buildUI
 * call. User actions leave through a PropertyChangeSupport as named view properties: the two radio
 * buttons, the checkbox, the gripper combo box and the three read-only text fields. Model changes
 * arrive through propertyChange or the public setters, and Swing's setSelected and setText raise
 * no action events, so nothing is sent back out. The _isFilledByProgram flag mutes the combo box
 * while showGripperIds refills it. updateDimensionEnabled runs after every change to detection or
 * the dimension check, so the enabled state follows both.
 */
package com.albevan.gripper.gui.program;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeContribution;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeModel;
import com.albevan.gui.widgets.keyboard.text.OnMouseClickShowKeyboard;
import com.albevan.gui.widgets.keyboard.text.TextKeyboard;
import com.albevan.gui.widgets.keyboard.text.UrTextKeyboard;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The grip check node's screen: the gripper to check, whether an object must be detected or not and,
 * for a detected object, its dimension with tolerances in the units that setUnits gives. The user's
 * choices are told to the listeners as view properties; the model's changes come back through
 * propertyChange. What the program sets is not told back.
 */
public class ValidationProgramNodeView implements SwingProgramNodeView<ValidationProgramNodeContribution>, PropertyChangeListener {

    private final ViewAPIProvider _viewApiProvider;
    private final PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Each row holds three cells: a label, a field and a units label; "span" gives a component its
     * own row, and "wrap" ends the gripper row after two cells.
     */
    private final JPanel _content = new JPanel(new MigLayout("wrap 3"));
    private final JComboBox<Integer> _gripperIdComboBox = new JComboBox<>();
    private final JRadioButton _objectDetectedRadioButton = new JRadioButton(GripperI18nManager.translate("Program.Node.Gripper.Validation.Detected.Title"));
    private final JRadioButton _objectNotDetectedRadioButton = new JRadioButton(GripperI18nManager.translate("Program.Node.Gripper.Validation.NotDetected.Title"));
    private final JCheckBox _dimensionValidationCheckBox = new JCheckBox(GripperI18nManager.translate("Program.Node.Gripper.Validation.DimensionValidation"));
    private final JTextField _dimensionField = new JTextField(6);
    private final JTextField _positiveToleranceField = new JTextField(6);
    private final JTextField _negativeToleranceField = new JTextField(6);
    /**
     * One units label per text row, in the order dimension, positive tolerance, negative
     * tolerance; setUnits writes the same symbol into all three.
     */
    private final JLabel[] _unitsLabels = {new JLabel(), new JLabel(), new JLabel()};
    private final JLabel _rangeLabel = new JLabel();
    /**
     * True only while showGripperIds rebuilds the combo box, so the selection events raised by
     * removeAllItems, addItem and setSelectedItem are not sent as user choices.
     */
    private boolean _isFilledByProgram;

    public ValidationProgramNodeView(ViewAPIProvider viewApiProvider) {
        _viewApiProvider = viewApiProvider;
        ButtonGroup objectGroup = new ButtonGroup();
        objectGroup.add(_objectDetectedRadioButton);
        objectGroup.add(_objectNotDetectedRadioButton);
        // Both radio buttons report the same property with opposite values, so a listener only
        // needs to read the new value.
        _objectDetectedRadioButton.addActionListener(event -> fireBoolean("ObjectDetectedViewProperty", true));
        _objectNotDetectedRadioButton.addActionListener(event -> fireBoolean("ObjectDetectedViewProperty", false));
        // The checkbox has already toggled when the action runs, so isSelected gives the state the
        // user just picked.
        _dimensionValidationCheckBox.addActionListener(event -> fireBoolean("DimensionValidationViewProperty", _dimensionValidationCheckBox.isSelected()));
        _gripperIdComboBox.addActionListener(event -> {
            // The selection is null when the list is empty, for example after
            // setGripperIdsNoGripper, and nothing is sent then.
            if (!_isFilledByProgram && _gripperIdComboBox.getSelectedItem() != null) {
                // The old value is null, so PropertyChangeSupport sends the event even when the
                // user picks the same id again.
                _propertyChangeSupport.firePropertyChange("GripperIdSelectionProperty", null, _gripperIdComboBox.getSelectedItem());
            }
        });

        // One keyboard is shared by the three numeric fields.
        TextKeyboard keyboard = new UrTextKeyboard(viewApiProvider.getUserInterfaceAPI().getUserInteraction());
        addTextField(_dimensionField, keyboard, "DimensionViewProperty");
        addTextField(_positiveToleranceField, keyboard, "DimensionPositiveGapViewProperty");
        addTextField(_negativeToleranceField, keyboard, "DimensionNegativeGapViewProperty");

        _content.add(new JLabel(GripperI18nManager.translate("Program.Node.Gripper.Validation.Gripper")));
        _content.add(_gripperIdComboBox, "wrap");
        _content.add(_objectDetectedRadioButton, "span");
        _content.add(_objectNotDetectedRadioButton, "span");
        _content.add(_dimensionValidationCheckBox, "span");
        addRow("Program.Node.Gripper.Validation.Dimension", _dimensionField, _unitsLabels[0]);
        addRow("Program.Node.Gripper.Validation.PositiveTolerance", _positiveToleranceField, _unitsLabels[1]);
        addRow("Program.Node.Gripper.Validation.NegativeTolerance", _negativeToleranceField, _unitsLabels[2]);
        // The stroke range from setUnits goes on its own row under the tolerances.
        _content.add(_rangeLabel, "span");
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<ValidationProgramNodeContribution> provider) {
        panel.add(_content);
    }

    public ViewAPIProvider getViewApiProvider() {
        return _viewApiProvider;
    }

    public void onActivated() {
        // Recomputes enabled state from the current selections each time the node opens, because
        // this view is reused.
        updateDimensionEnabled();
    }

    public void onDeactivated() {
        // Nothing is held for the node that closes: the controller detaches its listeners.
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * The model's changes: an object to detect, and the dimension check.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Any other property name is ignored.
        if (ValidationProgramNodeModel.OBJECT_DETECTED_MODEL_PROPERTY_NAME.equals(event.getPropertyName())) {
            setObjectIsDetected((Boolean) event.getNewValue());
        } else if (ValidationProgramNodeModel.DIMENSION_VALIDATION_MODEL_PROPERTY_NAME.equals(event.getPropertyName())) {
            setDimensionValidation((Boolean) event.getNewValue());
        }
    }

    public void setObjectIsDetected(boolean objectIsDetected) {
        _objectDetectedRadioButton.setSelected(objectIsDetected);
        _objectNotDetectedRadioButton.setSelected(!objectIsDetected);
        updateDimensionEnabled();
    }

    public void setDimensionValidation(boolean dimensionValidation) {
        _dimensionValidationCheckBox.setSelected(dimensionValidation);
        updateDimensionEnabled();
    }

    public void setDimension(String dimension) {
        // Only a field's action event, not setText, sends a value, so filling the fields from the
        // model sends nothing back.
        _dimensionField.setText(dimension);
    }

    public void setDimensionPositiveTolerance(String dimensionPositiveTolerance) {
        _positiveToleranceField.setText(dimensionPositiveTolerance);
    }

    public void setDimensionNegativeTolerance(String dimensionNegativeTolerance) {
        _negativeToleranceField.setText(dimensionNegativeTolerance);
    }

    /**
     * The gripper's stroke from min to max in the unit of symbol; millimeters are shown to a tenth,
     * inches and percent to a hundredth.
     */
    public void setUnits(double min, double max, String symbol, boolean metric) {
        // Locale.US keeps the decimal point a dot whatever the default locale is, and "#" drops
        // trailing zeros: setUnits(0, 85, "mm", true) shows "(0 - 85 mm)", while 12.34 shows
        // "12.3" and, in inches, 3.346 shows "3.35".
        DecimalFormat format = new DecimalFormat(metric ? "#.#" : "#.##", DecimalFormatSymbols.getInstance(Locale.US));
        for (JLabel unitsLabel : _unitsLabels) {
            unitsLabel.setText(symbol);
        }
        _rangeLabel.setText("(" + format.format(min) + " - " + format.format(max) + " " + symbol + ")");
    }

    public void setGripperIdsNoGripper() {
        // An empty list with no selection; the box is disabled because its size is 0.
        showGripperIds(new TreeSet<>(), null);
    }

    public void setGripperIdsSingleGripper(int gripperId) {
        // A single id is selected but the box stays disabled, since there is nothing else to
        // choose.
        showGripperIds(new TreeSet<>(Set.of(gripperId)), gripperId);
    }

    /**
     * @param slaveIds the connected grippers' slave ids; slave id 9 is gripper 1
     */
    public void setGripperIdsMultiGripper(int selectedGripperId, Set<Integer> slaveIds) {
        // The TreeSet sorts the ids and drops duplicates: slave ids {9, 3, 2} give the list 1, 2,
        // 3, and slave ids 9 and 1 together give one entry 1.
        Set<Integer> gripperIds = new TreeSet<>();
        for (int slaveId : slaveIds) {
            gripperIds.add(slaveId == 9 ? 1 : slaveId);
        }
        showGripperIds(gripperIds, selectedGripperId);
    }

    private void showGripperIds(Set<Integer> gripperIds, Integer selectedGripperId) {
        // The finally block resets the flag even if a listener throws, so later user selections
        // are still sent.
        _isFilledByProgram = true;
        try {
            _gripperIdComboBox.removeAllItems();
            gripperIds.forEach(_gripperIdComboBox::addItem);
            // Adding to an empty model selects the first item, so an id that is not in the list
            // leaves the lowest id selected, and null clears the selection.
            _gripperIdComboBox.setSelectedItem(selectedGripperId);
            // The box can only be changed when there are at least two grippers.
            _gripperIdComboBox.setEnabled(gripperIds.size() > 1);
        } finally {
            _isFilledByProgram = false;
        }
    }

    private void addTextField(JTextField textField, TextKeyboard keyboard, String propertyName) {
        // Not editable: input comes only from the keyboard that a click opens.
        textField.setEditable(false);
        textField.addMouseListener(new OnMouseClickShowKeyboard(textField, keyboard));
        // The old value is null, so every action sends the text, even when it has not changed.
        textField.addActionListener(event -> _propertyChangeSupport.firePropertyChange(propertyName, null, textField.getText()));
    }

    private void addRow(String labelKey, JTextField textField, JLabel unitsLabel) {
        _content.add(new JLabel(GripperI18nManager.translate(labelKey)));
        _content.add(textField);
        _content.add(unitsLabel);
    }

    private void fireBoolean(String propertyName, boolean value) {
        // Using !value as the old value makes the two values always differ, so
        // PropertyChangeSupport never drops the event, even when the same radio button is clicked
        // again.
        _propertyChangeSupport.firePropertyChange(propertyName, !value, value);
    }

    /**
     * Only a detected object has a dimension to check.
     */
    private void updateDimensionEnabled() {
        // A disabled checkbox keeps its tick: with "not detected" and the box ticked, the checkbox
        // and fields are disabled, and choosing "detected" again enables the fields without
        // another click.
        _dimensionValidationCheckBox.setEnabled(_objectDetectedRadioButton.isSelected());
        boolean dimensionEnabled = _objectDetectedRadioButton.isSelected() && _dimensionValidationCheckBox.isSelected();
        for (JTextField textField : new JTextField[]{_dimensionField, _positiveToleranceField, _negativeToleranceField}) {
            textField.setEnabled(dimensionEnabled);
        }
    }
}
