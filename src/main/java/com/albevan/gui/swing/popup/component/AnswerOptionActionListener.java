/*
 * Passes the option of the pressed button to the popup, which stores it as the answer and closes.
 */
package com.albevan.gui.swing.popup.component;

import com.albevan.gui.core.popup.content.PopupOption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Answers the popup with the option whose button was pressed.
 */
class AnswerOptionActionListener implements ActionListener {

    private final AlbevanPopup _popup;

    AnswerOptionActionListener(AlbevanPopup popup) {
        _popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Each button's action command is its option's name, so valueOf gets the option back.
        _popup.answer(PopupOption.valueOf(event.getActionCommand()));
    }
}
