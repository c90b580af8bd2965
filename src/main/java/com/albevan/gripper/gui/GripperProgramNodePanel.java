/*
 * Builds two views at construction: the node panel, and the edit panel that the Edit action button
 * hands to the edit window. Widgets write straight to the current GripperCommand, and showCommand
 * redraws every field from that command, so the fields only mirror it. setPositionUnitsService,
 * setEditActionFrame and setCommandProgrammed must be called before the panel is used, because
 * showCommand and the button handlers dereference those fields.
 */
package com.albevan.gripper.gui;

import com.google.inject.Inject;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.adaptive.speedForceLimits.model.Range;
import com.albevan.gripper.domain.GripperCommand;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.grippers.gui.device.selection.UrProgramDeviceSelectionPresenter;
import com.albevan.gui.widgets.keyboard.numeric.NumericKeyboard;
import com.albevan.gui.widgets.keyboard.numeric.OnMouseClickShowKeyboardInteger;
import com.albevan.gui.widgets.keyboard.numeric.UrNumericKeyboardInteger;
import com.albevan.gui.widgets.keyboard.text.OnMouseClickShowKeyboard;
import com.albevan.gui.widgets.keyboard.text.UrTextKeyboard;
import com.albevan.robot.core.program.ProgramStoppedStateService;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * The gripper node's editor, one for all gripper nodes: setCommandProgrammed gives it the command of
 * the node shown. The node screen shows the grippers to move and what they are asked; Edit action
 * shows the edit panel in the edit window: open, close or a position in the user's units, speed and
 * force in percent within the installation's limits, and whether the program waits for the motion to
 * end. Each change goes to the command at once.
 */
public class GripperProgramNodePanel extends JPanel {

    private static final int MAXIMUM_PERCENT = 100;
    /**
     * Locale.US symbols keep the decimal point a dot, whatever the robot's locale, which is the
     * form Double.parseDouble reads back from the fields. It shows at most two decimals and no
     * trailing zeros: 12.50 shows as "12.5" and 3.0 as "3".
     */
    private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    private final CommandRanges _commandRanges;
    private final UrDeviceSelectionView _gripperSelectionView = new UrDeviceSelectionView();
    private final UrProgramDeviceSelectionPresenter _gripperSelectionPresenter;
    private final JLabel _summaryLabel = new JLabel();
    private final JButton _editActionButton = new JButton(GripperI18nManager.translate("Program.Node.Gripper.EditAction"));
    private final JPanel _editPanel = new JPanel(new MigLayout("wrap 3"));
    private final JButton _openButton = new JButton(GripperI18nManager.translate("Program.Node.Gripper.Open"));
    private final JButton _closeButton = new JButton(GripperI18nManager.translate("Program.Node.Gripper.Close"));
    private final JTextField _positionField = new JTextField(6);
    private final JLabel _positionUnitsLabel = new JLabel();
    private final JTextField _speedField = new JTextField(6);
    private final JTextField _forceField = new JTextField(6);
    private final JCheckBox _blockingCheckBox = new JCheckBox(GripperI18nManager.translate("Program.Node.Gripper.Blocking"));
    /**
     * One listener object kept in a field, so setCommandProgrammed can remove this very instance
     * from the previous command.
     */
    private final ActionListener _showCommandOnChange = event -> showCommand();
    private GripperCommand _command;
    private PositionUnitsService _positionUnitsService;
    private GripperEditActionFrame _editActionFrame;

    @Inject
    public GripperProgramNodePanel(UserInteraction userInteraction, CommandRanges commandRanges,
                                   ProgramStoppedStateService programStoppedStateService) {
        super(new MigLayout("wrap 1"));
        _commandRanges = commandRanges;
        _gripperSelectionPresenter = new UrProgramDeviceSelectionPresenter(_gripperSelectionView, programStoppedStateService);
        add(new JLabel(GripperI18nManager.translate("Program.Node.Gripper.Grippers")));
        add(_gripperSelectionView);
        add(_summaryLabel);
        add(_editActionButton);
        _editActionButton.addActionListener(event -> _editActionFrame.showEditPanel(_editPanel));

        // One integer keypad serves both speed and force; it bounds the entry to 0 to 100, and the
        // installation's ranges narrow the value further when the field's action runs.
        NumericKeyboard keypad = new UrNumericKeyboardInteger(userInteraction);
        // Position gets the text keyboard rather than the integer keypad, because it is entered in
        // the user's units and may have decimals.
        _positionField.addMouseListener(new OnMouseClickShowKeyboard(_positionField, new UrTextKeyboard(userInteraction)));
        _speedField.addMouseListener(new OnMouseClickShowKeyboardInteger(_speedField, keypad, 0, MAXIMUM_PERCENT));
        _forceField.addMouseListener(new OnMouseClickShowKeyboardInteger(_forceField, keypad, 0, MAXIMUM_PERCENT));
        // Typing into these fields is off; values come through the on-screen keyboards opened by a
        // click.
        for (JTextField field : new JTextField[]{_positionField, _speedField, _forceField}) {
            field.setEditable(false);
        }
        // Open and close only set the command; redrawing the fields depends on the listener
        // registered on the command.
        _openButton.addActionListener(event -> _command.setPosition(GripperCommand.OPENED_POSITION));
        _closeButton.addActionListener(event -> _command.setPosition(GripperCommand.CLOSED_POSITION));
        _positionField.addActionListener(event -> onPositionEntered(_positionField.getText()));
        // Speed and force are clamped to the installation's ranges; for example, 150 with a range
        // of 20 to 100 becomes 100.
        _speedField.addActionListener(event -> _command.setSpeed(limit(_speedField.getText(), _commandRanges.getSpeedRange())));
        _forceField.addActionListener(event -> _command.setForce(limit(_forceField.getText(), _commandRanges.getForceRange())));
        _blockingCheckBox.addActionListener(event -> _command.setBlocking(_blockingCheckBox.isSelected()));
        JButton doneButton = new JButton(GripperI18nManager.translate("Program.Node.Gripper.Done"));
        doneButton.addActionListener(event -> _editActionFrame.setVisible(false));

        _editPanel.add(_openButton);
        _editPanel.add(_closeButton, "wrap");
        _editPanel.add(new JLabel(GripperI18nManager.translate("Program.Node.Gripper.Position")));
        _editPanel.add(_positionField);
        _editPanel.add(_positionUnitsLabel);
        _editPanel.add(new JLabel(GripperI18nManager.translate("Program.Node.Gripper.Speed")));
        _editPanel.add(_speedField, "wrap");
        _editPanel.add(new JLabel(GripperI18nManager.translate("Program.Node.Gripper.Force")));
        _editPanel.add(_forceField, "wrap");
        _editPanel.add(_blockingCheckBox, "span");
        _editPanel.add(doneButton, "span");
    }

