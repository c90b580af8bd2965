/*
 * Interface for providing named variables; it declares no methods here.
 */
package com.albevan.robot.core.variable;

public interface NamedVariableProvider {
}
