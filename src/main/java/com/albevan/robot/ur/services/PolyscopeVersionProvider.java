/*
 * Exposes one boolean query telling callers whether PolyScope 6 is present.
 */
package com.albevan.robot.ur.services;

public interface PolyscopeVersionProvider {
    boolean isPolyscope6();
}
