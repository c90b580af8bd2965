package com.albevan.auth.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unlocks with the password typed in the view; a password that cannot be checked is logged.
 */
public class UnlockButtonActionListener implements ActionListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(UnlockButtonActionListener.class);

    private final UrAuthenticationView _view;

    public UnlockButtonActionListener(UrAuthenticationView view) {
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            _view.unlock();
        } catch (IOException exception) {
            LOGGER.error("Unable to check the password.", exception);
        }
    }
}
