/*
 * Implements MoveRobotController and declares no members of its own.
 */
package com.albevan.robot.ur.robotMovement;

import com.albevan.robot.core.robotMovement.MoveRobotController;

public class UrMoveRobotController implements MoveRobotController {
}
