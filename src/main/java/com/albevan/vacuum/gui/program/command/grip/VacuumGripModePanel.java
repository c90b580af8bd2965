/*
 * Lets the user choose between automatic and manual vacuum grip, with the manual settings form
 * nested below the radio buttons. The two buttons share a ButtonGroup, so selecting one deselects
 * the other and fires item listeners on both. The presenter wires in through attachToPresenter,
 * and values it pushes back are forwarded to the nested ManualGripModePanel. setUserControlEnabled
 * and setGripMode both apply the rule that the manual form is enabled only while manual is
 * selected.
 */
package com.albevan.vacuum.gui.program.command.grip;

import com.albevan.gui.widgets.keyboard.numeric.NumericKeyboard;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class VacuumGripModePanel extends JPanel {

    private static final String _gripTitleText =
            VacuumI18nManager.translate("Vacuum.Program.Command.GripMode.Title");

    private static final String VACUUM_GRIP_AUTO_MODE_TEXT =
            VacuumI18nManager.translate("Vacuum.Program.Command.GripAutoMode");

    private static final String VACUUM_GRIP_MANUAL_MODE_TEXT =
            VacuumI18nManager.translate("Vacuum.Program.Command.GripManualMode");

    private final JLabel _gripTitleLabel = new JLabel(_gripTitleText);

    private final JButton _helpButton = new JButton("?");

    // Modes
    private final JRadioButton _autoModeRadioButton = new JRadioButton(VACUUM_GRIP_AUTO_MODE_TEXT);
    private final JRadioButton _manualModeRadioButton = new JRadioButton(VACUUM_GRIP_MANUAL_MODE_TEXT);
    private final ButtonGroup _modeButtonGroup = new ButtonGroup();

    // This panel contains settings for the manual grip mode.
    private final ManualGripModePanel _manualGripModePanel;

    @Inject
    public VacuumGripModePanel(ManualGripModePanel manualGripModePanel,
                               NumericKeyboard numericKeyboard,
                               VacuumImageResourceLoader imageLoader) {
        super();
        _manualGripModePanel = manualGripModePanel;

        // Fires on both selection and deselection of the manual button, including the deselection
        // caused when auto is picked through the ButtonGroup, so the form follows the chosen mode.
        _manualModeRadioButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                _manualGripModePanel.setEnabled(itemEvent.getStateChange() == ItemEvent.SELECTED);
            }

        });

        // Hooks the shared numeric keyboard to the manual fields at construction, so they respond
        // to clicks before any presenter is attached.
        _manualGripModePanel.setNumericKeyboard(numericKeyboard);

        setupComponents();
        layoutContent();
    }

    /**
     * Used to lock or unlock the whole control. Re-enabling does not turn the manual form on
     * blindly: enabled true with auto selected leaves the form disabled.
     */
    public void setUserControlEnabled(boolean enabled) {
        // Set it for all the direct children of this panel.
        for (Component component : getComponents()) {
            // The manual panel is only enabled when the manual mode is selected.
            if (component.equals(_manualGripModePanel)) {
                component.setEnabled(enabled && _manualModeRadioButton.isSelected());
            } else {
                component.setEnabled(enabled);
            }
        }
    }

    /**
     * Each call adds another set of listeners. The presenter listeners on both radio buttons also
     * fire when setGripMode changes the selection from code.
     */
    public void attachToPresenter(VacuumProgramPresenter presenter) {
        _manualGripModePanel.attachPresenter(presenter);

        _autoModeRadioButton.addItemListener(new GripAutoModeItemListener(presenter));
        _manualModeRadioButton.addItemListener(new GripManualModeItemListener(presenter));
    }

    public void setPressureSetpoint(double pressureSetpoint) {
        _manualGripModePanel.setPressureSetpoint(pressureSetpoint);
    }

    public void setMinimumVacuum(double minimumVacuum) {
        _manualGripModePanel.setMinimumVacuum(minimumVacuum);
    }

    public void setTimeout(long timeout) {
        _manualGripModePanel.setTimeout(timeout);
    }

    public void setGripMode(VacuumGripperMode gripMode) {
        // A null mode throws NullPointerException here, and any mode other than AUTO or MANUAL
        // leaves the selection and the form unchanged.
        if (gripMode.equals(VacuumGripperMode.AUTO)) {
            _autoModeRadioButton.setSelected(true);
            setManualOptionsEnabled(false);
        } else if (gripMode.equals(VacuumGripperMode.MANUAL)) {
            _manualModeRadioButton.setSelected(true);
            setManualOptionsEnabled(true);
        }
    }

    public void attachHelpButtonListener(ActionListener actionListener) {
        _helpButton.addActionListener(actionListener);
    }

    private void setManualOptionsEnabled(boolean enabled) {
        // The setSelected call just before has already fired the manual button's item listener,
        // which set the form's state. This call only acts when the requested state and the manual
        // selection disagree, for example enabled true while manual is not selected.
        if (enabled != _manualModeRadioButton.isSelected()) {
            _manualGripModePanel.setEnabled(enabled);
        }
    }

    private void setupComponents() {
        setLayout(new MigLayout("align left top"));

        setLabelTextBold(_gripTitleLabel);

        // Grouping makes the two modes mutually exclusive; without it both buttons could be
        // selected, and picking auto would not deselect manual and disable the form.
        _modeButtonGroup.add(_autoModeRadioButton);
        _modeButtonGroup.add(_manualModeRadioButton);
    }

    private void layoutContent() {
        add(_gripTitleLabel);
        add(_helpButton, "wrap");
        add(_autoModeRadioButton, "span 2, wrap");
        add(_manualModeRadioButton, "span 2, wrap");
        // gapleft 30 indents the manual form under the radio buttons, and span 2 lets it cover
        // both the title and help-button columns.
        add(_manualGripModePanel, "span 2, gapleft 30");
    }

    private void setLabelTextBold(JLabel label) {
        Font labelFont = label.getFont();
        // OR-ing in BOLD keeps any existing style, such as italic, instead of replacing it.
        label.setFont(labelFont.deriveFont(labelFont.getStyle() | Font.BOLD));
    }

}
