/*
 * Reacts to a new vacuum id chosen in the about tab. It refreshes the information text, then
 * points the firmware presenter at the chosen slave id.
 */
package com.albevan.vacuum.gui.installation;

import com.albevan.gripper.gui.installation.about.firmwareUpgrade.FirmwareVersionPresenter;
import com.albevan.vacuum.ui.installation.VacuumInstallationAboutPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A vacuum id chosen in the about tab: its information and its firmware are shown.
 */
public class VacuumIdChangeListener implements ActionListener {

    private final VacuumInstallationAboutPresenter _aboutPresenter;
    private final FirmwareVersionPresenter _firmwareVersionPresenter;

    public VacuumIdChangeListener(VacuumInstallationAboutPresenter aboutPresenter, FirmwareVersionPresenter firmwareVersionPresenter) {
        _aboutPresenter = aboutPresenter;
        _firmwareVersionPresenter = firmwareVersionPresenter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The information text is refreshed first, then the firmware presenter is pointed at the
        // new id.
        _aboutPresenter.updateVacuumInformationText();
        // The id is read back from the about presenter rather than from the event, so the firmware
        // presenter follows whatever that presenter reports as selected.
        _firmwareVersionPresenter.setSlaveId(_aboutPresenter.getSelectedSlaveId());
    }
}
