/*
 * Program node that emits the else branch of a gripper validation: its script is an else marker
 * followed by its children, it always reports itself defined, and on creation it unlocks its child
 * sequence so the user can insert nodes under it. A listener handed in through the access
 * interface is stored and passed to the view each time the view opens.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.program.ValidationElseChildProgramNodeView;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.beans.PropertyChangeListener;

public class ValidationElseChildProgramNodeContribution implements ProgramNodeContribution, ValidationElseChildProgramNodeAccess {

    private final static String ELSE_NODE_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Else");
    private final ProgramAPI _programApi;
    private final ValidationElseChildProgramNodeView _validationElseChildProgramNodeView;
    /**
     * Null until setPropertyChangeListenerForView is called; openView passes whatever is stored,
     * so a listener set while the view is open only reaches it on the next open.
     */
    private PropertyChangeListener _propertyChangeListener;

    @Inject
    public ValidationElseChildProgramNodeContribution(ProgramAPIProvider programApiProvider, ValidationElseChildProgramNodeView validationElseChildProgramNodeView) {
        _programApi = programApiProvider.getProgramAPI();
        _validationElseChildProgramNodeView = validationElseChildProgramNodeView;
        allowUserToModifyChildSequence();
    }

    @Override
    public void openView() {
        _validationElseChildProgramNodeView.onActivated();
        _validationElseChildProgramNodeView.setPropertyChangeListener(_propertyChangeListener);
    }

    @Override
    public void closeView() {
        _validationElseChildProgramNodeView.onDeactivated();
    }

    @Override
    public String getTitle() {
        return ELSE_NODE_TITLE;
    }

    @Override
    public boolean isDefined() {
        return true;
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // No closing end is written here; the enclosing validation node writes end after all its
        // children, which closes this block.
        writer.elseCondition();
        writer.writeChildren();
    }

    @Override
    public void setPropertyChangeListenerForView(PropertyChangeListener propertyChangeListener) {
        _propertyChangeListener = propertyChangeListener;
    }

    private void allowUserToModifyChildSequence() {
        _programApi.getProgramModel().getRootTreeNode(this).setChildSequenceLocked(false);
    }
}
