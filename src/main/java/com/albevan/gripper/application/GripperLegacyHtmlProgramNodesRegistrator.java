package com.albevan.gripper.application;

import com.google.inject.Injector;
import com.albevan.robot.ur.registration.NodeRegistrator;

/**
 * Registers the program nodes whose screens are HTML (the host's older program node API), in the
 * way the running PolyScope takes them.
 */
public interface GripperLegacyHtmlProgramNodesRegistrator {
    void registerNodes(Injector injector, NodeRegistrator nodeRegistrator);
}
