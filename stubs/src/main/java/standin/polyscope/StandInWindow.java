// Stand-in for PolyScope's screen: one window with a tab for each installation node, a program tab,
// the toolbars, the robot's Play/Pause/Stop and E-stop controls and a button that prints the URScript.
package standin.polyscope;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import standin.controller.StandInController;

/**
 * Each node's view gets its own panel of PolyScope's size before buildUI, since views size themselves
 * to it. Selecting a tab opens its view and closes the one that it leaves.
 */
public class StandInWindow extends JFrame {

    static final Dimension INSTALLATION_NODE_SIZE = new Dimension(840, 560);
    private static final int TOOLBAR_WIDTH = 340;
    private static final int DEFAULT_TOOLBAR_HEIGHT = 400;

    private final StandInPolyScopeApi _api;
    private final List<InstallationNodeContribution> _installationNodes = new ArrayList<>();
    private final Pages _nodes = new Pages();
    private final Pages _toolbars = new Pages();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public StandInWindow(PolyScopeStandIn host, Runnable onClosed) {
        super("PolyScope stand-in");
        _api = host.getApi();
        StandInProgramPanel program;
        try {
            for (SwingInstallationNodeService<?, ?> service : host.getServices(SwingInstallationNodeService.class)) {
                addInstallationNode(service);
            }
            program = new StandInProgramPanel(_api, (List) host.getServices(SwingProgramNodeService.class),
                    host.getServices(ProgramNodeService.class));
            for (SwingToolbarService service : host.getServices(SwingToolbarService.class)) {
                addToolbar(service);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not take the bundle's services", e);
        }
        _nodes.add("Program", null, program, program::openSelectedNode, program::closeSelectedNode);

        StandInController controller = host.getController();
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controls.add(button("Play", controller::play));
        controls.add(button("Pause", controller::pause));
        controls.add(button("Stop", controller::stopProgram));
        controls.add(button("E-stop", controller::emergencyStop));
        controls.add(button("Release E-stop", controller::releaseEmergencyStop));
        controls.add(button("Script", () -> System.out.print(script())));

        add(_nodes._tabs, BorderLayout.CENTER);
        add(_toolbars._tabs, BorderLayout.EAST);
        add(controls, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent event) {
                _nodes.start();
                _toolbars.start();
            }

            @Override
            public void windowClosing(WindowEvent event) {
                _nodes.close();
                _toolbars.close();
            }

            @Override
            public void windowClosed(WindowEvent event) {
                onClosed.run();
            }
        });
        pack();
    }

    /** A panel laid out top to bottom, of the size that PolyScope gives a node's view. */
    static JPanel viewPanel(Dimension size) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setPreferredSize(size);
        return panel;
    }

    static JButton button(String text, Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(event -> action.run());
        return button;
    }

    private <C extends InstallationNodeContribution, V extends SwingInstallationNodeView<C>> void addInstallationNode(
            SwingInstallationNodeService<C, V> service) {
        service.configureContribution(new ContributionConfiguration() { });
        V view = service.createView(_api);
        C contribution = service.createInstallationNode(() -> _api, view, new StandInDataModel(), new CreationContext() { });
        _api.addInstallationNode(contribution);
        _installationNodes.add(contribution);
        JPanel panel = viewPanel(INSTALLATION_NODE_SIZE);
        view.buildUI(panel, contribution);
        _nodes.add(service.getTitle(Locale.getDefault()), null, panel, contribution::openView, contribution::closeView);
    }

    private void addToolbar(SwingToolbarService service) {
        int[] height = {DEFAULT_TOOLBAR_HEIGHT};
        service.configureContribution(toolbarHeight -> height[0] = toolbarHeight);
        SwingToolbarContribution toolbar = service.createToolbar(() -> () -> _api);
        JPanel panel = viewPanel(new Dimension(TOOLBAR_WIDTH, height[0]));
        toolbar.buildUI(panel);
        // The toolbar service gives no title, so the tab is named after the service class with
        // every "Service" removed, so MyToolbarService shows as MyToolbar.
        _toolbars.add(service.getClass().getSimpleName().replace("Service", ""), service.getIcon(), panel,
                toolbar::openView, toolbar::closeView);
    }

    /** The installation's script, then the program's top-level nodes with their subtrees, in one program. */
    private String script() {
        StandInProgramModel programModel = _api.getProgramModel();
        StandInScriptWriter writer = new StandInScriptWriter(programModel);
        writer.appendLine("# Installation");
        _installationNodes.forEach(node -> node.generateScript(writer));
        writer.appendLine("# Program");
        for (TreeNode node : programModel.getProgramRootTreeNode().getChildren()) {
            ProgramNodeContribution contribution = ((StandInTreeNode) node).getContribution();
            if (contribution != null) {
                writer.writeNode(contribution);
            }
        }
        StringBuilder script = new StringBuilder("def program():\n");
        writer.getScript().lines().forEach(line -> script.append("  ").append(line).append('\n'));
        return script.append("end\n").toString();
    }

    /** Tabs whose views open when selected and close when left. */
    private static final class Pages implements ChangeListener {

        private record Page(Runnable open, Runnable close) { }

        private final JTabbedPane _tabs = new JTabbedPane();
        private final Map<Component, Page> _pages = new HashMap<>();
        private Page _open;

        void add(String title, Icon icon, Component view, Runnable open, Runnable close) {
            _pages.put(view, new Page(open, close));
            _tabs.addTab(title, icon, view);
        }

        void start() {
            _tabs.addChangeListener(this);
            stateChanged(null);
        }

        @Override
        public void stateChanged(ChangeEvent event) {
            close();
            _open = _pages.get(_tabs.getSelectedComponent());
            if (_open != null) {
                _open.open().run();
            }
        }

        void close() {
            if (_open != null) {
                _open.close().run();
                _open = null;
            }
        }
    }
}
