/*
 * Implements NamedVariableProvider and declares no members of its own.
 */
package com.albevan.robot.ur.variable;

import com.albevan.robot.core.variable.NamedVariableProvider;

public class UrVariableProvider implements NamedVariableProvider {
}
