/*
 * Lists the three vacuum gripper models, each with the display name shown in a selection list, and
 * converts between models and those names. getNames returns the names in declaration order, and
 * fromName maps a selected name back to its model.
 */
package com.albevan.vacuum.ui.installation;

import java.util.ArrayList;
import java.util.List;

public enum VacuumGripperModel {
    EPICK_AIRPICK("EPick / AirPick"),
    POWERPICK("PowerPick"),
    POWERPICK_MULTI("PowerPick Multi");

    private final String _modelName;
    VacuumGripperModel(String modelName) {
        _modelName = modelName;
    }

    public static List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (VacuumGripperModel model : VacuumGripperModel.values()) {
            names.add(model._modelName);
        }

        return  names;
    }

    /**
     * Matching is exact and case sensitive. An unknown name, or null, throws
     * IllegalArgumentException instead of returning null.
     */
    public static VacuumGripperModel fromName(String selectedModel) {
        for (VacuumGripperModel model : VacuumGripperModel.values()) {
            if (model._modelName.equals(selectedModel)) {
                return model;
            }
        }

        throw new IllegalArgumentException(selectedModel + " is not a valid vacuum gripper model.");
    }

    /**
     * Both PowerPick variants count here; EPICK_AIRPICK and null give false.
     */
    public static boolean isPowerPick(VacuumGripperModel model) {
        return model == POWERPICK || model == POWERPICK_MULTI;
    }

    public String getName() {
        return _modelName;
    }
}
