package com.albevan.robot.core.featureSwitch;

import com.albevan.commons.featureSwitch.FeatureSwitch;
import com.albevan.commons.featureSwitch.FeatureSwitchDescriptor;

/**
 * A switch is on when its descriptor forces it, or when the Java system property named by its
 * identifier is "true" (for example -Drq_porpick=true). The state is read once, when the switch is
 * asked for.
 */
public class FeatureSwitchProvider {

    public FeatureSwitch getFeatureSwitchByDescriptor(FeatureSwitchDescriptor featureSwitchDescriptor) {
        final boolean enabled = featureSwitchDescriptor.isForcedTrue() || Boolean.getBoolean(featureSwitchDescriptor.getIdentifier());
        return () -> enabled;
    }
}
