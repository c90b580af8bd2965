/*
 * Stacks a mismatch warning label above a vacuum program view and a power-pick program view in one
 * panel. The constructor stores both views, then sets up the label and a MigLayout before adding
 * the components, so hidden parts collapse instead of leaving gaps. setPowerPickViewVisible shows
 * exactly one of the two views, and the warning label is toggled on its own.
 */
package com.albevan.vacuum.gui.common;

import com.albevan.gui.swing.resource.GuiSwingImageLoader;
import com.albevan.vacuum.gui.i18n.VacuumI18nManager;
import com.albevan.vacuum.gui.program.UrVacuumProgramView;
import com.albevan.vacuum.powerPick.gui.UrPowerPickProgramView;
import com.albevan.vacuum.ui.program.VacuumMainView;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UrVacuumProgramMainView extends JPanel implements VacuumMainView {
    /**
     * Wrapping the translated text in html lets the JLabel break a long warning over several
     * lines.
     */
    private static final String VACUUM_GRIPPER_MISMATCH_WARNING_LABEL_TEXT
            = "<html>" + VacuumI18nManager.translate("Vacuum.Program.VacuumModel.MismatchWarning.Label.Text") + "</html>";

    private final JLabel _vacuumGripperMismatchWarningLabel = new JLabel(VACUUM_GRIPPER_MISMATCH_WARNING_LABEL_TEXT);
    private final UrVacuumProgramView _vacuumProgramView;
    private final UrPowerPickProgramView _powerPickView;

    public UrVacuumProgramMainView(UrVacuumProgramView vacuumProgramView, UrPowerPickProgramView powerPickView) {
        _vacuumProgramView = vacuumProgramView;
        _powerPickView = powerPickView;
        setupComponents();
        layoutContent();
    }

    @Override
    public void setPowerPickViewVisible(boolean visible) {
        // Swap visibility of the two view panels
        _vacuumProgramView.setVisible(!visible);
        _powerPickView.setVisible(visible);
        // With hidemode 3 a visibility change alters the layout, so revalidate is needed to
        // recompute it and repaint redraws the freed area.
        revalidate();
        repaint();
    }

    @Override
    public void showVacuumGripperModelMismatchWarning(boolean visible) {
        _vacuumGripperMismatchWarningLabel.setVisible(visible);
    }

    private void setupComponents() {
        _vacuumGripperMismatchWarningLabel.setIcon(GuiSwingImageLoader.getInstance().getWarningIcon());
        _vacuumGripperMismatchWarningLabel.setIconTextGap(5);
        setLayout(new MigLayout("hidemode 3")); // Invisible components take no space
    }

    private void layoutContent() {
        // The label spans the whole first row at exactly 60px tall (the ! fixes the size), and
        // wrap puts the two views side by side on the next row, where the hidden one takes no
        // space.
        add(_vacuumGripperMismatchWarningLabel, "span, h 60px!, wrap");
        add(_vacuumProgramView);
        add(_powerPickView);
    }
}
