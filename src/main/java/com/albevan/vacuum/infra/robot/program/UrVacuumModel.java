/*
 * Keeps the settings of one vacuum program node in a UR DataModel under fixed string keys, and
 * hands them to the node and its presenter through getters and setters. Each setter writes inside
 * UndoRedoManager.recordChanges, and each getter falls back to a default, so a node that was never
 * edited still yields a full set of values. Values that are not plain numbers or flags are stored
 * in a form that can be saved and are converted back when read: the action as an int, the grip and
 * release modes as strings from a static map, and the gripper model by name. A separate marker
 * holds the model name the program subtree was last built for, and callers compare it against the
 * stored gripper model.
 */
package com.albevan.vacuum.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.vacuum.infra.robot.VacuumModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.util.HashMap;
import java.util.Map;

/**
 * Program-node settings kept in the UR DataModel. Every setter wraps its write in
 * UndoRedoManager.recordChanges, so each change is one undoable step.
 */
public class UrVacuumModel implements VacuumModel {

    /**
     * Saved programs hold these key strings, not the constant names. Changing a string makes
     * existing programs read the default instead of their stored value.
     */
    private static final String PRESSURE_SETPOINT_IN_PERCENT_KEY = "Vacuum.Command.MaxVacuumInPercent";
    /**
     * The minimum is stored under the Min key and the grip setpoint under the Max key above. Both
     * are read back as doubles on the same 0 to 100 scale.
     */
    private static final String MINIMUM_VACUUM_IN_PERCENT_KEY = "Vacuum.Command.MinVacuumInPercent";
    /**
     * The key string names a pump auto close delay, but the value stored under it is the timeout
     * in milliseconds as a long.
     */
    private static final String TIMEOUT_IN_MILLISECONDS_KEY = "Vacuum.Command.PumpAutoCloseDelayInMilliseconds";
    private static final String COMMAND_ACTION_KEY = "Vacuum.Command.Action";
    private static final String GRIP_MODE_KEY ="Vacuum.Command.GripMode";
    private static final String GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_KEY = "Vacuum.Command.GripOptionWaitForObjectDetected";
    private static final String GRIP_CHECK_OPTION_KEY = "Vacuum.Command.GripCheckOption";
    private static final String GRIP_OPTION_FIND_AND_GRIP_OBJECT_KEY = "Vacuum.Command.GripOptionFindAndGripObject";
    private static final String RELEASE_MODE_KEY ="Vacuum.Command.ReleaseMode";
    private static final String RELEASE_PRESSURE_IN_PERCENT_KEY = "Vacuum.Command.ReleasePressure";
    private static final String SHUT_OFF_DISTANCE_IN_CM_KEY = "Vacuum.Command.ShutOffDistance";
    private static final String RELEASE_OPTION_WAIT_OBJECT_RELEASE_KEY = "Vacuum.Command.ReleaseOptionWaitObjectRelease";
    private static final String CONTINUOUS_GRIP_KEY = "Vacuum.Command.ContinuousGrip";
    /**
     * These last two keys lack the Vacuum.Command prefix that the others use. Saved programs hold
     * them exactly as written, so the same rule about changing key strings applies.
     */
    private static final String VACUUM_GRIPPER_MODEL_NAME_KEY = "vacuumGripperModel";
    private static final String PROGRAM_TREE_DEFINED_FOR_MODEL_KEY = "programTreeDefinedForModelKey";

