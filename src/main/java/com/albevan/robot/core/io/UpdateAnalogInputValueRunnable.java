package com.albevan.robot.core.io;

/**
 * Reads analog inputs and hands their values on; UpdateAnalogInputValueService runs it
 * periodically.
 */
public interface UpdateAnalogInputValueRunnable extends Runnable {
}
