// Stand-in for what PolyScope hands in: a node of the program tree.
package standin.polyscope;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A program node with its ordered children. The subtree of a URCap node is rooted at the tree node
 * that the program model gives its contribution.
 */
public class StandInTreeNode implements TreeNode {

    /** The program node of a URCap node: its contribution. */
    public record UrCapNode(ProgramNodeContribution contribution) implements ProgramNode {
    }

    private final ProgramNode _programNode;
    private final List<StandInTreeNode> _children = new CopyOnWriteArrayList<>();
    private volatile boolean _childSequenceLocked;

    public StandInTreeNode(ProgramNode programNode) {
        _programNode = programNode;
    }

    @Override
    public List<TreeNode> getChildren() {
        return List.copyOf(_children);
    }

    @Override
    public ProgramNode getProgramNode() {
        return _programNode;
    }

    @Override
    public void setChildSequenceLocked(boolean locked) {
        _childSequenceLocked = locked;
    }

    public boolean isChildSequenceLocked() {
        return _childSequenceLocked;
    }

    /** Appends a child, as the user does when inserting a node under this one. */
    public void addChild(StandInTreeNode child) {
        _children.add(child);
    }

    /** The contribution of a URCap node, null for other nodes. */
    public ProgramNodeContribution getContribution() {
        return _programNode instanceof UrCapNode urCapNode ? urCapNode.contribution() : null;
    }
}
