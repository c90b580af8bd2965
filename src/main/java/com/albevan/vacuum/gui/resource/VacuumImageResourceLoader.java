/*
 * Supplies icons for the vacuum screens by passing file names, relative to the vacuum image
 * folder, to the inherited cached loader. A shared instance is kept in INSTANCE, though the public
 * constructor also allows separate loaders. Every getter declares Exception, so callers must
 * handle a failed image load.
 */
package com.albevan.vacuum.gui.resource;

import javax.swing.Icon;

/**
 * The images of the vacuum screens, under /com/albevan/vacuum/images/ on the classpath.
 */
public class VacuumImageResourceLoader extends BaseImageResourceLoaderCached {

    private static final String IMAGE_PATH = "/com/albevan/vacuum/images/";
    /**
     * Created when the class loads, after IMAGE_PATH is set, so the shared loader always has its
     * folder.
     */
    private static final VacuumImageResourceLoader INSTANCE = new VacuumImageResourceLoader();

    public VacuumImageResourceLoader() {
        super(IMAGE_PATH);
    }

    public static VacuumImageResourceLoader getInstance() {
        return INSTANCE;
    }

    public Icon getVacuumGripIcon() throws Exception {
        return getCachedResourceImageIcon("vacuum_grip.png");
    }

    public Icon getVacuumReleaseIcon() throws Exception {
        return getCachedResourceImageIcon("vacuum_release.png");
    }

    /**
     * Toolbar header icons sit in a toolbar subfolder, with a separate file for each button state.
     */
    public Icon getToolbarHeaderMinimizedDefaultButtonIcon() throws Exception {
        return getCachedResourceImageIcon("toolbar/header_minimized_default.png");
    }

    public Icon getToolbarHeaderMinimizedPressedButtonIcon() throws Exception {
        return getCachedResourceImageIcon("toolbar/header_minimized_pressed.png");
    }

    public Icon getToolbarHeaderMaximizedDefaultButtonIcon() throws Exception {
        return getCachedResourceImageIcon("toolbar/header_maximized_default.png");
    }

    public Icon getToolbarHeaderMaximizedPressedButtonIcon() throws Exception {
        return getCachedResourceImageIcon("toolbar/header_maximized_pressed.png");
    }
}
