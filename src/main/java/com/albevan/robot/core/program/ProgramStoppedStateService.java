/*
 * Answers whether the program is stopped; RealtimeClientIocModule binds it to
 * UrProgramStoppedStateService.
 */
package com.albevan.robot.core.program;

public interface ProgramStoppedStateService {

    boolean isProgramStopped();
}
