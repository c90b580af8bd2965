/*
 * Program node that emits the if branch of a gripper validation. Its title and script condition
 * are not edited here but pushed in through the access interface, and generateScript writes an if
 * with the last condition set, followed by the children. It tracks whether an else sibling exists
 * so the view can show the matching else button when opened. On creation it unlocks its child
 * sequence.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.program.ValidationIfChildProgramNodeView;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.beans.PropertyChangeListener;

public class ValidationIfChildProgramNodeContribution implements ProgramNodeContribution, ValidationIfChildProgramNodeAccess {

    private static final String VALIDATION_DETECTED_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Detected.Title");
    /**
     * Appended to every title the node shows, both the default from the constructor and each one
     * set through setNodeTitle.
     */
    private static final String EMPTY_STRING_TO_AVOID_POLYSCOPE_TITLE_TRUNCATE = "          ";
    private final ProgramAPI _programApi;
    private final ValidationIfChildProgramNodeView _validationIfChildProgramNodeView;
    private String _nodeTitle;
    private String _ifCondition;
    private PropertyChangeListener _propertyChangeListener;
    private boolean _isElseNodeInTree;

    @Inject
    public ValidationIfChildProgramNodeContribution(ProgramAPIProvider programApiProvider, ValidationIfChildProgramNodeView validationIfChildProgramNodeView) {
        _programApi = programApiProvider.getProgramAPI();
        _validationIfChildProgramNodeView = validationIfChildProgramNodeView;
        _nodeTitle = VALIDATION_DETECTED_TITLE + EMPTY_STRING_TO_AVOID_POLYSCOPE_TITLE_TRUNCATE;
        // Until setIfCondition is called, generateScript writes an if with this empty condition.
        _ifCondition = "";
        allowUserToModifyChildSequence();
    }

    @Override
    public void openView() {
        _validationIfChildProgramNodeView.onActivated();
        _validationIfChildProgramNodeView.setPropertyChangeListener(_propertyChangeListener);
        // Applied on each open so the button reflects the else state recorded since the last open.
        _validationIfChildProgramNodeView.setIfButton(_isElseNodeInTree);
    }

    @Override
    public void closeView() {
        _validationIfChildProgramNodeView.onDeactivated();
    }

    @Override
    public String getTitle() {
        return _nodeTitle;
    }

    @Override
    public boolean isDefined() {
        return true;
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // The parent calls setIfCondition just before writing its children, so the condition used
        // here is current for each script generation.
        writer.ifCondition(_ifCondition);
        writer.writeChildren();
    }

    @Override
    public void setPropertyChangeListenerForView(PropertyChangeListener propertyChangeListener) {
        this._propertyChangeListener = propertyChangeListener;
    }

    @Override
    public void setElseNodeInTree(boolean isElseNodeInTree) {
        _isElseNodeInTree = isElseNodeInTree;
    }

    @Override
    public void onAddElseChildNode() {
        // Updates the button text first, then records the new else state that the next openView
        // passes to setIfButton.
        _validationIfChildProgramNodeView.setRemoveElseButtonText();
        setElseNodeInTree(true);
    }

    @Override
    public void onRemoveElseChildNode() {
        _validationIfChildProgramNodeView.setAddElseButtonText();
        setElseNodeInTree(false);
    }

    @Override
    public void setNodeTitle(String nodeTitle) {
        _nodeTitle = nodeTitle + EMPTY_STRING_TO_AVOID_POLYSCOPE_TITLE_TRUNCATE;
    }

    @Override
    public void setIfCondition(String ifCondition) {
        _ifCondition = ifCondition;
    }

    private void allowUserToModifyChildSequence() {
        _programApi.getProgramModel().getRootTreeNode(this).setChildSequenceLocked(false);
    }
}
