/*
 * Registers the else child node type with the host. It supplies a fixed id and a translated title,
 * and builds a fresh view and contribution for each node. The configuration lets the node hold
 * children but keeps it out of user insertion, so it appears only where other code adds it.
 */
package com.albevan.gripper.infra.robot.program;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.program.ValidationElseChildProgramNodeView;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class ValidationElseChildProgramNodeService implements SwingProgramNodeService<ValidationElseChildProgramNodeContribution, ValidationElseChildProgramNodeView> {

    /**
     * Identifies this node type to the host; the if node type uses a separate id.
     */
    private static final String NODE_ID = "gripper_validation_else_node";
    private static final String ELSE_NODE_SERVICE_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.Else");

    @Override
    public String getId() {
        return NODE_ID;
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        configuration.setChildrenAllowed(true);
        configuration.setUserInsertable(false);
        configuration.setDeprecated(false);
    }

    @Override
    public String getTitle(Locale locale) {
        return ELSE_NODE_SERVICE_TITLE;
    }

    @Override
    public ValidationElseChildProgramNodeView createView(ViewAPIProvider apiProvider) {
        return new ValidationElseChildProgramNodeView();
    }

    @Override
    public ValidationElseChildProgramNodeContribution createNode(ProgramAPIProvider apiProvider, ValidationElseChildProgramNodeView view, DataModel model, CreationContext context) {
        // The data model and creation context are not passed on, so the contribution keeps no
        // saved state of its own.
        return new ValidationElseChildProgramNodeContribution(apiProvider, view);
    }
}
