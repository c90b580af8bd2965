/*
 * Service type for feature points; it declares no methods here.
 */
package com.albevan.robot.core.feature;

public interface FeaturePointService {
}
