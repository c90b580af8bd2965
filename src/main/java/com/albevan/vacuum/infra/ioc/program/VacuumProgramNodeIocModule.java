package com.albevan.vacuum.infra.ioc.program;

import com.albevan.vacuum.powerPick.infra.UrPowerPickTreeNodeService;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.ur.urcap.api.domain.data.DataModel;

/**
 * One vacuum program node's child injector: its DataModel, so that the node's models keep its own
 * settings, and one tree node service, which the node and its PowerPick part share.
 */
public class VacuumProgramNodeIocModule extends AbstractModule {

    private final DataModel _dataModel;

    public VacuumProgramNodeIocModule(DataModel dataModel) {
        _dataModel = dataModel;
    }

    @Override
    protected void configure() {
        bind(DataModel.class).toInstance(_dataModel);
        bind(UrPowerPickTreeNodeService.class).in(Scopes.SINGLETON);
    }
}
