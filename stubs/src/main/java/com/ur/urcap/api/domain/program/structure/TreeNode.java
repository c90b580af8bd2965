// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.program.structure;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import java.util.List;

public interface TreeNode {
    /** A snapshot: changing the tree does not change the returned list. */
    List<TreeNode> getChildren();

    ProgramNode getProgramNode();

    void setChildSequenceLocked(boolean locked);
}
