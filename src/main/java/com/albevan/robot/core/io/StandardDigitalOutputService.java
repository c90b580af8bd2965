/*
 * Interface for standard digital outputs; it declares no methods here.
 */
package com.albevan.robot.core.io;

public interface StandardDigitalOutputService {
}
