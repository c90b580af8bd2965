/*
 * Builds a form with three password fields and Change and Cancel buttons, laid out as labelled
 * rows in a two-column grid. The buttons only call back into the owning view. The view reads the
 * three values through the getters and clears them with initialize. Keypad support is not set up
 * in the constructor; it is added afterwards through setTextKeyboard.
 */
package com.albevan.auth.ui;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.widgets.keyboard.text.OnMouseClickShowKeyboard;
import com.albevan.gui.widgets.keyboard.text.TextKeyboard;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import net.miginfocom.swing.MigLayout;

/**
 * The current password, the new one twice, and the buttons that change it or give up.
 */
public class ChangePasswordPanel extends JPanel {

    private final JPasswordField _currentPasswordField = new JPasswordField(12);
    private final JPasswordField _newPasswordField = new JPasswordField(12);
    private final JPasswordField _confirmNewPasswordField = new JPasswordField(12);

    public ChangePasswordPanel(UrChangePasswordView view) {
        super(new MigLayout("insets 0, wrap 2"));
        JButton changeButton = new JButton(GripperI18nManager.translate("Installation.Authentication.Change"));
        JButton cancelButton = new JButton(GripperI18nManager.translate("Installation.Authentication.Cancel"));
        changeButton.addActionListener(event -> view.onChangePasswordChangeButtonPressed());
        cancelButton.addActionListener(event -> view.onChangePasswordCancelButtonPressed());
        add(new JLabel(GripperI18nManager.translate("Installation.Authentication.CurrentPassword")));
        add(_currentPasswordField);
        add(new JLabel(GripperI18nManager.translate("Installation.Authentication.NewPassword")));
        add(_newPasswordField);
        add(new JLabel(GripperI18nManager.translate("Installation.Authentication.ConfirmNewPassword")));
        add(_confirmNewPasswordField);
        // "skip 1" leaves the label column of the last row empty, and "split 2" puts both buttons
        // in the same cell of the value column.
        add(changeButton, "skip 1, split 2");
        add(cancelButton);
    }

    /**
     * Empties the three fields.
     */
    public void initialize() {
        _currentPasswordField.setText("");
        _newPasswordField.setText("");
        _confirmNewPasswordField.setText("");
    }

    public String getCurrentPassword() {
        // getPassword returns a char array, which is turned into a new String here, so an empty
        // field gives "".
        return new String(_currentPasswordField.getPassword());
    }

    public String getNewPassword() {
        return new String(_newPasswordField.getPassword());
    }

    public String getConfirmNewPassword() {
        return new String(_confirmNewPasswordField.getPassword());
    }

    /**
     * Each call adds one more listener to every field, so calling this twice attaches two keypad
     * openers to each field.
     */
    public void setTextKeyboard(TextKeyboard keyboard) {
        _currentPasswordField.addMouseListener(new OnMouseClickShowKeyboard(_currentPasswordField, keyboard));
        _newPasswordField.addMouseListener(new OnMouseClickShowKeyboard(_newPasswordField, keyboard));
        _confirmNewPasswordField.addMouseListener(new OnMouseClickShowKeyboard(_confirmNewPasswordField, keyboard));
    }
}
