package com.albevan.gui.swing.controller;

import javax.swing.JComponent;

/**
 * Controls one view; a tabbed view shows it as a tab titled by getName, by default the view's
 * component name. The activation hooks run when the view is shown and hidden; subclasses that
 * override them call super.
 */
public abstract class ViewController<V extends JComponent> {

    private final V _view;

    protected ViewController(V view) {
        _view = view;
    }

    public V getView() {
        return _view;
    }

    public String getName() {
        return _view.getName();
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }
}
