/*
 * A gripper's gripper id and slave id, with activation that can time out, auto-release and slave
 * id change.
 */
package com.albevan.gripper.domain.model;

import com.albevan.gripper.domain.exception.GripperCommandTimeoutException;

public interface GripperInterface {

    int getGripperId();

    int getSlaveId();

    void activate() throws GripperCommandTimeoutException;

    void autoreleaseOpen();

    void autoreleaseClose();

    void changeSlaveId(int slaveId);
}
