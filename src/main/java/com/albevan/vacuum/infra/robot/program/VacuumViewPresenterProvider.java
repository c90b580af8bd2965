/*
 * Builds the full view and presenter graph for the vacuum program node from injected services, so
 * callers receive pieces that are already wired together. The constructor creates the views first
 * and the presenters second, since each presenter is given views that createViews stores in
 * fields. Two screens are combined: the vacuum program view, which embeds the device selection
 * view, and the power pick program view; a main view holds both, and a main presenter joins the
 * program presenter and power pick presenter to that main view. The getters expose the main view
 * and three presenters, while the power pick view and presenter have no getter.
 */
package com.albevan.vacuum.infra.robot.program;

import com.albevan.commons.threading.tasks.AsyncSingleTaskService;
import com.albevan.commons.threading.tasks.AsyncTaskService;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.grippers.gui.device.selection.UrProgramDeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.gui.swing.popup.SwingPopupFactory;
import com.albevan.robot.core.io.UpdateAnalogInputValueService;
import com.albevan.robot.core.program.ProgramStoppedStateService;
import com.albevan.vacuum.gui.common.CommandPanel;
import com.albevan.vacuum.gui.common.GripParametersPanel;
import com.albevan.vacuum.gui.common.MultiVacuumStatusPanel;
import com.albevan.vacuum.gui.common.ReleaseParametersPanel;
import com.albevan.vacuum.gui.common.UrVacuumProgramMainView;
import com.albevan.vacuum.gui.program.UrVacuumProgramView;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.gui.toolbar.content.ObjectStatusTranslator;
import com.albevan.vacuum.gui.toolbar.content.VacuumStatusTranslator;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramViewInitializationDtoFactory;
import com.albevan.vacuum.powerPick.gui.UrPowerPickProgramView;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.service.PowerPickCommandZoneSelectionService;
import com.albevan.vacuum.powerPick.service.PowerPickTestProgramFactory;
import com.albevan.vacuum.powerPick.service.UpdatePowerPickVacuumLevelValueRunnableFactory;
import com.albevan.vacuum.service.MultiDeviceVacuumCommandService;
import com.albevan.vacuum.service.MultiDeviceVacuumSelectionService;
import com.albevan.vacuum.ui.program.VacuumMainPresenter;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;

import javax.inject.Inject;

public class VacuumViewPresenterProvider {

	/**
	 * Fields are not final because they are assigned inside createViews and createPresenters
	 * rather than directly in the constructor; each is set exactly once during construction.
	 */
	private UrVacuumProgramMainView _urVacuumProgramMainView;
	private UrVacuumProgramView _view;
	private UrDeviceSelectionView _deviceSelectionView;
	private UrPowerPickProgramView _urPowerPickView;

	private VacuumMainPresenter _mainPresenter;
	private VacuumProgramPresenter _presenter;
	private UrProgramDeviceSelectionPresenter _deviceSelectionPresenter;

	@Inject
	public VacuumViewPresenterProvider(final GripParametersPanel gripParametersPanel,
					final ReleaseParametersPanel releaseParametersPanel,
					final ObjectStatusTranslator objectStatusTranslator,
					final VacuumStatusTranslator vacuumStatusTranslator,
					final MultiDeviceVacuumCommandService multiDeviceVacuumCommandService,
					final KeyboardTextFieldFactory keyboardTextFieldFactory,
					final PowerPickProgramViewInitializationDtoFactory viewInitializationDtoFactory,
					final MultiDeviceVacuumSelectionService multiDeviceVacuumSelectionService,
					final PowerPickScriptDtoFactory powerPickScriptDtoFactory,
					final AsyncSingleTaskService asyncTaskService,
					final PowerPickTestProgramFactory powerPickTestProgramFactory,
					final UpdateAnalogInputValueService updateAnalogInputValueService,
					final UpdatePowerPickVacuumLevelValueRunnableFactory updatePowerPickVacuumLevelValueRunnableFactory,
					final PowerPickCommandZoneSelectionService powerPickCommandZoneSelectionService,
					final ProgramStoppedStateService programStoppedStateService,
					final SwingPopupFactory popupFactory) {
		// Must run before createPresenters: that method passes _deviceSelectionView, _view,
		// _urPowerPickView and _urVacuumProgramMainView into presenter constructors, and swapping
		// the two calls would hand them null.
		createViews(gripParametersPanel,releaseParametersPanel, objectStatusTranslator, vacuumStatusTranslator,
				keyboardTextFieldFactory, popupFactory);
		// The injected AsyncSingleTaskService is passed where createPresenters expects an
		// AsyncTaskService, which compiles only because it is assignable to that type.
		createPresenters(multiDeviceVacuumCommandService, viewInitializationDtoFactory,
				multiDeviceVacuumSelectionService, powerPickScriptDtoFactory, asyncTaskService,
				powerPickTestProgramFactory, updateAnalogInputValueService,
				updatePowerPickVacuumLevelValueRunnableFactory, powerPickCommandZoneSelectionService,
				programStoppedStateService);
	}


