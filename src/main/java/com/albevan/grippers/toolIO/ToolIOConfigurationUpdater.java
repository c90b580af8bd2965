package com.albevan.grippers.toolIO;

/**
 * Applies the tool I/O configuration that the installation's current choices call for.
 */
public interface ToolIOConfigurationUpdater {

    void updateConfiguration();
}
