// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.resource.tooliointerface.control;

public interface ToolIOInterfaceControlEvent {
    ToolIOInterfaceControllable getControllableResource();
}
