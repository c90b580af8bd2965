/*
 * Swing action that expands the toolbar when the minimized header button is clicked. It first
 * tells the device selection presenter it is active with the shared selection model. It then adds
 * the content under the header and has the displayer move and repack the frame.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarDisplayer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowContentOnMaximizeAction extends AbstractAction {
	
	private final ToolbarPanel _toolbarPanel;
	private final VacuumToolbarDisplayer _vacuumToolbarDisplayer;
	private final DeviceSelectionPresenter _deviceSelectionPresenter;
	private final DeviceSelectionModel _deviceSelectionModel;
	
	ShowContentOnMaximizeAction(
			ToolbarPanel toolbarPanel, 
			VacuumToolbarDisplayer vacuumToolbarDisplayer, 
			DeviceSelectionPresenter deviceSelectionPresenter, 
			DeviceSelectionModel deviceSelectionModel
	) {
		_toolbarPanel = toolbarPanel;
		_vacuumToolbarDisplayer = vacuumToolbarDisplayer;
		_deviceSelectionPresenter = deviceSelectionPresenter;
		_deviceSelectionModel = deviceSelectionModel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		_deviceSelectionPresenter.onActivated(_deviceSelectionModel);
		_toolbarPanel.showContent();
		// maximize() packs after showContent() has added the content panel, so the frame grows to
		// fit both header and content.
		_vacuumToolbarDisplayer.maximize();
	}
}
