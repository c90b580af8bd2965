// Stand-in for what PolyScope hands in: the writer that collects the generated URScript.
package standin.polyscope;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects indented URScript lines. One writer and one indent counter serve a node and all its
 * children, since a block may be opened by one node and closed by another.
 */
public class StandInScriptWriter implements ScriptWriter {

    private static final String INDENT = "  ";

    private final StandInProgramModel _programModel;
    private final List<String> _lines = new ArrayList<>();
    private int _indent;
    private StandInTreeNode _currentNode;

    public StandInScriptWriter(StandInProgramModel programModel) {
        _programModel = programModel;
    }

    /** Writes the script of this program node and, through writeChildren, of its subtree. */
    public void writeNode(ProgramNodeContribution contribution) {
        write(_programModel.getRootTreeNode(contribution));
    }

    @Override
    public void appendLine(String line) {
        _lines.add(INDENT.repeat(Math.max(0, _indent)) + line);
    }

    @Override
    public void ifCondition(String expression) {
        appendLine("if " + expression + ":");
        _indent++;
    }

    @Override
    public void ifNotCondition(String expression) {
        appendLine("if not " + expression + ":");
        _indent++;
    }

    @Override
    public void elseCondition() {
        _indent--;
        appendLine("else:");
        _indent++;
    }

    @Override
    public void end() {
        _indent--;
        appendLine("end");
    }

    @Override
    public void writeChildren() {
        if (_currentNode != null) {
            for (TreeNode child : _currentNode.getChildren()) {
                write((StandInTreeNode) child);
            }
        }
    }

    public String getScript() {
        return _lines.isEmpty() ? "" : String.join("\n", _lines) + "\n";
    }

    private void write(StandInTreeNode node) {
        ProgramNodeContribution contribution = node.getContribution();
        if (contribution != null) {
            StandInTreeNode parentNode = _currentNode;
            _currentNode = node;
            try {
                contribution.generateScript(this);
            } finally {
                _currentNode = parentNode;
            }
        }
    }
}
