/*
 * Display side of the toolbar visibility presenter; it is told to show the toolbar as visible or
 * hidden.
 */
package com.albevan.toolbar;

public interface ToolbarVisibilityView {

    void setPresenter(ToolbarVisibilityPresenter toolbarVisibilityPresenter);

    void markToolbarAsVisible();

    void markToolbarAsHidden();
}
