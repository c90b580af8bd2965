/*
 * Keeps the settings of one vacuum command in the injected DataModel, with undo and redo support.
 * Every setter writes one key inside UndoRedoManager.recordChanges, so each call becomes a single
 * undoable step. Every getter reads the same key with a fixed default, which it returns while
 * nothing is stored. Grip and release modes are stored as the strings held in a shared static map
 * and turned back into enum values by scanning that map. The action is stored as its integer
 * value.
 */
package com.albevan.vacuum.infra.robot.program;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vacuum.infra.robot.VacuumCommandRetentiveModel;
import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class UrVacuumCommandRetentiveModel implements VacuumCommandRetentiveModel {
    /**
     * Each getter finds a value only under the exact string its setter wrote. Renaming a key
     * string therefore makes values already stored under the old string unreachable, and the
     * getter falls back to its default.
     */
    private static final String PRESSURE_SETPOINT_IN_PERCENT_KEY = "Vacuum.Command.MaxVacuumInPercent";
    private static final String MINIMUM_VACUUM_IN_PERCENT_KEY = "Vacuum.Command.MinVacuumInPercent";
    private static final String TIMEOUT_IN_MILLISECONDS_KEY = "Vacuum.Command.PumpAutoCloseDelayInMilliseconds";
    private static final String COMMAND_ACTION_KEY = "Vacuum.Command.Action";
    private static final String GRIP_MODE_KEY = "Vacuum.Command.GripMode";
    private static final String GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_KEY = "Vacuum.Command.GripOptionWaitForObjectDetected";
    private static final String GRIP_CHECK_OPTION_KEY = "Vacuum.Command.GripCheckOption";
    private static final String GRIP_OPTION_FIND_AND_GRIP_OBJECT_KEY = "Vacuum.Command.GripOptionFindAndGripObject";

    private static final String RELEASE_MODE_KEY = "Vacuum.Command.ReleaseMode";
    private static final String RELEASE_PRESSURE_IN_PERCENT_KEY = "Vacuum.Command.ReleasePressure";
    private static final String SHUT_OFF_DISTANCE_IN_CM_KEY = "Vacuum.Command.ShutOffDistance";
    private static final String RELEASE_OPTION_WAIT_OBJECT_RELEASE_KEY = "Vacuum.Command.ReleaseOptionWaitObjectRelease";

    private static final String CONTINUOUS_GRIP_KEY = "Vacuum.Command.ContinuousGrip";


    /**
     * These defaults are returned while a key holds nothing; for example, on a model that was
     * never set, getGripSetpointInPercent returns 60.0 and getMinimumVacuum returns 40.0.
     */
    private static final double PRESSURE_SETPOINT_IN_PERCENT_DEFAULT_VALUE = 60.0;
    private static final double MINIMUM_IN_PERCENT_DEFAULT_VALUE = 40.0;

    private static final long TIMEOUT_IN_MILLISECONDS_DEFAULT_VALUE = 3000L;
    /**
     * The default is an integer because getAction reads an int and converts it back with
     * VacuumCommandAction.valueOf.
     */
    private static final int COMMAND_ACTION_DEFAULT_VALUE = VacuumCommandAction.GRIP.getValue();
    /**
     * Enum defaults are turned into their stored strings through _gripperModeValues at read time,
     * so AUTO is looked up as "Auto".
     */
    private static final VacuumGripperMode DEFAULT_GRIP_MODE = VacuumGripperMode.AUTO;
    private static final boolean GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_DEFAULT_VALUE = true;
    private static final boolean GRIP_CHECK_OPTION_DEFAULT_VALUE = false;
    private static final boolean GRIP_OPTION_FIND_AND_GRIP_OBJECT_DEFAULT_VALUE = false;

    private static final VacuumGripperMode DEFAULT_RELEASE_MODE = VacuumGripperMode.AUTO;
    private static final double RELEASE_PRESSURE_IN_PERCENT_DEFAULT_VALUE = 0.0;
    private static final double SHUT_OFF_DISTANCE_IN_CM_DEFAULT_VALUE = 5.0;
    private static final boolean RELEASE_OPTION_WAIT_OBJECT_RELEASE_DEFAULT_VALUE = true;

    private static final boolean CONTINUOUS_GRIP_DEFAULT_VALUE = false;

    /**
     * This map is the table between modes and their stored strings: setters look up forward, while
     * getGripModeKey and getReleaseModeKey scan it backwards. It holds only AUTO and MANUAL, so
     * those are the only modes with a stored string.
     */
    private static Map<VacuumGripperMode, String> _gripperModeValues = new HashMap<VacuumGripperMode, String>();

    /**
     * Both collaborators come from the injector; the Singleton scope gives one injector a single
     * instance of this model.
     */
    private final DataModel _dataModel;
    private final UndoRedoManager _undoRedoManager;

    static {
        // The map is filled once when the class loads, before any constructor runs, so every
        // instance sees both entries.
        _gripperModeValues.put(VacuumGripperMode.AUTO, "Auto");
        _gripperModeValues.put(VacuumGripperMode.MANUAL, "Manual");
    }

    @Inject
    public UrVacuumCommandRetentiveModel(DataModel dataModel, UndoRedoManager undoRedoManager) {
        _dataModel = dataModel;
        _undoRedoManager = undoRedoManager;
    }

    @Override
    public void setGripMode(final VacuumGripperMode vacuumGripperMode) {
        // Wrapping the write in recordChanges makes it one undoable step; every setter below
        // follows the same pattern and touches exactly one key.
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        // The mode's string is stored rather than the enum, so getGripMode has to
                        // map it back through getGripModeKey.
                        _dataModel.set(GRIP_MODE_KEY, _gripperModeValues.get(vacuumGripperMode));
                    }
                }
        );
    }

    @Override
    public void setMinimumVacuum(final double minimumVacuum) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(MINIMUM_VACUUM_IN_PERCENT_KEY, minimumVacuum);
                    }
                }
        );
    }

    @Override
    public void setGripPressureSetpoint(final double pressureSetpoint) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(PRESSURE_SETPOINT_IN_PERCENT_KEY, pressureSetpoint);
                    }
                }
        );
    }

    @Override
    public void setTimeout(final long timeout) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        // The timeout is stored as a long and getTimeoutInMilliseconds reads it
                        // with a long default, so the written and read types match.
                        _dataModel.set(TIMEOUT_IN_MILLISECONDS_KEY, timeout);
                    }
                }
        );
    }

    @Override
    public void setAction(final VacuumCommandAction action) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        // Only the action's integer value is stored, and getAction converts it
                        // back.
                        _dataModel.set(COMMAND_ACTION_KEY, action.getValue());
                    }
                }
        );
    }

    @Override
    public void setGripOptionWaitForObjectDetected(final boolean enabled) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_KEY, enabled);
                    }
                }
        );
    }


    @Override
    public void setGripCheckOption(final boolean enabled) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(GRIP_CHECK_OPTION_KEY, enabled);
                    }
                }
        );
    }

    @Override
    public void setGripOptionFindAndGripObject(final boolean enabled) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(GRIP_OPTION_FIND_AND_GRIP_OBJECT_KEY, enabled);
                    }
                }
        );
    }

    @Override
    public void setReleaseMode(final VacuumGripperMode vacuumGripperMode) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        // Release mode uses the same _gripperModeValues as grip mode, so both are
                        // stored with the same strings, only under different keys.
                        _dataModel.set(RELEASE_MODE_KEY, _gripperModeValues.get(vacuumGripperMode));
                    }
                }
        );
    }

    @Override
    public void setReleasePressureSetpoint(final double releasePressure) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(RELEASE_PRESSURE_IN_PERCENT_KEY, releasePressure);
                    }
                }
        );
    }

    @Override
    public void setShutOffDistance(final double shutOffDistance) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(SHUT_OFF_DISTANCE_IN_CM_KEY, shutOffDistance);
                    }
                }
        );
    }


    @Override
    public void setReleaseOptionWaitObjectRelease(final boolean enabled) {
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(RELEASE_OPTION_WAIT_OBJECT_RELEASE_KEY, enabled);
                    }
                }
        );
    }

    @Override
    public void setContinuousGrip(final boolean continuousGrip){
        _undoRedoManager.recordChanges(
                new UndoableChanges() {
                    public void executeChanges() {
                        _dataModel.set(CONTINUOUS_GRIP_KEY, continuousGrip);
                    }
                }
        );
    }

    @Override
    public boolean isContinuousGrip(){
        // Returns false until setContinuousGrip has stored a value.
        return _dataModel.get(CONTINUOUS_GRIP_KEY, CONTINUOUS_GRIP_DEFAULT_VALUE);
    }

    @Override
    public VacuumCommandAction getAction() {
        return VacuumCommandAction.valueOf(_dataModel.get(COMMAND_ACTION_KEY, COMMAND_ACTION_DEFAULT_VALUE));
    }

    @Override
    public VacuumGripperMode getGripMode() {
        // With nothing stored, the default string "Auto" passes through getGripModeKey and comes
        // back as AUTO; a stored string that is not in the map yields null.
        return getGripModeKey(_dataModel.get(GRIP_MODE_KEY, _gripperModeValues.get(DEFAULT_GRIP_MODE)));
    }

    @Override
    public double getGripSetpointInPercent() {
        return _dataModel.get(PRESSURE_SETPOINT_IN_PERCENT_KEY, PRESSURE_SETPOINT_IN_PERCENT_DEFAULT_VALUE);
    }

    @Override
    public double getMinimumVacuum() {
        return _dataModel.get(MINIMUM_VACUUM_IN_PERCENT_KEY, MINIMUM_IN_PERCENT_DEFAULT_VALUE);
    }

    @Override
    public long getTimeoutInMilliseconds() {
        // Returns 3000 milliseconds until a timeout has been stored.
        return _dataModel.get(TIMEOUT_IN_MILLISECONDS_KEY, TIMEOUT_IN_MILLISECONDS_DEFAULT_VALUE);
    }

    @Override
    public boolean isGripOptionWaitForObjectDetected() {
        return _dataModel.get(GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_KEY,GRIP_OPTION_WAIT_FOR_OBJECT_DETECTED_DEFAULT_VALUE);
    }

    @Override
    public boolean isGripCheckOptionEnabled() {
        return _dataModel.get(GRIP_CHECK_OPTION_KEY, GRIP_CHECK_OPTION_DEFAULT_VALUE);
    }

    @Override
    public boolean isGripOptionFindAndGripObject() {
        return _dataModel.get(GRIP_OPTION_FIND_AND_GRIP_OBJECT_KEY, GRIP_OPTION_FIND_AND_GRIP_OBJECT_DEFAULT_VALUE);
    }

    @Override
    public VacuumGripperMode getReleaseMode() {
        // Works the same way as getGripMode but on the release key; with nothing stored, the
        // result is AUTO.
        return getReleaseModeKey(_dataModel.get(RELEASE_MODE_KEY, _gripperModeValues.get(DEFAULT_RELEASE_MODE)));
    }

    @Override
    public double getReleasePressureSetpoint() {
        return _dataModel.get(RELEASE_PRESSURE_IN_PERCENT_KEY, RELEASE_PRESSURE_IN_PERCENT_DEFAULT_VALUE);
    }

    @Override
    public double getShutOffDistanceInCm() {
        return _dataModel.get(SHUT_OFF_DISTANCE_IN_CM_KEY, SHUT_OFF_DISTANCE_IN_CM_DEFAULT_VALUE);
    }

    @Override
    public boolean isReleaseOptionWaitObjectRelease() {
        // Returns true until setReleaseOptionWaitObjectRelease has stored a value.
        return _dataModel.get(RELEASE_OPTION_WAIT_OBJECT_RELEASE_KEY,RELEASE_OPTION_WAIT_OBJECT_RELEASE_DEFAULT_VALUE);
    }




    /**
     * Performs a reverse lookup by walking the map entries and returning the first mode whose
     * string equals value; for example, "Manual" gives MANUAL. The comparison is exact and
     * case-sensitive, so "manual" matches nothing. Because equals is called on the map's string, a
     * null value does not throw.
     */
    private VacuumGripperMode getGripModeKey(String value){
        for(Map.Entry<VacuumGripperMode, String> gripModeEntry : _gripperModeValues.entrySet()) {
            if (gripModeEntry.getValue().equals(value)){
                return gripModeEntry.getKey();
            }
        }
        // Null is returned for any value that no entry matches, including null itself, so callers
        // of getGripMode can receive null.
        return null;
    }

    /**
     * This is the same reverse lookup over the same map as getGripModeKey, used for the release
     * mode, so both methods give equal results for equal input.
     */
    private VacuumGripperMode getReleaseModeKey(String value){
        for(Map.Entry<VacuumGripperMode, String> gripReleaseEntry : _gripperModeValues.entrySet()) {
            if (gripReleaseEntry.getValue().equals(value)){
                return gripReleaseEntry.getKey();
            }
        }
        return null;
    }
}
