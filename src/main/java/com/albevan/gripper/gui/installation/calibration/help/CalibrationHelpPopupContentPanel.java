/*
 * Fills the calibration help popup with a single translated, left-aligned label, placed in a panel
 * laid out along its line axis.
 */
package com.albevan.gripper.gui.installation.calibration.help;

import com.albevan.gripper.gui.i18n.GripperI18nManager;
import com.albevan.gui.swing.label.AlbevanLabel;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalibrationHelpPopupContentPanel extends JPanel {
    public CalibrationHelpPopupContentPanel() {
        super();
        AlbevanLabel label =
            new AlbevanLabel(GripperI18nManager.translate("Installation.Calibration.GripperInfo.Title"), JLabel.LEFT);
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        
        add(label);
    }
    
}
