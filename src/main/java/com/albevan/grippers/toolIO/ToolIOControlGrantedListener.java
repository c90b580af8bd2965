/*
 * Passes both tool I/O control events straight to the injected ToolIOConfigurator without changing
 * them. The configurator is therefore the only place where the granted resource is stored and the
 * tool I/O configuration is applied.
 */
package com.albevan.grippers.toolIO;

import com.google.inject.Inject;
import com.albevan.grippers.infra.resource.ToolIoInterfaceControllerListener;
import com.ur.urcap.api.domain.resource.tooliointerface.control.ToolIOInterfaceControlEvent;

public class ToolIOControlGrantedListener implements ToolIoInterfaceControllerListener {
    private final ToolIOConfigurator _toolIOConfigurator;

    @Inject
    public ToolIOControlGrantedListener(ToolIOConfigurator toolIOConfigurator) {
        _toolIOConfigurator = toolIOConfigurator;
    }

    @Override
    public void onControlGranted(ToolIOInterfaceControlEvent event) {
        _toolIOConfigurator.onControlGranted(event);
    }

    @Override
    public void onControlToBeRevoked(ToolIOInterfaceControlEvent event) {
        _toolIOConfigurator.onControlToBeRevoked(event);
    }
}
