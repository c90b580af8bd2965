package com.albevan.vacuum.service;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The device ids ticked in a device selection, in ascending order.
 */
public class MultiDeviceVacuumSelectionService {

    public List<Integer> getSelectedIds(Map<Integer, Boolean> devicesSelection) {
        return devicesSelection.entrySet().stream()
                .filter(Map.Entry::getValue)
                .map(Map.Entry::getKey)
                .sorted()
                .collect(Collectors.toList());
    }
}
