package com.albevan.vacuum.model.statistics;

/**
 * The counters a vacuum gripper keeps over its life; -1 stands for a counter not read yet.
 */
public class VacuumStatistics {

    private final int _numberOfCycles;
    private final int _numberOfSecondsPumpIsOn;
    private final int _numberOfPumpActivations;

    public VacuumStatistics(int numberOfCycles, int numberOfSecondsPumpIsOn, int numberOfPumpActivations) {
        _numberOfCycles = numberOfCycles;
        _numberOfSecondsPumpIsOn = numberOfSecondsPumpIsOn;
        _numberOfPumpActivations = numberOfPumpActivations;
    }

    public int getNumberOfCycles() {
        return _numberOfCycles;
    }

    public int getNumberOfSecondsPumpIsOn() {
        return _numberOfSecondsPumpIsOn;
    }

    public int getNumberOfPumpActivations() {
        return _numberOfPumpActivations;
    }
}
