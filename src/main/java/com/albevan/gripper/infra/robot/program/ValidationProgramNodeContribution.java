/*
 * Drives a gripper validation program node that owns one if child and an optional else child. On
 * creation it adds the if child once. Whenever the host asks for its title, definedness or script,
 * it syncs the if child's title and condition from the view controller's model. It listens to view
 * events for else-button toggles and for detection or dimension mode changes, adding or removing
 * the else child under undo and retitling the if child. Its own script is only its children plus a
 * closing end.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.gripper.gui.ValidationProgramNodeViewController;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.gripper.infra.robot.service.TreeNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

public class ValidationProgramNodeContribution implements ProgramNodeContribution, PropertyChangeListener {

    /**
     * Used in legacy script mode to turn a percent into a position count: count = percent × 255 /
     * 100.
     */
    public static final double COUNT_MAXIMUM_VALUE = 255.0D;
    public static final double PERCENT_MAXIMUM_VALUE = 100.0D;
    private static final String GRIPPER_VALIDATION_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Title");
    private static final String GRIPPER_VALIDATION_DETECTED_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Detected.Title");
    private static final String GRIPPER_VALIDATION_NOTDETECTED_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.NotDetected.Title");
    private static final String GRIPPER_VALIDATION_VALID_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Valid.Title");

    private final ProgramAPI _programApi;
    private final UndoRedoManager _undoRedoManager;
    private final ValidationProgramNodeViewController _validationProgramNodeviewController;
    private final TreeNodeService _treeNodeService;
    private boolean _isChildrenNodesDataSet;

    @Inject
    public ValidationProgramNodeContribution(ProgramAPIProvider programApiProvider, ValidationProgramNodeViewController validationProgramNodeViewController, TreeNodeService treeNodeService) {
        _programApi = programApiProvider.getProgramAPI();
        _undoRedoManager = programApiProvider.getProgramAPI().getUndoRedoManager();
        _validationProgramNodeviewController = validationProgramNodeViewController;
        _treeNodeService = treeNodeService;
        // The tree service is bound to this node before any tree call, and the child sequence is
        // unlocked before setChildrenNodes may add the if child.
        _treeNodeService.setContribution(this);
        _treeNodeService.allowUserToModifyChildSequence();
        setChildrenNodes();
    }

    /**
     * A new node has no defined flag yet, so it gets one if child and is marked as having its
     * child data set. When the flag is already stored, the children exist from before and their
     * data is set later, from isDefined.
     */
    private void setChildrenNodes() {
        if (!isModelDefined()) {
            setModelDefined(true);
            _treeNodeService.addIfChildNode();
            _isChildrenNodesDataSet = true;
        } else {
            _isChildrenNodesDataSet = false;
        }
    }

    @Override
    public void openView() {
        // Retitles the if child before the view activates, then subscribes to view events;
        // closeView undoes the subscription so events stop while closed.
        updateIfChildNodeTitle();
        _validationProgramNodeviewController.onActivated();
        _validationProgramNodeviewController.getView().addPropertyChangeListener(this);
    }

    @Override
    public void closeView() {
        _validationProgramNodeviewController.onDeactivated();
        _validationProgramNodeviewController.getView().removePropertyChangeListener(this);
    }

    @Override
    public String getTitle() {
        // Called by the host whenever it needs the title, which also keeps the if child's title in
        // step with the model.
        updateIfChildNodeTitle();
        return GRIPPER_VALIDATION_TITLE;
    }

    @Override
    public boolean isDefined() {
        // Runs before the checks because setChildrenData may first attach data and listeners to
        // children that already existed.
        setChildrenData();
        return _validationProgramNodeviewController.isDefined() && isTreeNodeStructureValid();
    }

    private boolean isTreeNodeStructureValid() {
        // Valid only with exactly one if child and with isIfNodeBeforeElseNode true.
        return _treeNodeService.isIfNodeBeforeElseNode() && _treeNodeService.getIfNodesCount() == 1;
    }

    private void setChildrenData() {
        // Child data is set at most once, retried on each call until the service says it can be
        // set; after that, calls only refresh the children's listeners.
        if (!_isChildrenNodesDataSet) {
            if (_treeNodeService.canChildrenNodesDataBeSet()) {
                _treeNodeService.updateChildrenNodesDataSet();
                _isChildrenNodesDataSet = true;
            }
        } else {
            _treeNodeService.setPropertyListenerForChildren();
        }
        _treeNodeService.isElseNodeInTreeNode();
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // Dimension validation takes precedence: when it is on, the condition checks detection
        // plus a position range, and the detected flag is used only when it is off.
        ValidationProgramNodeModel validationProgramNodeModel = _validationProgramNodeviewController.getValidationProgramNodeModel();
        boolean objectDetected = validationProgramNodeModel.isObjectDetected();

        boolean dimensionValidation = validationProgramNodeModel.isDimensionValidationEnabled();
        double dimension = validationProgramNodeModel.getDimension();
        double dimensionPositiveTolerance = validationProgramNodeModel.getDimensionPositiveTolerance();
        double dimensionNegativeTolerance = validationProgramNodeModel.getDimensionNegativeTolerance();
        int gripperId = validationProgramNodeModel.getGripperId();
        // Range bounds in percent, e.g. dimension 50 with tolerances -10/+5 gives 40 to 55.
        double dimensionMinimumInPercent = dimension - dimensionNegativeTolerance;
        double dimensionMaximumInPercent = dimension + dimensionPositiveTolerance;

        final String ifCondition;
        if (dimensionValidation) {
            ifCondition = getDimensionValidationCondition(gripperId, dimensionMinimumInPercent, dimensionMaximumInPercent);
        } else if (objectDetected) {
            ifCondition = MessageFormat.format("rq_is_object_detected(\"{0}\")", gripperId);
        } else {
            ifCondition = MessageFormat.format("not rq_is_object_detected(\"{0}\")", gripperId);
        }

        // The condition is handed to the if child before writeChildren, since that child writes it
        // during its own script generation; the final end closes the if/else block the children
        // opened.
        _treeNodeService.getValidationIfChildNode().setIfCondition(ifCondition);
        writer.writeChildren();
        writer.end();
    }

    private String getDimensionValidationCondition(int gripperId, double dimensionMinimumInPercent, double dimensionMaximumInPercent) {
        if (getInstallationNode().isLegacyScriptUsed()) {
            // Legacy example: 40 to 55 percent becomes 102.0 to 140.25 counts, compared with
            // rq_current_pos; otherwise the percents go to rq_current_pos_norm unchanged.
            // Double.toString keeps the numbers out of MessageFormat's locale-dependent number
            // formatting.
            double dimensionMinimumInCounts = dimensionMinimumInPercent * COUNT_MAXIMUM_VALUE / PERCENT_MAXIMUM_VALUE;
            double dimensionMaximumInCounts = dimensionMaximumInPercent * COUNT_MAXIMUM_VALUE / PERCENT_MAXIMUM_VALUE;
            return MessageFormat.format("rq_is_object_detected(\"{0}\") and rq_current_pos(\"{0}\") >= {1} and rq_current_pos(\"{0}\") <= {2}",
                    gripperId, Double.toString(dimensionMinimumInCounts), Double.toString(dimensionMaximumInCounts));
        }
        return MessageFormat.format("rq_is_object_detected(\"{0}\") and rq_current_pos_norm(\"{0}\") >= {1} and rq_current_pos_norm(\"{0}\") <= {2}",
                gripperId, Double.toString(dimensionMinimumInPercent), Double.toString(dimensionMaximumInPercent));
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // The else buttons on the if and else child views share one toggle; the two mode
        // properties carry the new Boolean value.
        if (propertyChangeEvent.getPropertyName().equals("ElseButtonOnIfNodeProperty") || propertyChangeEvent.getPropertyName().equals("ElseButtonOnElseNodeProperty")) {
            onElseButtonPropertyChange();
        } else if (propertyChangeEvent.getPropertyName().equals("ObjectDetectedViewProperty")) {
            boolean objectIsDetected = (boolean) propertyChangeEvent.getNewValue();
            onObjectDetectedPropertyChange(objectIsDetected);
        } else if (propertyChangeEvent.getPropertyName().equals("DimensionValidationViewProperty")) {
            boolean dimensionValidation = (boolean) propertyChangeEvent.getNewValue();
            onDimensionValidationPropertyChange(dimensionValidation);
        }
    }

    private void onElseButtonPropertyChange() {
        // Recorded as one undo step; whether the else child is added or removed depends on whether
        // it exists at this moment.
        _undoRedoManager.recordChanges(() -> {
            if (_treeNodeService.isElseNodeInTreeNode()) {
                _treeNodeService.removeElseChildNode();
            } else {
                _treeNodeService.addElseChildNode();
            }
        });
    }

    private void onObjectDetectedPropertyChange(boolean objectIsDetected) {
        // As in updateIfChildNodeTitle, there is nothing to retitle without an if child.
        if (isNodeSuppressed()) {
            return;
        }
        if (objectIsDetected) {
            setChildNodeTitleToIfObjectDetected();
        } else {
            setChildNodeTitleToIfObjectNotDetected();
        }
    }

    private void onDimensionValidationPropertyChange(boolean dimensionValidation) {
        // When dimension mode is turned off, the detected flag from the model picks the title.
        if (isNodeSuppressed()) {
            return;
        }
        if (dimensionValidation) {
            setChildNodeTitleToIfObjectValidated();
        } else if (_validationProgramNodeviewController.getValidationProgramNodeModel().isObjectDetected()) {
            setChildNodeTitleToIfObjectDetected();
        } else {
            setChildNodeTitleToIfObjectNotDetected();
        }
    }

    /**
     * Same title choice as the event handlers, read entirely from the model: valid, then detected,
     * then not detected.
     */
    private void updateIfChildNodeTitle() {
        if (!isNodeSuppressed()) {
            if (_validationProgramNodeviewController.getValidationProgramNodeModel().isDimensionValidationEnabled()) {
                setChildNodeTitleToIfObjectValidated();
            } else if (_validationProgramNodeviewController.getValidationProgramNodeModel().isObjectDetected()) {
                setChildNodeTitleToIfObjectDetected();
            } else {
                setChildNodeTitleToIfObjectNotDetected();
            }
        }
    }

    private boolean isNodeSuppressed() {
        // True when the service finds no if child; every title setter below dereferences that
        // child, so callers check this first.
        return _treeNodeService.getValidationIfChildNode() == null;
    }

    private boolean isModelDefined() {
        return _validationProgramNodeviewController.getValidationProgramNodeModel().isDataModelDefined();
    }

    private void setModelDefined(boolean modelDefined) {
        _validationProgramNodeviewController.getValidationProgramNodeModel().setDataModelDefined(modelDefined);
    }

    private void setChildNodeTitleToIfObjectDetected() {
        _treeNodeService.getValidationIfChildNode().setNodeTitle(GRIPPER_VALIDATION_DETECTED_TITLE);
    }

    private void setChildNodeTitleToIfObjectNotDetected() {
        _treeNodeService.getValidationIfChildNode().setNodeTitle(GRIPPER_VALIDATION_NOTDETECTED_TITLE);
    }

    private void setChildNodeTitleToIfObjectValidated() {
        _treeNodeService.getValidationIfChildNode().setNodeTitle(GRIPPER_VALIDATION_VALID_TITLE);
    }

    private GripperInstallationNodeContribution getInstallationNode() {
        // Looked up on each call, so the legacy-script setting is read at script generation time.
        return _programApi.getInstallationNode(GripperInstallationNodeContribution.class);
    }

}
