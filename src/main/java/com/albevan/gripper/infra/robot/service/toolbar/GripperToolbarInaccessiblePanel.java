/*
 * Swing panel showing one translated message in a label; the text is translated once at class
 * initialization, not per panel.
 */
package com.albevan.gripper.infra.robot.service.toolbar;

import com.albevan.gripper.gui.i18n.GripperI18nManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GripperToolbarInaccessiblePanel extends JPanel {

	private static final String message = GripperI18nManager.translate("Toolbar.InacessibleToolbar.Message");

	public GripperToolbarInaccessiblePanel() {
		add(new JLabel(message));
	}
}
