/*
 * Keeps the toolbar visibility flag in the DataModel under a fixed key, which is read back on each
 * query rather than cached.
 */
package com.albevan.vacuum.gui.toolbar.visibility;

import com.albevan.toolbar.ToolbarVisibilityModel;
import com.ur.urcap.api.domain.data.DataModel;

public class VacuumToolbarVisibilityModel implements ToolbarVisibilityModel {
    private static final String DATA_MODEL_SHOW_TOOLBAR_OPTION = "show_vacuum_toolbar_option";
    private static final boolean DEFAULT_VISIBILITY_VALUE = true;

    private final DataModel _dataModel;

    public VacuumToolbarVisibilityModel(DataModel dataModel) {
        _dataModel = dataModel;
    }

    @Override
    public void setToolbarVisibility(boolean isToolbarVisible) {
        _dataModel.set(DATA_MODEL_SHOW_TOOLBAR_OPTION, isToolbarVisible);
    }

    @Override
    public boolean isToolbarVisible() {
        // The default true applies only while the key is unset; after setToolbarVisibility(false)
        // this returns false.
        return _dataModel.get(DATA_MODEL_SHOW_TOOLBAR_OPTION, DEFAULT_VISIBILITY_VALUE);
    }
}
