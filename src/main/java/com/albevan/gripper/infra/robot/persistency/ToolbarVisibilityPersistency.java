/*
 * Persists whether the toolbar is visible in the installation DataModel under one key, and tells
 * registered listeners after each change. Reading a flag that was never set first stores true, so
 * the toolbar defaults to visible.
 */
package com.albevan.gripper.infra.robot.persistency;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.toolbar.ToolbarVisibilityChangeListener;
import com.albevan.toolbar.ToolbarVisibilityModel;
import com.albevan.ur.Installation;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class ToolbarVisibilityPersistency implements ToolbarVisibilityModel {

  private static final String DATA_MODEL_SHOW_TOOLBAR_OPTION = "show_toolbar_option";

	private final DataModel _dataModel;
	/**
	 * Copy-on-write, so listeners may be added or removed during a notification; each loop
	 * iterates a snapshot.
	 */
	private CopyOnWriteArrayList<ToolbarVisibilityChangeListener> _listeners;

  @Inject
  public ToolbarVisibilityPersistency(@Installation DataModel dataModel) {
    _dataModel = dataModel;
	_listeners = new CopyOnWriteArrayList<>();
  }

	@Override
  public void setToolbarVisibility(boolean isToolbarVisible) {
		// The value is written before listeners run, so a listener calling isToolbarVisible sees
		// the new state.
		_dataModel.set(DATA_MODEL_SHOW_TOOLBAR_OPTION, isToolbarVisible);
		notifyListeners(isToolbarVisible);
  }

	@Override
  public boolean isToolbarVisible() {
		if (!_dataModel.isSet(DATA_MODEL_SHOW_TOOLBAR_OPTION)) {
			// The toolbar defaults to visible when the option was never set.
			_dataModel.set(DATA_MODEL_SHOW_TOOLBAR_OPTION, true);
		}
		// The false fallback is not reached, since the key was set just above if it was missing.
		return _dataModel.get(DATA_MODEL_SHOW_TOOLBAR_OPTION, false);
  }

	public void addToolbarVisibilityChangeListener(ToolbarVisibilityChangeListener listener) {
		_listeners.add(listener);
	}

	public void removeToolbarVisibilityChangeListener(ToolbarVisibilityChangeListener listener) {
		_listeners.remove(listener);
	}

	private void notifyListeners(boolean isToolbarVisible) {
		for (ToolbarVisibilityChangeListener listener : _listeners) {
			listener.onVisibilityChange(isToolbarVisible);
		}
	}
}
