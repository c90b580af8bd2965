/*
 * Builds the vacuum toolbar's Swing views by hand, while its collaborators come from injection. It
 * then links the views to their presenters and subscribes the presenters to change notifiers. The
 * injected toolbar presenter is bound to a new ePick/AirPick view in both directions, and a
 * PowerPick presenter is created with its own new model. The main presenter receives the PowerPick
 * presenter and the main view. Callers take the finished objects from three getters, which return
 * the same instances on every call. Nothing here removes the listeners added to the notifiers.
 */
package com.albevan.vacuum.infra.robot.toolbar;

import com.albevan.commons.threading.tasks.AsyncSingleTaskService;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.grippers.gui.device.selection.UrToolbarDeviceSelectionPresenter;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextFieldFactory;
import com.albevan.robot.core.io.UpdateAnalogInputValueService;
import com.albevan.vacuum.gui.common.CommandPanel;
import com.albevan.vacuum.gui.common.GripActionTypePanel;
import com.albevan.vacuum.gui.common.GripParametersPanel;
import com.albevan.vacuum.gui.common.MultiVacuumStatusPanel;
import com.albevan.vacuum.gui.common.VacuumTitlePanel;
import com.albevan.vacuum.gui.resource.VacuumImageResourceLoader;
import com.albevan.vacuum.gui.toolbar.content.ObjectStatusTranslator;
import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarMainView;
import com.albevan.vacuum.gui.toolbar.content.UrVacuumToolbarView;
import com.albevan.vacuum.gui.toolbar.content.VacuumStatusTranslator;
import com.albevan.vacuum.gui.toolbar.content.powerPick.UrPowerPickToolbarView;
import com.albevan.vacuum.powerPick.model.PowerPickScriptDtoFactory;
import com.albevan.vacuum.powerPick.model.PowerPickToolbarModel;
import com.albevan.vacuum.powerPick.service.PowerPickCommandZoneSelectionService;
import com.albevan.vacuum.powerPick.service.PowerPickTestProgramFactory;
import com.albevan.vacuum.powerPick.service.UpdatePowerPickVacuumLevelValueRunnableFactory;
import com.albevan.vacuum.service.PowerPickActiveZonesChangeNotifier;
import com.albevan.vacuum.service.PowerPickGripZonesChangeNotifier;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.ui.toolbar.ToolbarModelChangeListener;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarMainPresenter;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarPresenter;
import com.albevan.vacuum.ui.toolbar.powerPick.PowerPickToolbarPresenter;

import javax.inject.Inject;

/**
 * Builds the toolbar's views and presenters once, in the constructor: the ePick/AirPick form with
 * its device selection, the PowerPick form, and the main view and presenter that show one of them.
 * The main presenter hears the installation's gripper model changes, the PowerPick presenter its
 * zone changes.
 */
public class VacuumToolbarViewPresenterProvider {

	/**
	 * Set once in the constructor and handed out unchanged; the main view contains both forms
	 * built there.
	 */
	private final UrVacuumToolbarMainView _mainView;
	private final VacuumToolbarMainPresenter _mainPresenter;
	private final VacuumToolbarPresenter _vacuumToolbarPresenter;

	/**
	 * The constructor uses every argument only while it builds, except the toolbar presenter,
	 * which it also keeps for its getter.
	 */
	@Inject
	public VacuumToolbarViewPresenterProvider(final VacuumToolbarPresenter vacuumToolbarPresenter,
					final GripParametersPanel gripParametersPanel,
					final ObjectStatusTranslator objectStatusTranslator,
					final VacuumStatusTranslator vacuumStatusTranslator,
					final KeyboardTextFieldFactory keyboardTextFieldFactory,
					final PowerPickScriptDtoFactory powerPickScriptDtoFactory,
					final AsyncSingleTaskService asyncTaskService,
					final PowerPickTestProgramFactory powerPickTestProgramFactory,
					final PowerPickCommandZoneSelectionService powerPickCommandZoneSelectionService,
					final UpdateAnalogInputValueService updateAnalogInputValueService,
					final UpdatePowerPickVacuumLevelValueRunnableFactory updatePowerPickVacuumLevelValueRunnableFactory,
					final VacuumGripperModelChangeNotifier vacuumGripperModelChangeNotifier,
					final PowerPickActiveZonesChangeNotifier powerPickActiveZonesChangeNotifier,
					final PowerPickGripZonesChangeNotifier powerPickGripZonesChangeNotifier) {
		// One device selection view is shared. It is placed in the toolbar view here and handed to
		// the device selection presenter below, so both act on the same component.
		final UrDeviceSelectionView deviceSelectionView = new UrDeviceSelectionView();
		// The injected grip parameters panel is used as given, while the other panels are created
		// fresh for this view.
		final UrVacuumToolbarView vacuumToolbarView = new UrVacuumToolbarView(new VacuumTitlePanel(), deviceSelectionView,
				new CommandPanel(VacuumImageResourceLoader.getInstance()),
				new MultiVacuumStatusPanel(objectStatusTranslator, vacuumStatusTranslator),
				new GripActionTypePanel(), gripParametersPanel);
		final UrPowerPickToolbarView powerPickToolbarView = new UrPowerPickToolbarView(keyboardTextFieldFactory);
		_mainView = new UrVacuumToolbarMainView(vacuumToolbarView, powerPickToolbarView);

		_vacuumToolbarPresenter = vacuumToolbarPresenter;
		// The link goes both ways: the view gets its presenter first, then the presenter gets the
		// view and a device selection presenter over the shared selection view.
		vacuumToolbarView.setPresenter(_vacuumToolbarPresenter);
		_vacuumToolbarPresenter.setView(vacuumToolbarView, new UrToolbarDeviceSelectionPresenter(deviceSelectionView));

		// A new PowerPickToolbarModel is created inline, so this presenter holds the only
		// reference to it.
		final PowerPickToolbarPresenter powerPickPresenter = new PowerPickToolbarPresenter(new PowerPickToolbarModel(),
				powerPickToolbarView, powerPickScriptDtoFactory, asyncTaskService, powerPickTestProgramFactory,
				powerPickCommandZoneSelectionService, updateAnalogInputValueService, updatePowerPickVacuumLevelValueRunnableFactory);
		// The main presenter receives the PowerPick presenter but not the ePick/AirPick one, which
		// callers reach through getVacuumToolbarPresenter.
		_mainPresenter = new VacuumToolbarMainPresenter(powerPickPresenter, _mainView);

		// Subscriptions come last, once every presenter they reach exists. Gripper model changes
		// go through a ToolbarModelChangeListener around the main presenter, and zone changes go
		// straight to PowerPick presenter methods.
		vacuumGripperModelChangeNotifier.addListener(new ToolbarModelChangeListener(_mainPresenter));
		powerPickActiveZonesChangeNotifier.addListener(powerPickPresenter::onNumberOfActiveZonesChanged);
		powerPickGripZonesChangeNotifier.addListener(powerPickPresenter::updateGripZones);
	}

	public UrVacuumToolbarMainView getMainView() {
		return _mainView;
	}

	public VacuumToolbarMainPresenter getMainPresenter() {
		return _mainPresenter;
	}

	public VacuumToolbarPresenter getVacuumToolbarPresenter() {
		return _vacuumToolbarPresenter;
	}
}
