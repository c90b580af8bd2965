/*
 * Single-method contract for asking whether the code runs against a simulated robot.
 */
package com.albevan.robot.ur;

public interface UrSimDetector {
    boolean isUrSim();
}
