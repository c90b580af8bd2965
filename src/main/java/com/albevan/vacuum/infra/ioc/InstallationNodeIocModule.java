package com.albevan.vacuum.infra.ioc;

import com.google.inject.AbstractModule;
import com.albevan.vacuum.infra.robot.VacuumWristOptionModel;
import com.albevan.vacuum.infra.robot.WristOptionsModel;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * One vacuum installation node's child injector: its DataModel and CreationContext, so the models
 * resolved there (installation, PowerPick, grip zones, wrist option) keep this node's data.
 */
public class InstallationNodeIocModule extends AbstractModule {

    private final CreationContext _creationContext;
    private final DataModel _dataModel;

    public InstallationNodeIocModule(CreationContext creationContext, DataModel dataModel) {
        _creationContext = creationContext;
        _dataModel = dataModel;
    }

    @Override
    protected void configure() {
        bind(CreationContext.class).toInstance(_creationContext);
        bind(DataModel.class).toInstance(_dataModel);
        bind(WristOptionsModel.class).toInstance(new VacuumWristOptionModel(_dataModel));
    }
}
