/*
 * Declares the calls that show, hide, enable, disable, minimize or maximize a toolbar.
 */
package com.albevan.vacuum.ui.toolbar;

public interface VacuumToolbarDisplayer {
    void show();

    void hide();

    void disable();

    void enable();

    void minimize();

    void maximize();
}
