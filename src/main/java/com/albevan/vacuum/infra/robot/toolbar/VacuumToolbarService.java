/*
 * Gives the platform the vacuum toolbar's icon and builds a toolbar contribution on request.
 * createToolbar gets a view/presenter provider from the Guice injector and registers that
 * provider's toolbar presenter as a state listener on the shared multi-device status service. It
 * then wraps the provider and the context's application API in a VacuumToolbarContribution.
 */
package com.albevan.vacuum.infra.robot.toolbar;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.vacuum.service.MultiDeviceVacuumStatusService;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarPresenter;
import com.ur.urcap.api.contribution.toolbar.ToolbarConfiguration;
import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;
import com.ur.urcap.api.domain.ApplicationAPI;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VacuumToolbarService implements SwingToolbarService {

    /**
     * Shared status service; every toolbar presenter created here is registered on it.
     */
    private final MultiDeviceVacuumStatusService _multiDeviceVacuumStatusService;
    private final Injector _injector;

    @Inject
    VacuumToolbarService(Injector injector, MultiDeviceVacuumStatusService multiDeviceVacuumStatusService) {
        _injector = injector;
        _multiDeviceVacuumStatusService = multiDeviceVacuumStatusService;
    }

    @Override
    public Icon getIcon() {
        // The icon is loaded from the classpath resource on each call rather than cached.
        return new ImageIcon(getClass().getResource("/com/albevan/gripper/images/toolbar/albevan_vacuum_gripper_toolbar.png"));
    }

    @Override
    public void configureContribution(ToolbarConfiguration configuration) {
    }

    @Override
    public VacuumToolbarContribution createToolbar(ToolbarContext context) {
        VacuumToolbarViewPresenterProvider viewPresenterProvider = _injector.getInstance(VacuumToolbarViewPresenterProvider.class);
        VacuumToolbarPresenter presenter = viewPresenterProvider.getVacuumToolbarPresenter();
        // Registration happens on every createToolbar call, so the presenter receives status
        // updates regardless of whether the toolbar is open.
        _multiDeviceVacuumStatusService.addStateListener(presenter);

        // The application API is taken from this toolbar's context and not from the injector.
        ApplicationAPI api = context.getAPIProvider().getApplicationAPI();

        return new VacuumToolbarContribution(viewPresenterProvider, api);
    }
}
