/*
 * Interface for the tool center point; it declares no methods here.
 */
package com.albevan.robot.core.tcp;

public interface TcpService {
}
