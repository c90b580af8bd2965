/*
 * Interface for digital inputs; it declares no methods here.
 */
package com.albevan.robot.core.io;

public interface DigitalInputService {
}
