package com.albevan.gripper.infra.robot.service.toolbar;

/**
 * The gripper toolbar's services of one installation, handed to its installation node.
 */
public class ToolbarViewService {
}
