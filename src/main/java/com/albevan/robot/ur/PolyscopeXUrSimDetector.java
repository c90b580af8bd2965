/*
 * Simulator detector that unconditionally reports a real robot, whatever the environment.
 */
package com.albevan.robot.ur;

public class PolyscopeXUrSimDetector implements UrSimDetector{
    @Override
    public boolean isUrSim() {
        return false;
    }
}
