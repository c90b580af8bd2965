/*
 * Implements RobotPoseConverter and declares no members of its own.
 */
package com.albevan.robot.ur.robotMovement;

import com.albevan.robot.core.robotMovement.RobotPoseConverter;

public class UrPoseConverter implements RobotPoseConverter {
}
