package com.albevan.gripper.infra.robot.program;

import com.google.inject.Inject;
import com.albevan.ur.Program;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;

/**
 * Wraps the node's DataModel. Every setter except setDataModelDefined goes through the undo/redo
 * manager, so each call becomes one undoable step.
 */
public class ValidationProgramNodeModel {

    /**
     * Listeners tell events apart by these property names, so changing a string breaks any
     * listener that compares against it.
     */
    public static final String OBJECT_DETECTED_MODEL_PROPERTY_NAME = "ObjectDetectedModelProperty";
    public static final String DIMENSION_VALIDATION_MODEL_PROPERTY_NAME = "DimensionValidationModelProperty";

    public static final String DATA_MODEL_MODEL_DEFINED_KEY = "ModelDefinedKey";
    public static final String DATA_MODEL_GRIPPER_ID_KEY = "GripperIdKey";
    public static final String DATA_MODEL_OBJECT_DETECTED_KEY = "ObjectDetectedKey";
    public static final String DATA_MODEL_DIMENSION_VALIDATION_KEY = "DimensionValidationKey";
    public static final String DATA_MODEL_DIMENSION_KEY = "DimensionKey";
    /**
     * These key strings are stored in saved programs. Changing one makes existing programs fall
     * back to the default, because the getters use get with a default.
     */
    public static final String DATA_MODEL_DIMENSION_POSITIVE_TOLERANCE_KEY = "DimensionDimensionPositiveGapKey";
    public static final String DATA_MODEL_DIMENSION_NEGATIVE_TOLERANCE_KEY = "DimensionNegativeGapKey";
    public static final String DATA_MODEL_DUMMY_WRITE_KEY = "GripperGripCheckDummyWriteKey";
    public static final int DEFAULT_GRIPPER_ID_VALUE = 1;
    public static final boolean DEFAULT_OBJECT_DETECTED_VALUE = true;
    public static final boolean DEFAULT_DIMENSION_VALIDATION_VALUE = false;
    public static final double DEFAULT_DIMENSION_VALUE = 100.;
    public static final double DEFAULT_DIMENSION_POSITIVE_TOLERANCE_VALUE = 5.;
    public static final double DEFAULT_DIMENSION_NEGATIVE_TOLERANCE_VALUE = 5.;

    private final UndoRedoManager _undoRedoManager;
    private final LinkedList<PropertyChangeListener> _propertyChangeListeners;

    private DataModel _dataModel;

    @Inject
    public ValidationProgramNodeModel(final ProgramAPIProvider programApiProvider, @Program final DataModel dataModel) {
        _dataModel = dataModel;
        _undoRedoManager = programApiProvider.getProgramAPI().getUndoRedoManager();
        _propertyChangeListeners = new LinkedList<>();
        // Runs once per construction. It only writes defaults when the node has never been
        // initialized, so a loaded node keeps its saved values.
        validationProgramNodeInitialization();
    }

    /**
     * Add a listener to be notify when a property is changed
     *
     * @param listener Listener to be add.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Duplicates are allowed, so a listener added twice gets every event twice. Removing it
        // takes out only the first occurrence.
        _propertyChangeListeners.add(listener);
    }

    /**
     * Remove a listener
     *
     * @param listener Listener to be remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeListeners.remove(listener);
    }

    /**
     * Validates if this data model has been defined.
     *
     * @return true if the data model is defined, false otherwise.
     */
    public boolean isDataModelDefined() {
        return getDataModelBoolean(DATA_MODEL_MODEL_DEFINED_KEY, false);
    }

    /**
     * Validates if GripperId has been set.
     *
     * @return true if GripperId is set, false otherwise.
     */
    public boolean isGripperIdSet() {
        // Initialization never writes this key, so this stays false until setGripperId is called.
        // Until then getGripperId returns 1.
        return _dataModel.isSet(DATA_MODEL_GRIPPER_ID_KEY);
    }

    /**
     * Gets the Gripper ID.
     *
     * @return The Gripper ID
     */
    public int getGripperId() {
        return _dataModel.get(DATA_MODEL_GRIPPER_ID_KEY, DEFAULT_GRIPPER_ID_VALUE);
    }

