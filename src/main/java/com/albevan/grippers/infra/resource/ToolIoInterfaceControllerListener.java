package com.albevan.grippers.infra.resource;

import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;

/**
 * Told by ControllableResourceModelHandler when PolyScope grants the tool I/O interface to this
 * URCap and before it takes it back.
 */
public interface ToolIoInterfaceControllerListener {
  void onControlGranted(ToolIOInterfaceControlEvent event);

  void onControlToBeRevoked(ToolIOInterfaceControlEvent event);
}
