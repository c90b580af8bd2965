/*
 * Routes a scan button click to the view. The view clears the device list and locks the button
 * before asking the presenter to scan.
 */
package com.albevan.vacuum.gui.installation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UrScanButtonActionListener implements ActionListener {

    private final UrEPickView _view;

    public UrScanButtonActionListener(UrEPickView view) {
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        _view.onScanButtonPressed();
    }
}
