/*
 * Single callback that receives a VacuumGripperModel from the installation UI.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.ui.installation.VacuumGripperModel;

public interface VacuumModelChangeListener {

    void onModelChange(VacuumGripperModel vacuumGripperModel);
}
