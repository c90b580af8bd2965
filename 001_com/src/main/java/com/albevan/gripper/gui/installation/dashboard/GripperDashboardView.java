package com.albevan.gripper.gui.installation.dashboard;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.gripper.Gripper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * One gripper on the dashboard: its id, whether it is activated, and its commands. Its events carry
 * the gripper as their source: "GripperIdChanged" (the id chosen, -1 for none), "ActivateGripper",
 * "EmergencyOpenGripper" and "EmergencyCloseGripper".
 */
public class GripperDashboardView extends JPanel {

    private static final String GRIPPER_TEXT = GripperI18nManager.translate("Installation.Dashboard.Gripper");
    private static final String ACTIVATED_TEXT = GripperI18nManager.translate("Installation.Dashboard.Activated");
    private static final String NOT_ACTIVATED_TEXT = GripperI18nManager.translate("Installation.Dashboard.NotActivated");

    private final PropertyChangeSupport _gripperEvents;
    private final JLabel _statusLabel = new JLabel();
    private final JComboBox<Integer> _gripperIdComboBox = new JComboBox<>();
    private final JButton _activateButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.Activate"));
    private final JButton _emergencyOpenButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.EmergencyOpen"));
    private final JButton _emergencyCloseButton = new JButton(GripperI18nManager.translate("Installation.Dashboard.EmergencyClose"));

    public GripperDashboardView(Gripper gripper) {
        super(new MigLayout("insets 5", "[170!][170!][170!]"));
        _gripperEvents = new PropertyChangeSupport(gripper);
        _gripperIdComboBox.addActionListener(event -> _gripperEvents.firePropertyChange("GripperIdChanged", null,
                _gripperIdComboBox.getSelectedItem() == null ? -1 : (Integer) _gripperIdComboBox.getSelectedItem()));
        _activateButton.addActionListener(event -> _gripperEvents.firePropertyChange("ActivateGripper", null, gripper));
        _emergencyOpenButton.addActionListener(event -> _gripperEvents.firePropertyChange("EmergencyOpenGripper", null, gripper));
        _emergencyCloseButton.addActionListener(event -> _gripperEvents.firePropertyChange("EmergencyCloseGripper", null, gripper));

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

    /**
     * Listeners hear this view's gripper events; before the view is built (by Swing itself) they go
     * to the component's own listeners.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (_gripperEvents == null) {
            super.addPropertyChangeListener(listener);
        } else {
            _gripperEvents.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (_gripperEvents == null) {
            super.removePropertyChangeListener(listener);
        } else {
            _gripperEvents.removePropertyChangeListener(listener);
        }
    }
}
