package com.albevan.robot.ur.polyscope.treenode;

import com.google.inject.Inject;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

/**
 * Edits the subtree of a contribution's own node.
 */
public class GenericTreeNodeService {

    private final ProgramModel _programModel;

    @Inject
    public GenericTreeNodeService(ProgramModel programModel) {
        _programModel = programModel;
    }

    public TreeNode getRootTreeNode(ProgramNodeContribution contribution) {
        return _programModel.getRootTreeNode(contribution);
    }

    /**
     * A locked child sequence keeps the user from moving, adding or removing the node's children.
     */
    public void lockChildSequence(ProgramNodeContribution contribution, boolean locked) {
        getRootTreeNode(contribution).setChildSequenceLocked(locked);
    }

    public void removeChildNode(ProgramNodeContribution contribution, TreeNode child) throws TreeStructureException {
        getRootTreeNode(contribution).removeChild(child);
    }
}
