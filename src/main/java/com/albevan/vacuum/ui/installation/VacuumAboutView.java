package com.albevan.vacuum.ui.installation;

import com.albevan.device.discovery.model.Device;
import com.albevan.vacuum.gui.installation.VacuumIdChangeListener;

import java.util.List;

/**
 * View side of VacuumInstallationAboutPresenter: the vacuum grippers to choose from and the chosen
 * one's information.
 */
public interface VacuumAboutView {

    void setDeviceList(List<Device> deviceList);

    void setVacuumInformationText(VacuumInformationDto vacuumInformationDto);

    /**
     * The slave id of the chosen vacuum gripper, 0 while none is chosen.
     */
    int getCurrentVacuumId();

    void setVacuumInformationVisible(boolean visible);

    String getTitle();

    void addActionListenerOnVacuumId(VacuumIdChangeListener vacuumIdChangeListener);
}
