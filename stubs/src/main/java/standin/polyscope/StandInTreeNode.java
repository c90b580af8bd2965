// Stand-in for what PolyScope hands in: a node of the program tree.
package standin.polyscope;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A program node with its ordered children. Each tree node holds one program node, which knows its
 * tree node, so adding a program node under a parent places that tree node, with its subtree. The
 * subtree of a URCap node is rooted at the tree node that the program model gives its contribution.
 */
public class StandInTreeNode implements TreeNode {

    /** The program node that a tree node holds. */
    public class Node implements ProgramNode {
        StandInTreeNode getTreeNode() {
            return StandInTreeNode.this;
        }
    }

    /** The program node of a URCap node: its contribution. */
    public class UrCapNode extends Node implements URCapProgramNode {
        private final ProgramNodeContribution _contribution;

        UrCapNode(ProgramNodeContribution contribution) {
            _contribution = contribution;
        }

        @Override
        public ProgramNodeContribution getContribution() {
            return _contribution;
        }
    }

    /** A built-in comment node. */
    public class Comment extends Node implements CommentNode {
        private volatile String _comment = "";

        @Override
        public void setComment(String comment) {
            _comment = comment;
        }

        public String getComment() {
            return _comment;
        }
    }

    private final Node _programNode;
    private final List<StandInTreeNode> _children = new CopyOnWriteArrayList<>();
    private volatile StandInTreeNode _parent;
    private volatile boolean _childSequenceLocked;

    private StandInTreeNode(Function<StandInTreeNode, Node> programNode) {
        _programNode = programNode.apply(this);
    }

    /** The root of a program. */
    public static StandInTreeNode program() {
        return new StandInTreeNode(treeNode -> treeNode.new Node());
    }

    public static StandInTreeNode urCap(ProgramNodeContribution contribution) {
        return new StandInTreeNode(treeNode -> treeNode.new UrCapNode(contribution));
    }

    public static StandInTreeNode comment() {
        return new StandInTreeNode(treeNode -> treeNode.new Comment());
    }

    @Override
    public List<TreeNode> getChildren() {
        return List.copyOf(_children);
    }

    @Override
    public Node getProgramNode() {
        return _programNode;
    }

    @Override
    public void setChildSequenceLocked(boolean locked) {
        _childSequenceLocked = locked;
    }

    public boolean isChildSequenceLocked() {
        return _childSequenceLocked;
    }

    @Override
    public synchronized TreeNode addChild(ProgramNode programNode) throws TreeStructureException {
        StandInTreeNode child = ((Node) programNode).getTreeNode();
        if (child._parent != null || child == this) {
            throw new TreeStructureException("The node is in the program tree already");
        }
        child._parent = this;
        _children.add(child);
        return child;
    }

    @Override
    public synchronized void removeChild(TreeNode child) throws TreeStructureException {
        if (!_children.remove(child)) {
            throw new TreeStructureException("The node is not a child of this node");
        }
        ((StandInTreeNode) child)._parent = null;
    }

    /** The contribution of a URCap node, null for other nodes. */
    public ProgramNodeContribution getContribution() {
        return _programNode instanceof UrCapNode urCapNode ? urCapNode.getContribution() : null;
    }
}
