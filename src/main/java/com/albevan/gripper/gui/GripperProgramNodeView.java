/*
 * Builds the Swing view for the gripper program node: the constructor resolves a single panel from
 * a child injector that adds bindings created from the ViewAPIProvider, and buildUI attaches that
 * same panel to the container it is handed.
 */
package com.albevan.gripper.gui;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.gripper.infra.ioc.GripperProgramNodeViewIocModule;
import com.albevan.gripper.infra.robot.program.GripperProgramNodeContribution;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

public class GripperProgramNodeView implements SwingProgramNodeView<GripperProgramNodeContribution> {

    private final GripperProgramNodePanel _programNodePanel;

    @Inject
    public GripperProgramNodeView(Injector injector, ViewAPIProvider viewApiProvider) {

        GripperProgramNodeViewIocModule programNodeViewIocModule = new GripperProgramNodeViewIocModule(viewApiProvider);
        // The child injector keeps every binding of the parent and adds the module's view-specific
        // ones, so the panel can receive dependencies that need the ViewAPIProvider.
        Injector childInjector = injector.createChildInjector(programNodeViewIocModule);

        _programNodePanel = childInjector.getInstance(GripperProgramNodePanel.class);
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<GripperProgramNodeContribution> provider) {

        // The same panel instance is added on every call; Swing removes a component from any
        // previous parent when it is added to a new one.
        panel.add(_programNodePanel);
    }

    public GripperProgramNodePanel getProgramNodePanel() {
        return _programNodePanel;
    }
}
