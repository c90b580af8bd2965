/*
 * Swing panel for a password lock, where a CardLayout swaps between two cards. One card holds the
 * password field, unlock button and status label; the other holds only a lock button. User actions
 * go to the presenter given through setPresenter, which calls back onUnlockSuccess, onUnlockFail
 * and onLock to switch cards. Activating or deactivating the view asks the presenter to lock.
 */
package com.albevan.auth.ui;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.widgets.keyboard.text.OnMouseClickShowKeyboard;
import com.albevan.gui.widgets.keyboard.text.TextKeyboard;

import java.awt.CardLayout;
import java.awt.Color;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class UrAuthenticationView extends JPanel implements AuthenticationView {

    private static final String PASSWORD_TEXT = GripperI18nManager.translate("Installation.Authentication.Password");
    private static final String WRONG_PASSWORD_TEXT = GripperI18nManager.translate("Installation.Authentication.WrongPassword");
    private static final String UNLOCK_TEXT = GripperI18nManager.translate("Installation.Authentication.Unlock");
    private static final String LOCK_TEXT = GripperI18nManager.translate("Installation.Authentication.Lock");

    private static final String EMPTY_TEXT = "";

    /**
     * Fixed pixel width used for the password field column and for both lock-card columns, giving
     * "[115!][115!]" on the lock card.
     */
    private static final int COLUMN_WIDTH = 115;

    private final CardLayout _loginCardLayout = new CardLayout();
    private final JPanel _panel = new JPanel(_loginCardLayout);
    private final JPanel _unlockPanel = new JPanel();
    private final JPanel _lockPanel = new JPanel();
    private final JLabel _passwordLabel = new JLabel(PASSWORD_TEXT);
    private final JPasswordField _passwordTextField = new JPasswordField();
    private final JButton _unlockButton = new JButton(UNLOCK_TEXT);
    private final JButton _lockButton = new JButton(LOCK_TEXT);
    private final JLabel _unlockStatusLabel = new JLabel();
    /**
     * Starts null; setPresenter must run before activation, a button press or Enter in the field,
     * because each of these calls through it.
     */
    private AuthenticationPresenter _presenter;

    public UrAuthenticationView() {
        _unlockButton.addActionListener(new UnlockButtonActionListener(this));
        _lockButton.addActionListener(new LockButtonActionListener(this));
        _passwordTextField.addActionListener(new PasswordTextFieldActionListener(this));
        setupComponents();
        layoutContent();
    }

    @Override
    public void setPresenter(AuthenticationPresenter authenticationPresenter) {
        _presenter = authenticationPresenter;
    }

    @Override
    public void onActivated() {
        lock();
    }

    @Override
    public void onDeactivated() {
        lock();
    }

    @Override
    public void onUnlockSuccess() {
        _unlockStatusLabel.setText(EMPTY_TEXT);
        // Cards are looked up by component name, so these calls rely on the names set in
        // layoutContent matching the keys the panels were added under.
        _loginCardLayout.show(_panel, _lockPanel.getName());
    }

    @Override
    public void onUnlockFail() {
        showErrorMessage(WRONG_PASSWORD_TEXT);
    }

    @Override
    public void onLock() {
        _unlockStatusLabel.setText(EMPTY_TEXT);
        _passwordTextField.setText(EMPTY_TEXT);
        _loginCardLayout.show(_panel, _unlockPanel.getName());
        _passwordTextField.requestFocus();
    }

    /**
     * Posts the change to the Swing event dispatch thread, so it may be called from another
     * thread; the change takes effect later, not when this returns.
     */
    public void setUserControlEnabled(final boolean isEnabled) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _passwordTextField.setEnabled(isEnabled);
                _unlockButton.setEnabled(isEnabled);
                _lockButton.setEnabled(isEnabled);
            }
        });
    }

    public void setKeyboard(TextKeyboard textKeyboard) {
        _passwordTextField.addMouseListener(new OnMouseClickShowKeyboard(_passwordTextField, textKeyboard));
    }

    /**
     * Clears the typed password and returns to the unlock card, so the user retypes from an empty
     * field under the message.
     */
    void showErrorMessage(String errorMessage) {
        _unlockStatusLabel.setText(errorMessage);
        _passwordTextField.setText(EMPTY_TEXT);
        _loginCardLayout.show(_panel, _unlockPanel.getName());
        _passwordTextField.requestFocus();
    }

    void unlock() throws IOException {
        // Sends the field's whole current text as a String; an empty field sends "".
        _presenter.unlock(new String(_passwordTextField.getPassword()));
    }

    void lock () {
        _presenter.lock();
    }

    private void setupComponents() {
        setLayout(new MigLayout("align left top"));
        // Unlock card columns are fixed at 140 px for the label and 115 px for the field; the "!"
        // marks a width MigLayout will not stretch or shrink.
        _unlockPanel.setLayout(new MigLayout("align left top", "[140!][" + COLUMN_WIDTH + "!]"));
        _lockPanel.setLayout(new MigLayout("align left top", "[" + COLUMN_WIDTH + "!][" + COLUMN_WIDTH + "!]"));
        _unlockStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _unlockStatusLabel.setForeground(Color.RED);
    }

    private void layoutContent() {
        _unlockPanel.add(_passwordLabel);
        _unlockPanel.add(_passwordTextField, "growx, wrap");
        _unlockPanel.add(_unlockButton, "span 2, growx, center, wrap");
        _unlockPanel.add(_unlockStatusLabel, "span 2, growx, center, wrap");
        _lockPanel.add(_lockButton, "span 2, growx, center, wrap");
        // The names double as the CardLayout keys used by show, and the unlock card is added
        // first, so CardLayout shows it initially.
        _unlockPanel.setName("UnlockPanel");
        _lockPanel.setName("LockPanel");
        _panel.add(_unlockPanel, _unlockPanel.getName());
        _panel.add(_lockPanel, _lockPanel.getName());
        add(_panel, "split 2");
    }
}
