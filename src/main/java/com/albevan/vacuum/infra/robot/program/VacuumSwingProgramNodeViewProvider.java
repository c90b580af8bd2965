/*
 * Swing view for the vacuum program node: it takes the main view and two presenters already wired
 * together by VacuumViewPresenterProvider, and places that view in the panel given to buildUI.
 */
package com.albevan.vacuum.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.vacuum.gui.common.UrVacuumProgramMainView;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

public class VacuumSwingProgramNodeViewProvider implements SwingProgramNodeView<VacuumProgramNodeContribution> {

	private final UrVacuumProgramMainView _view;
	private final VacuumProgramPresenter _presenter;
	private final DeviceSelectionPresenter _deviceSelectionPresenter;

	@Inject
	public VacuumSwingProgramNodeViewProvider(final VacuumViewPresenterProvider vacuumViewPresenterProvider) {
		_presenter = vacuumViewPresenterProvider.getPresenter();
		_deviceSelectionPresenter = vacuumViewPresenterProvider.getDeviceSelectionPresenter();
		_view = vacuumViewPresenterProvider.getView();
	}

	@Override
	public void buildUI(JPanel panel, ContributionProvider<VacuumProgramNodeContribution> provider) {
		// Copies the panel's preferred size onto the main view before adding it, so the view asks
		// for the same area as the panel it sits in.
		_view.setPreferredSize(panel.getPreferredSize());
		panel.add(_view);
	}

	/**
	 * Read by VacuumProgramNodeService.createView to register this presenter as a listener.
	 */
	public VacuumProgramPresenter getPresenter() {
		return _presenter;
	}

	public DeviceSelectionPresenter getDeviceSelectionPresenter() {
		return _deviceSelectionPresenter;
	}
}
