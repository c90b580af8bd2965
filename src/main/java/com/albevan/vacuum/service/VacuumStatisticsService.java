package com.albevan.vacuum.service;

/**
 * Reads the vacuum grippers' statistics between start and stop and hands them to its observers.
 */
public interface VacuumStatisticsService {

    void start();

    void stop();

    void addListener(VacuumStatisticsObserver observer);
}
