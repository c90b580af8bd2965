package com.albevan.gripper.infra.robot.service.toolbar;

import com.google.inject.Inject;
import com.albevan.gripper.domain.service.units.PositionUnitsService;
import com.albevan.gripper.infra.robot.persistency.ToolbarVisibilityPersistency;

/**
 * The gripper toolbar's services of one installation, handed to its installation node. Made when the
 * installation node is created, it points the toolbar at this installation's position units and at
 * its show-toolbar option.
 */
public class ToolbarViewService {

    @Inject
    public ToolbarViewService(UrGripperToolbarPanelSwitcher toolbarPanelSwitcher, PositionUnitsService positionUnitsService,
                              ToolbarVisibilityPersistency toolbarVisibilityPersistency) {
        toolbarPanelSwitcher.setInstallationServices(positionUnitsService, toolbarVisibilityPersistency);
    }
}