    /**
     * Gets the Object Detected value.
     *
     * @return The Object Detected value
     */
    public boolean isObjectDetected() {
        return getDataModelBoolean(DATA_MODEL_OBJECT_DETECTED_KEY, DEFAULT_OBJECT_DETECTED_VALUE);
    }

    /**
     * Gets the Dimension Validation value.
     *
     * @return The Dimension Validation value
     */
    public boolean isDimensionValidationEnabled() {
        return getDataModelBoolean(DATA_MODEL_DIMENSION_VALIDATION_KEY, DEFAULT_DIMENSION_VALIDATION_VALUE);
    }

    /**
     * Gets the Dimension value.
     *
     * @return The Dimension value
     */
    public double getDimension() {
        return getDataModelDouble(DATA_MODEL_DIMENSION_KEY, DEFAULT_DIMENSION_VALUE);
    }

    /**
     * Gets the Dimension positive tolerance value.
     *
     * @return The Dimension Positive Tolerance value
     */
    public double getDimensionPositiveTolerance() {
        return getDataModelDouble(DATA_MODEL_DIMENSION_POSITIVE_TOLERANCE_KEY,  DEFAULT_DIMENSION_POSITIVE_TOLERANCE_VALUE);
    }

    /**
     * Gets the Dimension negative tolerance value.
     *
     * @return The Dimension Negative Tolerance value
     */
    public double getDimensionNegativeTolerance() {
        return getDataModelDouble(DATA_MODEL_DIMENSION_NEGATIVE_TOLERANCE_KEY, DEFAULT_DIMENSION_NEGATIVE_TOLERANCE_VALUE);
    }

    /**
     * Sets DataModelDefined.
     *
     * @param modelDefinedInDataModel True if the data model is defined, false otherwise.
     */
    public void setDataModelDefined(boolean modelDefinedInDataModel) {
        // Unlike the other setters, this write is not wrapped in recordChanges.
        _dataModel.set(DATA_MODEL_MODEL_DEFINED_KEY, modelDefinedInDataModel);
    }

