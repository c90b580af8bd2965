/*
 * Swing action that collapses the toolbar: the panel drops its content and then the displayer
 * repacks the frame and moves it to its minimized spot.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import com.albevan.vacuum.ui.toolbar.VacuumToolbarDisplayer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideContentOnMinimizeAction extends AbstractAction {

	private final ToolbarPanel _toolbarPanel;
	private final VacuumToolbarDisplayer _vacuumToolbarDisplayer;
	
	HideContentOnMinimizeAction(ToolbarPanel toolbarPanel, VacuumToolbarDisplayer vacuumToolbarDisplayer) {
		_toolbarPanel = toolbarPanel;
		_vacuumToolbarDisplayer = vacuumToolbarDisplayer;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Content must be gone before minimize() packs the frame, so the pack sizes it to the
		// header alone.
		_toolbarPanel.hideContent();
		_vacuumToolbarDisplayer.minimize();
	}
}
