package com.albevan.gui.swing.resource;

import com.google.inject.Inject;
import com.albevan.commons.resource.ImageResourceLoader;

import javax.swing.ImageIcon;

/**
 * Swing image loader for the UI library.
 * 
 * Each image use must be registered in this class.
 * 
 */
public class GuiSwingImageLoader extends ImageResourceLoader {

    /**
     * Prefix for every path passed to getImageIcon. It must keep its trailing slash.
     */
    private static final String IMAGE_BASE_PATH = "image/";

    private static GuiSwingImageLoader _INSTANCE;

    @Inject
    public GuiSwingImageLoader( GuiSwingResourceLoader guiSwingResourceLoader ) {
        super( guiSwingResourceLoader );
    }

    /**
     * Creates a loader backed by a new GuiSwingResourceLoader.
     */
    public GuiSwingImageLoader() {
        this( new GuiSwingResourceLoader() );
    }

    /**
     * Get the shared instance, created on first call.
     * 
     * @return GuiSwingImageLoader.
     */
    public static GuiSwingImageLoader getInstance() {
        if( _INSTANCE == null ) {
            // The shared instance is built separately from any injected loader, so it is never the
            // same object that Guice creates.
            _INSTANCE = new GuiSwingImageLoader( new GuiSwingResourceLoader() );
        }
        return _INSTANCE;
    }

    /**
     * Get the image icon using the image path.
     * @param path
     *        The path to the image.
     * @return ImageIcon.
     */
    public ImageIcon getImageIcon( final String path ) {
        // Paths are relative to the image folder, so "button/press_and_hold_blue.png" becomes
        // "image/button/press_and_hold_blue.png". No separator is added, so a leading slash gives
        // "image//..." and a null path gives "image/null".
        return getResourceImageIcon( IMAGE_BASE_PATH + path );
    }

    /**
     * Get the icon for closed title pane icon.
     * 
     * @return ImageIcon.
     */
    public ImageIcon getTitlePaneClosedIcon() {
        return getImageIcon( "collapsiblePane/title_pane_closed.png" );
    }

    /**
     * Get the icon for opened title pane icon.
     * 
     * @return ImageIcon.
     */
    public ImageIcon getTitlePaneOpenedIcon() {
        return getImageIcon( "collapsiblePane/title_pane_opened.png" );
    }

    /**
     * Get the icon for the logo.
     *
     * @return ImageIcon.
     */
    public ImageIcon getAlbevanLogoImage() {
        return getImageIcon( "copyrights/logo.png" );
    }

    /**
     * Get the icon for press and hold.
     *
     * @return ImageIcon.
     */
    public ImageIcon getPressAndHoldIcon(){
        return getImageIcon("button/press_and_hold_blue.png");
    }

    /**
     * Get the icon for warnings.
     *
     * @return ImageIcon.
     */
    public ImageIcon getWarningIcon() {
        return getImageIcon("icon/warning.png");
    }
}
