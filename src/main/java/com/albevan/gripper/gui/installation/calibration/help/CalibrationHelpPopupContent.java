/*
 * Help popup content for the gripper calibration installation screen: it shows one left-aligned
 * translated label in a horizontal box and gives the popup a translated title, both looked up from
 * gripper translation keys.
 */
package com.albevan.gripper.gui.installation.calibration.help;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.swing.popup.help.HelpPopupContent;
import com.albevan.gui.swing.label.AlbevanLabel;

import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

public class CalibrationHelpPopupContent extends HelpPopupContent {

    private final AlbevanLabel _descriptionLabel = new AlbevanLabel(GripperI18nManager.translate("Installation.Calibration.GripperInfo.Title"), SwingConstants.LEFT);

    public CalibrationHelpPopupContent() {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        add(_descriptionLabel);
    }

    @Override
    public String getTitle() {
        return GripperI18nManager.translate("Installation.Calibration.Info.Title");
    }

}
