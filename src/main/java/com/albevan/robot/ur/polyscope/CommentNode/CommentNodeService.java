/*
 * Builds PolyScope comment nodes through the injected ProgramNodeFactory and attaches them under a
 * program tree node.
 */
package com.albevan.robot.ur.polyscope.CommentNode;

import com.google.inject.Inject;
import com.albevan.robot.ur.polyscope.AddNodeException;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

public class CommentNodeService {

    private final ProgramNodeFactory _programNodeFactory;

    @Inject
    public CommentNodeService(ProgramNodeFactory programNodeFactory) {
        _programNodeFactory = programNodeFactory;
    }

    /**
     * Appends a comment node with this text as the parent's last child.
     */
    public void addNode(TreeNode parent, String text) throws AddNodeException {
        CommentNode commentNode = _programNodeFactory.createCommentNode();
        // The text is set before insertion, so the node is complete when it joins the tree.
        commentNode.setComment(text);
        try {
            parent.addChild(commentNode);
        } catch (TreeStructureException exception) {
            // The tree API's TreeStructureException is wrapped in AddNodeException, kept as its
            // cause, so callers handle one exception type.
            throw new AddNodeException(exception);
        }
    }
}
