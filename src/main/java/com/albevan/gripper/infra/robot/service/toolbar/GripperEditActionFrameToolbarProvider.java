package com.albevan.gripper.infra.robot.service.toolbar;

import com.albevan.gripper.gui.GripperEditActionFrame;

import javax.inject.Provider;

/**
 * The one floating toolbar window, made when first asked for.
 */
public class GripperEditActionFrameToolbarProvider implements Provider<GripperEditActionFrame> {

    private GripperEditActionFrame _frame;

    @Override
    public synchronized GripperEditActionFrame get() {
        if (_frame == null) {
            _frame = new GripperEditActionFrame();
        }
        return _frame;
    }
}
