/*
 * Shows one gripper's line on the dashboard in two rows of three fixed 170-pixel columns. The
 * first row holds the name, the activation status and the id chooser; the second holds the
 * activate button and the two emergency buttons. User actions become named gripper events through
 * GripperEventsPanel. The status text is set from the gripper at construction and afterwards
 * through setAsActivated and setAsDeactivated.
 */
package com.albevan.gripper.gui.installation.dashboard;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.installation.GripperEventsPanel;
import com.albevan.gripper.infra.gripper.Gripper;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * One gripper on the dashboard: its id, whether it is activated, and its commands. Its events carry
 * the gripper as their source: "GripperIdChanged" (the id chosen, -1 for none), "ActivateGripper",
 * "EmergencyOpenGripper" and "EmergencyCloseGripper".
 */
public class GripperDashboardView extends GripperEventsPanel {

    /**
     * Translated once when the class loads, so every line shares these texts.
     */
    private static final String GRIPPER_TEXT = GripperI18nManager.translate("Installation.Dashboard.Gripper");
    private static final String ACTIVATED_TEXT = GripperI18nManager.translate("Installation.Dashboard.Activated");
    private static final String NOT_ACTIVATED_TEXT = GripperI18nManager.translate("Installation.Dashboard.NotActivated");

    private final JLabel _statusLabel = new JLabel();
    private final JComboBox<Integer> _gripperIdComboBox = new JComboBox<>();
    private final JButton _activateButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.Activate"));
    private final JButton _emergencyOpenButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.EmergencyOpen"));
    private final JButton _emergencyCloseButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.EmergencyClose"));

    public GripperDashboardView(Gripper gripper) {
        super(new MigLayout("insets 5", "[170!][170!][170!]"), gripper);
        // Unlike the buttons, this event carries the chosen id rather than the gripper, and -1
        // when nothing is selected, as in an empty combo box. JComboBox also fires it when the
        // selection is set from code.
        _gripperIdComboBox.addActionListener(event -> fireGripperEvent("GripperIdChanged",
                _gripperIdComboBox.getSelectedItem() == null ? -1 : (Integer) _gripperIdComboBox.getSelectedItem()));
        _activateButton.addActionListener(event -> fireGripperEvent("ActivateGripper", gripper));
        _emergencyOpenButton.addActionListener(event -> fireGripperEvent("EmergencyOpenGripper", gripper));
        _emergencyCloseButton.addActionListener(event -> fireGripperEvent("EmergencyCloseGripper", gripper));

        add(new JLabel(MessageFormat.format(GRIPPER_TEXT, gripper.getGripperId(), gripper.getSlaveId())));
        add(_statusLabel);
        add(_gripperIdComboBox, "growx, wrap");
        add(_activateButton, "growx");
        add(_emergencyOpenButton, "growx");
        add(_emergencyCloseButton, "growx");
        if (gripper.isActivated()) {
            setAsActivated();
        } else {
            setAsDeactivated();
        }
    }

    public void setAsActivated() {
        _statusLabel.setText(ACTIVATED_TEXT);
    }

    public void setAsDeactivated() {
        _statusLabel.setText(NOT_ACTIVATED_TEXT);
    }

    public JComboBox getGripperIdComboBox() {
        return _gripperIdComboBox;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _gripperIdComboBox.setEnabled(enabled);
        _activateButton.setEnabled(enabled);
        _emergencyOpenButton.setEnabled(enabled);
        _emergencyCloseButton.setEnabled(enabled);
    }
}
