/*
 * Passes a toggle button's selection to the presenter as the blow-off switch. A source that is not
 * an AbstractButton makes the cast throw ClassCastException.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class EnableBlowoffActionListener implements ActionListener {
	private final PowerPickPresenter _presenter;

	public EnableBlowoffActionListener(PowerPickPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		_presenter.setBlowoffEnabled(((AbstractButton) actionEvent.getSource()).isSelected());
	}
}
