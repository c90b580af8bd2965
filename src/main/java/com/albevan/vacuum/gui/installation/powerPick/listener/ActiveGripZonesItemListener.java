/*
 * Tells the presenter how many grip zones are active when one of the zone count radio buttons
 * becomes selected.
 */
package com.albevan.vacuum.gui.installation.powerPick.listener;

import com.albevan.vacuum.ui.installation.powerPick.PowerPickInstallationPresenter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * The radio button selected gives the number of active zones, its action command.
 */
public class ActiveGripZonesItemListener implements ItemListener {

    private final PowerPickInstallationPresenter _presenter;

    public ActiveGripZonesItemListener(PowerPickInstallationPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // The button's action command must hold a plain integer such as "2"; anything else
            // makes parseInt throw.
            _presenter.setActiveZones(Integer.parseInt(((AbstractButton) event.getItem()).getActionCommand()));
        }
    }
}
