/*
 * Binds the given URCapAPI and DataModel as fixed instances, so every class built by an injector
 * with this module receives exactly these two objects.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;

public class GripperActivateIocModule extends AbstractModule {
	private final URCapAPI _urcapApi;
  private final DataModel _dataModel;

    public GripperActivateIocModule(URCapAPI urcapApi, DataModel dataModel) {
			_urcapApi = urcapApi;
      _dataModel = dataModel;
    }

    @Override
    protected void configure() {
			bind(URCapAPI.class).toInstance(_urcapApi);
			bind(DataModel.class).toInstance(_dataModel);
    }
}
