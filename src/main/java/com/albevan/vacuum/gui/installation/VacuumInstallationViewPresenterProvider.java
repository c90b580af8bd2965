/*
 * Creates the vacuum installation screen and its presenters once, inside the constructor, and then
 * only hands them out. Construction runs bottom-up: the ePick, PowerPick, status and firmware
 * views come first, then the dashboard and about views that contain them, then the top view. After
 * that, presenters are built around those views with the Guice-injected services. Last, the
 * firmware view and its presenter are linked to each other, and a vacuum ID listener is added to
 * the about view. No field changes after the constructor returns, so every getter returns the same
 * object on each call.
 */
package com.albevan.vacuum.gui.installation;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.device.discovery.service.DeviceDiscoveryService;
import com.albevan.device.discovery.service.GripperAutoScanService;
import com.albevan.gripper.gui.installation.about.firmwareUpgrade.FirmwareVersionPresenter;
import com.albevan.grippers.service.FirmwareVersionService;
import com.albevan.grippers.service.GripperAutoScanPersistenceService;
import com.albevan.grippers.service.firmwareUpgrade.FirmwareUpgradeCommandSenderAsync;
import com.albevan.grippers.service.firmwareUpgrade.FirmwareUpgradeStateChecker;
import com.albevan.grippers.toolIO.ToolIOConfigurator;
import com.albevan.gui.swing.comboBox.ComboBoxService;
import com.albevan.gui.swing.popup.SwingPopupFactory;
import com.albevan.robot.core.io.AnalogInputAliasNameService;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.DigitalOutputAliasNameService;
import com.albevan.vacuum.gui.installation.powerPick.UrPowerPickInstallationView;
import com.albevan.vacuum.infra.robot.installation.UrVacuumXmlRpcLegacyScriptService;
import com.albevan.vacuum.powerPick.service.PowerPickAnalogInputConfigurationService;
import com.albevan.vacuum.powerPick.service.PowerPickGripZoneIoChangeNotifier;
import com.albevan.vacuum.service.PowerPickActiveZonesChangeNotifier;
import com.albevan.vacuum.service.PowerPickGripZonesChangeNotifier;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.ui.installation.EPickPresenter;
import com.albevan.vacuum.ui.installation.VacuumInformationDtoFactory;
import com.albevan.vacuum.ui.installation.VacuumInstallationAboutPresenter;
import com.albevan.vacuum.ui.installation.VacuumInstallationDashboardPresenter;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickInstallationPresenter;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickViewInitializationDtoFactory;

/**
 * Builds the vacuum installation views and their presenters, and wires them together. The views
 * are created first because each presenter takes its view in its constructor.
 */
public class VacuumInstallationViewPresenterProvider {
    /**
     * Top-level view holding the dashboard and about views. It is the single view object exposed
     * by getView.
     */
    private final UrVacuumInstallationView _view;
    /**
     * Each presenter field is final and assigned exactly once in the constructor. Callers sharing
     * this provider therefore share these presenter instances.
     */
    private final VacuumInstallationDashboardPresenter _dashboardPresenter;
    private final VacuumInstallationAboutPresenter _aboutPresenter;
    private final FirmwareVersionPresenter _firmwareVersionPresenter;
    private final EPickPresenter _ePickPresenter;

