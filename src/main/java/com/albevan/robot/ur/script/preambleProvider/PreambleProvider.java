package com.albevan.robot.ur.script.preambleProvider;

/**
 * A named piece of URScript that goes before the program.
 */
public interface PreambleProvider {
    String getScriptPreamble();

    String getName();
}
