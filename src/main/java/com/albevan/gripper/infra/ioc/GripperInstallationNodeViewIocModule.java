/*
 * Exposes the ViewAPIProvider handed to the installation node view so classes created by the
 * injector can depend on it; every injection receives this one object.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.ur.urcap.api.contribution.ViewAPIProvider;

public class GripperInstallationNodeViewIocModule extends AbstractModule
{
    private final ViewAPIProvider _viewApiProvider;

    public GripperInstallationNodeViewIocModule(ViewAPIProvider viewApiProvider)
    {
        _viewApiProvider = viewApiProvider;
    }

    @Override
    protected void configure()
    {
        bind(ViewAPIProvider.class).toInstance(_viewApiProvider);
    }
}
