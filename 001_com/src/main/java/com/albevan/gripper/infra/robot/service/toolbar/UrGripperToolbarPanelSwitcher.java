package com.albevan.gripper.infra.robot.service.toolbar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Holds what the gripper toolbar shows; each installation node that is created fills it anew. Until
 * the toolbar has content of its own it shows GripperToolbarInaccessiblePanel.
 */
public class UrGripperToolbarPanelSwitcher {

    private final JPanel _switcherPanel = new JPanel(new BorderLayout());

    public void initializeContent() {
        _switcherPanel.removeAll();
        _switcherPanel.add(new GripperToolbarInaccessiblePanel(), BorderLayout.CENTER);
    }
}
