/*
 * Registers the gripper validation program node with PolyScope and builds its parts. The service
 * fixes the node's id, title and insertion rules, and it makes a fresh view on request. createNode
 * then pairs that view with a contribution. To do so it reads the data model of the gripper
 * installation node and binds it, with the node's own data model, view and program API provider,
 * into a child injector. That injector then builds the contribution.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.program.ValidationProgramNodeView;
import com.albevan.gripper.infra.ioc.ValidationProgramNodeContributionIocModule;
import com.albevan.gripper.infra.robot.installation.GripperInstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationProgramNodeService implements SwingProgramNodeService<ValidationProgramNodeContribution, ValidationProgramNodeView> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidationProgramNodeService.class);
    private static final String NODE_ID = "gripper_validation_node";
    private static final String GRIPPER_VALIDATION_SERVICE_NODE_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Title");
    private static final String UNKNOWN_ERROR = "An unknown error occurred";
    /**
     * Parent injector; each createNode call derives a child from it, so bindings added for one
     * node never leak into another.
     */
    private Injector _injector;

    @Inject
    public ValidationProgramNodeService(final Injector injector) {
        _injector = injector;
    }

    @Override
    public String getId() {
        return NODE_ID;
    }

    @Override
    public void configureContribution(final ContributionConfiguration configuration) {
        // The node stays offered for insertion from the program tree and may hold child nodes
        // beneath it.
        configuration.setDeprecated(false);
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(true);
    }

    @Override
    public String getTitle(Locale locale) {
        // The title was translated once when the class loaded, so the locale passed here has no
        // effect on the result.
        return GRIPPER_VALIDATION_SERVICE_NODE_TITLE;
    }

    @Override
    public ValidationProgramNodeView createView(final ViewAPIProvider apiProvider) {
        return new ValidationProgramNodeView(apiProvider);
    }

    @Override
    public ValidationProgramNodeContribution createNode(final ProgramAPIProvider programApiProvider,
                                                        final ValidationProgramNodeView view,
                                                        final DataModel dataModel,
                                                        final CreationContext context) {
        // Any Throwable, including Errors, is logged and thrown on, so PolyScope gets no node.
        ValidationProgramNodeContribution controller = null;
        try {
            // Fetched before the child injector is made, because the module needs both this
            // installation data model and the node's own dataModel as bindings.
            DataModel installationNodeDataModel = getInstallationNodeDataModel(programApiProvider.getProgramAPI());
            Injector childInjector = _injector.createChildInjector(
                    new ValidationProgramNodeContributionIocModule(programApiProvider, view, dataModel, installationNodeDataModel));
            // Guice fills the contribution's constructor from the child module's bindings, falling
            // back to the parent injector.
            controller = childInjector.getInstance(ValidationProgramNodeContribution.class);
        } catch (Throwable throwable) {
            LOGGER.error(UNKNOWN_ERROR, throwable);
            throw throwable;
        }

        return controller;
    }

    private DataModel getInstallationNodeDataModel(final ProgramAPI programApi) {
        // The installation contribution is found by its class through the program API.
        GripperInstallationNodeContribution installationNodeContribution = programApi.getInstallationNode(GripperInstallationNodeContribution.class);
        return installationNodeContribution.getDataModel();
    }

}