    /**
     * Getters return these defaults while a key has never been set. Percentages are on a 0 to 100
     * scale, so 60.0 means 60 %.
     */
    private static final double PRESSURE_SETPOINT_IN_PERCENT_DEFAULT_VALUE = 60.0;
    /**
     * 40.0 means 40 %, below the 60 % setpoint default.
     */
    private static final double MINIMUM_IN_PERCENT_DEFAULT_VALUE = 40.0;
    /**
     * 3000 ms, that is 3 s.
     */
    private static final long TIMEOUT_IN_MILLISECONDS_DEFAULT_VALUE = 3000;
    /**
     * The action is stored as its int value and read back through VacuumCommandAction.valueOf.
     */
    private static final int COMMAND_ACTION_DEFAULT_VALUE = VacuumCommandAction.GRIP.getValue();
    /**
     * Written as the string "Auto" through _gripperModeValues, not as the enum itself.
     */
    private static final VacuumGripperMode DEFAULT_GRIP_MODE = VacuumGripperMode.AUTO;
    private static final boolean GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_DEFAULT_VALUE = true;
    private static final boolean GRIP_CHECK_OPTION_DEFAULT_VALUE = false;
    private static final boolean GRIP_OPTION_FIND_AND_GRIP_OBJECT_DEFAULT_VALUE = false;
    private static final VacuumGripperMode DEFAULT_RELEASE_MODE = VacuumGripperMode.AUTO;
    /**
     * 0.0 means a release pressure of 0 %.
     */
    private static final double RELEASE_PRESSURE_IN_PERCENT_DEFAULT_VALUE = 0.0;
    /**
     * 5.0 means 5 cm.
     */
    private static final double SHUT_OFF_DISTANCE_IN_CM_DEFAULT_VALUE = 5.0;
    private static final boolean RELEASE_OPTION_WAIT_OBJECT_RELEASE_DEFAULT_VALUE = true;
    private static final boolean CONTINUOUS_GRIP_DEFAULT_VALUE = false;
    /**
     * The gripper model is stored by name and read back through VacuumGripperModel.fromName.
     */
    private static final String DEFAULT_VACUUM_GRIPPER_MODEL_NAME = VacuumGripperModel.EPICK_AIRPICK.getName();
    /**
     * Read only while setProgramTreeDefinedForModel has never run. isProgramTreeDefinedForModel
     * compares this value with a model name.
     */
    private static final String DEFAULT_PROGRAM_TREE_DEFINED_FOR_MODEL_VALUE = "None";

    /**
     * Grip and release modes are stored as these strings and mapped back by reverse lookup. A mode
     * without an entry here cannot be written or read back as itself.
     */
    private static final Map<VacuumGripperMode, String> _gripperModeValues = new HashMap<>();

    static {
        // The map has exactly two entries with distinct strings, so the reverse lookups find at
        // most one match whatever the HashMap iteration order is.
        _gripperModeValues.put(VacuumGripperMode.AUTO, "Auto");
        _gripperModeValues.put(VacuumGripperMode.MANUAL, "Manual");
    }

    /**
     * This is the store that all getters and setters share. The node reads back exactly what the
     * setters last wrote.
     */
    private final DataModel _dataModel;
    private final UndoRedoManager _undoRedoManager;

    /**
     * Guice supplies both dependencies. The class keeps no other state.
     */
    @Inject
    public UrVacuumModel(DataModel dataModel, UndoRedoManager undoRedoManager) {
        _dataModel = dataModel;
        _undoRedoManager = undoRedoManager;
    }

