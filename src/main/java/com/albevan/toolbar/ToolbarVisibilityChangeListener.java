/*
 * Callback that receives the toolbar visibility each time the presenter applies or changes it.
 */
package com.albevan.toolbar;

public interface ToolbarVisibilityChangeListener {

    void onVisibilityChange(boolean newVisibilityState);
}
