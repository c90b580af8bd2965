/*
 * Registers the gripper program node type with the robot's programming UI and builds its views and
 * contributions through Guice. Each created node gets its own child injector of the shared one,
 * binding that node's creation context, its data model and the gripper installation node's data
 * model, and the contribution is taken from that child injector. Nodes of this type accept no
 * children and users can insert them.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.albevan.gripper.gui.GripperProgramNodeView;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.ioc.GripperProgramNodeIocModule;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.albevan.robot.ur.ioc.ProgramNodeIocModule;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class GripperProgramNodeService implements
        SwingProgramNodeService<GripperProgramNodeContribution, GripperProgramNodeView> {

    private final Injector _injector;

    @Inject
    public GripperProgramNodeService(Injector injector) {
        _injector = injector;
    }

    @Override
    public String getId() {
        // A constant shared by every node this service creates.
        return "GripperNode";
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        configuration.setChildrenAllowed(false);
        configuration.setUserInsertable(true);
        configuration.setDeprecated(false);
    }

    @Override
    public String getTitle(Locale locale) {
        // The text comes from GripperI18nManager under the same key the contribution uses for its
        // uuid.
        return GripperI18nManager.translate("Program.Node.Gripper.Title");
    }

    @Override
    public GripperProgramNodeView createView(ViewAPIProvider viewApiProvider) {
        return new GripperProgramNodeView(_injector, viewApiProvider);
    }

    @Override
    public GripperProgramNodeContribution createNode(
            ProgramAPIProvider apiProvider,
            GripperProgramNodeView view,
            DataModel model,
            CreationContext context) {

        // The installation node's model is read first so the gripper module can bind it beside the
        // node's own model.
        DataModel installationNodeDataModel = getInstallationNodeDataModel(apiProvider.getProgramAPI());
        // A child injector per node keeps each node's context and models apart while reusing the
        // parent's other bindings.
        Injector childInjector = _injector.createChildInjector(new Module[]{
                new ProgramNodeIocModule(context, model),
                new GripperProgramNodeIocModule(view, model, installationNodeDataModel)
        });

        // Guice runs the contribution constructor here, so its listener registration and model
        // import happen during createNode.
        return childInjector.getInstance(GripperProgramNodeContribution.class);
    }

    private DataModel getInstallationNodeDataModel(ProgramAPI programApi) {
        GripperInstallationNodeContribution installationNodeContribution =
                programApi.getInstallationNode(
                        GripperInstallationNodeContribution.class);

        return installationNodeContribution.getDataModel();
    }

}
