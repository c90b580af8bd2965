/*
 * Callback that VacuumCommandChangeNotifier calls with each command, on the thread that issues it.
 */
package com.albevan.vacuum.service;

import com.albevan.vacuum.model.command.VacuumCommand;

public interface VacuumCommandListener {

    void onVacuumCommandSet(VacuumCommand command);
}
