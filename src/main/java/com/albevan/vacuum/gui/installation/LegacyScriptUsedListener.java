/*
 * Sends the legacy script checkbox's selected state to the presenter each time the checkbox fires
 * an action.
 */
package com.albevan.vacuum.gui.installation;

import com.albevan.vacuum.ui.installation.EPickPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class LegacyScriptUsedListener implements ActionListener {

    private final EPickPresenter _presenter;

    public LegacyScriptUsedListener(EPickPresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source is cast to a button, and its state after the click is what gets
        // forwarded.
        _presenter.onLegacyScriptEnabled(((AbstractButton) event.getSource()).isSelected());
    }
}
