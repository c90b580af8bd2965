package com.albevan.gripper.gui.program;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeContribution;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The grip check's If branch: one button that adds the Else branch, or removes it when there is one.
 * A click is told to the listener as "ElseButtonOnIfNodeProperty".
 */
public class ValidationIfChildProgramNodeView implements SwingProgramNodeView<ValidationIfChildProgramNodeContribution> {

    private final JButton _elseButton = new JButton();
    private PropertyChangeListener _propertyChangeListener;

    public ValidationIfChildProgramNodeView() {
        setAddElseButtonText();
        _elseButton.addActionListener(event -> {
            if (_propertyChangeListener != null) {
                _propertyChangeListener.propertyChange(new PropertyChangeEvent(this, "ElseButtonOnIfNodeProperty", null, null));
            }
        });
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<ValidationIfChildProgramNodeContribution> provider) {
        panel.add(_elseButton);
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

    public void setIfButton(boolean elseNodeInTree) {
        if (elseNodeInTree) {
            setRemoveElseButtonText();
        } else {
            setAddElseButtonText();
        }
    }

    public void setAddElseButtonText() {
        _elseButton.setText(GripperI18nManager.translate("Program.Node.Gripper.Validation.AddElse"));
    }

    public void setRemoveElseButtonText() {
        _elseButton.setText(GripperI18nManager.translate("Program.Node.Gripper.Validation.RemoveElse"));
    }
}
