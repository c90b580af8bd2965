/*
 * Maps each vacuum command action to a fixed integer code from 0 to 3, and back again. A static
 * table is built once when the enum loads, which makes valueOf(int) a lookup. A code with no
 * action, such as 7, returns null instead of throwing.
 */
package com.albevan.vacuum.model.command;

import java.util.HashMap;
import java.util.Map;

public enum VacuumCommandAction {
    GRIP(0),
    RELEASE(1),
    RESET_FAULTS(2),
    NO_ACTION(3);

    private final int _commandAction;
    private static Map<Integer, VacuumCommandAction> _commandActionValuesMap = new HashMap<>();

    static {
        for (VacuumCommandAction commandAction : VacuumCommandAction.values()) {
            _commandActionValuesMap.put(commandAction.getValue(), commandAction);
        }
    }

    VacuumCommandAction(int commandAction) {
        _commandAction = commandAction;
    }

    public int getValue() {
        return _commandAction;
    }

    /**
     * The action as the scripts name it: GRIP, RELEASE, ...
     */
    public String getName() {
        return name();
    }

    public static VacuumCommandAction valueOf(int commandAction) {
        return _commandActionValuesMap.get(commandAction);
    }
}
