// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.program.structure;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import java.util.List;

public interface TreeNode {
    /** A snapshot: changing the tree does not change the returned list. */
    List<TreeNode> getChildren();

    ProgramNode getProgramNode();

    void setChildSequenceLocked(boolean locked);

    /** Appends a node made by the ProgramNodeFactory as the last child; fails if it is in a tree already. */
    TreeNode addChild(ProgramNode programNode) throws TreeStructureException;

    /** Fails if the node is not a child of this one. */
    void removeChild(TreeNode child) throws TreeStructureException;
}
