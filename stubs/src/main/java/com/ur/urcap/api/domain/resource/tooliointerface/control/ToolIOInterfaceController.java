// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource.tooliointerface.control;

public interface ToolIOInterfaceController {
    void onControlGranted(ToolIOInterfaceControlEvent event);

    void onControlToBeRevoked(ToolIOInterfaceControlEvent event);
}
