/*
 * Turns off the presenter's wait-for-target-vacuum setting each time its action fires. The event's
 * contents are never read.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The radio button that waits a fixed duration.
 */
public class WaitForFixedDurationSelectionListener implements ActionListener {
	private final PowerPickProgramPresenter _presenter;

	public WaitForFixedDurationSelectionListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The value is always false here, so repeated clicks leave the setting unchanged.
		_presenter.setMustWaitForTargetVacuumReached(false);
	}
}
