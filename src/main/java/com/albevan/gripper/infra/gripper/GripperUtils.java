package com.albevan.gripper.infra.gripper;

import java.util.HashMap;
import java.util.Map;

public final class GripperUtils {

    private GripperUtils() {
    }

    /**
     * Rekeys a map keyed by slave id by gripper id (slave id 9 is gripper 1).
     */
    public static Map<Integer, Gripper> convertSlaveIdsMapToGripperIds(Map<Integer, Gripper> grippersBySlaveId) {
        Map<Integer, Gripper> grippersByGripperId = new HashMap<>();
        for (Gripper gripper : grippersBySlaveId.values()) {
            grippersByGripperId.put(gripper.getGripperId(), gripper);
        }
        return grippersByGripperId;
    }
}
