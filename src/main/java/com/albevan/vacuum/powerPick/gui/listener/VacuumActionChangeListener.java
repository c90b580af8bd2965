/*
 * On every tab change, reads the selected index of the JTabbedPane that fired and passes the
 * matching VacuumCommandAction to the program presenter. Reordering the tabs changes which action
 * each tab sends. A source that is not a JTabbedPane makes the cast throw ClassCastException.
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.powerPick.gui.PowerPickProgramPresenter;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tab index is the action's value: grip at 0, release at 1.
 */
public class VacuumActionChangeListener implements ChangeListener {
	private final PowerPickProgramPresenter _presenter;

	public VacuumActionChangeListener(PowerPickProgramPresenter presenter) {
		_presenter = presenter;
	}

	@Override
	public void stateChanged(ChangeEvent changeEvent) {
		_presenter.setVacuumAction(VacuumCommandAction.valueOf(((JTabbedPane) changeEvent.getSource()).getSelectedIndex()));
	}
}
