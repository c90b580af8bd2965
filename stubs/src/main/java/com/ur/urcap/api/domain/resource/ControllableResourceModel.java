// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource;

import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceController;

public interface ControllableResourceModel {
    /** The host calls the controller back when control is granted and before it is revoked. */
    void requestControl(ToolIOInterfaceController controller);
}
