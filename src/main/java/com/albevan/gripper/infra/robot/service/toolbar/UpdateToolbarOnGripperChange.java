/*
 * Bridges gripper events to the toolbar. Each of the three observer callbacks ignores its
 * arguments and asks the switcher to rebuild its content. The switcher posts that rebuild to the
 * event dispatch thread, so these callbacks may run on whatever thread the client notifies from.
 */
package com.albevan.gripper.infra.robot.service.toolbar;

import com.albevan.gripper.domain.model.GripperInterface;
import com.albevan.gripper.domain.model.GripperObserver;
import com.albevan.gripper.domain.model.ObjectStatus;
import com.albevan.gripper.infra.gripper.Gripper;

import java.util.Map;

/**
 * Shows the toolbar anew when a discovery changes which grippers can be reached, and when a
 * gripper's position or object status changes.
 */
class UpdateToolbarOnGripperChange implements GripperObserver {

    /**
     * The switcher that created this observer, passing itself in. It is held so that each event
     * can refresh it.
     */
    private final UrGripperToolbarPanelSwitcher _toolbarPanelSwitcher;

    UpdateToolbarOnGripperChange(UrGripperToolbarPanelSwitcher toolbarPanelSwitcher) {
        _toolbarPanelSwitcher = toolbarPanelSwitcher;
    }

    @Override
    public void scanCompleted(Map<Integer, Gripper> grippers, Map<Integer, Gripper> adaptiveGrippers, Map<Integer, Gripper> vacuumGrippers) {
        _toolbarPanelSwitcher.updateContent();
    }

    @Override
    public void objectStatusChanged(ObjectStatus status, Integer gripperId) {
        _toolbarPanelSwitcher.updateContent();
    }

    @Override
    public void positionChanged(double position, GripperInterface gripper) {
        _toolbarPanelSwitcher.updateContent();
    }
}
