/*
 * Presents the device checkbox selection in the toolbar, where input is never disabled. Activation
 * stores the model and fills the view, and checkbox changes are written back to the model. Program
 * run-state callbacks and deactivation do nothing, so the model stays set after deactivation.
 */
package com.albevan.grippers.gui.device.selection;

import com.google.common.base.Preconditions;
import com.albevan.grippers.ui.device.selection.DeviceSelectionModel;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.DeviceSelectionView;

import java.util.Map;

public class UrToolbarDeviceSelectionPresenter implements DeviceSelectionPresenter {

	private final DeviceSelectionView _view;

	private DeviceSelectionModel _model;

	public UrToolbarDeviceSelectionPresenter(DeviceSelectionView view) {
		_view = view;
		_view.setPresenter(this);
	}

	@Override
	public void onActivated(DeviceSelectionModel model) {
		_model = model;
		updateView();
	}

	@Override
	public void onDeactivated() {

	}

	@Override
	public void onSelection(int index, boolean selected) {
		Preconditions.checkNotNull(_model, "The Model is not set");
		_model.setDeviceCheckboxSelection(index, selected);
	}

	@Override
	public void updateView() {
		// Needs onActivated to have run first; before that the model is null.
		_view.initialize(_model.getDevicesSelection());
	}

	@Override
	public void onProgramStop() {

	}

	@Override
	public void onProgramPlay() {

	}

	@Override
	public void onProgramPause() {

	}

	@Override
	public Map<Integer, Boolean> getDevicesSelection() {
		return _model.getDevicesSelection();
	}
}
