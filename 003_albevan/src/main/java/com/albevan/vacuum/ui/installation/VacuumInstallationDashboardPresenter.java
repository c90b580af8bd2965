package com.albevan.vacuum.ui.installation;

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
    private VacuumInstallationModel _vacuumInstallationModel;

    public VacuumInstallationDashboardPresenter(VacuumInstallationDashboardView view,
                                                EPickPresenter ePickPresenter,
                                                PowerPickInstallationPresenter powerPickPresenter,
                                                VacuumGripperModelChangeNotifier vacuumGripperModelChangeNotifier) {
        _view = view;
        _ePickPresenter = ePickPresenter;
        _powerPickPresenter = powerPickPresenter;
        _vacuumGripperModelChangeNotifier = vacuumGripperModelChangeNotifier;
        _view.setPresenter(this);
    }

    /**
     * The model is stored first because onVacuumGripperModelChanged writes to it. That handler
     * must not run before activation.
     */
    public void onActivated(VacuumInstallationModel vacuumInstallationModel, WristOptionsModel wristOptionsModel, PowerPickInstallationModel powerPickInstallationModel) {
        _vacuumInstallationModel = vacuumInstallationModel;
        _view.setVacuumGripperModelSelectionVisibleAccordingToFeatureSwitch();

        // The view shows the saved model first, the child presenters activate next, and PowerPick
        // visibility is applied last.
        VacuumGripperModel vacuumGripperModel = _vacuumInstallationModel.getVacuumGripperModel();
        _view.selectVacuumGripperModel(vacuumGripperModel);
        _ePickPresenter.onActivated(wristOptionsModel);
        _powerPickPresenter.onActivated(powerPickInstallationModel);
        updateViewAccordingToVacuumGripperModel(vacuumGripperModel);
    }

    /**
     * Persists the choice, updates visibility, then notifies, so listeners see the model already
     * changed.
     */
    public void onVacuumGripperModelChanged(VacuumGripperModel vacuumGripperModel) {
        _vacuumInstallationModel.setVacuumGripperModel(vacuumGripperModel);
        updateViewAccordingToVacuumGripperModel(vacuumGripperModel);
        _vacuumGripperModelChangeNotifier.notifyModelChange(vacuumGripperModel);
    }

    private void updateViewAccordingToVacuumGripperModel(VacuumGripperModel vacuumGripperModel) {
        // Any value other than POWERPICK hides the PowerPick view, including EPICK_AIRPICK and
        // null.
        _view.showPowerPickView(vacuumGripperModel == VacuumGripperModel.POWERPICK);
    }
}
