/*
 * Hands BaseResourceLoader this toolkit's base path; the injectable no-argument constructor lets
 * Guice create the loader.
 */
package com.albevan.gui.swing.resource;

import com.albevan.resource.BaseResourceLoader;
import com.google.inject.Inject;

/**
 * Resolves the GUI toolkit's resources, under /com/albevan/gui/swing/.
 */
public class GuiSwingResourceLoader extends BaseResourceLoader {

    private static final String BASE_PATH = "/com/albevan/gui/swing/";

    @Inject
    public GuiSwingResourceLoader() {
        super(BASE_PATH);
    }
}
