/*
 * Looks the slave id up in the client's map of grippers and asks the gripper found there for its
 * version. It falls back to the translated N/A text both when no gripper is found and when the
 * read throws a GripperCommandException. In the second case the exception is logged, not passed
 * on.
 */
package com.albevan.grippers.service;

import com.google.inject.Inject;
import com.albevan.gripper.domain.exception.GripperCommandException;
import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gripper.infra.gripper.Gripper;
import com.albevan.gripper.infra.gripper.GripperClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the firmware version of a gripper, adaptive or vacuum, by slave id.
 */
public class FirmwareVersionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(FirmwareVersionService.class);

    private final GripperClient _gripperClient;

    @Inject
    public FirmwareVersionService(GripperClient gripperClient) {
        _gripperClient = gripperClient;
    }

    /**
     * N/A when no gripper answers at that slave id.
     */
    public String getFirmwareVersion(int slaveId) {
        Gripper gripper = _gripperClient.getGrippers().get(slaveId);
        if (gripper != null) {
            try {
                return gripper.getFirmwareVersion();
            } catch (GripperCommandException exception) {
                // The exception is passed last, so SLF4J logs its stack trace along with the
                // message.
                LOGGER.warn("Cannot read the firmware version of slave {}", slaveId, exception);
            }
        }
        return GripperI18nManager.translate("Installation.About.NA");
    }
}
