package com.albevan.gripper.gui.resource;

import com.albevan.gui.swing.resource.GuiSwingImageLoader;

/**
 * The images of the gripper screens, which are the GUI toolkit's.
 */
public class GripperImageResourceLoader extends GuiSwingImageLoader {

    private static final GripperImageResourceLoader INSTANCE = new GripperImageResourceLoader();

    public static GripperImageResourceLoader getInstance() {
        return INSTANCE;
    }
}
