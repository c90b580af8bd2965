package com.albevan.vacuum.ui;

/**
 * A presenter behind a Grip and a Release button; it knows which devices or zones they command.
 */
public interface CommandableVacuumPresenter {

    void onGripButtonPressed();

    void onReleaseButtonPressed();
}
