/*
 * Forwards a toggle control's checked state to the presenter each time the control fires an
 * action, so the presenter holds the automatic palletizer zones choice.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class AutomaticPalletizerZonesListener implements ActionListener {

	private final PowerPickProgramPresenter _presenter;

	public AutomaticPalletizerZonesListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The event source must be an AbstractButton, or the cast throws ClassCastException.
		// isSelected already reflects the click that fired the event.
		boolean selected = ((AbstractButton) actionEvent.getSource()).isSelected();
		_presenter.setAutomaticPalletizerZonesSelected(selected);
	}
}