	/**
	 * Returns the combined main view, not the vacuum-only _view;
	 * VacuumSwingProgramNodeViewProvider adds this one to the node panel.
	 */
	public UrVacuumProgramMainView getView(){
		return _urVacuumProgramMainView;
	}

	public VacuumMainPresenter getMainPresenter(){
		return _mainPresenter;
	}

	public VacuumProgramPresenter getPresenter(){
		return _presenter;
	}

	/**
	 * Exposed through the DeviceSelectionPresenter type, so callers see the shared interface
	 * rather than the program-specific implementation.
	 */
	public DeviceSelectionPresenter getDeviceSelectionPresenter(){
		return _deviceSelectionPresenter;
	}

	private void createViews(final GripParametersPanel gripParametersPanel,
							 final ReleaseParametersPanel releaseParametersPanel,
							 final ObjectStatusTranslator objectStatusTranslator,
							 final VacuumStatusTranslator vacuumStatusTranslator,
							 final KeyboardTextFieldFactory keyboardTextFieldFactory,
							 final SwingPopupFactory popupFactory) {
		// Created before the program view because that view embeds it, and the same instance is
		// later given to the device selection presenter, so both act on one component.
		_deviceSelectionView = new UrDeviceSelectionView();

		// The command panel and multi-vacuum status panel are created here rather than injected,
		// while the two parameter panels come straight from the constructor's arguments.
		_view = new UrVacuumProgramView(
				gripParametersPanel,
				releaseParametersPanel,
				new CommandPanel(VacuumImageResourceLoader.getInstance()),
				new MultiVacuumStatusPanel(objectStatusTranslator, vacuumStatusTranslator),
				_deviceSelectionView);
		_urPowerPickView = new UrPowerPickProgramView(keyboardTextFieldFactory, popupFactory);
		_urVacuumProgramMainView = new UrVacuumProgramMainView(_view, _urPowerPickView);
	}

	private void createPresenters(final MultiDeviceVacuumCommandService multiDeviceVacuumCommandService,
								  final PowerPickProgramViewInitializationDtoFactory viewInitializationDtoFactory,
								  final MultiDeviceVacuumSelectionService multiDeviceVacuumSelectionService,
								  final PowerPickScriptDtoFactory powerPickScriptDtoFactory,
								  final AsyncTaskService asyncTaskService,
								  final PowerPickTestProgramFactory powerPickTestProgramFactory,
								  final UpdateAnalogInputValueService updateAnalogInputValueService,
								  final UpdatePowerPickVacuumLevelValueRunnableFactory updatePowerPickVacuumLevelValueRunnableFactory,
								  final PowerPickCommandZoneSelectionService powerPickCommandZoneSelectionService,
								  final ProgramStoppedStateService programStoppedStateService){
		// Created before the program presenter, which receives it; both presenters also share the
		// same programStoppedStateService.
		_deviceSelectionPresenter = new UrProgramDeviceSelectionPresenter(_deviceSelectionView, programStoppedStateService);
		_presenter = new VacuumProgramPresenter(_deviceSelectionPresenter, multiDeviceVacuumCommandService, multiDeviceVacuumSelectionService, programStoppedStateService, _view);

		// This class keeps no field for the power pick presenter; it is handed on to the main
		// presenter.
		final PowerPickProgramPresenter powerPickPresenter = new PowerPickProgramPresenter(_urPowerPickView,
				viewInitializationDtoFactory, powerPickScriptDtoFactory, asyncTaskService,
				powerPickTestProgramFactory, updateAnalogInputValueService,
				updatePowerPickVacuumLevelValueRunnableFactory, powerPickCommandZoneSelectionService);

		// Built last because it needs both presenters and the main view created in createViews.
		_mainPresenter = new VacuumMainPresenter(_presenter, powerPickPresenter, _urVacuumProgramMainView);
	}


}
