/*
 * Shows modal message boxes over the parent component, each with the same title and a translated
 * message chosen by outcome. Success gets an information box, and each of the three failures gets
 * an error box.
 */
package com.albevan.auth.ui;

import com.albevan.gripper.gui.i18n.GripperI18nManager;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user, in a message box over the view, how a password change went.
 */
public class ChangePasswordPopupDialog {

    /**
     * The title is looked up once, when the class is initialised, so every later box reuses that
     * first translation.
     */
    private static final String TITLE = GripperI18nManager.translate("Installation.Authentication.ChangePassword");

    private final Component _parent;

    public ChangePasswordPopupDialog(Component parent) {
        _parent = parent;
    }

    public void showSuccessDialog() {
        show("Installation.Authentication.PasswordChanged", JOptionPane.INFORMATION_MESSAGE);
    }

    public void showCurrentPasswordMismatchDialog() {
        show("Installation.Authentication.CurrentPasswordMismatch", JOptionPane.ERROR_MESSAGE);
    }

    public void showNewPasswordMismatchDialog() {
        show("Installation.Authentication.NewPasswordMismatch", JOptionPane.ERROR_MESSAGE);
    }

    public void showIdenticalPasswordsDialog() {
        show("Installation.Authentication.IdenticalPasswords", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * showMessageDialog blocks the calling thread until the user closes the box.
     */
    private void show(String messageKey, int messageType) {
        JOptionPane.showMessageDialog(_parent, GripperI18nManager.translate(messageKey), TITLE, messageType);
    }
}
