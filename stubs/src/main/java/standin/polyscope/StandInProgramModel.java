// Stand-in for what PolyScope hands in: the program model that holds the program tree.
package standin.polyscope;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.URCapProgramNode;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the program: a root whose subtree is the program tree. Gives each contribution its own tree
 * node on first request, so contributions can ask for it from their constructors, before the host has
 * placed them anywhere. URCap nodes are created through the program node services that the host
 * registered here, each node with its own view and data model.
 */
public class StandInProgramModel implements ProgramModel, ProgramNodeFactory {

    private static final CreationContext NEW_NODE = new CreationContext() { };

    private final StandInPolyScopeApi _api;
    private final StandInTreeNode _programRootTreeNode = StandInTreeNode.program();
    private final Map<ProgramNodeContribution, StandInTreeNode> _rootTreeNodes =
            Collections.synchronizedMap(new IdentityHashMap<>());
    private final Map<Class<?>, SwingProgramNodeService<?, ?>> _programNodeServices = new ConcurrentHashMap<>();

    public StandInProgramModel(StandInPolyScopeApi api) {
        _api = api;
    }

    /** Makes the service's nodes available to createURCapProgramNode, as the host does for each registered service. */
    public void addProgramNodeService(SwingProgramNodeService<?, ?> service) {
        _programNodeServices.put(service.getClass(), service);
    }

    @Override
    public StandInTreeNode getRootTreeNode(ProgramNodeContribution contribution) {
        return _rootTreeNodes.computeIfAbsent(contribution, StandInTreeNode::urCap);
    }

    @Override
    public StandInTreeNode getProgramRootTreeNode() {
        return _programRootTreeNode;
    }

    @Override
    public ProgramNodeFactory getProgramNodeFactory() {
        return this;
    }

    @Override
    public CommentNode createCommentNode() {
        return (CommentNode) StandInTreeNode.comment().getProgramNode();
    }

    @Override
    public URCapProgramNode createURCapProgramNode(Class<? extends SwingProgramNodeService<?, ?>> serviceClass) {
        SwingProgramNodeService<?, ?> service = _programNodeServices.get(serviceClass);
        if (service == null) {
            throw new IllegalArgumentException("No program node service is registered as " + serviceClass.getName());
        }
        return (URCapProgramNode) getRootTreeNode(createContribution(service)).getProgramNode();
    }

    private <C extends ProgramNodeContribution, V extends SwingProgramNodeView<C>> C createContribution(SwingProgramNodeService<C, V> service) {
        V view = service.createView(_api);
        return service.createNode(_api, view, new StandInDataModel(), NEW_NODE);
    }
}
