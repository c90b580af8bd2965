/*
 * Settings of one vacuum command. It holds an action and, for grip and for release, a mode, a
 * pressure setpoint and options. Grip also has a minimum vacuum and a timeout, release has a
 * shut-off distance, and there is a continuous-grip flag and the gripper model the node was made
 * for.
 */
package com.albevan.vacuum.infra.robot;

import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;
import com.albevan.vacuum.ui.installation.VacuumGripperModel;

public interface VacuumModel {

    void setGripPressureSetpoint(double gripPressureSetpoint);

    void setMinimumVacuum(double minimumVacuum);

    /**
     * The setter takes milliseconds, the unit that getTimeoutInMilliseconds reports.
     */
    void setTimeout(long timeoutInMilliseconds);

    void setGripOptionWaitForObjectDetected(boolean waitForObjectDetected);

    void setGripCheckOption(boolean gripCheckOption);

    void setReleasePressureSetpoint(double releasePressureSetpoint);

    void setShutOffDistance(double shutOffDistance);

    VacuumCommandAction getAction();

    void setAction(VacuumCommandAction action);

    VacuumGripperMode getGripMode();

    void setGripMode(VacuumGripperMode gripMode);

    /**
     * Paired with setGripPressureSetpoint; the getter's name reports a percentage, while the
     * setter's name states no unit.
     */
    double getGripSetpointInPercent();

    double getMinimumVacuum();

    long getTimeoutInMilliseconds();

    boolean isGripOptionWaitForObjectDetected();

    boolean isGripCheckOptionEnabled();

    /**
     * Find-and-grip and wait-for-object-detected are separate flags, and nothing in this interface
     * makes them exclusive.
     */
    boolean isGripOptionFindAndGripObject();

    void setGripOptionFindAndGripObject(boolean gripOptionFindAndGripObject);

    VacuumGripperMode getReleaseMode();

    void setReleaseMode(VacuumGripperMode releaseMode);

    double getReleasePressureSetpoint();

    /**
     * Paired with setShutOffDistance; only the getter's name states centimetres.
     */
    double getShutOffDistanceInCm();

    boolean isReleaseOptionWaitObjectRelease();

    void setReleaseOptionWaitObjectRelease(boolean releaseOptionWaitObjectRelease);

    boolean isContinuousGrip();

    void setContinuousGrip(boolean continuousGrip);

    /**
     * The gripper model the node was made for.
     */
    VacuumGripperModel getVacuumGripperModel();
}
