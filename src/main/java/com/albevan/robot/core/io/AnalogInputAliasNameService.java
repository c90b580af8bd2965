package com.albevan.robot.core.io;

import java.util.List;

public interface AnalogInputAliasNameService {
    /**
     * The default name of the input the user named so; a name that no input bears comes back as it
     * is.
     */
    String getDefaultNameFromAliasName(String aliasName);

    /**
     * True when no input is chosen yet (empty name) and an input bears the preset name.
     */
    boolean canSelectPresetInput(String currentInputName, String presetAliasName);

    /**
     * The same, counting only the inputs of the control box.
     */
    boolean canSelectPresetStandardInput(String currentInputName, String presetAliasName);

    List<String> getInputsAliasList();
}
