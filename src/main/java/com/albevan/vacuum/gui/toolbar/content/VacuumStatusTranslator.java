package com.albevan.vacuum.gui.toolbar.content;

import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.model.status.VacuumStatus;

/**
 * The text that the status panels show for what a vacuum gripper's pump does.
 */
public class VacuumStatusTranslator {

    public String translate(VacuumStatus vacuumStatus) {
        switch (vacuumStatus) {
            case GRIPPING:
                return VacuumI18nManager.translate("Vacuum.Status.Vacuum.Gripping");
            case RELEASING:
                return VacuumI18nManager.translate("Vacuum.Status.Vacuum.Releasing");
            default:
                return VacuumI18nManager.translate("Vacuum.Status.Vacuum.Standby");
        }
    }
}
