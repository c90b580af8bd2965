/*
 * Presents a device checkbox selection inside a program node and ties editing to the program's run
 * state. Activation loads the model's selection into the view and enables input only if the
 * program is stopped; play disables input, stop enables it again, and pause leaves it unchanged.
 * Checkbox changes are written to the model, which is held only from activation until
 * deactivation.
 */
package com.albevan.grippers.gui.device.selection;

import com.google.common.base.Preconditions;
import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.DeviceSelectionView;
import com.albevan.robot.core.program.ProgramStoppedStateService;

import java.util.Map;

public class UrProgramDeviceSelectionPresenter implements DeviceSelectionPresenter {

	private final DeviceSelectionView _view;
	private final ProgramStoppedStateService _programStoppedStateService;

	private DeviceSelectionModel _model;


	public UrProgramDeviceSelectionPresenter(DeviceSelectionView deviceSelectionView, ProgramStoppedStateService programStoppedStateService) {
		_view = deviceSelectionView;
		_programStoppedStateService = programStoppedStateService;
		// Registers with the view in the constructor, so view callbacks can reach this presenter
		// before any model is set.
		_view.setPresenter(this);
	}

	@Override
	public void onActivated(DeviceSelectionModel model) {
		_model = model;
		_view.initialize(_model.getDevicesSelection());

		// enable device selection only while the program is stopped
		_view.setUserControlEnabled(_programStoppedStateService.isProgramStopped());
	}

	@Override
	public void onDeactivated() {
		_model = null;
	}

	@Override
	public void onSelection(int index, boolean selected) {
		// Guards against selections arriving before activation or after deactivation has cleared
		// the model.
		Preconditions.checkNotNull(_model, "The Model is not set");
		_model.setDeviceCheckboxSelection(index, selected);
	}

	@Override
	public void updateView() {
		// Unlike onSelection, this and getDevicesSelection read the model without a check, so they
		// need an active model.
		_view.initialize(_model.getDevicesSelection());
	}

	@Override
	public Map<Integer, Boolean> getDevicesSelection() {
		return _model.getDevicesSelection();
	}

	@Override
	public void onProgramStop() {
		_view.setUserControlEnabled(true);
	}

	@Override
	public void onProgramPlay() {
		_view.setUserControlEnabled(false);
	}

	@Override
	public void onProgramPause() {
		// A paused program still runs, so the selection stays as play left it.
	}
}
