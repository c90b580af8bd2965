/*
 * Registers the vacuum program node with the URCap program tree and builds its view and per-node
 * contributions through Guice. The constructor registers every VacuumFolders value with the folder
 * title translation service before any node view or contribution exists. createView takes a view
 * provider from the shared injector and connects its two presenters to live data: the program
 * presenter becomes a vacuum state listener, and both presenters are wrapped in a realtime
 * listener. createNode gives each node its own child injector bound to that node's DataModel, so
 * contributions share the parent's services but are built around their own stored data.
 */
package com.albevan.vacuum.infra.robot.program;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;
import com.albevan.robot.ur.polyscope.albevanFolder.infra.AlbevanFolderTitleTranslationService;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.infra.ioc.program.VacuumProgramNodeIocModule;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.ui.program.VacuumProgramPresenter;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class VacuumProgramNodeService implements
								   SwingProgramNodeService<VacuumProgramNodeContribution, VacuumSwingProgramNodeViewProvider> {

	private static final String NODE_ID = "vacuum.program.node";
	/**
	 * Translated once when the class loads, so getTitle returns the same text whatever locale it
	 * is given.
	 */
	private static final String VACUUM_PROGRAM_NODE_TITLE = VacuumI18nManager.translate("Vacuum.Program.Title");
	private final Injector _injector;
	private final MultiDeviceVacuumStatusService _multiDeviceVacuumStatusService;
	private final RealtimeClientListenersService _listenerRegistrationService;

	@Inject
	public VacuumProgramNodeService(final Injector injector,
							final MultiDeviceVacuumStatusService multiDeviceVacuumStatusService,
							final RealtimeClientListenersService listenerRegistrationService,
							final AlbevanFolderTitleTranslationService albevanFolderTitleTranslationService) {
		_injector = injector;
		_multiDeviceVacuumStatusService = multiDeviceVacuumStatusService;
		_listenerRegistrationService = listenerRegistrationService;
		for (VacuumFolders folder : VacuumFolders.values()) {
			albevanFolderTitleTranslationService.registerFolder(folder);
		}
	}

	@Override
	public String getId() {
		return NODE_ID;
	}

	@Override
    public void configureContribution(ContributionConfiguration configuration) {
		// Lets the user insert other program nodes beneath this one.
		configuration.setChildrenAllowed(true);
	}

	@Override
	public String getTitle(Locale locale) {
		return VACUUM_PROGRAM_NODE_TITLE;
	}

	@Override
	public VacuumSwingProgramNodeViewProvider createView(ViewAPIProvider viewApiProvider) {
		final VacuumSwingProgramNodeViewProvider viewProvider = _injector.getInstance(VacuumSwingProgramNodeViewProvider.class);

		final VacuumProgramPresenter presenter = viewProvider.getPresenter();
		final DeviceSelectionPresenter deviceSelectionPresenter = viewProvider.getDeviceSelectionPresenter();
		// The program presenter receives multi-device vacuum state changes, and the realtime
		// listener is handed both presenters from the same view provider, so the view returned
		// below is the one those callbacks update.
		_multiDeviceVacuumStatusService.addStateListener(presenter);
		_listenerRegistrationService.addListener(
				new UpdateProgramNodeOnProgramStateChange(presenter, deviceSelectionPresenter));
		return viewProvider;
	}

	@Override
	public VacuumProgramNodeContribution createNode(ProgramAPIProvider programApiProvider,
													VacuumSwingProgramNodeViewProvider viewProvider,
													DataModel dataModel,
													CreationContext context) {
		// A new child injector per call: the module supplies this node's DataModel while every
		// other binding comes from the parent injector, so each contribution is built around its
		// own data model.
		final VacuumProgramNodeIocModule programIocModule = new VacuumProgramNodeIocModule(dataModel);
		final Injector childInjector = _injector.createChildInjector(programIocModule);
		return childInjector.getInstance(VacuumProgramNodeContribution.class);
	}

}