    /**
     * Moves the redraw listener from the old command to the new one, so edits to a node no longer
     * shown do not redraw this shared panel. The presenter then gets the new command and the panel
     * is redrawn. The command must not be null, because a listener is added to it at once.
     */
    public void setCommandProgrammed(GripperCommand command) {
        if (_command != null) {
            _command.removeActionListener(_showCommandOnChange);
        }
        _command = command;
        _command.addActionListener(_showCommandOnChange);
        _gripperSelectionPresenter.onActivated(_command);
        showCommand();
    }

    /**
     * Disabling also hides the edit window so it cannot be used while locked; enabling leaves the
     * window hidden.
     */
    public void setWidgetsEnabled(boolean enabled) {
        _gripperSelectionView.setUserControlEnabled(enabled);
        for (JComponent component : new JComponent[]{_editActionButton, _openButton, _closeButton, _positionField, _speedField, _forceField, _blockingCheckBox}) {
            component.setEnabled(enabled);
        }
        if (!enabled && _editActionFrame != null) {
            _editActionFrame.setVisible(false);
        }
    }

    public void onActivated() {
        showCommand();
    }

    /**
     * Needs setEditActionFrame to have been called before.
     */
    public void onDeactivated() {
        _editActionFrame.setVisible(false);
    }

    public void setPositionUnitsService(PositionUnitsService positionUnitsService) {
        _positionUnitsService = positionUnitsService;
    }

    public void setEditActionFrame(GripperEditActionFrame editActionFrame) {
        _editActionFrame = editActionFrame;
    }

    /**
     * The edit panel, for the gripper toolbar that shows it in place of the edit window.
     */
    public JPanel getEditPanel() {
        return _editPanel;
    }

    /**
     * The position is entered in the user's units; a value past either end of the gripper's stroke
     * is taken as that end.
     */
    private void onPositionEntered(String text) {
        // Text that is not a number, such as empty text or letters, leaves the command unchanged,
        // and showCommand puts the command's value back in the field.
        if (NumberUtils.isCreatable(text)) {
            double position = _positionUnitsService.convertUserUnitsToPercent(Double.parseDouble(text));
            _command.setPosition(Math.max(GripperCommand.OPENED_POSITION, Math.min(GripperCommand.CLOSED_POSITION, position)));
        } else {
            showCommand();
        }
    }

    /**
     * Parses percent text and clamps it into the range; for example, "5" with a range of 10 to 100
     * gives 10.
     */
    private static double limit(String percentText, Range range) {
        return Math.max(range.getLowerLimit(), Math.min(range.getHigherLimit(), Double.parseDouble(percentText)));
    }

    /**
     * The units follow the grippers chosen: millimeters or inches for one calibrated gripper, percent
     * otherwise.
     */
    private void showCommand() {
        // The units service gets a copy of the command's gripper ids first, because the symbol and
        // the conversions below depend on which grippers are chosen.
        _positionUnitsService.setGripperIds(new HashSet<>(_command.getGripperIds()));
        _gripperSelectionPresenter.updateView();
        String position = "";
        String positionText = "-";
        // With no defined position, the field stays empty and the summary shows "-".
        if (!_command.isGripperPositionUndefined()) {
            position = NUMBER_FORMAT.format(_positionUnitsService.convertPercentToUserUnits(_command.getPosition()));
            positionText = position + " " + _positionUnitsService.getUserUnitsSymbol();
        }
        _positionField.setText(position);
        _positionUnitsLabel.setText(_positionUnitsService.getUserUnitsSymbol());
        _speedField.setText(NUMBER_FORMAT.format(_command.getSpeed()));
        _forceField.setText(NUMBER_FORMAT.format(_command.getForce()));
        _blockingCheckBox.setSelected(_command.isBlocking());
        // The summary reuses the speed and force texts just written, so both show the same
        // formatting.
        _summaryLabel.setText(MessageFormat.format(GripperI18nManager.translate("Program.Node.Gripper.Summary"), positionText,
                _speedField.getText(), _forceField.getText()));
    }
}
