package com.albevan.gripper.infra.robot.program;

import com.google.common.base.Joiner;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.commons.factories.SequentialNumberFactory;
import com.albevan.gripper.domain.GripperCommand;
import com.albevan.gripper.gui.i18n.GripperI18nManager;

/**
 * Makes the values of the gripper node's template from a command: a number of its own, so that
 * the functions that each node defines have names of their own, the slave ids as a URScript list,
 * the texts of the error popups, and position, speed and force in the gripper's 0 to 255 counts.
 */
public class GripperScriptTemplateDtoFactory {

    private static final double COUNT_MAXIMUM_VALUE = 255.0;
    private static final double PERCENT_MAXIMUM_VALUE = 100.0;

    private final SequentialNumberFactory _gripperNodeIdNumberFactory;

    @Inject
    public GripperScriptTemplateDtoFactory(@Named("gripperNodeIdNumberFactory") SequentialNumberFactory gripperNodeIdNumberFactory) {
        _gripperNodeIdNumberFactory = gripperNodeIdNumberFactory;
    }

    public GripperScriptTemplateDto create(GripperCommand command) {
        return new GripperScriptTemplateDto(_gripperNodeIdNumberFactory.getNextNumber(),
                Joiner.on(", ").join(command.getSlaveIds()),
                GripperI18nManager.translate("Program.Node.Contribution.Error.GripperWord"),
                GripperI18nManager.translate("Program.Node.Contribution.Error.NoConnection.Content"),
                GripperI18nManager.translate("Program.Node.Contribution.Error.NoConnection.Title"),
                GripperI18nManager.translate("Program.Node.Contribution.Error.NotActivated.Content"),
                GripperI18nManager.translate("Program.Node.Contribution.Error.NotActivated.Title"),
                toCounts(command.getSpeed()), toCounts(command.getForce()), toCounts(command.getPosition()),
                toScriptBoolean(command.isBlocking()), toScriptBoolean(command.isRobotCompliant()));
    }

    /**
     * Rounded half up, as in the legacy script: 50 % gives 128.
     */
    private static double toCounts(double percent) {
        return Math.round(percent / PERCENT_MAXIMUM_VALUE * COUNT_MAXIMUM_VALUE);
    }

    private static String toScriptBoolean(boolean value) {
        return value ? "True" : "False";
    }
}
