/*
 * Gives the robot's UrRobotType plus a separate isUr20 boolean query.
 */
package com.albevan.robot.ur.services;

public interface RobotModelProvider {

	UrRobotType getRobotType();
	boolean isUr20();
}
