package com.albevan.vacuum.service;

import com.albevan.vacuum.model.statistics.VacuumStatistics;

import java.util.Map;

public interface VacuumStatisticsObserver {

    /**
     * @param vacuumStatisticsMap the statistics of each vacuum gripper, by slave id
     */
    void onVacuumStatisticsChange(Map<Integer, VacuumStatistics> vacuumStatisticsMap);
}
