/*
 * Guice module that resolves the platform's SwingToolbarService to VacuumToolbarService and gives
 * every injection of UrDeviceSelectionView marked with ToolbarDeviceSelection the same view
 * object, which is created when the module itself is constructed.
 */
package com.albevan.vacuum.infra.ioc.toolbar;

import com.google.inject.AbstractModule;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.vacuum.infra.robot.toolbar.VacuumToolbarService;
import com.albevan.vacuum.ui.toolbar.ToolbarDeviceSelection;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

public class VacuumToolbarIocModule extends AbstractModule {
    private UrDeviceSelectionView _urDeviceSelectionView = new UrDeviceSelectionView();

    @Override
    protected void configure() {
        bind(SwingToolbarService.class).to(VacuumToolbarService.class);
        bind(UrDeviceSelectionView.class).annotatedWith(ToolbarDeviceSelection.class).toInstance(_urDeviceSelectionView);
    }
}
