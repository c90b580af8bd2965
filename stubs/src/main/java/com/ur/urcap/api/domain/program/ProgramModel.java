// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.program;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.structure.TreeNode;

public interface ProgramModel {
    /** The root of the subtree that belongs to this contribution's node. */
    TreeNode getRootTreeNode(ProgramNodeContribution contribution);

    /** The root of the whole program: the nodes under it are the ones in the program tree. */
    TreeNode getProgramRootTreeNode();

    ProgramNodeFactory getProgramNodeFactory();
}
