/*
 * Supplies the given DataModel as the unqualified DataModel binding, so every injection of
 * DataModel in this injector receives that same object.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.ur.urcap.api.domain.data.DataModel;

public class GripperActivateProgramNodeIocModule extends AbstractModule {
    private final DataModel _dataModel;

    public GripperActivateProgramNodeIocModule(DataModel dataModel) {
        _dataModel = dataModel;
    }

    @Override
    protected void configure() {
        bind(DataModel.class).toInstance(_dataModel);
    }
}
