/*
 * Edits the program tree under a PowerPick program node. It can switch between a
 * target-vacuum-not-reached folder and a fixed-duration comment, replace all children with a
 * placeholder comment, and wrap the folder's children in a script condition. setContribution must
 * run first, because every tree operation passes the stored contribution to the generic and folder
 * services. Public edits that touch several nodes run inside one recordChanges call, so they undo
 * as a single step. Checked tree errors are rethrown as RuntimeException, which stops the edit in
 * progress.
 */
package com.albevan.vacuum.powerPick.infra;

import com.albevan.robot.ur.polyscope.AddNodeException;
import com.albevan.robot.ur.polyscope.CommentNode.CommentNodeService;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.AlbevanFolderTreeNodeService;
import com.albevan.robot.ur.polyscope.treenode.GenericTreeNodeService;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.infra.robot.program.VacuumFolders;
import com.albevan.vacuum.infra.robot.program.VacuumProgramNodeContribution;
import com.albevan.vacuum.powerPick.service.PowerPickTreeNodeService;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;

import javax.inject.Inject;

public class UrPowerPickTreeNodeService implements PowerPickTreeNodeService {
    /**
     * A single folder id is used by the existence check, add, remove and script assignment, so all
     * four address the same folder.
     */
    private static final String TARGET_VACUUM_NOT_REACHED_FOLDER_ID = VacuumFolders.POWERPICK_TARGET_VACUUM_NOT_REACHED.getId();
    /**
     * These opening and closing script lines go around the folder's children, so those children
     * run only when rq_target_vacuum_reached is false.
     */
    private static final String PRE_CHILDREN_SCRIPT = "if (not rq_target_vacuum_reached):";
    private static final String POST_CHILDREN_SCRIPT = "end";

    /**
     * Both comment texts are translated once, when the class loads, not on each call.
     */
    private static final String FIXED_DURATION_COMMENT_NODE_TEXT = VacuumI18nManager.translate("Vacuum.Program.PowerPick.FixedDuration.CommentNode.Text");
    private static final String VACUUM_PLACEHOLDER = VacuumI18nManager.translate("Vacuum.Program.EPick.Placeholder.CommentNode.Text");

    private final GenericTreeNodeService _genericTreeNodeService;
    private final AlbevanFolderTreeNodeService _albevanFolderTreeNodeService;
    private final CommentNodeService _commentNodeService;
    private final UndoRedoManager _undoRedoManager;

    /**
     * This stays null until setContribution runs, and every tree operation below depends on it.
     */
    private VacuumProgramNodeContribution _programNodeContribution;

    @Inject
    public UrPowerPickTreeNodeService(final GenericTreeNodeService genericTreeNodeService, final AlbevanFolderTreeNodeService albevanFolderTreeNodeService, final CommentNodeService commentNodeService, UndoRedoManager undoRedoManager) {
        _genericTreeNodeService = genericTreeNodeService;
        _albevanFolderTreeNodeService = albevanFolderTreeNodeService;
        _commentNodeService = commentNodeService;
        _undoRedoManager = undoRedoManager;
    }

    public void setContribution(VacuumProgramNodeContribution programNodeContribution) {
        _programNodeContribution = programNodeContribution;
        // The child sequence is locked as soon as the contribution is known.
        _genericTreeNodeService.lockChildSequence(programNodeContribution, true);
    }

    public void setTargetNotReachedNodePresent(boolean present) {

        // Comment nodes are cleared first in both branches, so repeated calls never stack
        // fixed-duration comments. Passing false also drops the folder and leaves exactly one
        // fresh comment added here.
        _undoRedoManager.recordChanges(() -> {
            removeAllCommentNodes();
            if (present) {
                // The add is guarded by folderExists, so calling with true twice still leaves a
                // single folder.
                addTargetNotReachedNodeIfNotExists();
            } else {
                removeTargetNotReachedNode();
                addFixedDurationCommentNode();
            }
        });
    }

    public void addVacuumPlaceholderCommentNode() {
        _undoRedoManager.recordChanges(() -> {
            // Every root child is removed, the folder included, so the placeholder is the only
            // node this method adds back.
            removePowerPickChildNodes();
            addCommentNode(VACUUM_PLACEHOLDER);
            // The lock is applied again after the rebuild, inside the same undo step.
            _genericTreeNodeService.lockChildSequence(_programNodeContribution, true);
        });
    }

    /**
     * The folder is assumed to be the root's first child, and get(0) fails if the root has no
     * children. Only the folder's direct children are counted.
     */
    public boolean hasChildrenInFolder() {
        TreeNode rootTreeNode = getRootTreeNode();
        TreeNode folderTreeNode = rootTreeNode.getChildren().get(0);
        return !folderTreeNode.getChildren().isEmpty();
    }

    public void assignScriptToFolder() {
        // This only sets the wrapper scripts. It does not add the folder itself.
        _albevanFolderTreeNodeService.setFolderChildrenScripts(_programNodeContribution, TARGET_VACUUM_NOT_REACHED_FOLDER_ID, PRE_CHILDREN_SCRIPT, POST_CHILDREN_SCRIPT);
    }

    private TreeNode getRootTreeNode() {
        return _genericTreeNodeService.getRootTreeNode(_programNodeContribution);
    }

    private void removeAllCommentNodes() {
        for (TreeNode child : getRootTreeNode().getChildren()) {
            try {
                // Only CommentNode children are removed; the folder and any other node types stay.
                if (child.getProgramNode() instanceof CommentNode) {
                    _genericTreeNodeService.removeChildNode(_programNodeContribution, child);
                }
            } catch (TreeStructureException exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    private void addCommentNode(String commentText) {
        try {
            // New comments always go under the root node, not inside the folder.
            _commentNodeService.addNode(getRootTreeNode(), commentText);
        } catch (AddNodeException exception) {
            throw new RuntimeException(exception);
        }
    }

    private void removePowerPickChildNodes(){
        for (TreeNode child : getRootTreeNode().getChildren()) {
            try {
                _genericTreeNodeService.removeChildNode(_programNodeContribution, child);
            } catch (TreeStructureException exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    private void addFixedDurationCommentNode() {
        addCommentNode(FIXED_DURATION_COMMENT_NODE_TEXT);
    }

    private void addTargetNotReachedNodeIfNotExists() {
        boolean folderExists = _albevanFolderTreeNodeService.folderExists(_programNodeContribution, TARGET_VACUUM_NOT_REACHED_FOLDER_ID);
        if (!folderExists) {
            addTargetNotReachedNode();
        }
    }

    private void addTargetNotReachedNode() {
        try {
            _albevanFolderTreeNodeService.addFolderToProgramTree(_programNodeContribution, TARGET_VACUUM_NOT_REACHED_FOLDER_ID);
        } catch (AddNodeException exception) {
            throw new RuntimeException(exception);
        }
    }

    private void removeTargetNotReachedNode() {
        try {
            _albevanFolderTreeNodeService.removeFolderFromProgramTree(_programNodeContribution, TARGET_VACUUM_NOT_REACHED_FOLDER_ID);
        } catch (TreeStructureException exception) {
            throw new RuntimeException(exception);
        }
    }
}
