/*
 * Manages the child nodes of one grip check node in the program tree. setContribution must be
 * called first: it binds the contribution and looks up the subtree that every other method uses.
 * Children are found by scanning the subtree in order and testing each child's contribution
 * against the If and Else access interfaces, so positions are recomputed at each call rather than
 * stored. Adding or removing the Else child also informs the If child, and listener wiring points
 * each child's view at the grip check contribution.
 */
package com.albevan.gripper.infra.robot.service;

import com.google.inject.Inject;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeAccess;
import com.albevan.gripper.infra.robot.program.ValidationElseChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeAccess;
import com.albevan.gripper.infra.robot.program.ValidationIfChildProgramNodeService;
import com.albevan.gripper.infra.robot.program.ValidationProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the If and Else children of one grip check node in the node's subtree: the If child made
 * once, and the Else child appended after it while the user wants one. The children's contributions
 * are reached through their access interfaces.
 */
public class TreeNodeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TreeNodeService.class);

    private final ProgramModel _programModel;
    private ValidationProgramNodeContribution _contribution;
    private TreeNode _treeNode;

    @Inject
    public TreeNodeService(ProgramAPIProvider programApiProvider) {
        // The program model is fetched once here; it supplies both the subtree lookup and the node
        // factory.
        _programModel = programApiProvider.getProgramAPI().getProgramModel();
    }

    public void setContribution(ValidationProgramNodeContribution contribution) {
        _contribution = contribution;
        // getRootTreeNode returns the subtree rooted at this contribution's node; calling
        // setContribution again switches the service to another node.
        _treeNode = _programModel.getRootTreeNode(contribution);
    }

    public void allowUserToModifyChildSequence() {
        // Clears the lock on the child sequence so the user can change the children in the tree.
        _treeNode.setChildSequenceLocked(false);
    }

    public void addIfChildNode() {
        addChild(ValidationIfChildProgramNodeService.class);
    }

    public void addElseChildNode() {
        // The Else node is appended after the existing children, so it lands after the If child.
        // An If child must already exist, because it is then informed. Listeners are wired again
        // so the new child's view also reaches the grip check.
        addChild(ValidationElseChildProgramNodeService.class);
        getValidationIfChildNode().onAddElseChildNode();
        setPropertyListenerForChildren();
    }

    public void removeElseChildNode() {
        // An Else child must exist: with none, indexOf returns -1 and get(-1) throws
        // IndexOutOfBoundsException. A failed removal is only logged, and the If child is still
        // told that the Else is gone.
        TreeNode elseChild = getChildren().get(indexOf(ValidationElseChildProgramNodeAccess.class));
        try {
            _treeNode.removeChild(elseChild);
        } catch (TreeStructureException exception) {
            LOGGER.error("Could not remove the Else child of the grip check", exception);
        }
        getValidationIfChildNode().onRemoveElseChildNode();
    }

    public boolean isElseNodeInTreeNode() {
        return indexOf(ValidationElseChildProgramNodeAccess.class) >= 0;
    }

    /**
     * Also true while there is no Else child.
     */
    public boolean isIfNodeBeforeElseNode() {
        // Examples: children If, Else give If index 0 below Else index 1, so true; Else, If give
        // false. An Else with no If gives If index -1, which is below any Else index, so also
        // true.
        int elseIndex = indexOf(ValidationElseChildProgramNodeAccess.class);
        return elseIndex < 0 || indexOf(ValidationIfChildProgramNodeAccess.class) < elseIndex;
    }

    public int getIfNodesCount() {
        // Counts every child whose contribution implements the If access interface. Non-URCap
        // children have a null contribution, which instanceof rejects.
        return (int) getChildren().stream().filter(child -> getContribution(child) instanceof ValidationIfChildProgramNodeAccess).count();
    }

    /**
     * @return the first If child, null when there is none (a loaded node's children may come later)
     */
    public ValidationIfChildProgramNodeAccess getValidationIfChildNode() {
        // Returns only the first If child in tree order. The cast cannot fail, because indexOf
        // matched on this same interface.
        int ifIndex = indexOf(ValidationIfChildProgramNodeAccess.class);
        return ifIndex < 0 ? null : (ValidationIfChildProgramNodeAccess) getContribution(getChildren().get(ifIndex));
    }

    public boolean canChildrenNodesDataBeSet() {
        return getValidationIfChildNode() != null;
    }

    /**
     * For children that were loaded with the program: the If child learns whether there is an Else.
     */
    public void updateChildrenNodesDataSet() {
        // Call only when canChildrenNodesDataBeSet returns true; with no If child, this line
        // dereferences null.
        getValidationIfChildNode().setElseNodeInTree(isElseNodeInTreeNode());
        setPropertyListenerForChildren();
    }

    /**
     * The buttons of the children's views reach the grip check node.
     */
    public void setPropertyListenerForChildren() {
        // Each If or Else child's view gets the grip check contribution as its property change
        // listener; other children are skipped.
        for (TreeNode child : getChildren()) {
            ProgramNodeContribution contribution = getContribution(child);
            if (contribution instanceof ValidationIfChildProgramNodeAccess) {
                ((ValidationIfChildProgramNodeAccess) contribution).setPropertyChangeListenerForView(_contribution);
            } else if (contribution instanceof ValidationElseChildProgramNodeAccess) {
                ((ValidationElseChildProgramNodeAccess) contribution).setPropertyChangeListenerForView(_contribution);
            }
        }
    }

    private void addChild(Class<? extends SwingProgramNodeService<?, ?>> serviceClass) {
        try {
            // Creates a URCap node from the given service class and appends it as the last child.
            // A TreeStructureException is logged and not passed to the caller.
            _treeNode.addChild(_programModel.getProgramNodeFactory().createURCapProgramNode(serviceClass));
        } catch (TreeStructureException exception) {
            LOGGER.error("Could not add a child to the grip check", exception);
        }
    }

    private List<TreeNode> getChildren() {
        return _treeNode.getChildren();
    }

    private int indexOf(Class<?> accessType) {
        List<TreeNode> children = getChildren();
        for (int index = 0; index < children.size(); index++) {
            // isInstance returns false for null, so non-URCap children never match.
            if (accessType.isInstance(getContribution(children.get(index)))) {
                return index;
            }
        }
        return -1;
    }

    private static ProgramNodeContribution getContribution(TreeNode child) {
        // Only URCap nodes carry a contribution; every other node yields null.
        return child.getProgramNode() instanceof URCapProgramNode ? ((URCapProgramNode) child.getProgramNode()).getContribution() : null;
    }
}
