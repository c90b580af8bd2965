// Stand-in for PolyScope's program screen: a button per user-insertable program node, the program
// tree, and the editor of the selected node.
package standin.polyscope;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A node is inserted under the selected node when that node takes children, else at the top of the
 * program. Each service's view is built once, into its own panel, and shown for whichever of its
 * nodes is selected. The tree is rebuilt on each insertion and selection; titles are read again each
 * second, as a node's title may follow its settings.
 */
public class StandInProgramPanel extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(StandInProgramPanel.class);
    private static final Dimension PROGRAM_NODE_SIZE = new Dimension(600, 520);
    private static final int TITLE_REFRESH_MS = 1000;

    /** The flags that a Swing program node service sets in configureContribution. */
    private static final class Flags implements ContributionConfiguration {
        private boolean _childrenAllowed;
        private boolean _userInsertable = true;
        private boolean _deprecated;

        @Override
        public void setChildrenAllowed(boolean childrenAllowed) {
            _childrenAllowed = childrenAllowed;
        }

        @Override
        public void setUserInsertable(boolean userInsertable) {
            _userInsertable = userInsertable;
        }

        @Override
        public void setDeprecated(boolean deprecated) {
            _deprecated = deprecated;
        }
    }

    /** A row of the tree: a program tree node, shown by its title. */
    private static final class Row extends DefaultMutableTreeNode {
        Row(StandInTreeNode node) {
            super(node);
        }

        @Override
        public String toString() {
            StandInTreeNode node = (StandInTreeNode) getUserObject();
            ProgramNodeContribution contribution = node.getContribution();
            if (contribution != null) {
                // Undefined nodes are marked by this text suffix, whereas PolyScope marks them by
                // colour in the program tree.
                return contribution.getTitle() + (contribution.isDefined() ? "" : " (undefined)");
            }
            return node.getProgramNode() instanceof StandInTreeNode.Comment comment ? "# " + comment.getComment() : "Robot Program";
        }
    }

    private final StandInPolyScopeApi _api;
    private final StandInProgramModel _programModel;
    private final Map<Class<?>, Flags> _flags = new HashMap<>();
    private final Map<ProgramNodeContribution, ProgramNodeService> _htmlNodes = new IdentityHashMap<>();
    private final Map<ProgramNodeService, StandInHtmlView> _htmlViews = new IdentityHashMap<>();
    private final Map<SwingProgramNodeView<?>, JPanel> _viewPanels = new IdentityHashMap<>();
    private final DefaultTreeModel _treeModel = new DefaultTreeModel(null);
    private final JTree _tree = new JTree(_treeModel);
    private final JLabel _title = new JLabel();
    private final JPanel _editor = new JPanel(new BorderLayout());
    private StandInTreeNode _selected;
    private ProgramNodeContribution _openNode;
    private boolean _refreshing;

    @SuppressWarnings("unchecked")
    public StandInProgramPanel(StandInPolyScopeApi api, List<SwingProgramNodeService<?, ?>> swingServices,
                               List<ProgramNodeService> htmlServices) {
        super(new BorderLayout());
        _api = api;
        _programModel = api.getProgramModel();
        _selected = _programModel.getProgramRootTreeNode();
        JPanel buttons = new JPanel(new GridLayout(0, 1));
        for (SwingProgramNodeService<?, ?> service : swingServices) {
            _programModel.addProgramNodeService(service);
            Flags flags = new Flags();
            service.configureContribution(flags);
            _flags.put(service.getClass(), flags);
            if (flags._userInsertable && !flags._deprecated) {
                Class<? extends SwingProgramNodeService<?, ?>> serviceClass = (Class<? extends SwingProgramNodeService<?, ?>>) service.getClass();
                buttons.add(StandInWindow.button(service.getTitle(Locale.getDefault()),
                        () -> insert(_programModel.createURCapProgramNode(serviceClass))));
            }
        }
        for (ProgramNodeService service : htmlServices) {
            if (!service.isDeprecated()) {
                buttons.add(StandInWindow.button(service.getTitle(), () -> insertHtmlNode(service)));
            }
        }
        _tree.addTreeSelectionListener(event -> {
            if (!_refreshing && event.getNewLeadSelectionPath() != null) {
                select((StandInTreeNode) ((Row) event.getNewLeadSelectionPath().getLastPathComponent()).getUserObject());
            }
        });
        _title.setFont(_title.getFont().deriveFont(Font.BOLD, 16f));
        JPanel left = new JPanel(new BorderLayout());
        left.add(buttons, BorderLayout.NORTH);
        left.add(new JScrollPane(_tree), BorderLayout.CENTER);
        left.setPreferredSize(new Dimension(240, PROGRAM_NODE_SIZE.height));
        JPanel right = new JPanel(new BorderLayout());
        right.add(_title, BorderLayout.NORTH);
        right.add(_editor, BorderLayout.CENTER);
        add(left, BorderLayout.WEST);
        add(right, BorderLayout.CENTER);
        refresh();
        new Timer(TITLE_REFRESH_MS, event -> refreshTitles()).start();
    }

    public void openSelectedNode() {
        refresh();
        ProgramNodeContribution contribution = _selected.getContribution();
        _editor.removeAll();
        _title.setText("");
        if (contribution != null) {
            _editor.add(editorOf(contribution), BorderLayout.NORTH);
            contribution.openView();
            _openNode = contribution;
            _title.setText(contribution.getTitle());
        }
        _editor.revalidate();
        _editor.repaint();
    }

    public void closeSelectedNode() {
        if (_openNode != null) {
            _openNode.closeView();
            _openNode = null;
        }
    }

    private void select(StandInTreeNode node) {
        closeSelectedNode();
        _selected = node;
        openSelectedNode();
    }

    private void insertHtmlNode(ProgramNodeService service) {
        ProgramNodeContribution contribution = service.createNode(_api, new StandInDataModel());
        _htmlNodes.put(contribution, service);
        insert(_programModel.getRootTreeNode(contribution).getProgramNode());
    }

    private void insert(ProgramNode node) {
        StandInTreeNode parent = takesChildren(_selected) ? _selected : _programModel.getProgramRootTreeNode();
        try {
            select((StandInTreeNode) parent.addChild(node));
        } catch (TreeStructureException e) {
            LOGGER.error("Could not insert the node", e);
        }
    }

    private boolean takesChildren(StandInTreeNode node) {
        ProgramNodeContribution contribution = node.getContribution();
        if (contribution == null || node.isChildSequenceLocked()) {
            return false;
        }
        ProgramNodeService htmlService = _htmlNodes.get(contribution);
        SwingProgramNodeService<?, ?> service = _programModel.getService(contribution);
        return htmlService != null ? htmlService.isChildrenAllowed() : service != null && _flags.get(service.getClass())._childrenAllowed;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private JPanel editorOf(ProgramNodeContribution contribution) {
        ProgramNodeService htmlService = _htmlNodes.get(contribution);
        if (htmlService != null) {
            StandInHtmlView view = _htmlViews.computeIfAbsent(htmlService, StandInHtmlView::new);
            view.bind(contribution);
            return view.getPanel();
        }
        SwingProgramNodeView view = _programModel.getView(_programModel.getService(contribution));
        return _viewPanels.computeIfAbsent(view, unused -> {
            JPanel panel = StandInWindow.viewPanel(PROGRAM_NODE_SIZE);
            // The provider handed to buildUI has an empty body and overrides nothing, while
            // PolyScope's provider returns from get the contribution of the node being edited,
            // which is how a shared view reaches its node.
            view.buildUI(panel, new ContributionProvider<>() { });
            return panel;
        });
    }

    /** Rebuilds the tree from the program, keeping the selection while the node is in the program. */
    private void refresh() {
        _refreshing = true;
        try {
            Row root = row(_programModel.getProgramRootTreeNode());
            _treeModel.setRoot(root);
            for (int row = 0; row < _tree.getRowCount(); row++) {
                _tree.expandRow(row);
            }
            Row selected = root;
            for (var rows = root.depthFirstEnumeration().asIterator(); rows.hasNext(); ) {
                Row row = (Row) rows.next();
                selected = row.getUserObject() == _selected ? row : selected;
            }
            _selected = (StandInTreeNode) selected.getUserObject();
            _tree.setSelectionPath(new TreePath(selected.getPath()));
        } finally {
            _refreshing = false;
        }
    }

    /** Rebuilds the tree when a node changed the program's structure itself, else redraws the titles. */
    private void refreshTitles() {
        if (isShowing()) {
            if (!nodes(_programModel.getProgramRootTreeNode(), new ArrayList<>()).equals(rowNodes())) {
                refresh();
            }
            for (var rows = ((Row) _treeModel.getRoot()).depthFirstEnumeration().asIterator(); rows.hasNext(); ) {
                _treeModel.nodeChanged(rows.next());
            }
            _title.setText(_openNode == null ? "" : _openNode.getTitle());
        }
    }

    private List<Object> nodes(StandInTreeNode node, List<Object> nodes) {
        nodes.add(node);
        node.getChildren().forEach(child -> nodes((StandInTreeNode) child, nodes));
        return nodes;
    }

    private List<Object> rowNodes() {
        List<Object> nodes = new ArrayList<>();
        ((Row) _treeModel.getRoot()).preorderEnumeration().asIterator().forEachRemaining(row -> nodes.add(((Row) row).getUserObject()));
        return nodes;
    }

    private Row row(StandInTreeNode node) {
        Row row = new Row(node);
        for (TreeNode child : node.getChildren()) {
            row.add(row((StandInTreeNode) child));
        }
        return row;
    }
}
