/*
 * Builds the configuration tab in its constructor. Each injected presenter is connected to its
 * view in both directions, the text views share one text keyboard and the limits view gets a
 * numeric integer keyboard, and then the three sections are added. Two listeners keep the lock
 * state in step: one turns the limits' user control on or off on unlock and lock, the other hands
 * program state changes to the authentication presenter. Activation and deactivation are forwarded
 * to the limits presenter and both authentication views after the base class has run.
 */
package com.albevan.gripper.gui.installation.configuration;

import com.google.inject.Inject;
import com.albevan.adaptive.speedForceLimits.ui.SpeedForceLimitsPresenter;
import com.albevan.adaptive.speedForceLimits.ui.UrSpeedForceLimitsView;
import com.albevan.auth.service.AuthenticationService;
import com.albevan.auth.ui.AuthenticationPresenter;
import com.albevan.auth.ui.ChangePasswordPresenter;
import com.albevan.auth.ui.SetAuthenticationUserControlOnProgramStateChange;
import com.albevan.auth.ui.UrAuthenticationView;
import com.albevan.auth.ui.UrChangePasswordView;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.controller.tabbed.IconTab;
import com.albevan.gui.widgets.keyboard.numeric.UrNumericKeyboardInteger;
import com.albevan.gui.widgets.keyboard.text.TextKeyboard;
import com.albevan.gui.widgets.keyboard.text.UrTextKeyboard;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;

import javax.swing.ImageIcon;

/**
 * The configuration tab: the speed and force limits of gripper commands, which can be changed only
 * while unlocked with the password, the lock itself, and the change of password. Showing or leaving
 * the tab, and playing a program, lock it. The limits presenter is shared: it shows the limits in
 * the tab of the installation created last.
 */
public class InstallationConfigurationViewController extends ViewController<InstallationConfigurationView> implements IconTab {

    private final SpeedForceLimitsPresenter _speedForceLimitsPresenter;
    private final UrSpeedForceLimitsView _speedForceLimitsView;
    /**
     * Created here, unlike the injected change-password view, so each controller has its own.
     */
    private final UrAuthenticationView _authenticationView = new UrAuthenticationView();
    private final UrChangePasswordView _changePasswordView;

    @Inject
    public InstallationConfigurationViewController(SpeedForceLimitsPresenter speedForceLimitsPresenter,
                                                   AuthenticationPresenter authenticationPresenter,
                                                   ChangePasswordPresenter changePasswordPresenter,
                                                   AuthenticationService authenticationService,
                                                   UrChangePasswordView changePasswordView,
                                                   ViewAPIProvider viewApiProvider,
                                                   RealtimeClientListenersService realtimeClientListenersService) {
        super(new InstallationConfigurationView());
        UserInteraction userInteraction = viewApiProvider.getUserInterfaceAPI().getUserInteraction();
        // One keyboard shared by the authentication and change-password views.
        TextKeyboard textKeyboard = new UrTextKeyboard(userInteraction);
        _speedForceLimitsPresenter = speedForceLimitsPresenter;
        _speedForceLimitsView = new UrSpeedForceLimitsView(speedForceLimitsPresenter, new UrNumericKeyboardInteger(userInteraction));
        _changePasswordView = changePasswordView;

        speedForceLimitsPresenter.setView(_speedForceLimitsView);
        authenticationPresenter.setView(_authenticationView);
        _authenticationView.setPresenter(authenticationPresenter);
        _authenticationView.setKeyboard(textKeyboard);
        changePasswordPresenter.setView(changePasswordView);
        changePasswordView.setPresenter(changePasswordPresenter);
        changePasswordView.setKeyboard(textKeyboard);
        // Registered again on every construction; from here on the limits presenter reacts to
        // unlock and lock.
        authenticationService.addListener(new SetLimitsUserControlOnAuthentication(speedForceLimitsPresenter));
        realtimeClientListenersService.addListener(new SetAuthenticationUserControlOnProgramStateChange(authenticationPresenter));

        // Sections appear in this order: limits, lock, change of password.
        getView().addSection(GripperI18nManager.translate("Installation.Configuration.Limits"), _speedForceLimitsView);
        getView().addSection(GripperI18nManager.translate("Installation.Configuration.Authentication"), _authenticationView);
        getView().addSection(GripperI18nManager.translate("Installation.Authentication.ChangePassword"), changePasswordView);
    }

    @Override
    public String getName() {
        return GripperI18nManager.translate("Installation.Configuration.Title");
    }

    @Override
    public ImageIcon getIcon() {
        // The tab is shown without an icon.
        return null;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The presenter and views are told after the base class, in the same order on activation
        // and on deactivation.
        _speedForceLimitsPresenter.onActivated();
        _authenticationView.onActivated();
        _changePasswordView.onActivated();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _speedForceLimitsPresenter.onDeactivated();
        _authenticationView.onDeactivated();
        _changePasswordView.onDeactivated();
    }
}
