package com.albevan.gui.swing.popup.component;

import com.albevan.gui.core.popup.content.PopupOption;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A modal popup over the active window. showPopup blocks until the user chooses an option or closes
 * the popup, and answers which.
 */
public class AlbevanPopup extends JDialog {

    private PopupOption _answer = PopupOption.CLOSED_OPTION;

    public AlbevanPopup(PopupContentPanel popupContentPanel) {
        super(activeWindow(), popupContentPanel.getTitle(), ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setContentPane(popupContentPanel);
        popupContentPanel.addOptionActionListener(new AnswerOptionActionListener(this));
        pack();
        setLocationRelativeTo(getOwner());
    }

    public PopupOption showPopup() {
        setVisible(true);
        return _answer;
    }

    void answer(PopupOption option) {
        _answer = option;
        dispose();
    }

    private static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
