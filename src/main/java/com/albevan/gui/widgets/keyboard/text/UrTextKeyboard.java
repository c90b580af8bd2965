/*
 * Opens the controller's string keyboard for a Swing text field; when the user confirms, the typed
 * text replaces the field's contents and postActionEvent notifies the field's ActionListeners, as
 * if Enter had been pressed.
 */
package com.albevan.gui.widgets.keyboard.text;

import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

import javax.swing.JTextField;

/**
 * The robot's text keyboard.
 */
public class UrTextKeyboard implements TextKeyboard {

    private final KeyboardInputFactory _keyboardInputFactory;

    public UrTextKeyboard(UserInteraction userInteraction) {
        _keyboardInputFactory = userInteraction.getKeyboardInputFactory();
    }

    @Override
    public void show(JTextField textField) {
        _keyboardInputFactory.createStringKeyboardInput().show(textField, text -> {
            textField.setText(text);
            textField.postActionEvent();
        });
    }
}
