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
 * registered here, each node with its own data model and with the one view of its service.
 */
public class StandInProgramModel implements ProgramModel, ProgramNodeFactory {

    private static final CreationContext NEW_NODE = new CreationContext() { };

    private final StandInPolyScopeApi _api;
    private final StandInTreeNode _programRootTreeNode = StandInTreeNode.program();
    private final Map<ProgramNodeContribution, StandInTreeNode> _rootTreeNodes =
            Collections.synchronizedMap(new IdentityHashMap<>());
    private final Map<Class<?>, SwingProgramNodeService<?, ?>> _programNodeServices = new ConcurrentHashMap<>();
    private final Map<Class<?>, SwingProgramNodeView<?>> _views = new ConcurrentHashMap<>();
    private final Map<ProgramNodeContribution, SwingProgramNodeService<?, ?>> _nodeServices =
            Collections.synchronizedMap(new IdentityHashMap<>());

    public StandInProgramModel(StandInPolyScopeApi api) {
        _api = api;
    }

    /** Makes the service's nodes available to createURCapProgramNode, as the host does for each registered service. */
    public void addProgramNodeService(SwingProgramNodeService<?, ?> service) {
        _programNodeServices.put(service.getClass(), service);
    }

    /** The view of the service's nodes, created once: the host shows it for whichever of its nodes is selected. */
    public SwingProgramNodeView<?> getView(SwingProgramNodeService<?, ?> service) {
        return _views.computeIfAbsent(service.getClass(), serviceClass -> service.createView(_api));
    }

    /** The service that created this node's contribution, null for a node that no service created here. */
    public SwingProgramNodeService<?, ?> getService(ProgramNodeContribution contribution) {
        return _nodeServices.get(contribution);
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

    @SuppressWarnings("unchecked")
    private <C extends ProgramNodeContribution, V extends SwingProgramNodeView<C>> C createContribution(SwingProgramNodeService<C, V> service) {
        C contribution = service.createNode(_api, (V) getView(service), new StandInDataModel(), NEW_NODE);
        if (contribution != null) {
            _nodeServices.put(contribution, service);
        }
        return contribution;
    }
}
