package com.albevan.vacuum.powerPick.service;

import com.albevan.vacuum.powerPick.model.PowerPickScriptDto;

import java.util.concurrent.Callable;

/**
 * Makes the task that runs one PowerPick action alone as a program on the robot.
 */
public interface PowerPickTestProgramFactory {

    Callable<Void> create(PowerPickScriptDto dto);
}
