package com.albevan.gripper.gui;

import com.albevan.gripper.gui.i18n.GripperI18nManager;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The floating window, over PolyScope, where the grippers are moved by hand and a gripper node's
 * action is edited.
 */
public class GripperEditActionFrame extends JFrame {

    public GripperEditActionFrame() {
        super(GripperI18nManager.translate("Installation.Node.Gripper.Title"));
        setAlwaysOnTop(true);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * Shows the panel in this window, in place of what the window held.
     */
    public void showEditPanel(JPanel editPanel) {
        setContentPane(editPanel);
        pack();
        setVisible(true);
    }
}
