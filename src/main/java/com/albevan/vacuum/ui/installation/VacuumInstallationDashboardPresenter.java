package com.albevan.vacuum.ui.installation;

import com.albevan.grippers.toolIO.ToolIOConfigurationUpdater;
import com.albevan.vacuum.infra.robot.PowerPickInstallationModel;
import com.albevan.vacuum.infra.robot.VacuumInstallationModel;
import com.albevan.vacuum.infra.robot.WristOptionsModel;
import com.albevan.vacuum.service.VacuumGripperModelChangeNotifier;
import com.albevan.vacuum.ui.installation.powerPick.PowerPickInstallationPresenter;

public class VacuumInstallationDashboardPresenter {

    private final VacuumInstallationDashboardView _view;
    private final EPickPresenter _ePickPresenter;
    private final PowerPickInstallationPresenter _powerPickPresenter;
    private final VacuumGripperModelChangeNotifier _vacuumGripperModelChangeNotifier;
    private final ToolIOConfigurationUpdater _toolIOConfigurator;
    private VacuumInstallationModel _vacuumInstallationModel;
    private PowerPickInstallationModel _powerPickInstallationModel;

    public VacuumInstallationDashboardPresenter(VacuumInstallationDashboardView view,
                                                EPickPresenter ePickPresenter,
                                                PowerPickInstallationPresenter powerPickPresenter,
                                                VacuumGripperModelChangeNotifier vacuumGripperModelChangeNotifier,
                                                ToolIOConfigurationUpdater toolIOConfigurator) {
        _view = view;
        _ePickPresenter = ePickPresenter;
        _powerPickPresenter = powerPickPresenter;
        _vacuumGripperModelChangeNotifier = vacuumGripperModelChangeNotifier;
        _toolIOConfigurator = toolIOConfigurator;
        _view.setPresenter(this);
    }

    /**
     * The models are stored first because onVacuumGripperModelChanged writes to them. That handler
     * must not run before activation. The tool I/O follows the stored model, which the installation
     * held before this node existed.
     */
    public void onActivated(VacuumInstallationModel vacuumInstallationModel, WristOptionsModel wristOptionsModel, PowerPickInstallationModel powerPickInstallationModel) {
        _vacuumInstallationModel = vacuumInstallationModel;
        _powerPickInstallationModel = powerPickInstallationModel;

        // The view shows the saved model first, the child presenters activate next, and PowerPick
        // visibility is applied last.
        VacuumGripperModel vacuumGripperModel = _vacuumInstallationModel.getVacuumGripperModel();
        _view.selectVacuumGripperModel(vacuumGripperModel);
        _ePickPresenter.onActivated(wristOptionsModel);
        _powerPickPresenter.onActivated(powerPickInstallationModel);
        updateViewAccordingToVacuumGripperModel(vacuumGripperModel);
        _toolIOConfigurator.updateConfiguration();
    }

    /**
     * A change away from a PowerPick model is asked first; a refusal selects the stored model
     * again. Otherwise the choice is persisted (a PowerPick one also in the PowerPick settings,
     * whose zones then get its preset inputs), shown, applied to the tool I/O, then notified, so
     * listeners see the model already changed. Selecting the stored model again changes nothing.
     */
    public void onVacuumGripperModelChanged(VacuumGripperModel vacuumGripperModel) {
        VacuumGripperModel storedModel = _vacuumInstallationModel.getVacuumGripperModel();
        if (vacuumGripperModel == storedModel) {
            return;
        }
        if (!isModelChangeAccepted(storedModel, vacuumGripperModel)) {
            _view.selectVacuumGripperModel(storedModel);
            return;
        }
        _vacuumInstallationModel.setVacuumGripperModel(vacuumGripperModel);
        if (VacuumGripperModel.isPowerPick(vacuumGripperModel)) {
            _powerPickInstallationModel.setPowerPickModel(vacuumGripperModel);
            _powerPickPresenter.onActivated(_powerPickInstallationModel);
        }
        updateViewAccordingToVacuumGripperModel(vacuumGripperModel);
        _toolIOConfigurator.updateConfiguration();
        _vacuumGripperModelChangeNotifier.notifyModelChange(vacuumGripperModel);
    }

    private boolean isModelChangeAccepted(VacuumGripperModel storedModel, VacuumGripperModel vacuumGripperModel) {
        if (!VacuumGripperModel.isPowerPick(storedModel)) {
            return true;
        }
        return VacuumGripperModel.isPowerPick(vacuumGripperModel)
                ? _view.promptUserForPowerPickModelChangeWarning()
                : _view.promptUserForPowerPickProgramLostOnModelChangeWarning();
    }

    private void updateViewAccordingToVacuumGripperModel(VacuumGripperModel vacuumGripperModel) {
        _view.showVacuumGripperModelView(vacuumGripperModel);
    }
}
