/*
 * Holds whether the toolbar is visible; the presenter reads and writes it.
 */
package com.albevan.toolbar;

public interface ToolbarVisibilityModel {

    void setToolbarVisibility(boolean visibility);

    boolean isToolbarVisible();
}
