/*
 * Swing panel for changing the password: the button, a change form that starts hidden, and a hint
 * shown only while the configured default password is still current. The constructor formats the
 * hint, and onActivated decides whether it shows, so setPresenter must be called before
 * onActivated or a change attempt. The form and the popup dialog both receive this view. Change,
 * cancel and the result callbacks reset the form with initialize and show or hide it, while an
 * IOException from the presenter opens an error popup.
 */
package com.albevan.auth.ui;

import com.google.common.base.Preconditions;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.widgets.keyboard.text.TextKeyboard;

import java.awt.Color;
import java.io.IOException;
import java.text.MessageFormat;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a change-password button, a hidden change-password panel, and a hint naming the default
 * password.
 */
public class UrChangePasswordView extends JPanel implements ChangePasswordView {

    private static final Logger LOGGER = LoggerFactory.getLogger(UrChangePasswordView.class);

    private static final String CHANGE_PASSWORD_TEXT = GripperI18nManager.translate("Installation.Authentication.ChangePassword");
    private static final String CHANGE_PASSWORD_ERROR_TEXT = GripperI18nManager.translate("Installation.Authentication.ChangePasswordError");
    private static final String DEFAULT_PASSWORD_TEXT = GripperI18nManager.translate("Installation.Authentication.DefaultPasswordText");

    private final JButton _changePasswordButton = new JButton(CHANGE_PASSWORD_TEXT);

    /**
     * Both field initializers pass this view while it is still being constructed, before a
     * presenter or keyboard is set.
     */
    private final ChangePasswordPanel _changePasswordPanel = new ChangePasswordPanel(this);
    /**
     * The same label is reused as the message of every IOException popup; setupComponents makes
     * its text red.
     */
    private final JLabel _errorPopupLabel = new JLabel(CHANGE_PASSWORD_ERROR_TEXT);

    private final ChangePasswordPopupDialog _changePasswordPopupDialog = new ChangePasswordPopupDialog(this);

    private final JLabel _defaultPasswordLabel;
    /**
     * Kept so that each activation can ask the presenter again whether it is still the current
     * password.
     */
    private final String _defaultPassword;

    private ChangePasswordPresenter _presenter;

    @Inject
    public UrChangePasswordView(@Named("DEFAULT_LIMITATOR_PASSWORD") String defaultPassword) {
        _changePasswordButton.addActionListener(new ChangePasswordActionListener(this));
        // The translation is a MessageFormat pattern with {0} for the password. Single quotes in
        // it must be doubled. The html wrapper lets the label wrap.
        _defaultPasswordLabel = new JLabel("<html>" + MessageFormat.format(DEFAULT_PASSWORD_TEXT, defaultPassword) + "</html>");
        _defaultPassword = defaultPassword;
        // setupComponents installs the MigLayout, so it must run before layoutContent for the
        // constraint strings passed to add to take effect.
        setupComponents();
        layoutContent();
    }

    @Override
    public void setPresenter(ChangePasswordPresenter changePasswordPresenter) {
        _presenter = changePasswordPresenter;
    }

    @Override
    public void onActivated() {
        // Throws NullPointerException if setPresenter was not called first.
        Preconditions.checkNotNull(_presenter, "Presenter has not been set");
        _changePasswordPanel.setVisible(false);
        // The hint is shown only while the default password is still in use
        _defaultPasswordLabel.setVisible(_presenter.isCurrentPasswordValid(_defaultPassword));
    }

    @Override
    public void onDeactivated() {
        _changePasswordPanel.setVisible(false);
    }

    @Override
    public void onPasswordChangedSuccess() {
        _changePasswordPopupDialog.showSuccessDialog();
        _changePasswordPanel.setVisible(false);
        // The hint stays hidden until the next activation checks the password again.
        _defaultPasswordLabel.setVisible(false);
    }

    @Override
    public void onPasswordChangeFailOnCurrentPasswordMismatch() {
        _changePasswordPopupDialog.showCurrentPasswordMismatchDialog();
        // The panel stays visible so the user can try again.
        _changePasswordPanel.initialize();
    }

    @Override
    public void onPasswordChangeFailOnNewPasswordMismatch() {
        _changePasswordPopupDialog.showNewPasswordMismatchDialog();
        _changePasswordPanel.initialize();
    }

    @Override
    public void onPasswordChangeFailOnIdenticalPasswords() {
        _changePasswordPopupDialog.showIdenticalPasswordsDialog();
        _changePasswordPanel.initialize();
    }

    @Override
    public void setKeyboard(TextKeyboard textKeyboard) {
        _changePasswordPanel.setTextKeyboard(textKeyboard);
    }

    void showChangePassword() {
        _changePasswordPanel.initialize();
        _changePasswordPanel.setVisible(true);
    }

    void onChangePasswordChangeButtonPressed() {
        try {
            // A missing presenter throws NullPointerException, which this catch does not handle.
            // Only IOException shows the error popup.
            Preconditions.checkNotNull(_presenter, "Presenter has not been set");
            // No check is made here that the new and confirm fields match or differ from the
            // current one; the three values are passed as typed.
            _presenter.changePassword(
                    _changePasswordPanel.getCurrentPassword(),
                    _changePasswordPanel.getNewPassword(),
                    _changePasswordPanel.getConfirmNewPassword());
        } catch (IOException ioException) {
            LOGGER.error("Unable to change password.", ioException);
            // Unlike the failure callbacks, this path leaves the form visible with the typed
            // values in place.
            JOptionPane.showMessageDialog(this, _errorPopupLabel);
        }
    }

    public void onChangePasswordCancelButtonPressed() {
        _changePasswordPanel.initialize();
        _changePasswordPanel.setVisible(false);
    }

    private void setupComponents() {
        setLayout(new MigLayout());
        // The form stays hidden until showChangePassword, so at first only the hint and the button
        // are visible.
        _changePasswordPanel.setVisible(false);
        _errorPopupLabel.setForeground(Color.RED);
    }

    private void layoutContent() {
        // Each component takes its own row through wrap, so the hint sits above the button and the
        // hidden form sits below it.
        add(_defaultPasswordLabel, "align left top, wrap");
        add(_changePasswordButton, "span 2, wrap");
        add(_changePasswordPanel, "wrap");
    }
}
