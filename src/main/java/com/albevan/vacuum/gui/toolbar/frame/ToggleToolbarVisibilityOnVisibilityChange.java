/*
 * Forwards toolbar visibility changes to the vacuum toolbar displayer, which Guice injects: true
 * shows the toolbar frame and false hides it, with no check of the frame's current state.
 */
package com.albevan.vacuum.gui.toolbar.frame;

import com.google.inject.Inject;
import com.albevan.toolbar.ToolbarVisibilityChangeListener;
import com.albevan.vacuum.ui.toolbar.VacuumToolbarDisplayer;

public class ToggleToolbarVisibilityOnVisibilityChange implements ToolbarVisibilityChangeListener {

	private final VacuumToolbarDisplayer _vacuumToolbarDisplayer;

	@Inject
	ToggleToolbarVisibilityOnVisibilityChange(VacuumToolbarDisplayer urVacuumToolbarDisplayer) {
		_vacuumToolbarDisplayer = urVacuumToolbarDisplayer;
	}
	
	@Override
	public void onVisibilityChange(boolean isVisible) {
		if(isVisible)
			_vacuumToolbarDisplayer.show();
		else
			_vacuumToolbarDisplayer.hide();
	}
}
