package com.albevan.grippers.gui;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.swing.resource.GuiSwingImageLoader;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The maker's logo and copyright line at the foot of the about tabs.
 */
public class AlbevanCopyrightBanner extends JPanel {

    public AlbevanCopyrightBanner() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel(GuiSwingImageLoader.getInstance().getAlbevanLogoImage()));
        add(new JLabel(GripperI18nManager.translate("Installation.About.Copyright")));
    }
}
