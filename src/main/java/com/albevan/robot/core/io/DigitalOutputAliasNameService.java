package com.albevan.robot.core.io;

public interface DigitalOutputAliasNameService {
    /**
     * The default name of the output the user named so; a name that no output bears comes back as
     * it is.
     */
    String getDefaultNameFromAliasName(String aliasName);

    /**
     * True when no output is chosen yet (empty name) and an output bears the preset name.
     */
    boolean canSelectPresetOutput(String currentOutputName, String presetAliasName);
}
