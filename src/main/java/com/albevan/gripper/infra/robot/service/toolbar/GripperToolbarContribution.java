/*
 * Connects one shared toolbar panel switcher to the toolbar contribution callbacks. buildUI adds
 * the switcher's panel to the supplied content panel, openView forwards to the switcher, and
 * closeView does nothing.
 */
package com.albevan.gripper.infra.robot.service.toolbar;

import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;

import javax.swing.JPanel;

/**
 * Defines toolbar contribution for the Gripper.
 */
public class GripperToolbarContribution implements SwingToolbarContribution {

	private final UrGripperToolbarPanelSwitcher _urGripperToolbarPanelSwitcher;

	/**
	 * Package-private, so GripperToolbarService creates these, passing each one its single
	 * injected switcher.
	 */
	GripperToolbarContribution(UrGripperToolbarPanelSwitcher urGripperToolbarPanelSwitcher) {
		_urGripperToolbarPanelSwitcher = urGripperToolbarPanelSwitcher;
	}

	@Override
	public void openView() {
		_urGripperToolbarPanelSwitcher.openView();
	}

	@Override
	public void closeView() {

	}

	@Override
	public void buildUI(JPanel contentPanel) {
		contentPanel.add(_urGripperToolbarPanelSwitcher.getSwitcherPanel());
	}
}
