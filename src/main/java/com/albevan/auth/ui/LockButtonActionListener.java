/*
 * Button listener that, when fired, calls lock on the authentication view it was built with.
 */
package com.albevan.auth.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LockButtonActionListener implements ActionListener {

    private final UrAuthenticationView _view;

    public LockButtonActionListener(UrAuthenticationView view) {
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        _view.lock();
    }
}
