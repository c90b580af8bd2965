package com.albevan.gripper.gui.program;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeContribution;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The grip check's Else branch: one button that removes it. A click is told to the listener as
 * "ElseButtonOnElseNodeProperty".
 */
public class ValidationElseChildProgramNodeView implements SwingProgramNodeView<ValidationElseChildProgramNodeContribution> {

    private final JButton _removeElseButton = new JButton(GripperI18nManager.translate("Program.Node.Gripper.Validation.RemoveElse"));
    private PropertyChangeListener _propertyChangeListener;

    public ValidationElseChildProgramNodeView() {
        _removeElseButton.addActionListener(event -> {
            if (_propertyChangeListener != null) {
                _propertyChangeListener.propertyChange(new PropertyChangeEvent(this, "ElseButtonOnElseNodeProperty", null, null));
            }
        });
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<ValidationElseChildProgramNodeContribution> provider) {
        panel.add(_removeElseButton);
    }

    /**
     * The node that opens this view sets its listener next; the view is shared by the nodes of its
     * service, so a closed node's listener is dropped.
     */
    public void onActivated() {
    }

    public void onDeactivated() {
        _propertyChangeListener = null;
    }

    public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        _propertyChangeListener = propertyChangeListener;
    }
}
