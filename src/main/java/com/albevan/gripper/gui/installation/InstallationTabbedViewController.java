/*
 * Builds the installation screen's tabs from four child controllers and keeps them in step with
 * the robot's installation data. The outer caller must use the two-argument onActivated. It hands
 * the services to the dashboard, calibration and about controllers before any of them activates,
 * and then selects the dashboard. The dashboard also reports, as property changes, whether the
 * calibration and about tabs should be enabled, and this controller relays those flags to the base
 * class.
 */
package com.albevan.gripper.gui.installation;

import com.google.inject.Inject;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.gui.installation.about.AboutViewController;
import com.albevan.gripper.gui.installation.calibration.CalibrationViewController;
import com.albevan.gripper.gui.installation.configuration.InstallationConfigurationViewController;
import com.albevan.gripper.gui.installation.dashboard.InstallationDashboardViewController;
import com.albevan.gripper.infra.robot.service.AdaptiveGripperWristOptionsModel;
import com.albevan.gripper.infra.robot.service.InstallationDataModelService;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.controller.tabbed.IconTab;
import com.albevan.gui.swing.controller.tabbed.TabbedViewController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

/**
 * The tabbed view controller for the installation view.
 */
public class InstallationTabbedViewController extends TabbedViewController<InstallationTabbedView> implements
	PropertyChangeListener
{
    private final InstallationDashboardViewController _dashboardViewController;
	private final CalibrationViewController _calibrationViewController;
	private final AboutViewController _aboutViewController;

    @Inject
	public InstallationTabbedViewController(
			InstallationTabbedView installationTabbedView,
            InstallationDashboardViewController dashboardViewController,
            InstallationConfigurationViewController configurationViewController,
			CalibrationViewController calibrationViewController,
			AboutViewController aboutViewController)
	{
		// The array order is the tab order: dashboard, configuration, calibration, about. Every
		// entry must implement IconTab, because addTab casts each one to it.
		super(
				installationTabbedView,
				new ViewController[]{
                dashboardViewController,
                configurationViewController,
				calibrationViewController,
				aboutViewController});

		// The configuration controller is not kept, since no later call here needs it.
		_dashboardViewController = dashboardViewController;
		_calibrationViewController = calibrationViewController;
		_aboutViewController = aboutViewController;

        // Registered for this controller's whole lifetime; nothing here removes it.
        _dashboardViewController.addPropertyChangeListener(this);
	}

    @Override
    public void onActivated()
	{
	    super.onActivated();
    }

    public void onActivated(PositionUnitsService positionUnitsService,
		InstallationDataModelService installationDataModelService)
	{
        // The services must be set before onActivated below runs, so that the child controllers
        // have them when they activate.
        _dashboardViewController.setInstallationDataModelService(installationDataModelService);
		_calibrationViewController.setInstallationDataModelService(installationDataModelService);
		_calibrationViewController.setPositionUnitsService(positionUnitsService);
        // A new options model is built on each activation, so the about tab always reads the
        // service passed in this time.
        _aboutViewController.setWristOptionModel(new AdaptiveGripperWristOptionsModel(installationDataModelService));

		// Selected before the base activation runs, so the dashboard is the current controller at
		// that point.
		setCurrentViewController(_dashboardViewController);

		onActivated();
	}

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
        // Any other property name is ignored. For the two handled names the new value must be a
        // non-null Boolean, since it is cast and unboxed.
        if (propertyChangeEvent.getPropertyName().equals("RefreshCalibrationTab"))
		{
			setCalibrationTabEnabled((Boolean) propertyChangeEvent.getNewValue());
        }
		else if (propertyChangeEvent.getPropertyName().equals("RefreshAboutTab"))
		{
			setAboutTabEnabled((Boolean) propertyChangeEvent.getNewValue());
        }
    }

    protected void addTab(ViewController viewController)
	{
	    // The icon may be null, which is what the about controller returns.
	    ImageIcon imageIcon = ((IconTab) viewController).getIcon();
		_tabbedView.addTab(viewController.getName(), imageIcon, viewController.getView());
	}

	private void setCalibrationTabEnabled(boolean enabled)
	{
		setViewControllerEnabled(_calibrationViewController, enabled);
	}

	private void setAboutTabEnabled(boolean enabled)
	{
		setViewControllerEnabled(_aboutViewController, enabled);
	}
}
