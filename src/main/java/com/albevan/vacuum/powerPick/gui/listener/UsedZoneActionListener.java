/*
 * One instance per grip zone: the zone id fixed at construction goes to setGripZoneUsed together
 * with the button's selection. For example, checking zone 3's box calls setGripZoneUsed(3, true).
 */
package com.albevan.vacuum.powerPick.gui.listener;

import com.albevan.vacuum.powerPick.gui.PowerPickPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class UsedZoneActionListener implements ActionListener {
	private final int _zoneId;
	private final PowerPickPresenter _presenter;

	public UsedZoneActionListener(int zoneId, PowerPickPresenter presenter) {
		_zoneId = zoneId;
		_presenter = presenter;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		_presenter.setGripZoneUsed(_zoneId, ((AbstractButton) actionEvent.getSource()).isSelected());
	}
}
