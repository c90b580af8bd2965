// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.program.nodes;

import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;

/** Creates program nodes that are not in the tree yet; TreeNode.addChild places them. */
public interface ProgramNodeFactory {
    CommentNode createCommentNode();

    /** A node of a URCap's own type, whose contribution the registered service creates. */
    URCapProgramNode createURCapProgramNode(Class<? extends SwingProgramNodeService<?, ?>> serviceClass);
}
