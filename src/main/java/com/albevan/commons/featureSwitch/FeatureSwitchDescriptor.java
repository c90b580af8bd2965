package com.albevan.commons.featureSwitch;

/**
 * Describes one feature switch. A switch forced true is on whatever its source says.
 */
public interface FeatureSwitchDescriptor {

    String getIdentifier();

    String getAffectedNodes();

    String getDescription();

    boolean isForcedTrue();
}