    /**
     * Sets GripperId.
     *
     * @param gripperId GripperId to Set.
     */
    public void setGripperId(final int gripperId) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(DATA_MODEL_GRIPPER_ID_KEY, gripperId);
            }
        });
    }

    /**
     * Sets ObjectDetected.
     *
     * @param objectDetected Set object detected.
     */
    public void setObjectDetected(final boolean objectDetected) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(DATA_MODEL_OBJECT_DETECTED_KEY, objectDetected);

                // Dimension validation is never left enabled while object detection is off. This
                // nested call also raises its own dimension-validation event.
                if (!objectDetected) {
                    setDimensionValidation(false);
                }
            }
        });
        // The event fires on every call, even when the stored value did not change.
        onObjectDetectedChange(objectDetected);
    }

    /**
     * Sets DimensionValidation.
     *
     * @param dimensionValidation Set dimension validation.
     */
    public void setDimensionValidation(final boolean dimensionValidation) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                _dataModel.set(DATA_MODEL_DIMENSION_VALIDATION_KEY, dimensionValidation);
            }
        });
        onDimensionValidationChange(dimensionValidation);
    }

    /**
     * Sets Dimension
     *
     * @param dimension Set dimension.
     */
    public void setDimension(final double dimension) {
        // Dimension and tolerance setters raise no listener events, unlike the two boolean
        // setters.
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                // The scratch writes run inside executeChanges, so they belong to the same undo
                // step as the real write.
                dummyWriteToDataModel();
                _dataModel.set(DATA_MODEL_DIMENSION_KEY, dimension);
            }
        });
    }

    /**
     * Sets the Dimension positive tolerance.
     *
     * @param dimensionPositiveTolerance Set the dimension positive tolerance.
     */
    public void setDimensionPositiveTolerance(final double dimensionPositiveTolerance) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                dummyWriteToDataModel();
                _dataModel.set(DATA_MODEL_DIMENSION_POSITIVE_TOLERANCE_KEY, dimensionPositiveTolerance);
            }
        });
    }

    /**
     * Sets the Dimension negative tolerance.
     *
     * @param dimensionNegativeTolerance Set the dimension negative tolerance.
     */
    public void setDimensionNegativeTolerance(final double dimensionNegativeTolerance) {
        _undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                dummyWriteToDataModel();
                _dataModel.set(DATA_MODEL_DIMENSION_NEGATIVE_TOLERANCE_KEY, dimensionNegativeTolerance);
            }
        });
    }

    /**
     * Always true; it does not consult isDataModelDefined.
     */
    public boolean isDefined() {
        return true;
    }

    /**
     * Initializes the data model with default values
     */
    private void validationProgramNodeInitialization() {
        // The model-defined key marks an initialized model. It starts false, so isDataModelDefined
        // stays false until setDataModelDefined(true), even though defaults exist. The gripper id
        // is not written here.
        if (!_dataModel.isSet(DATA_MODEL_MODEL_DEFINED_KEY)) {
            // These writes are outside recordChanges, so they are not undoable.
            _dataModel.set(DATA_MODEL_MODEL_DEFINED_KEY, false);
            _dataModel.set(DATA_MODEL_OBJECT_DETECTED_KEY, DEFAULT_OBJECT_DETECTED_VALUE);
            _dataModel.set(DATA_MODEL_DIMENSION_VALIDATION_KEY, DEFAULT_DIMENSION_VALIDATION_VALUE);
            _dataModel.set(DATA_MODEL_DIMENSION_KEY, DEFAULT_DIMENSION_VALUE);
            _dataModel.set(DATA_MODEL_DIMENSION_POSITIVE_TOLERANCE_KEY, DEFAULT_DIMENSION_POSITIVE_TOLERANCE_VALUE);
            _dataModel.set(DATA_MODEL_DIMENSION_NEGATIVE_TOLERANCE_KEY, DEFAULT_DIMENSION_NEGATIVE_TOLERANCE_VALUE);
        }
    }

    private void onObjectDetectedChange(boolean objectDetected) {
        // Listeners are called synchronously in registration order. Adding or removing a listener
        // from inside a callback makes the LinkedList iterator throw
        // ConcurrentModificationException. The old value is taken as the negation of the new one.
        for (PropertyChangeListener listener : _propertyChangeListeners)
            listener.propertyChange(new PropertyChangeEvent(this, OBJECT_DETECTED_MODEL_PROPERTY_NAME,
                    !objectDetected, objectDetected));
    }

    /**
     * Same pattern as onObjectDetectedChange: synchronous, and the old value is the negation of
     * the new one.
     */
    private void onDimensionValidationChange(boolean dimensionValidationEnabled) {
        for (PropertyChangeListener listener : _propertyChangeListeners)
            listener.propertyChange(new PropertyChangeEvent(this, DIMENSION_VALIDATION_MODEL_PROPERTY_NAME,
                    !dimensionValidationEnabled, dimensionValidationEnabled));
    }

    /**
     * Gets a boolean from the data model.
     *
     * @param key Key fed to the data model.
     * @param defaultValue DefaultValue that is returned if the key are not found in the data model.
     */
    private boolean getDataModelBoolean(final String key, final boolean defaultValue) {
        return _dataModel.get(key, defaultValue);
    }

    /**
     * Gets a double from the data model.
     *
     * @param key Key fed to the data model.
     * @param defaultValue DefaultValue that is returned if the key are not found in the data model.
     */
    private double getDataModelDouble(final String key, final double defaultValue) {
        return _dataModel.get(key, defaultValue);
    }

    /**
     * Sets the scratch key to false, then true, then removes it, so no scratch key is left stored
     * afterwards.
     */
    private void dummyWriteToDataModel() {
        _dataModel.set(DATA_MODEL_DUMMY_WRITE_KEY, false);
        _dataModel.set(DATA_MODEL_DUMMY_WRITE_KEY, true);
        _dataModel.remove(DATA_MODEL_DUMMY_WRITE_KEY);
    }
}
