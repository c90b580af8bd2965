/*
 * Builds the per-node context for a gripper program node: the given view and two data models are
 * bound as fixed instances, and the model and presenter are singletons created from them. Both
 * data models share the DataModel type, so they are told apart only by the Program and
 * Installation qualifiers; no unqualified DataModel is bound here.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.albevan.gripper.gui.GripperProgramNodeView;
import com.albevan.gripper.infra.robot.program.GripperProgramModel;
import com.albevan.gripper.infra.robot.program.GripperProgramPresenter;
import com.albevan.ur.Installation;
import com.albevan.ur.Program;
import com.ur.urcap.api.domain.data.DataModel;

public class GripperProgramNodeIocModule extends AbstractModule {
    private final GripperProgramNodeView _programNodeView;
    private final DataModel _programNodeDataModel;
    private final DataModel _installationNodeDataModel;

    public GripperProgramNodeIocModule(GripperProgramNodeView programNodeView, DataModel programNodeDataModel, DataModel installationDataModel) {
        _programNodeView = programNodeView;
        _programNodeDataModel = programNodeDataModel;
        _installationNodeDataModel = installationDataModel;
    }

    @Override
    protected void configure() {
        bind(GripperProgramNodeView.class).toInstance(_programNodeView);
        bind(DataModel.class).annotatedWith(Program.class).toInstance(_programNodeDataModel);
        bind(DataModel.class).annotatedWith(Installation.class).toInstance(_installationNodeDataModel);
        // Singleton scope gives exactly one model and one presenter per injector built with this
        // module.
        bind(GripperProgramModel.class).in(Scopes.SINGLETON);
        bind(GripperProgramPresenter.class).in(Scopes.SINGLETON);
    }
}
