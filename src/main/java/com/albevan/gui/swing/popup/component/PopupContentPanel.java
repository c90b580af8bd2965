package com.albevan.gui.swing.popup.component;

import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupOptionGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The inside of a popup: its content above one button per option of the group. A button's action
 * command is the name of its PopupOption.
 */
public class PopupContentPanel extends JPanel {

    private final String _title;
    private final JPanel _optionButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public PopupContentPanel(String title, JPanel content, PopupOptionGroup popupOptionGroup) {
        super(new BorderLayout());
        _title = title;
        for (PopupOption option : popupOptionGroup.getOptions()) {
            JButton optionButton = new JButton(getOptionText(option));
            optionButton.setActionCommand(option.name());
            _optionButtons.add(optionButton);
        }
        add(content, BorderLayout.CENTER);
        add(_optionButtons, BorderLayout.SOUTH);
    }

    public String getTitle() {
        return _title;
    }

    /**
     * Tells the listener of every option button that is pressed.
     */
    void addOptionActionListener(ActionListener listener) {
        for (int index = 0; index < _optionButtons.getComponentCount(); index++) {
            ((JButton) _optionButtons.getComponent(index)).addActionListener(listener);
        }
    }

    /**
     * Swing's own, translated, texts of the option pane buttons.
     */
    private static String getOptionText(PopupOption option) {
        switch (option) {
            case YES_OPTION:
                return UIManager.getString("OptionPane.yesButtonText");
            case NO_OPTION:
                return UIManager.getString("OptionPane.noButtonText");
            default:
                return UIManager.getString("OptionPane.okButtonText");
        }
    }
}
