/*
 * Registers the gripper toolbar with Polyscope: it supplies the toolbar icon from a bundled image,
 * fixes the toolbar height, and creates the contributions that draw the toolbar.
 */
package com.albevan.gripper.infra.robot.service.toolbar;

import com.google.inject.Inject;
import com.ur.urcap.api.contribution.toolbar.ToolbarConfiguration;
import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class GripperToolbarService implements SwingToolbarService {

	private final UrGripperToolbarPanelSwitcher _toolbarPanelSwitcher;

	@Inject
	public GripperToolbarService(UrGripperToolbarPanelSwitcher toolbarPanelSwitcher) {
		_toolbarPanelSwitcher = toolbarPanelSwitcher;
	}
	
	@Override
	public Icon getIcon() {
		// A new ImageIcon is loaded from the bundle's classpath on each call.
		return new ImageIcon(this.getClass().getResource("/com/albevan/gripper/images/toolbar/albevan_adaptive_gripper_toolbar.png"));
	}
	
	@Override
	public void configureContribution(ToolbarConfiguration configuration) {
		configuration.setToolbarHeight(446);
	}

	@Override
	public SwingToolbarContribution createToolbar(ToolbarContext context) {
		// Each call creates a new contribution, but every one wraps the same switcher, so they all
		// add and open that switcher's panel.
		return new GripperToolbarContribution(_toolbarPanelSwitcher);
	}
	
}
