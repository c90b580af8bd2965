/*
 * Writes one grip or release call per selected device id, chosen by the node's action; every
 * action other than RELEASE writes a grip. In manual release mode it also writes a numbered
 * URScript thread. That thread waits until the tool has moved away, then releases each device
 * again with default arguments. Numbers are written without trailing zeros, and booleans as
 * URScript's True and False.
 */
package com.albevan.vacuum.infra.robot.program;

import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.grippers.gui.device.selection.UrDeviceSelectionRetentiveModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.service.MultiDeviceVacuumSelectionService;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.math.BigDecimal;
import java.util.List;

/**
 * The script of an ePick/AirPick node: the installation's rq_vacuum_grip or rq_vacuum_release with
 * the node's settings, once per selected device (socket "1" to "4"). Continuous grip has pinned the
 * grip's levels in the settings already.
 */
public class VacuumScriptWriter {

    /**
     * Converts the model's shut-off distance from centimetres to the metres that point_dist
     * measures.
     */
    private static final double CENTIMETERS_PER_METER = 100;

    private final UrVacuumModel _model;
    private final UrDeviceSelectionRetentiveModel _deviceSelectionModel;
    private final MultiDeviceVacuumSelectionService _selectionService;
    private final SequentialNumberFactory _scriptNumberFactory;

    @Inject
    public VacuumScriptWriter(UrVacuumModel model, UrDeviceSelectionRetentiveModel deviceSelectionModel,
                              MultiDeviceVacuumSelectionService selectionService,
                              @Named("vacuumNodeIdNumberFactory") SequentialNumberFactory scriptNumberFactory) {
        _model = model;
        _deviceSelectionModel = deviceSelectionModel;
        _selectionService = selectionService;
        _scriptNumberFactory = scriptNumberFactory;
    }

    public void appendScript(ScriptWriter writer) {
        // An empty selection writes no call lines. In manual release it still writes the shut-off
        // thread, which then waits for the move but releases nothing.
        List<Integer> deviceIds = _selectionService.getSelectedIds(_deviceSelectionModel.getDevicesSelection());
        if (_model.getAction() == VacuumCommandAction.RELEASE) {
            appendRelease(writer, deviceIds);
        } else {
            appendGrip(writer, deviceIds);
        }
    }

    private void appendGrip(ScriptWriter writer, List<Integer> deviceIds) {
        for (int deviceId : deviceIds) {
            // Example: manual mode, setpoint 60.0, minimum 40.0, timeout 3000, both options on and
            // device 1 give rq_vacuum_grip(True, 60, 40, 3000, True, True, "1").
            writer.appendLine(String.format("rq_vacuum_grip(%s, %s, %s, %d, %s, %s, \"%d\")",
                    urScript(_model.getGripMode() == VacuumGripperMode.MANUAL),
                    number(_model.getGripSetpointInPercent()),
                    number(_model.getMinimumVacuum()),
                    _model.getTimeoutInMilliseconds(),
                    urScript(_model.isGripOptionWaitForObjectDetected()),
                    urScript(_model.isGripCheckOptionEnabled()),
                    deviceId));
        }
    }

    private void appendRelease(ScriptWriter writer, List<Integer> deviceIds) {
        // Read once, so the release lines and the choice to add the shut-off thread follow the
        // same mode.
        boolean advancedMode = _model.getReleaseMode() == VacuumGripperMode.MANUAL;
        for (int deviceId : deviceIds) {
            writer.appendLine(String.format("rq_vacuum_release(%s, %s, %s, \"%d\")",
                    urScript(advancedMode),
                    number(_model.getReleasePressureSetpoint()),
                    urScript(_model.isReleaseOptionWaitObjectRelease()),
                    deviceId));
        }
        // The thread is written after every device's release line, so in script order it starts
        // only once all of those calls have been made.
        if (advancedMode) {
            appendShutOff(writer, deviceIds);
        }
    }

    /**
     * In advanced mode the release lasts until the robot has moved the shut-off distance away from
     * where it released; a thread then hands the grippers back to their automatic release. The
     * thread is numbered, as a program may hold several such nodes.
     */
    private void appendShutOff(ScriptWriter writer, List<Integer> deviceIds) {
        // Each call draws a new number from the shared factory, so writing the same node's script
        // again also gives it a new number.
        int scriptNumber = _scriptNumberFactory.getNextNumber();
        writer.appendLine(String.format("thread rq_vacuum_shut_off_%d():", scriptNumber));
        // The reference pose is taken when the thread starts, just after the release calls.
        writer.appendLine("  release_pose = get_actual_tcp_pose()");
        // For example, 5 cm gives 0.05. sync() lets each loop pass wait one control cycle instead
        // of spinning.
        writer.appendLine(String.format("  while point_dist(get_actual_tcp_pose(), release_pose) < %s:",
                number(_model.getShutOffDistanceInCm() / CENTIMETERS_PER_METER)));
        writer.appendLine("    sync()");
        writer.appendLine("  end");
        for (int deviceId : deviceIds) {
            // Each device gets automatic mode (False), a pressure of 0 and no waiting.
            writer.appendLine(String.format("  rq_vacuum_release(False, 0, False, \"%d\")", deviceId));
        }
        writer.appendLine("end");
        // The handle variable carries the same number as the thread, so the handles of several
        // such nodes do not collide.
        writer.appendLine(String.format("rq_vacuum_shut_off_thread_%d = run rq_vacuum_shut_off_%d()", scriptNumber, scriptNumber));
    }

    /**
     * 60.0 as "60", 0.05 as "0.05".
     */
    private static String number(double value) {
        // BigDecimal.valueOf(60.0) prints "60.0" and stripTrailingZeros alone gives "6E+1";
        // toPlainString afterwards yields "60".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String urScript(boolean value) {
        // URScript's boolean literals are capitalised, so Java's true and false cannot be written
        // as they are.
        return value ? "True" : "False";
    }
}
