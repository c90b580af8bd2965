/*
 * Polls every vacuum gripper for its cycle count, pump-on seconds and pump activation count, and
 * pushes the results to registered observers as a map keyed by slave ID. start schedules this poll
 * on a one-thread scheduler, first immediately and then every five seconds, and stop cancels it,
 * so stop relies on start having been called first. Observers can be added or removed from any
 * thread while a poll is notifying them.
 */
package com.albevan.vacuum.service;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.vacuum.model.statistics.VacuumStatistics;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrVacuumStatisticsService implements VacuumStatisticsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(UrVacuumStatisticsService.class);
    /**
     * In milliseconds, so five seconds between the start of one poll and the start of the next.
     */
    private static final int REFRESH_RATE = 5000;

    private final GripperClient _gripperClient;
    /**
     * Copy-on-write lets notifyListeners iterate a snapshot while other threads add or remove
     * observers.
     */
    private final CopyOnWriteArrayList<VacuumStatisticsObserver> _listeners;
    private final ScheduledExecutorService _scheduledExecutorService;
    /**
     * Null until start assigns it.
     */
    private ScheduledFuture<?> _scheduledFuture;

    @Inject
    public UrVacuumStatisticsService(GripperClient gripperClient) {
        _gripperClient = gripperClient;
        _listeners = new CopyOnWriteArrayList<>();
        // With scheduleAtFixedRate, a poll that runs longer than the period delays the next one
        // rather than overlapping it.
        _scheduledExecutorService = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void start() {
        Runnable statisticsUpdater = new Runnable() {
            @Override
            public void run() {
                notifyListeners(getVacuumStatistics());
            }
        };

        // Schedule an update of the vacuum grippers statistics
        _scheduledFuture = _scheduledExecutorService.scheduleAtFixedRate(statisticsUpdater, 0, REFRESH_RATE, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() {
        // Passing true interrupts a poll that is already in progress.
        _scheduledFuture.cancel(true);
    }

    @Override
    public void addListener(VacuumStatisticsObserver observer) {
        _listeners.add(observer);
    }

    public void removeListener(VacuumStatisticsObserver observer) {
        _listeners.remove(observer);
    }

    private Map<Integer, VacuumStatistics> getVacuumStatistics() {
        Map<Integer, VacuumStatistics> vacuumStatisticsMap = Maps.newHashMap();

        // A gripper whose read fails is logged and left out, so observers may receive a partial
        // map, or an empty one if there are no grippers.
        for (Gripper vacuumGripper : _gripperClient.getVacuumGrippers().values()) {
            try {
                putStatisticsInMap(vacuumStatisticsMap, vacuumGripper);
            } catch (GripperCommandException gripperCommandException) {
                LOGGER.error(String.format("Error while updating vacuum gripper statistics for gripper with slave ID %d", vacuumGripper.getSlaveId()), gripperCommandException);
            }
        }
        return vacuumStatisticsMap;
    }

    private void notifyListeners(Map<Integer, VacuumStatistics> vacuumStatisticsMap) {
        // An unchecked exception thrown by an observer ends the scheduled task, because
        // scheduleAtFixedRate suppresses later runs after a run fails.
        for (VacuumStatisticsObserver observer : _listeners) {
            observer.onVacuumStatisticsChange(vacuumStatisticsMap);
        }
    }

    private void putStatisticsInMap(Map<Integer, VacuumStatistics> vacuumStatisticsMap, Gripper vacuumGripper) throws GripperCommandException {
        // All three values are read before put, so a failing read adds nothing for that gripper.
        // Two grippers with the same slave ID keep only the entry of the one read last.
        vacuumStatisticsMap.put(vacuumGripper.getSlaveId(),
                new VacuumStatistics(vacuumGripper.getNbCycles(), vacuumGripper.getNumberOfSecondsPumpIsOn(), vacuumGripper.getNumberOfPumpActivations()));
    }
}
