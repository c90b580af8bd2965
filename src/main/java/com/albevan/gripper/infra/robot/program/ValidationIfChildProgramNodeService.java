/*
 * Registers the if child node type with the host. It supplies a fixed id and a translated title,
 * and builds a fresh view and contribution for each node. The configuration allows children but
 * hides the node from user insertion, so it exists only where the parent validation node adds it.
 */
package com.albevan.gripper.infra.robot.program;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.gui.program.ValidationIfChildProgramNodeView;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class ValidationIfChildProgramNodeService implements SwingProgramNodeService<ValidationIfChildProgramNodeContribution, ValidationIfChildProgramNodeView> {

    private static final String NODE_ID = "gripper_validation_if_node";
    private static final String IF_NODE_TITLE = GripperI18nManager.translate("Program.Node.Gripper.Validation.If");

    @Override
    public String getId() {
        return NODE_ID;
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        // Not user-insertable: the parent adds it, and the parent's validity check expects exactly
        // one if child.
        configuration.setUserInsertable(false);
        configuration.setDeprecated(false);
        configuration.setChildrenAllowed(true);
    }

    @Override
    public String getTitle(Locale locale) {
        return IF_NODE_TITLE;
    }

    @Override
    public ValidationIfChildProgramNodeView createView(ViewAPIProvider apiProvider) {
        return new ValidationIfChildProgramNodeView();
    }

    @Override
    public ValidationIfChildProgramNodeContribution createNode(ProgramAPIProvider apiProvider, ValidationIfChildProgramNodeView view, DataModel model, CreationContext context) {
        // The data model is ignored, so title and condition start from defaults and are pushed in
        // again by the parent.
        return new ValidationIfChildProgramNodeContribution(apiProvider, view);
    }

}
