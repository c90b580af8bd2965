package com.albevan.gripper.infra.robot;

import com.albevan.gripper.gui.GripperEditActionFrame;

import javax.inject.Provider;

/**
 * The one edit window of the gripper program nodes, made when first asked for.
 */
public class GripperEditActionFrameProvider implements Provider<GripperEditActionFrame> {

    private GripperEditActionFrame _frame;

    @Override
    public synchronized GripperEditActionFrame get() {
        if (_frame == null) {
            _frame = new GripperEditActionFrame();
        }
        return _frame;
    }
}
