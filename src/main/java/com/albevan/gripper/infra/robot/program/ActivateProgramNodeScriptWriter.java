package com.albevan.gripper.infra.robot.program;

import com.ur.urcap.api.domain.script.ScriptWriter;

/**
 * Writes the activate node's part of the program: each gripper that the installation script found
 * connected is activated, after a reset in "reset and activate" mode, else only when it is not
 * activated yet, and the program waits until it is. Both script forms of the installation define
 * the same rq_* functions (GripperInstallationScriptWriter), so the body is the same in both.
 */
public class ActivateProgramNodeScriptWriter {

    private static final int GRIPPER_COUNT = 4;

    public void appendProgramBody(ScriptWriter writer, boolean resetAndActivate, boolean legacyScript) {
        for (int gripperId = 1; gripperId <= GRIPPER_COUNT; gripperId++) {
            String gripper = "\"" + gripperId + "\"";
            writer.ifCondition("gripper_connected[" + (gripperId - 1) + "]");
            if (resetAndActivate) {
                writer.appendLine("rq_reset(" + gripper + ")");
                writer.appendLine("rq_activate_and_wait(" + gripper + ")");
            } else {
                writer.ifNotCondition("rq_is_gripper_activated(" + gripper + ")");
                writer.appendLine("rq_activate_and_wait(" + gripper + ")");
                writer.end();
            }
            writer.end();
        }
    }
}
