package com.albevan.gripper.infra.gripper;

import com.google.inject.Singleton;
import com.albevan.grippers.infra.resource.ToolIoInterfaceControllerListener;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;

/**
 * Knows whether PolyScope has granted the tool I/O interface to this URCap. One instance, so
 * GripperClient reads the one that the installation node registers.
 */
@Singleton
public class ToolIoInterfaceAssignedToUrcapChecker implements ToolIoInterfaceControllerListener {

    private volatile boolean _toolAssignedToUrCap;

    @Override
    public void onControlGranted(ToolIOInterfaceControlEvent event) {
        _toolAssignedToUrCap = true;
    }

    @Override
    public void onControlToBeRevoked(ToolIOInterfaceControlEvent event) {
        _toolAssignedToUrCap = false;
    }

    public boolean isToolAssignedToUrCap() {
        return _toolAssignedToUrCap;
    }
}
