/*
 * Binds the legacy HTML program node registrator interface to its Polyscope 5 implementation for
 * any code in the main injector that asks for it.
 */
package com.albevan.gripper.infra.robot.urcap;

import com.google.inject.AbstractModule;
import com.albevan.gripper.application.GripperLegacyHtmlProgramNodesRegistrator;
import com.albevan.gripper.application.Polyscope5GripperLegacyHtmlProgramNodesRegistrator;

public class Polyscope5IocModule extends AbstractModule
{

	@Override
	protected void configure()
	{
		bind(GripperLegacyHtmlProgramNodesRegistrator.class).to(Polyscope5GripperLegacyHtmlProgramNodesRegistrator.class);
	}

}
