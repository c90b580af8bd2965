/*
 * Interface for converting robot poses; it declares no methods here.
 */
package com.albevan.robot.core.robotMovement;

public interface RobotPoseConverter {
}
