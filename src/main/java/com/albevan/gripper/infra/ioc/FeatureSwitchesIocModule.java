/*
 * Binds one FeatureSwitch per GripperFeatureSwitchDescriptor value, each under its own qualifier
 * annotation, so a class injects a particular switch by annotating the parameter. The switch
 * objects come from the provider given to the constructor, which is asked once per descriptor
 * while the injector is being built.
 */
package com.albevan.gripper.infra.ioc;

import com.google.inject.AbstractModule;
import com.albevan.commons.featureSwitch.FeatureSwitch;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitch;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitchDescriptor;
import com.albevan.grippers.featureSwitch.GripperFeatureSwitchImpl;
import com.albevan.robot.core.featureSwitch.FeatureSwitchProvider;

public class FeatureSwitchesIocModule extends AbstractModule {
    private final FeatureSwitchProvider _featureSwitchProvider;

    public FeatureSwitchesIocModule(FeatureSwitchProvider featureSwitchProvider) {
        _featureSwitchProvider = featureSwitchProvider;
    }

    @Override
    protected void configure() {
        // Each descriptor must produce a distinct annotation; two equal ones would bind the same
        // key twice and Guice would reject the injector.
        for (GripperFeatureSwitchDescriptor gripperFeatureSwitchDescriptor : GripperFeatureSwitchDescriptor.values())
            bind (FeatureSwitch.class).annotatedWith(gripperFeatureSwitch(gripperFeatureSwitchDescriptor)).toInstance(_featureSwitchProvider.getFeatureSwitchByDescriptor(gripperFeatureSwitchDescriptor));
    }

    private GripperFeatureSwitch gripperFeatureSwitch(GripperFeatureSwitchDescriptor gripperFeatureSwitchDescriptor) {
        return new GripperFeatureSwitchImpl(gripperFeatureSwitchDescriptor);
    }
}
