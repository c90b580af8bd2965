/*
 * Tells Guice that any request for a DeviceSelectionPresenter receives a
 * UrProgramDeviceSelectionPresenter, which Guice builds with its own injected dependencies.
 */
package com.albevan.vacuum.infra.ioc;

import com.google.inject.AbstractModule;
import com.albevan.grippers.gui.device.selection.UrProgramDeviceSelectionPresenter;
import com.albevan.grippers.ui.device.selection.DeviceSelectionPresenter;

public class DeviceSelectionIocModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(DeviceSelectionPresenter.class).to(UrProgramDeviceSelectionPresenter.class);
    }
}
