package com.albevan.gripper.application;

import com.google.inject.Injector;
import com.albevan.gripper.infra.robot.program.ActivateProgramNodeService;
import com.albevan.robot.ur.registration.NodeRegistrator;

/**
 * PolyScope 5 takes the activate node, bound by GripperHtmlProgramNodeIocModule, as an HTML program
 * node service.
 */
public class Polyscope5GripperLegacyHtmlProgramNodesRegistrator implements GripperLegacyHtmlProgramNodesRegistrator {

    @Override
    public void registerNodes(Injector injector, NodeRegistrator nodeRegistrator) {
        nodeRegistrator.registerProgramNodeService(injector, ActivateProgramNodeService.class);
    }
}
