/*
 * At construction, the subclass's addTab gives each view controller a tab, in array order. Then a
 * listener is attached so that later selections reach onTabSelected. Both that path and
 * setCurrentViewController end in switchTo, the one place where the current controller changes.
 * switchTo fires the deactivate and activate hooks only while this controller is itself activated.
 */
package com.albevan.gui.swing.controller.tabbed;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.view.tabbed.TabbedView;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/**
 * Shows one tab per view controller and keeps the controller of the selected tab activated while
 * this controller is: selecting a tab, by the user or by setCurrentViewController, deactivates the
 * previous tab's controller and activates the new one's.
 */
public abstract class TabbedViewController<V extends JComponent & TabbedViewContainer> extends ViewController<V> {

    protected final TabbedView _tabbedView;

    private final List<ViewController<?>> _viewControllers;
    private ViewController<?> _currentViewController;
    /**
     * True from onActivated until onDeactivated. It keeps tab switches from activating controllers
     * while this controller is not active.
     */
    private boolean _activated;

    protected TabbedViewController(V view, ViewController<?>[] viewControllers) {
        super(view);
        _tabbedView = view.getTabbedView();
        _viewControllers = Arrays.asList(viewControllers);
        // addTab is abstract and is called from this constructor, before the subclass's own field
        // initializers have run.
        for (ViewController<?> viewController : viewControllers) {
            addTab(viewController);
        }
        _tabbedView.addChangeListener(new SelectedTabChangeListener(this));
    }

    protected abstract void addTab(ViewController<?> viewController);

    @Override
    public void onActivated() {
        super.onActivated();
        _activated = true;
        // Tabs are added before the listener is attached, so any selection made while adding them
        // goes unheard. The current controller stays null until a tab is selected or set.
        if (_currentViewController != null) {
            _currentViewController.onActivated();
        }
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        if (_activated && _currentViewController != null) {
            _currentViewController.onDeactivated();
        }
        _activated = false;
    }

    public void setCurrentViewController(ViewController<?> viewController) {
        // Selecting the component may already call onTabSelected through the listener and run
        // switchTo. The next call then returns at its identity check.
        _tabbedView.setSelectedComponent(viewController.getView());
        switchTo(viewController);
    }

    public void setViewControllerEnabled(ViewController<?> viewController, boolean enabled) {
        _tabbedView.setTabEnabled(viewController.getView(), enabled);
    }

    void onTabSelected(Component selectedView) {
        for (ViewController<?> viewController : _viewControllers) {
            if (viewController.getView() == selectedView) {
                switchTo(viewController);
            }
        }
    }

    private void switchTo(ViewController<?> viewController) {
        // Returning on the same controller keeps the hooks from firing twice for one selection.
        if (viewController == _currentViewController) {
            return;
        }
        if (_activated && _currentViewController != null) {
            _currentViewController.onDeactivated();
        }
        _currentViewController = viewController;
        if (_activated) {
            viewController.onActivated();
        }
    }
}
