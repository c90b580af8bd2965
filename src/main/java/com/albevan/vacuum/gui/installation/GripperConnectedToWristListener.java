/*
 * Hands the checked state of the clicked button straight to the view.
 */
package com.albevan.vacuum.gui.installation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class GripperConnectedToWristListener implements ActionListener {

    private final UrEPickView _view;

    public GripperConnectedToWristListener(UrEPickView view) {
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source must be an AbstractButton, or the cast throws ClassCastException.
        _view.onGripperConnectedToWristChecked(((AbstractButton) event.getSource()).isSelected());
    }
}
