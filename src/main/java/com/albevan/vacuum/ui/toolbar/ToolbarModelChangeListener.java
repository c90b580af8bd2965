package com.albevan.vacuum.ui.toolbar;

import com.albevan.vacuum.service.VacuumModelChangeListener;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;

/**
 * Shows the PowerPick toolbar for the PowerPick models. Any other model, including null, hides it.
 */
public class ToolbarModelChangeListener implements VacuumModelChangeListener {

    private final VacuumToolbarMainPresenter _vacuumToolbarMainPresenter;

    public ToolbarModelChangeListener(VacuumToolbarMainPresenter vacuumToolbarMainPresenter) {
        _vacuumToolbarMainPresenter = vacuumToolbarMainPresenter;
    }

    @Override
    public void onModelChange(VacuumGripperModel model) {
        _vacuumToolbarMainPresenter.setPowerPickVisible(VacuumGripperModel.isPowerPick(model));
    }
}
