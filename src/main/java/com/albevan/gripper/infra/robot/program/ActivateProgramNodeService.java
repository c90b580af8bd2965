/*
 * Registers the gripper activation node type with the robot's program tree. It supplies the node's
 * id, translated title and HTML layout, forbids child nodes, and builds one
 * ActivateProgramNodeContribution per node through Guice. Each node gets a child injector that is
 * bound to that node's own DataModel.
 */
package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.ioc.GripperActivateProgramNodeIocModule;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

import java.io.InputStream;

public class ActivateProgramNodeService implements ProgramNodeService {
	
	private static final String GRIPPER_ACTIVATE_SERVICE_NODE_TITLE = GripperI18nManager.translate("Program.Node.Contribution.GripperActivate.Title");

	private final Injector _injector;
	
	@Inject
	public ActivateProgramNodeService(Injector injector) {
		_injector = injector;
	}

	@Override
	public String getId() {
		return "GripperActivate";
	}

	@Override
	public boolean isDeprecated() {
		return false;
	}


	@Override
	public boolean isChildrenAllowed() {
		// The node is a leaf: no other program nodes can be placed under it.
		return false;
	}


	@Override
	public String getTitle() {
		return GRIPPER_ACTIVATE_SERVICE_NODE_TITLE;
	}


	@Override
	public InputStream getHTML() {
		// The resource is loaded from the classpath relative to this class.
		return this.getClass().getResourceAsStream("/com/albevan/urcap/gripper/impl/program_node_activate.html");
	}


	@Override
	public ProgramNodeContribution createNode(URCapAPI urcapApi, DataModel dataModel) {
		// The child injector adds this node's DataModel to the parent's bindings. Each
		// contribution therefore keeps its own saved choice while sharing the parent's other
		// bindings.
		Injector childInjector = _injector.createChildInjector(new GripperActivateProgramNodeIocModule(dataModel));
		return childInjector.getInstance(ActivateProgramNodeContribution.class);
	}
}
