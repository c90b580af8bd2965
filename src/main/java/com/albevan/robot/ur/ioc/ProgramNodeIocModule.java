package com.albevan.robot.ur.ioc;

import com.google.inject.AbstractModule;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * Binds one program node's creation context and its own DataModel, without a qualifier, in that
 * node's child injector.
 */
public class ProgramNodeIocModule extends AbstractModule {

    private final CreationContext _creationContext;
    private final DataModel _dataModel;

    public ProgramNodeIocModule(CreationContext creationContext, DataModel dataModel) {
        _creationContext = creationContext;
        _dataModel = dataModel;
    }

    @Override
    protected void configure() {
        bind(CreationContext.class).toInstance(_creationContext);
        bind(DataModel.class).toInstance(_dataModel);
    }
}
