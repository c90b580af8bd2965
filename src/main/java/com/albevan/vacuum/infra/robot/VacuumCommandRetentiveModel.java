/*
 * Describes where the settings of one vacuum command are kept: the action, grip and release modes,
 * setpoints, timeout, shut-off distance and option flags. Some setter and getter names differ, and
 * the unit-bearing names appear only on the getters. Examples are setGripPressureSetpoint against
 * getGripSetpointInPercent, setTimeout against getTimeoutInMilliseconds, and setShutOffDistance
 * against getShutOffDistanceInCm. How the values are stored is left to implementations.
 */
package com.albevan.vacuum.infra.robot;

import com.albevan.vacuum.model.command.VacuumCommandAction;
import com.albevan.vacuum.model.command.VacuumGripperMode;

public interface VacuumCommandRetentiveModel {

    void setGripPressureSetpoint(double gripPressureSetpoint);

    void setMinimumVacuum(double minimumVacuum);

    void setTimeout(long timeout);

    void setGripOptionWaitForObjectDetected(boolean gripOptionWaitForObjectDetected);

    void setGripCheckOption(boolean gripCheckOption);

    void setReleasePressureSetpoint(double releasePressureSetpoint);

    void setShutOffDistance(double shutOffDistance);

    VacuumCommandAction getAction();

    void setAction(VacuumCommandAction action);

    VacuumGripperMode getGripMode();

    void setGripMode(VacuumGripperMode gripMode);

    double getGripSetpointInPercent();

    double getMinimumVacuum();

    long getTimeoutInMilliseconds();

    boolean isGripOptionWaitForObjectDetected();

    boolean isGripCheckOptionEnabled();

    boolean isGripOptionFindAndGripObject();

    void setGripOptionFindAndGripObject(boolean gripOptionFindAndGripObject);

    VacuumGripperMode getReleaseMode();

    void setReleaseMode(VacuumGripperMode releaseMode);

    double getReleasePressureSetpoint();

    double getShutOffDistanceInCm();

    boolean isReleaseOptionWaitObjectRelease();

    void setReleaseOptionWaitObjectRelease(boolean releaseOptionWaitObjectRelease);

    boolean isContinuousGrip();

    void setContinuousGrip(boolean continuousGrip);
}
