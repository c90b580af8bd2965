/*
 * A switch that reports whether its feature is turned on.
 */
package com.albevan.commons.featureSwitch;

public interface FeatureSwitch {

    boolean isEnabled();
}
