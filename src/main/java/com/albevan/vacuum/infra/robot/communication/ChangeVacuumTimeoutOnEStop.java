/*
 * Listens to realtime robot status and reacts only to safety mode changes. On a robot or system
 * emergency stop, it sends a timeout to every vacuum gripper the gripper client currently knows.
 * Robot mode and program state changes are ignored. Slave ids are gathered fresh on each stop, so
 * grippers registered after construction are included.
 */
package com.albevan.vacuum.infra.robot.communication;

import com.google.inject.Inject;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;

import java.util.ArrayList;
import java.util.List;

public class ChangeVacuumTimeoutOnEStop implements RealtimeClientListener {

    private static final long EMERGENCY_STOP_TIMEOUT_IN_MILLISECONDS = 2000;
    private final GripperClient _gripperClient;

    @Inject
    public ChangeVacuumTimeoutOnEStop(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    @Override
    public void robotModeChanged(RobotMode robotMode) {
    }

    @Override
    public void safetyModeChanged(SafetyMode safetyMode) {
        // Both emergency stop kinds lead to the same action. Any other safety mode, including the
        // one after the stop is cleared, sends nothing.
        if (safetyMode.equals(SafetyMode.SAFETY_MODE_ROBOT_EMERGENCY_STOP) || safetyMode.equals(SafetyMode.SAFETY_MODE_SYSTEM_EMERGENCY_STOP)) {
            List<Integer> slavesIds = getSlavesIds();
            // Every vacuum gripper gets the same value in one call. An empty list is passed as is
            // when no vacuum gripper is known.
            _gripperClient.setTimeout(slavesIds, 20.0);
        }
    }

    @Override
    public void programStateChanged(ProgramState programState) {
    }

    private List<Integer> getSlavesIds() {
        List<Integer> slavesIds = new ArrayList<>();
        // One id per vacuum gripper.
        for (Gripper vacuumGripper : _gripperClient.getVacuumGrippers().values()) {
            slavesIds.add(vacuumGripper.getSlaveId());
        }
        return slavesIds;
    }
}
