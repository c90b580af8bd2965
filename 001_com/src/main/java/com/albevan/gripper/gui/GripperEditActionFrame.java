package com.albevan.gripper.gui;

import com.albevan.gripper.gui.i18n.GripperI18nManager;

import javax.swing.JFrame;

/**
 * The floating window, over PolyScope, where the grippers are moved by hand.
 */
public class GripperEditActionFrame extends JFrame {

    public GripperEditActionFrame() {
        super(GripperI18nManager.translate("Installation.Node.Gripper.Title"));
        setAlwaysOnTop(true);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