    /**
     * Stores the display string for the mode, not the enum constant.
     */
    public void setGripMode(final VacuumGripperMode vacuumGripperMode) {
        // recordChanges runs executeChanges and files the write as one undo step.
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Example: MANUAL is written as "Manual", and getGripMode maps that string back to
                // MANUAL.
                _dataModel.set(GRIP_MODE_KEY, _gripperModeValues.get(vacuumGripperMode));
            }
        });
    }

    public void setMinimumVacuum(final double minimumVacuum) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Stored as a double percent, so 40 % is 40.0.
                _dataModel.set(MINIMUM_VACUUM_IN_PERCENT_KEY, minimumVacuum);
            }
        });
    }

    public void setGripPressureSetpoint(final double pressureSetpoint) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(PRESSURE_SETPOINT_IN_PERCENT_KEY, pressureSetpoint);
            }
        });
    }

    public void setTimeout(final long timeout) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Stored as a long so that getTimeoutInMilliseconds, whose default is also a long,
                // reads the same type back.
                _dataModel.set(TIMEOUT_IN_MILLISECONDS_KEY, timeout);
            }
        });
    }

    public void setAction(final VacuumCommandAction action) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Example: GRIP is written as GRIP.getValue(), and getAction hands that int to
                // VacuumCommandAction.valueOf.
                _dataModel.set(COMMAND_ACTION_KEY, action.getValue());
            }
        });
    }

    public void setGripOptionWaitForObjectDetected(final boolean enabled) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_KEY, enabled);
            }
        });
    }

    public void setGripCheckOption(final boolean enabled) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(GRIP_CHECK_OPTION_KEY, enabled);
            }
        });
    }

    public void setGripOptionFindAndGripObject(final boolean enabled) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(GRIP_OPTION_FIND_AND_GRIP_OBJECT_KEY, enabled);
            }
        });
    }

    public void setReleaseMode(final VacuumGripperMode vacuumGripperMode) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Uses the same map as the grip mode, so both modes share the strings "Auto" and
                // "Manual".
                _dataModel.set(RELEASE_MODE_KEY, _gripperModeValues.get(vacuumGripperMode));
            }
        });
    }

    public void setReleasePressureSetpoint(final double releasePressure) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Stored on the same percent scale as the grip setpoint.
                _dataModel.set(RELEASE_PRESSURE_IN_PERCENT_KEY, releasePressure);
            }
        });
    }

    public void setShutOffDistance(final double shutOffDistance) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // Stored in centimetres, which matches the 5.0 cm default.
                _dataModel.set(SHUT_OFF_DISTANCE_IN_CM_KEY, shutOffDistance);
            }
        });
    }

    public void setReleaseOptionWaitObjectRelease(final boolean enabled) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(RELEASE_OPTION_WAIT_OBJECT_RELEASE_KEY, enabled);
            }
        });
    }

    public void setContinuousGrip(final boolean continuousGrip) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(CONTINUOUS_GRIP_KEY, continuousGrip);
            }
        });
    }

    /**
     * Only the model name is stored. getVacuumGripperModel turns it back into the enum.
     */
    public void setVacuumGripperModel(final VacuumGripperModel vacuumGripperModel) {
        // A lambda form of the same UndoableChanges callback, so this write is one undo step like
        // the others.
        _undoRedoManager.recordChanges(() -> _dataModel.set(VACUUM_GRIPPER_MODEL_NAME_KEY, vacuumGripperModel.getName()));
    }

    @Override
    public VacuumGripperModel getVacuumGripperModel() {
        // With no stored name, this yields EPICK_AIRPICK's name, which fromName turns back into
        // that model.
        String modelName = _dataModel.get(VACUUM_GRIPPER_MODEL_NAME_KEY, DEFAULT_VACUUM_GRIPPER_MODEL_NAME);
        return VacuumGripperModel.fromName(modelName);
    }

    public boolean isContinuousGrip() {
        // Returns false until setContinuousGrip has run.
        return _dataModel.get(CONTINUOUS_GRIP_KEY, CONTINUOUS_GRIP_DEFAULT_VALUE);
    }

    public VacuumCommandAction getAction() {
        // When the key is absent, the default int is GRIP's value, so the result is GRIP.
        return VacuumCommandAction.valueOf(_dataModel.get(COMMAND_ACTION_KEY, COMMAND_ACTION_DEFAULT_VALUE));
    }

    public VacuumGripperMode getGripMode() {
        // Reads the stored string, defaulting to "Auto", and maps it back to a mode.
        return getGripModeKey(_dataModel.get(GRIP_MODE_KEY, _gripperModeValues.get(DEFAULT_GRIP_MODE)));
    }

    public double getGripSetpointInPercent() {
        // Returns 60.0 when the setpoint was never set.
        return _dataModel.get(PRESSURE_SETPOINT_IN_PERCENT_KEY, PRESSURE_SETPOINT_IN_PERCENT_DEFAULT_VALUE);
    }

    public double getMinimumVacuum() {
        return _dataModel.get(MINIMUM_VACUUM_IN_PERCENT_KEY, MINIMUM_IN_PERCENT_DEFAULT_VALUE);
    }

    public long getTimeoutInMilliseconds() {
        // Returns 3000 when the timeout was never set.
        return _dataModel.get(TIMEOUT_IN_MILLISECONDS_KEY, TIMEOUT_IN_MILLISECONDS_DEFAULT_VALUE);
    }

    public boolean isGripOptionWaitForObjectDetected() {
        // Returns true when never set, so waiting for object detection is on by default.
        return _dataModel.get(GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_KEY, GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_DEFAULT_VALUE);
    }

    public boolean isGripCheckOptionEnabled() {
        // Returns false when never set, so the grip check is off by default.
        return _dataModel.get(GRIP_CHECK_OPTION_KEY, GRIP_CHECK_OPTION_DEFAULT_VALUE);
    }

    public boolean isGripOptionFindAndGripObject() {
        // Returns false when never set.
        return _dataModel.get(GRIP_OPTION_FIND_AND_GRIP_OBJECT_KEY, GRIP_OPTION_FIND_AND_GRIP_OBJECT_DEFAULT_VALUE);
    }

    public VacuumGripperMode getReleaseMode() {
        // Reads the stored string, defaulting to "Auto", and maps it back to a mode.
        return getReleaseModeKey(_dataModel.get(RELEASE_MODE_KEY, _gripperModeValues.get(DEFAULT_RELEASE_MODE)));
    }

    public double getReleasePressureSetpoint() {
        // Returns 0.0 when never set.
        return _dataModel.get(RELEASE_PRESSURE_IN_PERCENT_KEY, RELEASE_PRESSURE_IN_PERCENT_DEFAULT_VALUE);
    }

    public double getShutOffDistanceInCm() {
        // Returns 5.0 cm when never set.
        return _dataModel.get(SHUT_OFF_DISTANCE_IN_CM_KEY, SHUT_OFF_DISTANCE_IN_CM_DEFAULT_VALUE);
    }

    public boolean isReleaseOptionWaitObjectRelease() {
        // Returns true when never set.
        return _dataModel.get(RELEASE_OPTION_WAIT_OBJECT_RELEASE_KEY, RELEASE_OPTION_WAIT_OBJECT_RELEASE_DEFAULT_VALUE);
    }

    /**
     * True only if the tree was last generated for exactly this model. Before
     * setProgramTreeDefinedForModel has run, the stored value is "None".
     */
    public boolean isProgramTreeDefinedForModel(VacuumGripperModel vacuumGripperModel) {
        // Example: while the marker is still "None", comparing it with EPICK_AIRPICK's name gives
        // false, so the check fails until setProgramTreeDefinedForModel stores a model name.
        return _dataModel.get(PROGRAM_TREE_DEFINED_FOR_MODEL_KEY, DEFAULT_PROGRAM_TREE_DEFINED_FOR_MODEL_VALUE).equals(vacuumGripperModel.getName());
    }

    /**
     * Records which model the current program subtree was built for. isProgramTreeDefinedForModel
     * compares against it.
     */
    public void setProgramTreeDefinedForModel(VacuumGripperModel vacuumGripperModel) {
        // Stores only the name, which is the same form the comparison above reads.
        _undoRedoManager.recordChanges(() -> _dataModel.set(PROGRAM_TREE_DEFINED_FOR_MODEL_KEY, vacuumGripperModel.getName()));
    }

    /**
     * Linear scan over the mode map. Returns null when the stored string matches no entry.
     */
    private VacuumGripperMode getGripModeKey(String value) {
        // The map holds two entries, so the loop makes at most two string comparisons.
        for (Map.Entry<VacuumGripperMode, String> gripModeEntry : _gripperModeValues.entrySet()) {
            if (gripModeEntry.getValue().equals(value)) {
                // Example: "Manual" returns MANUAL, and "Auto" returns AUTO.
                return gripModeEntry.getKey();
            }
        }

        // Reached when the stored string is neither "Auto" nor "Manual". getGripMode then returns
        // null.
        return null;
    }

    /**
     * Same reverse lookup as getGripModeKey, applied to the release mode string.
     */
    private VacuumGripperMode getReleaseModeKey(String value) {
        // The loop and the map are identical to those in getGripModeKey. Only the variable name
        // differs.
        for (Map.Entry<VacuumGripperMode, String> gripReleaseEntry : _gripperModeValues.entrySet()) {
            if (gripReleaseEntry.getValue().equals(value)) {
                return gripReleaseEntry.getKey();
            }
        }

        // Reached when the string matches no entry. getReleaseMode then returns null.
        return null;
    }
}
