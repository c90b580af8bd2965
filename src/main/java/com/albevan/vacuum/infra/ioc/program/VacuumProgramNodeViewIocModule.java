/*
 * Binds the program-node view pieces: a numeric keyboard and one device-selection view, which is
 * exposed under both its concrete and interface types and tagged with ProgramNodeDeviceSelection.
 */
package com.albevan.vacuum.infra.ioc.program;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionView;
import com.albevan.grippers.ui.device.selection.DeviceSelectionView;
import com.albevan.gui.widgets.keyboard.numeric.NumericKeyboard;
import com.albevan.gui.widgets.keyboard.numeric.UrNumericKeyboardInteger;
import com.albevan.vacuum.ui.program.ProgramNodeDeviceSelection;
import com.ur.urcap.api.contribution.ViewAPIProvider;

public class VacuumProgramNodeViewIocModule extends AbstractModule {
    private NumericKeyboard _numericKeyboard;
    private final UrDeviceSelectionView _urDeviceSelectionView;

    @Inject
    public VacuumProgramNodeViewIocModule(UrDeviceSelectionView urDeviceSelectionView) {
        _urDeviceSelectionView = urDeviceSelectionView;
    }

    public void setViewApiProvider(ViewAPIProvider viewApiProvider) {
        // Builds an integer keyboard on the UI interaction API; this must run before an injector
        // is created, or configure finds the field still null.
        _numericKeyboard = new UrNumericKeyboardInteger(viewApiProvider.getUserInterfaceAPI().getUserInteraction());
    }

    @Override
    protected void configure() {
        bind(NumericKeyboard.class).toInstance(_numericKeyboard);
        // Binding one object under both keys makes requests for either type with this annotation
        // share the same view.
        bind(UrDeviceSelectionView.class).annotatedWith(ProgramNodeDeviceSelection.class).toInstance(_urDeviceSelectionView);
        bind(DeviceSelectionView.class).annotatedWith(ProgramNodeDeviceSelection.class).toInstance(_urDeviceSelectionView);
    }
}
