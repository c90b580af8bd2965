/*
 * Turns on the presenter's wait-for-target-vacuum setting each time its action fires. The event's
 * contents are never read.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The radio button that waits for the vacuum level.
 */
public class WaitForVacuumSelectionListener implements ActionListener {
	private final PowerPickProgramPresenter _presenter;

	public WaitForVacuumSelectionListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The value is always true here, mirroring the fixed-duration listener, which passes
		// false.
		_presenter.setMustWaitForTargetVacuumReached(true);
	}
}