    /**
     * Guice supplies every argument. The three named strings are used only to build the about
     * view. The services are passed unchanged to the presenter or view that needs them, and none
     * are kept as fields.
     */
    @Inject
    public VacuumInstallationViewPresenterProvider(@Named("urcap.version") String urcapVersion,
            @Named("software.version") String softwareVersion,
            @Named("robot.serial.number") String robotSerialNumber,
            ComboBoxService comboBoxService, DeviceDiscoveryService deviceDiscoveryService,
            UrVacuumXmlRpcLegacyScriptService xmlRpcLegacyScriptService,
            GripperAutoScanPersistenceService gripperAutoScanPersistenceService,
            GripperAutoScanService gripperAutoScanService,
            DigitalOutputAliasNameService digitalOutputAliasNameService,
            AnalogInputAliasNameService analogInputAliasNameService,
            CombinedDigitalOutputService combinedDigitalOutputService,
            PowerPickViewInitializationDtoFactory powerPickViewInitializationDtoFactory,
            VacuumInformationDtoFactory vacuumInformationDtoFactory, SwingPopupFactory popupFactory,
            FirmwareVersionService firmwareVersionService, FirmwareUpgradeCommandSenderAsync firmwareUpgradeCommandSenderAsync,
            FirmwareUpgradeStateChecker firmwareUpgradeStateChecker,
            VacuumGripperModelChangeNotifier vacuumGripperModelChangeNotifier,
            PowerPickActiveZonesChangeNotifier powerPickActiveZonesChangeNotifier,
            PowerPickGripZonesChangeNotifier powerPickGripZonesChangeNotifier,
            PowerPickGripZoneIoChangeNotifier powerPickGripZoneIoChangeNotifier,
            PowerPickAnalogInputConfigurationService powerPickAnalogInputConfigurationService,
            ToolIOConfigurator toolIOConfigurator) {
        // The dashboard view embeds both the ePick and PowerPick views and switches their
        // visibility, so they must exist before it.
        final UrEPickView ePickView = new UrEPickView();
        // The PowerPick view takes no services. Its presenter, created below, receives the alias
        // name, digital output, notifier and analog input services instead.
        final UrPowerPickInstallationView powerPickView = new UrPowerPickInstallationView();
        // Besides the two embedded views, the dashboard view gets the combo box service and popup
        // factory directly, so these services reach it without going through a presenter.
        final UrVacuumInstallationDashboardView dashboardView = new UrVacuumInstallationDashboardView(comboBoxService,
                ePickView, powerPickView, popupFactory);
        // One StatusView instance is shared by the firmware version view and the about view.
        StatusView statusView = new StatusView();
        // Built before the about view because the about view takes it as a constructor argument.
        UrVacuumFirmwareVersionView vacuumFirmwareVersionView = new UrVacuumFirmwareVersionView(statusView);
        // The three version and serial strings end up in this view only.
        final UrVacuumInstallationAboutView aboutView = new UrVacuumInstallationAboutView(urcapVersion, softwareVersion,
                robotSerialNumber, statusView, vacuumFirmwareVersionView);
        // Only the dashboard and about views are passed in. The firmware and status views reach
        // the top view only through the about view.
        _view = new UrVacuumInstallationView(dashboardView, aboutView);
        // This same instance is also given to the dashboard presenter, so getEPickPresenter
        // returns the presenter the dashboard uses.
        _ePickPresenter = new EPickPresenter(ePickView, deviceDiscoveryService, xmlRpcLegacyScriptService,
                gripperAutoScanPersistenceService, gripperAutoScanService);
        // This presenter is not kept here. Only the dashboard presenter holds it.
        final PowerPickInstallationPresenter powerPickPresenter = new PowerPickInstallationPresenter(powerPickView,
                digitalOutputAliasNameService, analogInputAliasNameService, combinedDigitalOutputService,
                powerPickViewInitializationDtoFactory, powerPickActiveZonesChangeNotifier, powerPickGripZonesChangeNotifier,
                powerPickGripZoneIoChangeNotifier, powerPickAnalogInputConfigurationService);
        // The tool I/O configurator reaches the installation UI only through the dashboard
        // presenter.
        _dashboardPresenter = new VacuumInstallationDashboardPresenter(dashboardView, _ePickPresenter,
                powerPickPresenter, vacuumGripperModelChangeNotifier, toolIOConfigurator);
        // The about presenter gets its view and the DTO factory used to build vacuum information.
        // Vacuum ID changes reach it through the listener added at the end of the constructor.
        _aboutPresenter = new VacuumInstallationAboutPresenter(aboutView, vacuumInformationDtoFactory);
        // Created with services only. Its view is supplied by setView just below, so that call
        // must stay after this construction.
        _firmwareVersionPresenter = new FirmwareVersionPresenter(firmwareVersionService, firmwareUpgradeCommandSenderAsync,
                firmwareUpgradeStateChecker);
        // The firmware view and its presenter refer to each other, so both links are set after
        // both objects exist.
        _firmwareVersionPresenter.setView(vacuumFirmwareVersionView);
        // The back-reference is set last, after both objects are fully created.
        vacuumFirmwareVersionView.setPresenter(_firmwareVersionPresenter);
        // A change of vacuum ID notifies both the about presenter and the firmware presenter.
        aboutView.addActionListenerOnVacuumId(new VacuumIdChangeListener(_aboutPresenter, _firmwareVersionPresenter));
    }

    /**
     * Returns the view built in the constructor, never a new one.
     */
    public UrVacuumInstallationView getView() {
        return _view;
    }

    /**
     * This presenter also holds the PowerPick presenter and the tool I/O configurator, which no
     * getter here returns directly.
     */
    public VacuumInstallationDashboardPresenter getDashboardPresenter() {
        return _dashboardPresenter;
    }

    /**
     * Same presenter instance that the vacuum ID listener notifies.
     */
    public VacuumInstallationAboutPresenter getAboutPresenter() {
        return _aboutPresenter;
    }

    /**
     * Returns the presenter already linked to the firmware view inside the about view.
     */
    public FirmwareVersionPresenter getFirmwarePresenter() {
        return _firmwareVersionPresenter;
    }

    /**
     * Callers and the dashboard presenter work on this one ePick presenter, so changes made
     * through either are seen by both.
     */
    public EPickPresenter getEPickPresenter() {
        return _ePickPresenter;
    }
}
