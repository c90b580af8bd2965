/*
 * Guice module that binds ActivateProgramNodeService to itself, so any injector installing this
 * module can construct it.
 */
package com.albevan.gripper.application;

import com.google.inject.AbstractModule;
import com.albevan.gripper.infra.robot.program.ActivateProgramNodeService;

public class GripperHtmlProgramNodeIocModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(ActivateProgramNodeService.class);
    }

}
