/*
 * Maps an object detection status to its translated status text, with one text key per named
 * status.
 */
package com.albevan.vacuum.gui.toolbar.content;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.model.status.ObjectStatus;

/**
 * The text that the status panels show for what a vacuum gripper holds.
 */
public class ObjectStatusTranslator {

    public String translate(ObjectStatus objectStatus) {
        switch (objectStatus) {
            case OBJECT_DETECTED_AT_MAXIMUM_PRESSURE:
                return VacuumI18nManager.translate("Vacuum.Status.Object.DetectedAtMaximum");
            case OBJECT_DETECTED_AT_MINIMUM_PRESSURE:
                return VacuumI18nManager.translate("Vacuum.Status.Object.DetectedAtMinimum");
            case NO_OBJECT_DETECTED:
                return VacuumI18nManager.translate("Vacuum.Status.Object.NotDetected");
            // Any other status value falls back to the unknown-object text; a null status makes
            // the switch throw.
            default:
                return VacuumI18nManager.translate("Vacuum.Status.Object.Unknown");
        }
    }
}
