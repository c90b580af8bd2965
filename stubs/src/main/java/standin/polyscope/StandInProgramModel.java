// Stand-in for what PolyScope hands in: the program model that holds the program tree.
package standin.polyscope;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Gives each contribution its own tree node on first request, so contributions can ask for it from
 * their constructors, before the host has placed them anywhere.
 */
public class StandInProgramModel implements ProgramModel {

    private final Map<ProgramNodeContribution, StandInTreeNode> _rootTreeNodes =
            Collections.synchronizedMap(new IdentityHashMap<>());
    private final ProgramNodeFactory _programNodeFactory = new ProgramNodeFactory() { };

    @Override
    public StandInTreeNode getRootTreeNode(ProgramNodeContribution contribution) {
        return _rootTreeNodes.computeIfAbsent(contribution, c -> new StandInTreeNode(new StandInTreeNode.UrCapNode(c)));
    }

    @Override
    public ProgramNodeFactory getProgramNodeFactory() {
        return _programNodeFactory;
    }
}
