package com.albevan.gripper.gui.installation;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

/**
 * A panel for one gripper whose events carry that gripper as their source.
 */
public class GripperEventsPanel extends JPanel {

    private final PropertyChangeSupport _gripperEvents;

    protected GripperEventsPanel(LayoutManager layout, Object gripper) {
        super(layout);
        _gripperEvents = new PropertyChangeSupport(gripper);
    }

    protected void fireGripperEvent(String name, Object newValue) {
        _gripperEvents.firePropertyChange(name, null, newValue);
    }

    /**
     * Listeners hear this view's gripper events; before the view is built (by Swing itself) they go
     * to the component's own listeners.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (_gripperEvents == null) {
            super.addPropertyChangeListener(listener);
        } else {
            _gripperEvents.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (_gripperEvents == null) {
            super.removePropertyChangeListener(listener);
        } else {
            _gripperEvents.removePropertyChangeListener(listener);
        }
    }
}
