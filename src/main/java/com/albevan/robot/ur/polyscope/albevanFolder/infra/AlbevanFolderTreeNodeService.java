package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

/**
 * Puts folders among the direct children of a contribution's node and finds them there by id.
 */
public class AlbevanFolderTreeNodeService {

    private final ProgramModel _programModel;

    @Inject
    public AlbevanFolderTreeNodeService(ProgramModel programModel) {
        _programModel = programModel;
    }

    /**
     * Appends the folder as the owner's last child.
     */
    public void addFolderToProgramTree(ProgramNodeContribution owner, String folderId) throws AddNodeException {
        URCapProgramNode folderNode = _programModel.getProgramNodeFactory().createURCapProgramNode(AlbevanFolderProgramNodeService.class);
        ((AlbevanFolderProgramNodeContribution) folderNode.getContribution()).setFolderId(folderId);
        try {
            _programModel.getRootTreeNode(owner).addChild(folderNode);
        } catch (TreeStructureException exception) {
            throw new AddNodeException(exception);
        }
    }

    public boolean folderExists(ProgramNodeContribution owner, String folderId) {
        return findFolderTreeNode(owner, folderId) != null;
    }

    /**
     * Removes the folder with its children; nothing happens when there is no such folder.
     */
    public void removeFolderFromProgramTree(ProgramNodeContribution owner, String folderId) throws TreeStructureException {
        TreeNode folderTreeNode = findFolderTreeNode(owner, folderId);
        if (folderTreeNode != null) {
            _programModel.getRootTreeNode(owner).removeChild(folderTreeNode);
        }
    }

    /**
     * The folder writes the pre-children line, its children, then the post-children line.
     */
    public void setFolderChildrenScripts(ProgramNodeContribution owner, String folderId, String preChildrenScript, String postChildrenScript) {
        TreeNode folderTreeNode = findFolderTreeNode(owner, folderId);
        if (folderTreeNode != null) {
            getFolder(folderTreeNode).setChildrenScripts(preChildrenScript, postChildrenScript);
        }
    }

    private TreeNode findFolderTreeNode(ProgramNodeContribution owner, String folderId) {
        for (TreeNode child : _programModel.getRootTreeNode(owner).getChildren()) {
            AlbevanFolderProgramNodeContribution folder = getFolder(child);
            if (folder != null && folder.getFolderId().equals(folderId)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The folder contribution of this node, null when the node is no folder.
     */
    private AlbevanFolderProgramNodeContribution getFolder(TreeNode treeNode) {
        if (treeNode.getProgramNode() instanceof URCapProgramNode) {
            ProgramNodeContribution contribution = ((URCapProgramNode) treeNode.getProgramNode()).getContribution();
            if (contribution instanceof AlbevanFolderProgramNodeContribution) {
                return (AlbevanFolderProgramNodeContribution) contribution;
            }
        }
        return null;
    }
}
