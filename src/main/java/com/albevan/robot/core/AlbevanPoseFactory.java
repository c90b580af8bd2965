package com.albevan.robot.core;

/**
 * Makes the library's own poses; shared by the pose and TCP services.
 */
public class AlbevanPoseFactory {
}
