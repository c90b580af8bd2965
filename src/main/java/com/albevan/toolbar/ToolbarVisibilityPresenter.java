/*
 * Keeps a toolbar view in step with a visibility model and tells registered listeners of each
 * visibility state it applies. The model and the view arrive through separate setters, in either
 * order. Each setter tries to initialize the view, which does nothing until both are set; it then
 * copies the model's state into the view and announces that state. The show and hide handlers
 * write the model and notify listeners but leave the view alone, and they need the model to be set
 * first.
 */
package com.albevan.toolbar;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class ToolbarVisibilityPresenter {

    private final List<ToolbarVisibilityChangeListener> _listeners;

    private ToolbarVisibilityModel _visibilityModel;
    private ToolbarVisibilityView _toolbarVisibilityView;

    @Inject
    public ToolbarVisibilityPresenter() {
        // A copy-on-write list lets listeners be added or removed during notifyListeners without a
        // ConcurrentModificationException, because each loop walks the list as it was when the
        // loop began.
        _listeners = new CopyOnWriteArrayList<>();
    }

    public void setVisibilityModel(ToolbarVisibilityModel visibilityModel) {
        _visibilityModel = visibilityModel;
        initializeView();
    }

    public void setView(ToolbarVisibilityView toolbarVisibilityView) {
        _toolbarVisibilityView = toolbarVisibilityView;
        initializeView();
    }

    public void onShowToolbarSelected() {
        _visibilityModel.setToolbarVisibility(true);
        notifyListeners(true);
    }

    public void onHideToolbarSelected() {
        _visibilityModel.setToolbarVisibility(false);
        notifyListeners(false);
    }

    public void addVisibilityChangeListener(ToolbarVisibilityChangeListener toolbarVisibilityChangeListener) {
        _listeners.add(toolbarVisibilityChangeListener);
    }

    public void removeVisibilityChangeListener(ToolbarVisibilityChangeListener toolbarVisibilityChangeListener) {
        _listeners.remove(toolbarVisibilityChangeListener);
    }

    /**
     * Any later call to setView or setVisibilityModel runs this again, so listeners can hear the
     * same state more than once.
     */
    private void initializeView() {
        if (_toolbarVisibilityView == null) {
            return;
        }

        if (_visibilityModel == null) {
            return;
        }

        boolean isToolbarVisible = _visibilityModel.isToolbarVisible();
        if (isToolbarVisible) {
            _toolbarVisibilityView.markToolbarAsVisible();
        } else {
            _toolbarVisibilityView.markToolbarAsHidden();
        }

        notifyListeners(isToolbarVisible);
    }

    private void notifyListeners(boolean toolbarVisible) {
        for (ToolbarVisibilityChangeListener listener : _listeners) {
            listener.onVisibilityChange(toolbarVisible);
        }
    }
}
