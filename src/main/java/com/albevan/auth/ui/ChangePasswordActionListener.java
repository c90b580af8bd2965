/*
 * Button listener that, when fired, calls showChangePassword on the view it was built with.
 */
package com.albevan.auth.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ChangePasswordActionListener implements ActionListener {

    private final UrChangePasswordView _view;

    public ChangePasswordActionListener(UrChangePasswordView view) {
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        _view.showChangePassword();
    }
}
