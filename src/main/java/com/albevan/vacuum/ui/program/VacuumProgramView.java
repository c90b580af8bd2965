/*
 * Declares what the vacuum program node view must display and forward. The presenter pushes stored
 * command values, mode-specific parameter panels, enabled states and gripper state into it. The
 * view reports user edits back through the presenter given to setPresenter.
 */
package com.albevan.vacuum.ui.program;

import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.model.status.VacuumState;

/**
 * This is the interface for the vacuum's program related features.
 *
 */
public interface VacuumProgramView {
    void setPresenter(VacuumProgramPresenter presenter);

    /**
     * Receives false while a program is playing and true after a stop or pause.
     */
    void setUserControlEnabled(boolean userControlEnabled);

    void setMaximumVacuumLevel(double vacuumLevelPercentage);

    void setMinimumVacuumLevel(double vacuumLevelPercentage);

    void setTimeout(long milliseconds);

    void setAction(VacuumCommandAction action);

    void setGripMode(VacuumGripperMode gripMode);

    void onStateChange(VacuumState state);

    void setGripOptionWaitMotionComplete(boolean waitMotionComplete);

    void setReleaseMode(VacuumGripperMode releaseMode);

    void setShutOffDistance(double shutOffDistanceInCm);

    void setReleaseOptionWaitObjectRelease(boolean waitForReleasedObject);

    void showGripAutomaticParameters();

    void showGripAdvancedParameters();

    void showReleaseAutomaticParameters();

    void showReleaseAdvancedParameters();

    /**
     * Called with the new maximum after the presenter recomputes the minimum, so the minimum's
     * allowed range can follow it.
     */
    void updateMinimumVacuumLevelValidation(double newMaximumVacuumLevelPercentage);

    /**
     * The presenter enables this field only when continuous grip is off and no program is running.
     */
    void enableMaximumVacuumField(boolean enable);

    void setContinuousGrip(boolean isContinuousGrip);

    /**
     * The grip options that the user changed, passed on to the presenter.
     */
    void setGripOptionWaitMotionCompleteCommand(boolean waitMotionComplete);

    void setGripCheckOptionCommand(boolean enabled);

    void setGripOptionFindAndGripObjectCommand(boolean findAndGripObject);
}
