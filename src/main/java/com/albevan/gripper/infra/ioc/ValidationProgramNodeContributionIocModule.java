/*
 * Binds the context for a validation program node: the program API provider, the view, the view's
 * ViewAPIProvider and the program and installation data models, each as a fixed instance. The two
 * data models share one type and are distinguished only by the Program and Installation
 * qualifiers.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.albevan.gripper.gui.program.ValidationProgramNodeView;
import com.albevan.ur.Installation;
import com.albevan.ur.Program;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;

public class ValidationProgramNodeContributionIocModule extends AbstractModule {
    private final ProgramAPIProvider _programApiProvider;
    private final ValidationProgramNodeView _validationProgramNodeView;
    private final DataModel _programNodeDataModel;
    private final DataModel _installationNodeDataModel;

    @Inject
    public ValidationProgramNodeContributionIocModule(ProgramAPIProvider programApiProvider, ValidationProgramNodeView validationProgramNodeView, DataModel programNodeDataModel,
            DataModel installationDataModel) {
        _programApiProvider = programApiProvider;
        // The view must be non-null by the time configure runs, since configure calls a method on
        // it.
        _validationProgramNodeView = validationProgramNodeView;
        _programNodeDataModel = programNodeDataModel;
        _installationNodeDataModel = installationDataModel;
    }

    @Override
    protected void configure() {
        bind(ProgramAPIProvider.class).toInstance(_programApiProvider);
        // The provider is read from the view once, during configuration, and that object is what
        // every injection of ViewAPIProvider receives.
        bind(ViewAPIProvider.class).toInstance(_validationProgramNodeView.getViewApiProvider());
        bind(ValidationProgramNodeView.class).toInstance(_validationProgramNodeView);
        bind(DataModel.class).annotatedWith(Program.class).toInstance(_programNodeDataModel);
        bind(DataModel.class).annotatedWith(Installation.class).toInstance(_installationNodeDataModel);
    }
}
